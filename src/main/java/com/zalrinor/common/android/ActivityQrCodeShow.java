/*
 * Shows a QR code for this device. The GCM registration id is sent to ApiV1Users.qrCode, and the
 * returned qrCodeNumber is built into a chart image URL that is loaded into the image view.
 * Without a registration id, only a toast appears and no close handlers are bound.
 */
package com.zalrinor.common.android;

import android.os.Bundle;
import android.view.View;

import api.v1.ApiV1Users;

import com.google.android.gcm.GCMRegistrar;

import common.android.utils.ToastUtil;
import common.basic.interfaces.ICallback;
import common.basic.logs.Logger;
import common.basic.utils.StringUtil;

import models.QrCode;

public class ActivityQrCodeShow extends ActivityBaseUser {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode_show);

		// A null or empty id means the device is not registered, so no request is made.
		final String gcmId = GCMRegistrar.getRegistrationId(getContext());
		if (StringUtil.isNullOrEmpty(gcmId)) {
			ToastUtil.showLong(getContext(), "Oops!");
		} else {
			ApiV1Users.qrCode(getContext(), gcmId, new ICallback<models.QrCode>() {
				@Override
				public void onSuccess(QrCode t) {
					// The number is embedded in the chl data of a 480x480 QR chart request.
					String url = "https://chart.googleapis.com/chart?chs=480x480&cht=qr&choe=UTF-8&chl=https://qr-service.example/qr/" + t.qrCodeNumber;
					Logger.i(url);
					$.id(R.id.imageViewQrcode).image(url, true, true);
				}

				@Override
				public void onFail(Exception e) {
					Logger.e(e);
					ToastUtil.showLong(getContext(), R.string.error);
				}
			});

			// Tapping the layout finishes directly, while the close image goes through
			// onBackPressed.
			$.id(R.id.linearLayout).clicked(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});
			$.id(R.id.imageViewQuickQrClose).clicked(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onBackPressed();
						}
					});
		}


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

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
