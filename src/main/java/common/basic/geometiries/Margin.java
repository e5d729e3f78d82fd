/*
 * Immutable offsets for the four sides, built from one value used on every side.
 */
package common.basic.geometiries;

public class Margin {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    /**
     * The same margin on all four sides.
     */
    public Margin(final int all) {
        this.left = all;
        this.top = all;
        this.right = all;
        this.bottom = all;
    }
}
