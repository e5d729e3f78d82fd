/*
 * Decides whether a paged list should ask for another page.
 */
package common.basic.logics;

import java.util.List;

public class MoreLogic {
    /**
     * Whether more rows may follow: a page as large as the number requested.
     */
    public static boolean hasMore(final List<?> page, final int take) {
        // Example: take 20 with a page of 20 gives true and a page of 19 gives false; a null page
        // gives false.
        return page != null && page.size() >= take;
    }
}
