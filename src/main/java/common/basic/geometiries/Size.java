/*
 * An immutable pair of integer width and height, such as a display size in pixels.
 */
package common.basic.geometiries;

public class Size {
    public final int width;
    public final int height;

    public Size(final int width, final int height) {
        this.width = width;
        this.height = height;
    }
}
