/*
 * String comparisons, null defaults and joins that accept null; the two join variants differ in
 * whether empty items are dropped.
 */
package common.basic.utils;

import java.util.List;

/**
 * String helpers that accept null.
 */
public class StringUtil {
    /**
     * True when both are null or both are equal.
     */
    public static boolean equals(final String a, final String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Null equals only null; otherwise letter case is ignored.
     */
    public static boolean equalsIgnoreCase(final String a, final String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean isNullOrEmpty(final String s) {
        return s == null || s.isEmpty();
    }

    /**
     * s, or defaultValue when s is null.
     */
    public static String isNull(final String s, final String defaultValue) {
        return s != null ? s : defaultValue;
    }

    /**
     * False when s is null.
     */
    public static boolean startsWith(final String s, final String prefix) {
        return s != null && s.startsWith(prefix);
    }

    /**
     * The items that are neither null nor empty, joined by separator.
     */
    public static String join(final String separator, final String... items) {
        final StringBuilder result = new StringBuilder();
        for (final String item : items) {
            if (!isNullOrEmpty(item)) {
                // A separator goes only before kept items after the first, so (",", "a", null, "",
                // "b") gives "a,b", with no doubled or leading separator.
                result.append(result.length() > 0 ? separator : "").append(item);
            }
        }
        return result.toString();
    }

    /**
     * Unlike the varargs join, null and empty items are kept: String.join writes a null item as
     * "null", and ["a", "", "b"] gives "a,,b".
     */
    public static String join(final String separator, final List<String> items) {
        return String.join(separator, items);
    }
}
