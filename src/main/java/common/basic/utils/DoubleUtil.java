/*
 * Lenient double parsing that strips commas first, with a fallback default for text that is not a
 * number.
 */
package common.basic.utils;

public class DoubleUtil {
    /**
     * Parses s, ignoring grouping commas ("1,234.50" gives 1234.5); defaultValue when s is not a
     * number.
     */
    public static double parse(final String s, final double defaultValue) {
        try {
            // Every comma is removed, not only grouping ones, so "1,2,3" parses as 123.
            return Double.parseDouble(s.replace(",", ""));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
