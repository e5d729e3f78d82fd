/*
 * Thread helpers: a factory for daemon threads that are left unstarted, and a sleep that swallows
 * interruption.
 */
package common.basic.utils;

public class ThreadUtil {
    /**
     * A daemon thread running runnable; the caller starts it.
     */
    public static Thread createBackgroundThread(final String name, final Runnable runnable) {
        final Thread thread = new Thread(runnable, name);
        // Daemon threads do not keep the JVM alive, so the process can exit while this thread is
        // still running.
        thread.setDaemon(true);
        return thread;
    }

    /**
     * Thread.sleep that returns early, without an exception, when interrupted.
     */
    public static void sleep(final long millis) {
        // Catching InterruptedException clears the thread's interrupt status, and this method does
        // not set it again.
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Ignored: the caller just carries on.
        }
    }
}
