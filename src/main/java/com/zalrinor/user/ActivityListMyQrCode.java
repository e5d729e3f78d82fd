/*
 * QR code list showing the user's own codes. It fills the inherited adapter from
 * ApiV1Users.listMyQrCode each time the base class calls loadListQrCode on resume.
 */
package com.zalrinor.user;

import android.os.Bundle;

import api.v1.ApiV1Users;

import common.basic.interfaces.ICallback;

import java.util.List;

import models.QrCode;

public class ActivityListMyQrCode extends ActivityListQrCode {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		setTitle("My QR Codes");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void loadListQrCode() {
		ApiV1Users.listMyQrCode(this, new ICallback<List<QrCode>>() {
			@Override
			public void onSuccess(List<QrCode> listQrCode) {
				// Clearing before adding replaces the rows from an earlier resume instead of
				// appending a second copy.
				adapterListQrCode.clear();
				adapterListQrCode.add(listQrCode);
				adapterListQrCode.notifyDataSetChanged();
			}

			@Override
			public void onFail(Exception e) {
			}
		});
	}
}
