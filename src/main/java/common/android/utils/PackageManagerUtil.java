/*
 * Looks up this app's own package info to read the version name shown to users.
 */
package common.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageManagerUtil {

    /**
     * This package's versionName, e.g. "1.2.0"; null if the package is not found.
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 requests only the basic package info, which is enough for versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
