/*
 * Moves work onto the main thread by posting to the main looper, or off it by starting a plain
 * named thread.
 */
package common.android.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Android thread helpers; not common.basic.utils.ThreadUtil.
 */
public class ThreadUtil {

    /**
     * Posts runnable to the main (UI) thread; callable from any thread, and it runs later even
     * when called on the UI thread.
     */
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Runs runnable on a new background thread named threadName.
     */
    public static void runOnNotUiThread(String threadName, Runnable runnable) {
        // Each call starts a new thread rather than reusing a pooled one; the name shows up in
        // thread dumps and debuggers.
        new Thread(runnable, threadName).start();
    }
}
