/*
 * Throttles events by their spacing: an event passes only if 500 to 2000 ms have elapsed since the
 * previous call, counting blocked calls too.
 */
package common.android.helpers;

public class BlockFirstRepeatedAllowUntilEventHelper {

    private final static long milliSecBlockFirstRepeated = 500;
    private final static long milliSecAllowUntil = 2000;

    private long milliSecLastEvent = 0;

    public BlockFirstRepeatedAllowUntilEventHelper() {
    }

    /**
     * Each call stores its own time, so blocked calls also restart the window. With calls at t,
     * t+300 and t+1000, the second is blocked (300 < 500) and the third passes (700). The first
     * call ever is blocked because the elapsed time since 0 exceeds 2000.
     */
    public boolean isBlocked() {
        long milliSecCurrentEvent = System.currentTimeMillis();
        long milliSecElapsed = milliSecCurrentEvent - milliSecLastEvent;
        milliSecLastEvent = milliSecCurrentEvent;

        return milliSecBlockFirstRepeated > milliSecElapsed || milliSecElapsed > milliSecAllowUntil;
    }
}
