/*
 * Each instance holds only a key and a window. skipEvent reads and updates the static map while
 * holding that map's lock, so two threads with the same key cannot both be let through within one
 * window.
 */
package common.basic.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Drops repeats of an event: after an event with a key is let through, further events with the
 * same key are skipped for skipAfter milliseconds. The times are shared by all instances.
 */
public class RedundantEventSkipper {
    /**
     * Entries are never removed, so the map grows by one entry for each distinct key.
     */
    private static final Map<String, Long> lastTimes = new HashMap<>();

    private final String key;
    private final int skipAfter;

    public RedundantEventSkipper(final String key, final int skipAfter) {
        this.key = key;
        this.skipAfter = skipAfter;
    }

    /**
     * True when the same key was let through less than skipAfter ms ago; otherwise records now and
     * returns false.
     */
    public boolean skipEvent() {
        final long now = System.currentTimeMillis();
        synchronized (lastTimes) {
            final Long last = lastTimes.get(key);
            // With skipAfter 1000 and an event let through at 5000, a call at 5999 is skipped,
            // while a call at 6000 passes and resets the time. Skipped calls do not extend the
            // window.
            if (last != null && now - last < skipAfter) {
                return true;
            }
            lastTimes.put(key, now);
            return false;
        }
    }
}
