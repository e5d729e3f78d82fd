/*
 * Parses a decimal int, and falls back to a default on null, malformed or out-of-range text.
 */
package common.basic.utils;

public class IntUtil {
    /**
     * defaultValue when s is null or not an int.
     */
    public static int parseInt(final String s, final int defaultValue) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
