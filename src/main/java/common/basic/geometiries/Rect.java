/*
 * An immutable rectangle read through accessor methods. The right and bottom edges are not stored;
 * they follow as left + width and top + height.
 */
package common.basic.geometiries;

/**
 * A rectangle given by its top-left corner and its size.
 */
public class Rect {
    private final int left;
    private final int top;
    private final int width;
    private final int height;

    /**
     * The argument order is left, top, width, height: new Rect(10, 20, 100, 50) spans x from 10 to
     * 110 and y from 20 to 70.
     */
    public Rect(final int left, final int top, final int width, final int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public int left() {
        return left;
    }

    public int top() {
        return top;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }
}
