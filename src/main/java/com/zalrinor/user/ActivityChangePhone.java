/*
 * Screen for changing the user's phone number. It shows the number cached in StaticMemory and
 * checks the new input against it before calling ApiV1Users.changePhone. On success both
 * currentPhone and StaticMemory take the new trimmed number, and the screen finishes.
 */
package com.zalrinor.user;

import android.os.Bundle;
import android.view.View;

import api.v1.ApiV1Users;

import com.zalrinor.common.android.ActivityBaseUser;
import com.zalrinor.common.android.StaticMemory;

import common.android.utils.AndroidHttpClientUtilException;
import common.android.utils.ToastUtil;
import common.basic.interfaces.ICallback;
import common.basic.logs.Logger;

public class ActivityChangePhone extends ActivityBaseUser {
	/**
	 * A null from StaticMemory is replaced with "" in onCreate, so this is never null when the
	 * click handler calls equals on it.
	 */
	private String currentPhone = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Create View
		setContentView(R.layout.activity_change_phone);
		
		currentPhone = StaticMemory.getPhone();
		if (currentPhone == null) currentPhone = "";
		$.id(R.id.textViewCurrentPhone).text(currentPhone);
		
		// Setup
		TopMenuLogicUser.init(this);

		setTitle("Change My Phone Number");
		
		$$.id(R.id.buttonOk).click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String phone = $$.id(R.id.editTextPhone).text();
				// Input is checked after trimming: "  " counts as empty, and " 555" matches a
				// stored "555", so both are rejected with a toast and no request is sent.
				if ("".equals(phone.trim())) {
					ToastUtil.showLong(getContext(), "Input Phone #.");
				} else if (currentPhone.equals(phone.trim())) {
					ToastUtil.showLong(getContext(), "Use different Phone #.");
				} else {
					// The request carries phone as typed, while the value kept locally on success
					// is the trimmed form.
					ApiV1Users.changePhone(getContext(), phone, new ICallback<String>() {
						@Override
						public void onSuccess(String response) {
							currentPhone = phone.trim();
							StaticMemory.setPhone(currentPhone);
							ToastUtil.showLong(getContext(), "Changed.");
							finish();
						}

						@Override
						public void onFail(Exception e) {
							Logger.e(e);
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
	public void onBackPressed() {
		super.onBackPressed();
	}
}
