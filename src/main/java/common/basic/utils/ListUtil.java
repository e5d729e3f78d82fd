/*
 * Emptiness test for lists that treats null the same as an empty list.
 */
package common.basic.utils;

import java.util.List;

public class ListUtil {
    public static boolean isNullOrEmpty(final List<?> list) {
        return list == null || list.isEmpty();
    }
}
