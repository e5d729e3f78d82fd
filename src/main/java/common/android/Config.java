/*
 * Reads the server root from the manifest meta-data; ApiV1 and the web-view activity prefix it to
 * their paths.
 */
package common.android;

import android.content.Context;

import common.android.utils.MetaData;

public class Config {

    /**
     * The server root from the manifest meta-data "common.android.MetaData.ServerUrl", without a
     * trailing slash, e.g. "http://127.0.0.1:8765".
     */
    public static String getServerUrl(Context context) {
        return MetaData.get(context, "ServerUrl", null);
    }
}
