/*
 * Sets up the user-side top menu on an activity. It inflates the shared top bar and wires its back
 * button. The menu button opens ActivityUserTopMenu for a result, with slide animations both ways.
 */
package com.zalrinor.user;

import android.content.Intent;
import android.view.View;

import com.zalrinor.common.android.TopMenuLogic;

import common.android.extensions.ActivityBase;
import common.android.helpers.ActivityResultCallback;

public class TopMenuLogicUser extends TopMenuLogic {
	public static void init(final ActivityBase activityBase) {
		inflateViewStubTopMenu(activityBase);
		addHandlerImageButtonBack(activityBase);
		activityBase.$.id(R.id.imageButtonMenu).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Ok and not-ok results do nothing; only onActivityResultFinally acts, applying
				// the slide-up pair once the menu returns.
				activityBase.activityLauncher.startActivityForResult(ActivityUserTopMenu.class, new ActivityResultCallback() {
					
					@Override
					protected void onActivityResultOk(Intent data) {
					}

					@Override
					protected void onActivityResultNotOk(int resultCode, Intent data) {
					}
					
					@Override
					protected void onActivityResultFinally(int resultCode, Intent data) {
						super.onActivityResultFinally(resultCode, data);
						activityBase.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
					}
				});
				// Must come right after startActivityForResult, since overridePendingTransition
				// applies to the transition just started.
				activityBase.overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
			}
		});
	}
}
