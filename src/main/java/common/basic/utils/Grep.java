/*
 * Filters multi-line text by plain substring match, with a keep mode and a drop mode that share
 * one loop.
 */
package common.basic.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Line filters like grep and grep -v; kept lines are joined with "\n".
 */
public class Grep {
    /**
     * Keeps the lines that contain pattern (plain text, not a regular expression).
     */
    public static String execute(final String text, final String pattern) {
        return filter(text, pattern, true);
    }

    /**
     * Drops the lines that contain pattern.
     */
    public static String executeInvert(final String text, final String pattern) {
        return filter(text, pattern, false);
    }

    /**
     * A line is kept when its contains result equals keepMatching, so true keeps the matches and
     * false keeps the rest.
     */
    private static String filter(final String text, final String pattern, final boolean keepMatching) {
        final List<String> lines = new ArrayList<>();
        // split drops trailing empty strings, so trailing newlines disappear from the result:
        // "a\nb\n" with pattern "a" gives "a".
        for (String line : text.split("\n")) {
            if (line.contains(pattern) == keepMatching) {
                lines.add(line);
            }
        }
        return String.join("\n", lines);
    }
}
