/*
 * Reads this app's manifest meta-data values, looking up each key with the prefix
 * "common.android.MetaData." in front of the name.
 */
package common.android.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import common.basic.utils.StringUtil;

public class MetaData {

    public static boolean isDev(Context context) {
        return false;
    }

    private final static String prefix = "common.android.MetaData.";

    /**
     * Any failure to find the package yields the default.
     */
    private static boolean get(Context context, String s, boolean defaultValue) {
        try {
            return getMetaData(context).getBoolean(prefix + s, defaultValue);
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }
    }

    private static long get(Context context, String s, long defaultValue) {
        try {
            return getMetaData(context).getLong(prefix + s, defaultValue);
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }
    }

    /**
     * For example, s "apiHost" reads key common.android.MetaData.apiHost. A missing or empty value
     * gives defaultValue.
     */
    public static String get(Context context, String s, String defaultValue) {
        try {
            final String value = getMetaData(context).getString(prefix + s);
            return StringUtil.isNullOrEmpty(value) ? defaultValue : value;
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }
    }

    /**
     * GET_META_DATA is requested in getApplicationInfo so that metaData is filled in.
     */
    private static Bundle getMetaData(Context context) throws PackageManager.NameNotFoundException {
        return getApplicationInfo(context).metaData;
    }


    private static ApplicationInfo getApplicationInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
    }
}
