/*
 * Schedules a delayed runnable on the main looper from any thread.
 */
package common.android.utils;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtil {

    /**
     * Runs runnable on the main (UI) thread after delayMillis; callable from any thread.
     */
    public static void postDelayed(long delayMillis, Runnable runnable) {
        // A new Handler is created on each call and not kept, so this method leaves nothing to
        // cancel the post with.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
