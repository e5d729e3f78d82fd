/*
 * Base activity for user screens. Once a subclass sets its layout, it wires an optional QR code
 * button and mirrors every title into a title button. A click reads the GCM registration id and
 * retries until one exists. It then asks the server for a QR code for that id, preloads the chart
 * image and opens ActivityQrCodeShow with paired zoom transitions.
 */
package com.zalrinor.common.android;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import api.v1.ApiV1Users;

import com.androidquery.AQuery;
import com.google.android.gcm.GCMRegistrar;

import common.android.dollars.Dollar;
import common.android.extensions.ActivityBase;
import common.android.helpers.ActivityResultCallback;
import common.android.utils.HandlerUtil;
import common.basic.interfaces.ICallback;
import common.basic.logs.Logger;
import common.basic.utils.StringUtil;

import models.QrCode;

public abstract class ActivityBaseUser extends ActivityBase
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
		
		// The handler is wired here, not in onCreate, because the button only exists after the
		// layout is inflated; layouts without the button are skipped.
		$$.id(R.id.buttonQrCode).clickIfExists(1000, new Dollar.OnClickListener()
		{
			@Override
			public void onClick(Dollar v)
			{
				// The id is read again on every click, so a retry picks up a registration that
				// finished in the meantime.
				String gcmRegistrationId = GCMRegistrar.getRegistrationId(getContext());
				if (StringUtil.isNullOrEmpty(gcmRegistrationId))
				{
					// not registered yet: retry the click later
					HandlerUtil.postDelayed(500, new Runnable()
					{
						@Override
						public void run()
						{
							// Replays this handler, so retries repeat every 500 ms while the
							// id stays empty, until the screen closes.
							if (!isFinishing() && !isDestroyed())
							{
								onClick(v);
							}
						}
					});
				}
				else
				{
					ApiV1Users.qrCode(getContext(), gcmRegistrationId, new ICallback<QrCode>()
					{
						@Override
						public void onSuccess(QrCode result)
						{
							// The image address embeds the server's qrCodeNumber, so each
							// registration id maps to its own chart image.
							String qrCodeImageUrl = "https://chart.googleapis.com/chart?chs=480x480&cht=qr&choe=UTF-8&chl=https://vendor.example/qr/" + result.qrCodeNumber;
							Logger.i(qrCodeImageUrl);
							// The view is never shown. With memory and file caching on, this only
							// fills the image cache. id() sets AQuery 0.25.9's request defaults,
							// which its view constructor leaves null.
							AQuery aQuery = new AQuery(getContext()).id(new ImageView(getContext()));
							aQuery.image(qrCodeImageUrl, true, true);
							activityLauncher.startActivityForResult(ActivityQrCodeShow.class,
									new ActivityResultCallback()
									{
										@Override
										protected void onActivityResultOk(Intent data)
										{
										}
										
										@Override
										protected void onActivityResultNotOk(int resultCode, Intent data)
										{
										}
										
										@Override
										protected void onActivityResultFinally(int resultCode, Intent data)
										{
											// The base handling runs before the closing transition
											// is applied.
											super.onActivityResultFinally(resultCode, data);
											
											overridePendingTransition(R.anim.zoom_enter, R.anim.scale_down_to_left_bottom);
										}
									});
							// Called right after the launch, so it animates the opening of the QR
							// screen; the transition at the finally step reverses it on return.
							overridePendingTransition(R.anim.scale_up_from_left_bottom, R.anim.zoom_exit);
						}
						
						@Override
						public void onFail(Exception e)
						{
							// A failed request is only logged, so the click has no visible effect.
							Logger.e(e);
						}
					});
				}
			}
		});
	}
	
	@Override
	public void setTitle(CharSequence title)
	{
		super.setTitle(title);
		// Both setTitle overloads keep the title button text in step with the activity title.
		$$.id(R.id.buttonTitle).text(title);
	}
	
	@Override
	public void setTitle(int titleId)
	{
		super.setTitle(titleId);
		$$.id(R.id.buttonTitle).text(titleId);
	}
}
