/*
 * Runs a task over and over on a background thread, sleeping the given interval after each run,
 * until stop clears the shared flag that the loop checks.
 */
package lanraLin.basic.helpers;

import common.basic.utils.ThreadUtil;

public class ThreadingTimer {
    final Thread thread;
    /**
     * Volatile so that the loop thread sees a stop made from another thread.
     */
    volatile boolean running = false;

    public ThreadingTimer(final String name, final int interval, final Runnable runnable) {
        thread = ThreadUtil.createBackgroundThread(name, new Runnable() {
            @Override
            public void run() {
                running = true;
                while (running) {
                    runnable.run();
                    ThreadUtil.sleep(interval);
                }
            }
        });
    }

    public void start() {
        running = true;
        thread.start();
    }

    public void stop() {
        // Does not interrupt the thread, so the thread exits only after the current run and its
        // sleep finish.
        running = false;
    }
}
