/*
 * Debounces calls so that the runnable runs once, duration ms after the last fire().
 */
package common.android.helpers;

import android.os.Handler;

public class FireLastEventOnly {
    /**
     * Built with no Looper argument, so it posts to the Looper of the thread that constructs this
     * object.
     */
    final Handler handler = new Handler();
    final Runnable runnable;
    final long duration;

    public FireLastEventOnly(long duration, Runnable runnable) {
        this.duration = duration;
        this.runnable = runnable;
    }

    public void fire() {
        // Dropping the pending post before reposting restarts the delay on each call.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, duration);
    }
}
