/*
 * Classifies a display rotation constant as landscape or portrait.
 */
package common.android.utils;

import android.view.Surface;

public class ScreenOrientationHelper {

    public static boolean isLandscape(int rotation) {
        // Only 90 and 270 count as landscape. 0, 180 and any other value fall through to portrait.
        switch (rotation) {
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                return true;
        }
        return false;
    }

    public static boolean isPortrait(int rotation) {
        return !isLandscape(rotation);
    }
}
