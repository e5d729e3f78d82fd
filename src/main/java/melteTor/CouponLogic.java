/*
 * Fills the four text views of an inflated coupon layout from a Coupon, all in the one given
 * color.
 */
package melteTor;

import com.zalrinor.common.android.R;

import common.android.dollars.Dollar;

import lanraLin.basic.utils.DateUtil;

import models.Coupon;

public class CouponLogic {
    public static void fillLinearLayoutCoupon(Dollar $,Coupon coupon, int colorCategory){


        // A ratio of exactly 100 shows FREE COUPON; any other value, e.g. 25, shows 25% OFF across
        // the two type views.
        $.id(R.id.textViewType1).textColor(colorCategory).text((coupon.ratioDiscount100 == 100)?"FREE":coupon.ratioDiscount100+"%");
        $.id(R.id.textViewType2).textColor(colorCategory).text((coupon.ratioDiscount100 == 100)?"COUPON":"OFF");
        $.id(R.id.textViewDescription).textColor(colorCategory).text(coupon.title);
        // The stored expiry is converted from UTC to local time before being formatted as month,
        // day and year.
        $.id(R.id.textViewDueDate).textColor(colorCategory).text(DateUtil.MMMddyyyy(DateUtil.utcToLocal(coupon.dateExpire)));



    }

}
