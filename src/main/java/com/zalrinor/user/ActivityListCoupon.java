/*
 * Lists the user's coupons grouped by vendor. One ApiV1Users.listMyCoupon call returns the
 * coupons, and each vendor gets a coloured, clickable section that holds its coupon views. A local
 * map from vendor id to that section's coupon container sends later coupons of the same vendor
 * into the section built for its first coupon. A null or empty result shows the empty view, and a
 * failure is only logged.
 */
package com.zalrinor.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import api.v1.ApiV1Users;

import com.zalrinor.common.android.ActivityBaseUser;

import common.android.dollars.Dollar;
import common.basic.interfaces.ICallback;
import common.basic.logs.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import models.CouponCustomer;
import models.Vendor;

import melteTor.CouponCustomerLogic;
import melteTor.VendorLogic;

public class ActivityListCoupon extends ActivityBaseUser {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Create View
		setContentView(R.layout.activity_list_coupon);
		
		// Setup TopMenu
		TopMenuLogicUser.init(this);
		setTitle("My Coupon");
		
		final LayoutInflater layoutInflater = getLayoutInflater();
		final Dollar $linearLayout = $$.id(R.id.linearLayout);
		final TextView emptyView = $.id(R.id.emptyView).getTextView();
		// Keyed by vendor id, this holds the inner coupon list container of each vendor section;
		// it exists only for this onCreate call.
		final Map<Long, Dollar> map = new HashMap<Long, Dollar>();
		
		ApiV1Users.listMyCoupon(getContext(), new ICallback<List<CouponCustomer>>() {
			@Override
			public void onSuccess(List<CouponCustomer> listCouponCustomer) {
				if (listCouponCustomer == null || listCouponCustomer.size() == 0) {
					emptyView.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.GONE);
					for (final CouponCustomer couponCustomer : listCouponCustomer) {
						final Vendor vendor = couponCustomer.vendor;
						
						// A vendor's first coupon builds its section, and later ones reuse it, so
						// sections follow the order of each vendor's first coupon. Coupons A
						// (vendor 1), B (vendor 2), C (vendor 1) give a vendor 1 section holding A
						// and C, then a vendor 2 section holding B.
						if (!map.containsKey(vendor.id)) {
							Dollar $linearLayoutVendorCoupon = $linearLayout.inflate(R.layout.linear_layout_vendor_coupon);
							$linearLayoutVendorCoupon.backgroundColor(VendorLogic.getColor(vendor));
							$linearLayoutVendorCoupon.click(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Tapping a vendor's section opens that vendor's detail screen
									// by id.
									activityLauncher.startActivityForResult(ActivityVendorDetail.createIntent(getContext(), vendor.id));
								}
							});
							$linearLayoutVendorCoupon.addTo($linearLayout);
							
							$linearLayoutVendorCoupon.id(R.id.textView).text(vendor.storeName);
							
							map.put(vendor.id, $linearLayoutVendorCoupon.id(R.id.linearLayoutCouponList));
						}
						
						map.get(vendor.id).add(CouponCustomerLogic.createView(layoutInflater, couponCustomer));
					}
				}
			}

			@Override
			public void onFail(Exception e) {
				Logger.e(e);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
