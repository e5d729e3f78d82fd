/*
 * Reports whether the device has a connected or connecting network.
 */
package common.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import common.basic.logs.Logger;

public class ConnectivityManagerUtil {
    public static boolean isConnectedOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Each listed type is checked on its own, and the first one connected or connecting ends
        // the search with true.
        int[] arrayNetworkType = new int[]{
                ConnectivityManager.TYPE_WIFI,
                ConnectivityManager.TYPE_MOBILE,
                ConnectivityManager.TYPE_WIMAX,
        };

        boolean isConnected;
        for (int networkType : arrayNetworkType) {
            NetworkInfo networkInfo = cm.getNetworkInfo(networkType);
            if (null != networkInfo && networkInfo.isConnectedOrConnecting()) {
                return true;
            }
        }

        // If none of those types is up, the active network decides. No active network is logged
        // and counts as offline.
        NetworkInfo dataNetwork = cm.getActiveNetworkInfo();
        if (null == dataNetwork) {
            Logger.e("null == dataNetwork");
            isConnected = false;
        } else {
            isConnected = dataNetwork.isConnectedOrConnecting();
        }
        return isConnected;
    }
}
