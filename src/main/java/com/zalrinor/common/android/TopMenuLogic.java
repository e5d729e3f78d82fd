/*
 * Helpers an activity calls after setContentView. One inflates the top-menu ViewStub if the layout
 * has one; the other makes the back image button, when present, call onBackPressed.
 */
package com.zalrinor.common.android;

import android.view.ViewStub;

import common.android.dollars.Dollar;
import common.android.extensions.ActivityBase;
import common.basic.utils.Cast;

public class TopMenuLogic {
	public static void inflateViewStubTopMenu(ActivityBase activityBase) {
		final ViewStub viewStubTopMenu = Cast.as(activityBase.findViewById(R.id.viewStubTopMenu), ViewStub.class);
		if (null != viewStubTopMenu) {
			viewStubTopMenu.inflate();
		}
	}

	public static void addHandlerImageButtonBack(final ActivityBase activityBase) {
		activityBase.$$.id(R.id.imageButtonBack).clickIfExists(1000, new Dollar.OnClickListener() {
			@Override
			public void onClick(Dollar $) {
				activityBase.onBackPressed();
			}
		});
	}
}
