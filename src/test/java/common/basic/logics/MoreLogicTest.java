/*
 * hasMore is true only when the list fills the page size (5 of 5), and false for 4 of 5 or for a
 * null list.
 */
package common.basic.logics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class MoreLogicTest {
    @Test
    public void morePagesFollowOnlyAFullPage() {
        assertTrue(MoreLogic.hasMore(Arrays.asList(1, 2, 3, 4, 5), 5));
        assertFalse(MoreLogic.hasMore(Arrays.asList(1, 2, 3, 4), 5));
        assertFalse(MoreLogic.hasMore(null, 5));
    }
}
