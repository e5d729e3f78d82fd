/*
 * Screen for changing the signed-in user's password. When the OK button is pressed, it reads the
 * old, new and confirmation fields and sends all three to ApiV1Users.changePassword. On success a
 * toast is shown and the screen finishes; on failure the exception is logged and its message is
 * shown.
 */
package com.zalrinor.user;

import android.os.Bundle;
import android.view.View;

import api.v1.ApiV1Users;

import com.zalrinor.common.android.ActivityBaseUser;

import common.android.utils.AndroidHttpClientUtilException;
import common.android.utils.ToastUtil;
import common.basic.interfaces.ICallback;
import common.basic.logs.Logger;

public class ActivityChangePassword extends ActivityBaseUser {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Create View
		setContentView(R.layout.activity_change_password);
		
		// Setup
		TopMenuLogicUser.init(this);

		setTitle("Change Password");
		
		$$.id(R.id.buttonOk).click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String passwordOld = $$.id(R.id.editTextPasswordOld).text();
				String password = $$.id(R.id.editTextPassword).text();
				String passwordConfirm = $$.id(R.id.editTextPasswordConfirm).text();
				
				// The three values are sent as typed, untrimmed, and the new password is not
				// compared with its confirmation here.
				ApiV1Users.changePassword(getContext(), passwordOld, password, passwordConfirm, new ICallback<String>() {
					@Override
					public void onSuccess(String ret) {
						ToastUtil.showLong(getContext(), "Changed.");
						finish();
					}

					@Override
					public void onFail(Exception e) {
						Logger.e(e);
						// The toast text comes from AndroidHttpClientUtilException.getMessage, so
						// the user sees whatever message that helper derives from the failure.
						ToastUtil.showLong(getContext(), AndroidHttpClientUtilException.getMessage(e));
					}
				});
			}
		});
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
	public void onBackPressed() {
		super.onBackPressed();
	}
}
