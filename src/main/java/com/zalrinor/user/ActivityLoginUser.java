/*
 * Login screen that routes sign-up to ActivityJoinUser, passing the email under the "email" extra
 * that ActivityJoinUser reads, and returns ActivityMainUser from getClassActivityMain.
 */
package com.zalrinor.user;

import android.app.Activity;
import android.content.Intent;

import com.zalrinor.common.android.ActivityLoginBase;

public class ActivityLoginUser extends ActivityLoginBase {
	@Override
	public Intent getIntentActivityJoin(String email) {
		Intent intent = new Intent(getContext(), ActivityJoinUser.class);
		intent.putExtra("email", email);
		return intent;
	}

	@Override
	public Class<? extends Activity> getClassActivityMain() {
		return ActivityMainUser.class;
	}
}
