/*
 * Logs the user out on the server and, on success, restarts the app; a failed logout is silently
 * ignored.
 */
package cyleVia;

import android.content.Context;

import api.v1.ApiV1Auths;

import common.android.utils.ContextUtil;
import common.basic.interfaces.ICallback;

public class ApiV1AuthsLogic
{
	public static void logout(final Context context)
	{
		ApiV1Auths.logout(context, new ICallback<String>()
		{
			@Override
			public void onSuccess(String result)
			{
				ContextUtil.doRestart(context);
			}
			
			@Override
			public void onFail(Exception e)
			{
			}
		});
	}
}
