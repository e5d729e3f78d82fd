/*
 * Vendor list titled "My Rewards", filled from ApiV1Users.home each time the base class resumes.
 * Its rows are replaced on success and left unchanged on failure.
 */
package com.zalrinor.user;

import android.os.Bundle;

import api.v1.ApiV1Users;

import common.basic.interfaces.ICallback;

import java.util.List;

import models.VendorCustomer;

public class ActivityListVendorMyPointCard extends ActivityListVendor {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		setTitle("My Rewards");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void loadListVendorCustomer() {
		ApiV1Users.home(this, new ICallback<List<VendorCustomer>>() {
			@Override
			public void onSuccess(List<VendorCustomer> listVendorCustomer) {
				// Clear then add replaces the previous rows instead of stacking a second copy on
				// each resume.
				adapterListVendorCustomer.clear();
				adapterListVendorCustomer.add(listVendorCustomer);
				adapterListVendorCustomer.notifyDataSetChanged();
			}

			@Override
			public void onFail(Exception e) {
			}
		});
	}
}
