/*
 * Crops an image to the area given by a Rect, adding to the inherited common utilities.
 */
package lanraLin.basic.utils;

import common.basic.geometiries.Rect;

import java.awt.image.BufferedImage;

public class BufferedImageUtil extends common.basic.utils.BufferedImageUtil
{
    public BufferedImageUtil() throws InstantiationException
    {

    }

    public static BufferedImage getSubImage(BufferedImage bufferedImage, Rect cropRect)
    {
        // The result shares pixel data with the source image, and a Rect outside the image makes
        // getSubimage throw RasterFormatException.
        return bufferedImage.getSubimage(cropRect.left(), cropRect.top(), cropRect.width(), cropRect.height());
    }
}
