/*
 * Keeps at most one polling thread in a static field. start and stop are synchronized on the
 * class, and stop ends the loop by interrupting the thread, which also wakes it from its sleep.
 */
package common.basic.helpers;

import common.basic.logs.Logger;
import common.basic.utils.ThreadUtil;

/**
 * Logs the JVM's memory use every few seconds on a background thread (debug level).
 */
public class MemoryWatcher {
    /**
     * Ten seconds between log lines.
     */
    private static final long INTERVAL_MILLIS = 10000;

    private static Thread thread;

    /**
     * Does nothing when already running.
     */
    public static synchronized void start() {
        if (thread != null) {
            return;
        }
        thread = ThreadUtil.createBackgroundThread("MemoryWatcher", new Runnable() {
            @Override
            public void run() {
                final Runtime runtime = Runtime.getRuntime();
                try {
                    while (!Thread.currentThread().isInterrupted()) {
                        // This line is logged only when Logger's debug flag is on, but the thread
                        // keeps polling either way.
                        Logger.d("free", runtime.freeMemory(), "total", runtime.totalMemory(), "max", runtime.maxMemory());
                        Thread.sleep(INTERVAL_MILLIS);
                    }
                } catch (InterruptedException e) {
                    // stop() was called.
                }
            }
        });
        thread.start();
    }

    public static synchronized void stop() {
        if (thread != null) {
            thread.interrupt();
            // The field is cleared at once, so start can launch a new thread even before the
            // interrupted one has exited.
            thread = null;
        }
    }
}
