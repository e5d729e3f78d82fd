/*
 * Parses a decimal long, and falls back to a default on null, malformed or out-of-range text.
 */
package common.basic.utils;

public class LongUtil {
    /**
     * defaultValue when s is null or not a long.
     */
    public static long parseLong(final String s, final long defaultValue) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
