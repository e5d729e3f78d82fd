// Stand-in for ZBar's Image: a camera frame whose first width*height bytes are greyscale ("Y800").
package net.sourceforge.zbar;

public class Image {
    final int width;
    final int height;
    byte[] data;

    /** Only "Y800" is used; the format is not kept. */
    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
