/*
 * Sign-up screen that may open with an email already filled in. Two buttons open the terms of use
 * and privacy policy pages in ActivityWebViewUser. The agree button checks that the two passwords
 * match before calling ApiV1Joins.joinPersonal. A successful join starts ActivityMainUser and
 * closes this screen through finishOk; a failed one shows the exception's message in a toast.
 */
package com.zalrinor.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import api.v1.ApiV1Joins;

import com.zalrinor.common.android.ActivityBaseUser;

import common.android.Config;
import common.android.utils.AlertDialogUtil;
import common.android.utils.AndroidHttpClientUtilException;
import common.android.utils.ToastUtil;
import common.basic.interfaces.ICallback;
import common.basic.utils.StringUtil;

public class ActivityJoinUser extends ActivityBaseUser {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Create View
		setContentView(R.layout.activity_join_user);
		
        // Prepare UI events
        String email = getIntent().getStringExtra("email");
        // The "email" extra is put by ActivityLoginUser.getIntentActivityJoin. When it is
        // non-empty, it fills the field, and the null key listener stops keyboard edits so the
        // preset address is kept. With no extra or an empty one, the field stays editable.
        if (!StringUtil.isNullOrEmpty(email)) $$.id(R.id.editTextEmail).text(email).getTextView().setKeyListener(null);
        
        $$.id(R.id.buttonTermsOfUse).click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both document pages are built by appending a fixed path to Config.getServerUrl,
				// so they follow the server configured for the current context.
				String url = Config.getServerUrl(getContext()) + "/join/termsOfUseUserNaked";
				activityLauncher.startActivityForResult(ActivityWebViewUser.createIntent(getContext(), url));
			}
		});
        
        $$.id(R.id.buttonPrivacyPolicy).click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = Config.getServerUrl(getContext()) + "/join/privacyPolicyUserNaked";
				activityLauncher.startActivityForResult(ActivityWebViewUser.createIntent(getContext(), url));
			}
		});
        
        $$.id(R.id.buttonAgreeAndSignUp).click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String email = $$.id(R.id.editTextEmail).text();
				final String password = $$.id(R.id.editTextPassword).text();
				final String passwordConfirm = $$.id(R.id.editTextPasswordConfirm).text();
				
				// Mismatched passwords are caught before any request: for example, "abc1" against
				// "abc2" shows the error dialog and nothing is sent. The email and password
				// themselves are not otherwise checked here.
				if (!StringUtil.equals(password, passwordConfirm)) {
					AlertDialogUtil.ok(getContext(), R.string.error, R.string.passwordsAreNotMatched);
				} else {
					ApiV1Joins.joinPersonal(getContext(), email, password, passwordConfirm, new ICallback<String>() {
						@Override
						public void onSuccess(String responsePayload) {
							startActivity(new Intent(getContext(), ActivityMainUser.class));
							finishOk();
						}

						@Override
						public void onFail(Exception e) {
							ToastUtil.showLong(getContext(), AndroidHttpClientUtilException.getMessage(e));
						}
					});
				}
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
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
    protected void onStart() {
        super.onStart();
    }
	
	@Override
    protected void onStop() {
        super.onStop();
    }
}
