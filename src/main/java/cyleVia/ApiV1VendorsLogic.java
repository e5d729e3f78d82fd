/*
 * Runs a vendor action that may need a passcode. executeWithPasscode asks the server whether a
 * passcode is on for the scanned QR content. If it is, it opens ActivityPasscodeInput and passes
 * the entered code to the IRunWithPasscode callback; if not, it calls the callback at once with an
 * empty string. A cancelled prompt or a failed check is only logged, and the callback does not
 * run.
 */
package cyleVia;

import android.content.Intent;

import api.v1.ApiV1Vendors;

import com.zalrinor.common.android.ActivityPasscodeInput;

import common.android.extensions.ActivityBase;
import common.android.helpers.ActivityResultCallback;
import common.basic.interfaces.ICallback;
import common.basic.logs.Logger;

public class ApiV1VendorsLogic
{
	public static void executeWithPasscode(
			final ActivityBase activityBase,
			String qrCodeContent,
			final IRunWithPasscode runWithPasscode)
	{
		ApiV1Vendors.isPasscodeOn(activityBase, qrCodeContent, new ICallback<Boolean>()
		{
			@Override
			public void onSuccess(Boolean isPasscodeOn)
			{
				if (isPasscodeOn)
				{
					Intent intent = ActivityPasscodeInput.createIntent(
							activityBase, ActivityPasscodeInput.Type.Vendor, "Passcode", "Enter Passcode", "");
					activityBase.activityLauncher.startActivityForResult(intent, new ActivityResultCallback()
					{
						@Override
						protected void onActivityResultOk(Intent data)
						{
							String passcode = ActivityPasscodeInput.getPasscode(data);
							runWithPasscode.execute(passcode);
						}
						
						@Override
						protected void onActivityResultNotOk(int resultCode, Intent data)
						{
							Logger.e("!isOk(resultCode)", resultCode);
						}
					});
				}
				else
				{
					runWithPasscode.execute("");
				}
			}
			
			@Override
			public void onFail(Exception e)
			{
				Logger.e(e);
			}
		});
	}
	
	/**
	 * execute receives the entered passcode, or an empty string when no passcode is required.
	 */
	public static interface IRunWithPasscode
	{
		void execute(String passcode);
	}
}
