/*
 * Repeats a regex replacement until the text stops changing, for patterns whose replacement can
 * expose new matches.
 */
package common.basic.utils;

import java.util.regex.Pattern;

public class RegExpUtil {
    /**
     * Applies replaceAll again and again until the text stops changing.
     */
    public static String replaceUntilNoChange(final Pattern pattern, final String input, final String replacement) {
        String current = input;
        while (true) {
            final String next = pattern.matcher(current).replaceAll(replacement);
            // With "aa" replaced by "a", the text "aaaa" becomes "aa", then "a", then stays the
            // same. The loop ends only when a pass changes nothing.
            if (next.equals(current)) {
                return current;
            }
            current = next;
        }
    }
}
