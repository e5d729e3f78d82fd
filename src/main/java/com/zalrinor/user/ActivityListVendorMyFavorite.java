/*
 * Vendor list of the user's favourites, loaded from ApiV1Users.listFavoriteVendor whenever the
 * base class resumes. On failure the error is logged and the existing rows are left as they were.
 */
package com.zalrinor.user;

import android.os.Bundle;

import api.v1.ApiV1Users;

import common.basic.interfaces.ICallback;
import common.basic.logs.Logger;

import java.util.List;

import models.VendorCustomer;

public class ActivityListVendorMyFavorite extends ActivityListVendor {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Set after super.onResume, so the title changes after the base class has already called
		// loadListVendorCustomer.
		setTitle("My Favorite");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void loadListVendorCustomer() {
		ApiV1Users.listFavoriteVendor(this, new ICallback<List<VendorCustomer>>() {
			@Override
			public void onSuccess(List<VendorCustomer> listVendorCustomer) {
				adapterListVendorCustomer.clear();
				adapterListVendorCustomer.add(listVendorCustomer);
				adapterListVendorCustomer.notifyDataSetChanged();
			}

			@Override
			public void onFail(Exception e) {
				Logger.e(e);
			}
		});
	}
}
