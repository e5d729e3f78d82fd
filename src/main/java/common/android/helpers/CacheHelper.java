/*
 * Computes one cutoff time, then walks the cache tree depth-first and deletes each file older than
 * that cutoff.
 */
package common.android.helpers;

import android.content.Context;

import java.io.File;

public class CacheHelper {

    /**
     * Deletes the files under the app's cache directory last modified more than maxAgeMillis ago.
     * Folders are kept.
     */
    public static void deleteExpiredCache(Context context, long maxAgeMillis) {
        // Example: maxAgeMillis 86400000 at current time T gives a cutoff of T - 86400000, so
        // files untouched for a day are deleted.
        deleteExpired(context.getCacheDir(), System.currentTimeMillis() - maxAgeMillis);
    }

    private static void deleteExpired(File dir, long before) {
        final File[] files = dir.listFiles();
        // listFiles returns null for a path that is not a readable directory, and the walk just
        // stops there.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteExpired(file, before);
            } else if (file.lastModified() < before) {
                file.delete();
            }
        }
    }
}
