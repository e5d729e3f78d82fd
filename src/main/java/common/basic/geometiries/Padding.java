/*
 * Immutable inner offsets for the four sides, given in left, top, right, bottom order.
 */
package common.basic.geometiries;

public class Padding {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public Padding(final int left, final int top, final int right, final int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
