/*
 * Sends a plastic card request built from the address and phone fields. On success it finishes
 * with an OK result; on failure it logs the error and shows the server's message in a dialog.
 * While the screen is in the foreground, a timer cross-fades between the front and back card
 * images.
 */
package com.zalrinor.user;

import android.os.Bundle;
import android.view.View;

import api.v1.ApiV1Users;

import com.zalrinor.common.android.ActivityBaseUser;

import common.android.utils.AlertDialogUtil;
import common.android.utils.AndroidHttpClientUtilException;
import common.android.utils.ThreadUtil;
import common.android.utils.ToastUtil;
import common.basic.interfaces.ICallback;
import common.basic.logs.Logger;

import lanraLin.basic.helpers.ThreadingTimer;

import models.PlasticCardRequest;

public class ActivityPlasticCard extends ActivityBaseUser
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plastic_card);
		TopMenuLogicUser.init(this);
		setTitle("Apply Plastic Card");

		$$.id(R.id.buttonSend).click(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The field text is sent as typed; this screen runs no checks on it.
				String streetAddress = $$.id(R.id.editTextStreetAddress).text();
				String aptUnit = $$.id(R.id.editTextAptUnit).text();
				String city = $$.id(R.id.editTextCity).text();
				String state = $$.id(R.id.editTextState).text();
				String zipCode = $$.id(R.id.editTextZipCode).text();
				String phone = $$.id(R.id.editTextPhone).text();

				ApiV1Users.plasticCardRequest(getContext(), streetAddress, aptUnit, city, state, zipCode, phone, new ICallback<PlasticCardRequest>()
				{
					@Override public void onSuccess(PlasticCardRequest plasticCardRequest)
					{
						ToastUtil.showShort(getContext(), R.string.succeed);
						finishOk();
					}

					@Override public void onFail(Exception e)
					{
						Logger.e(e);
						AlertDialogUtil.ok(getContext(), R.string.app_name, AndroidHttpClientUtilException.getMessage(e));
					}
				});
			}
		});
	}

	/**
	 * Created in onResume and stopped in onPause, so each foreground period gets a fresh timer.
	 */
	ThreadingTimer threadingTimer;

	@Override
	protected void onResume()
	{
		super.onResume();
		// Every 3000 ms the visible side swaps with 1000 ms fades. Each new Runnable starts with
		// showFront true, so the first tick after a resume shows the front.
		threadingTimer = new ThreadingTimer("ActivityPlasticCard.ThreadingTimer", 3000, new Runnable()
		{
			boolean showFront = true;
			@Override public void run()
			{
				// The view changes are posted to the UI thread, and showFront is read and flipped
				// there.
				ThreadUtil.runOnUiThread(new Runnable()
				{
					@Override public void run()
					{
						if (showFront)
						{
							$$.id(R.id.imageViewPlasticCardFront).fadeIn(1000);
							$$.id(R.id.imageViewPlasticCardBack).fadeOut(1000);
						}
						else
						{
							$$.id(R.id.imageViewPlasticCardFront).fadeOut(1000);
							$$.id(R.id.imageViewPlasticCardBack).fadeIn(1000);
						}
						showFront = !showFront;
					}
				});
			}
		});
		threadingTimer.start();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		threadingTimer.stop();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override public void onBackPressed()
	{
		super.onBackPressed();
	}
}
