/*
 * An immutable pair of integer x and y coordinates.
 */
package common.basic.geometiries;

public class Point {
    public final int x;
    public final int y;

    public Point(final int x, final int y) {
        this.x = x;
        this.y = y;
    }
}
