/*
 * Builds a coupon view: the linear coupon layout is inflated without a parent, wrapped in a Dollar
 * helper, and filled by CouponLogic with text tinted in the vendor's category color before the
 * root view is returned.
 */
package melteTor;

import android.view.LayoutInflater;
import android.view.View;

import com.zalrinor.common.android.R;

import common.android.dollars.Dollar;

import models.CouponCustomer;
import models.Vendor;

public class CouponCustomerLogic {

    /**
     * Takes the color from the coupon customer's own vendor, so couponCustomer must not be null.
     */
    public static View createView(LayoutInflater layoutInflater, CouponCustomer couponCustomer){
        return createView(layoutInflater,couponCustomer,couponCustomer.vendor);
    }
    public static View createView(LayoutInflater layoutInflater,CouponCustomer couponCustomer, Vendor vendor){
        Dollar $ = new Dollar(layoutInflater.inflate(R.layout.linear_layout_coupon, null, false));
        CouponLogic.fillLinearLayoutCoupon($,couponCustomer.coupon, VendorLogic.getColor(vendor));
        return $.getView();
    }
}
