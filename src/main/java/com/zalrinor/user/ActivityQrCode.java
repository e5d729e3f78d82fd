/*
 * Shows a QR image for the content passed in its intent and lets the user save that content as a
 * QR code. The image is loaded from a remote chart service as a 480 by 480 picture with the
 * content as its data. OK saves through ApiV1Users.qrCodeSave and then opens the list of saved
 * codes. Cancel closes the screen with an OK result.
 */
package com.zalrinor.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import api.v1.ApiV1Users;

import com.zalrinor.common.android.ActivityBaseVendor;

import common.android.dollars.Dollar;
import common.android.utils.AlertDialogUtil;
import common.android.utils.ToastUtil;
import common.basic.interfaces.ICallback;

import models.QrCode;

public class ActivityQrCode extends ActivityBaseVendor
{
	/**
	 * Pairs with getQrCodeContent, which reads the same qrCodeContent extra, so the key must stay
	 * the same in both.
	 */
	public static Intent createIntent(Context context, String qrCodeContent)
	{
		Intent intent = new Intent(context, ActivityQrCode.class);
		intent.putExtra("qrCodeContent", qrCodeContent);
		return intent;
	}

	public static String getQrCodeContent(Intent intent)
	{
		return intent.getStringExtra("qrCodeContent");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save_qrcode);

		Intent intent = getIntent();
		// Final so the OK listener sends the same content that built the image.
		final String qrCodeContent = getQrCodeContent(intent);

		String url = "https://chart.googleapis.com/chart?chs=480x480&cht=qr&choe=UTF-8&chl=" + qrCodeContent;
		$.id(com.zalrinor.common.android.R.id.imageViewQrcode).image(url, true, true);

		$$.id(R.id.buttonOk).click(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ApiV1Users.qrCodeSave(getContext(), qrCodeContent, new ICallback<QrCode>()
				{
					@Override public void onSuccess(QrCode qrCode)
					{
						ToastUtil.showShort(getContext(), R.string.succeed);
						// This screen is not finished here, so it stays below the list.
						activityLauncher.startActivityForResult(ActivityListMyQrCode.class);
					}

					@Override public void onFail(Exception e)
					{
						// On failure an error dialog is shown, and the screen finishes without an OK
						// result once it is dismissed.
						AlertDialogUtil.ok(getContext(), R.string.app_name, R.string.error, new DialogInterface.OnClickListener()
						{
							@Override public void onClick(DialogInterface dialog, int which)
							{
								finish();
							}
						});
					}
				});
			}
		});

		$$.id(R.id.buttonCancel).click(new Dollar.OnClickListener()
		{
			@Override public void onClick(Dollar dollar)
			{
				finishOk();
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
}
