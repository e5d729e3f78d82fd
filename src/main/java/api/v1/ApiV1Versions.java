/*
 * Fetches the latest published version string for each app variant: Android user, Android vendor,
 * iOS user and iOS vendor. Each method wraps the listener in an AsyncTaskCallback whose
 * doInBackground sends an HTTP GET to its own "Versions/..." endpoint with an empty parameter map.
 * The four methods differ only in that endpoint path. The decoded string, or any exception thrown
 * in the background step, is left to AsyncTaskCallback to deliver to the listener.
 */
package api.v1;

import android.content.Context;

import common.android.extensions.AsyncTaskCallback;
import common.basic.facades.jsons.gson.GsonUtil;
import common.basic.interfaces.ICallback;
import common.basic.utils.HashMapStringObject;

public class ApiV1Versions extends ApiV1
{
	public static void latestAndroidUser(final Context context, ICallback<String> listener)
	{
		new AsyncTaskCallback<String>(listener)
		{
			@Override
			protected String doInBackground() throws Exception
			{
				String response = httpGetReturnsString(context, "Versions/latestAndroidUser", new HashMapStringObject());
				// The body is a JSON string literal, so Gson strips the quotes and unescapes it;
				// for example, a body of "\"2.0\"" yields 2.0.
				return GsonUtil.fromJson(response, String.class);
			}
		};
	}
	
	public static void latestAndroidVendor(final Context context, ICallback<String> listener)
	{
		new AsyncTaskCallback<String>(listener)
		{
			@Override
			protected String doInBackground() throws Exception
			{
				String response = httpGetReturnsString(context, "Versions/latestAndroidVendor", new HashMapStringObject());
				return GsonUtil.fromJson(response, String.class);
			}
		};
	}
	
	public static void latestIosUser(final Context context, ICallback<String> listener)
	{
		new AsyncTaskCallback<String>(listener)
		{
			@Override
			protected String doInBackground() throws Exception
			{
				String response = httpGetReturnsString(context, "Versions/latestIosUser", new HashMapStringObject());
				return GsonUtil.fromJson(response, String.class);
			}
		};
	}
	
	public static void latestIosVendor(final Context context, ICallback<String> listener)
	{
		new AsyncTaskCallback<String>(listener)
		{
			@Override
			protected String doInBackground() throws Exception
			{
				String response = httpGetReturnsString(context, "Versions/latestIosVendor", new HashMapStringObject());
				return GsonUtil.fromJson(response, String.class);
			}
		};
	}
}
