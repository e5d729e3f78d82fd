/*
 * Base for vendor screens: whichever setTitle overload is called, the title is also copied into
 * the title button.
 */
package com.zalrinor.common.android;

import common.android.extensions.ActivityBase;

public abstract class ActivityBaseVendor extends ActivityBase
{
	@Override
	public void setTitle(CharSequence title)
	{
		super.setTitle(title);
		$$.id(R.id.buttonTitle).text(title);
	}
	
	@Override
	public void setTitle(int titleId)
	{
		super.setTitle(titleId);
		$$.id(R.id.buttonTitle).text(titleId);
	}
}
