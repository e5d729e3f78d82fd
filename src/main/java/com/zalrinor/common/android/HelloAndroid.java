/*
 * Shows a short toast reading "Hello, Android" in the given context.
 */
package com.zalrinor.common.android;

import android.content.Context;
import android.widget.Toast;

public class HelloAndroid {

	public static void hello(Context context) {
		Toast.makeText(context, "Hello, Android", Toast.LENGTH_SHORT).show();
	}

}
