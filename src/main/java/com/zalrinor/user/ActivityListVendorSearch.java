/*
 * Store search screen. Each key event in the text view goes to a FireLastEventOnly whose Runnable
 * clicks the search button. The button's handler sends the text to ApiV1Users.searchVendorCustomer
 * only when it has at least three characters. Results replace the adapter's rows: an empty result
 * shows the empty view, a non-empty one hides it along with the soft keyboard, and a failure
 * empties the list. Tapping a result opens ActivityVendorDetail for its vendor id.
 */
package com.zalrinor.user;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import api.v1.ApiV1Users;

import com.zalrinor.common.android.ActivityBaseUser;

import common.android.helpers.FireLastEventOnly;
import common.basic.interfaces.ICallback;
import common.basic.logs.Logger;
import common.basic.utils.StringUtil;

import java.util.List;

import models.VendorCustomer;

public class ActivityListVendorSearch extends ActivityBaseUser {
	protected AdapterListVendorCustomer adapterListVendorCustomer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // Create View
		setContentView(R.layout.activity_list_vendor_search);
		
		// Setup
		TopMenuLogicUser.init(this);

		setTitle("Search Store");
		
		$$.id(R.id.textView).onKey(new View.OnKeyListener() {
			// Built once per key listener with 1500L and a Runnable that triggers the search
			// button's click handler, so typing can start a search without a tap.
			private final FireLastEventOnly fireLastEventOnly = new FireLastEventOnly(1500L, new Runnable() {
				@Override
				public void run() {
					$$.id(R.id.imageButtonSearch).click();
				}
			});
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				fireLastEventOnly.fire();
				// Returning false leaves the key event unconsumed, so the text view still handles
				// the typed key.
				return false;
			}
		});
		
		final TextView emptyView = $.id(R.id.emptyView).getTextView();
		$$.id(R.id.imageButtonSearch).click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = $$.id(R.id.textView).text();
				if (StringUtil.isNullOrEmpty(text)) return;
				// Queries shorter than three characters are dropped without a request: "ab" does
				// nothing, while "abc" searches.
				if (text.length() < 3) return;
				
				ApiV1Users.searchVendorCustomer(getContext(), text, new ICallback<List<VendorCustomer>>() {
					@Override
					public void onSuccess(List<VendorCustomer> listVendorCustomer) {
						adapterListVendorCustomer.clear();
						adapterListVendorCustomer.add(listVendorCustomer);
						adapterListVendorCustomer.notifyDataSetChanged();
						
						if (listVendorCustomer == null || listVendorCustomer.size() == 0) {
							emptyView.setVisibility(View.VISIBLE);
						} else {
							emptyView.setVisibility(View.GONE);
							
							// Hide keyboard
							InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
							// The keyboard is hidden only when matches were found; after an empty
							// result it stays open for another try.
							imm.hideSoftInputFromWindow(emptyView.getWindowToken(), 0);
						}
					}

					@Override
					public void onFail(Exception e) {
						adapterListVendorCustomer.clear();
						adapterListVendorCustomer.notifyDataSetChanged();
					}
				});
			}
		});
		
		final LayoutInflater layoutInflater = getLayoutInflater();
		ListView listView = $.id(R.id.listView).getListView();
		// The search handler above reads this adapter only when a result arrives, so creating it
		// after wiring the button is fine for that path.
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
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
