/*
 * Reads and writes single values in a named private preferences file, with overloads for strings
 * and doubles.
 */
package common.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * name is the preferences file name. A double is stored as the long holding its bits.
 */
public class SharedPreferencesUtil {

    private static SharedPreferences getSharedPreferences(Context context, String name) {
        // MODE_PRIVATE means only this app can read the file.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String get(Context context, String name, String key, String defaultValue) {
        return getSharedPreferences(context, name).getString(key, defaultValue);
    }

    public static double get(Context context, String name, String key, double defaultValue) {
        // The default goes through the same conversion, so a missing key returns defaultValue
        // exactly. Example: 1.5 is stored as 0x3FF8000000000000 and read back as 1.5.
        return Double.longBitsToDouble(getSharedPreferences(context, name).getLong(key, Double.doubleToLongBits(defaultValue)));
    }

    public static void put(Context context, String name, String key, String value) {
        // apply updates the in-memory value at once, so a following get sees it; the disk write
        // happens later.
        getSharedPreferences(context, name).edit().putString(key, value).apply();
    }

    public static void put(Context context, String name, String key, double value) {
        // The key now holds a long, so reading it with the String getter throws
        // ClassCastException.
        getSharedPreferences(context, name).edit().putLong(key, Double.doubleToLongBits(value)).apply();
    }
}
