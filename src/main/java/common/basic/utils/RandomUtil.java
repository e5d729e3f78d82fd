/*
 * Hands out pseudo-random ints from a single shared Random that is created when the class loads.
 */
package common.basic.utils;

import java.util.Random;

public class RandomUtil {
    private static final Random random = new Random();

    /**
     * Any int, negative values included.
     */
    public static int nextInt() {
        return random.nextInt();
    }
}
