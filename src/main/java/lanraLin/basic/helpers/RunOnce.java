/*
 * Wraps a Runnable so that it executes at most once.
 */
package lanraLin.basic.helpers;

public class RunOnce {
    final Runnable runnable;

    boolean ran;

    public RunOnce(final Runnable runnable) {
        this.runnable = runnable;
        this.ran = false;
    }

    public synchronized void run() {
        if (!ran) {
            // The flag is set before the call, so a runnable that throws is still never run again.
            ran = true;
            runnable.run();
        }
    }
}
