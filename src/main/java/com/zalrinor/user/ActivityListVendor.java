/*
 * Abstract base for vendor list screens. onCreate binds the list view to an
 * AdapterListVendorCustomer, and each onResume asks the subclass to fill it through
 * loadListVendorCustomer. Tapping a row opens ActivityVendorDetail for that entry's vendor id.
 */
package com.zalrinor.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.zalrinor.common.android.ActivityBaseUser;

import common.basic.logs.Logger;

import models.VendorCustomer;

abstract public class ActivityListVendor extends ActivityBaseUser {
	/**
	 * Set in onCreate before any onResume, so subclasses can fill it inside
	 * loadListVendorCustomer.
	 */
	protected AdapterListVendorCustomer adapterListVendorCustomer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // Create View
		setContentView(R.layout.activity_list_vendor);
		
		// Setup
		TopMenuLogicUser.init(this);
		
		final LayoutInflater layoutInflater = getLayoutInflater();
		ListView listView = $.id(R.id.listView).getListView();
		adapterListVendorCustomer = new AdapterListVendorCustomer(layoutInflater,
			new AdapterListVendorCustomer.IListener() {
				@Override
				public void vendorCustomerClicked(VendorCustomer vendorCustomer) {
					Logger.e(vendorCustomer);
					activityLauncher.startActivityForResult(ActivityVendorDetail.createIntent(getContext(), vendorCustomer.vendor.id));
				}
			});
		listView.setAdapter(adapterListVendorCustomer);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every resume, including a return from the vendor detail screen, so the list is
		// reloaded each time.
		loadListVendorCustomer();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	protected abstract void loadListVendorCustomer();
}
