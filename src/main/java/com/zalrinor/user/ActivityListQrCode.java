/*
 * Abstract base for QR code list screens. onCreate binds a ListView to an AdapterListQrCode whose
 * row clicks are only logged, and every onResume calls the subclass's loadListQrCode to refill it.
 */
package com.zalrinor.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.zalrinor.common.android.ActivityBaseUser;

import common.basic.logs.Logger;

import models.QrCode;

abstract public class ActivityListQrCode extends ActivityBaseUser {
	/**
	 * Created in onCreate, which runs before onResume, so it is set when loadListQrCode is called.
	 */
	protected AdapterListQrCode adapterListQrCode;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // Create View
		setContentView(R.layout.activity_list_vendor);
		
		// Setup
		TopMenuLogicUser.init(this);
		
		final LayoutInflater layoutInflater = getLayoutInflater();
		ListView listView = $.id(R.id.listView).getListView();
		adapterListQrCode = new AdapterListQrCode(layoutInflater,
			new AdapterListQrCode.IListener() {
				@Override
				public void qrCodeClicked(QrCode qrCode) {
					Logger.e(qrCode);
				}
			});
		listView.setAdapter(adapterListQrCode);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		loadListQrCode();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	protected abstract void loadListQrCode();
}
