/*
 * Maps a point service type to its map marker drawable and to its short display label.
 */
package melteTor;

import com.zalrinor.common.android.R;

import common.basic.logs.Logger;

import models.PointServiceType;

public class PointServiceTypeLogic {

	public static int getPointServiceTypeMarkerImage(PointServiceType type) {
		// Mileage's icon is the starting value, so a null or unmatched type is logged and still
		// returns it.
		int result = R.drawable.icon_mark_point;
		if(null == type)
		{
			Logger.e();
		}
		else
		{
			switch (type) {
			case Mileage: {
				result = R.drawable.icon_mark_point;
			}
			break;
			case Stamp: {
				result = R.drawable.icon_mark_stamp;
			}
			break;

			default:
			{
				Logger.e(type);
			}
			break;
			}
		}

		return result;
	}
	public static String getString(PointServiceType type) {

		String result = "";
		// Unlike the marker lookup, type must not be null, since switching on null throws
		// NullPointerException; unmatched types return an empty string.
		switch (type) {
			case Stamp:
			{ result = "STAMP"; }
			break;
			case Mileage:
			{ result = "POINT"; }
			break;

			default:
				break;
		}
		return result;
	}
}
