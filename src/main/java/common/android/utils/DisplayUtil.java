/*
 * Reads the default display's metrics and returns them as the app's own Size type.
 */
package common.android.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

import common.basic.geometiries.Size;

public class DisplayUtil {

    /**
     * The display size in pixels.
     */
    public static Size getSizeDisplay(Activity activity) {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        // getMetrics adjusts for system decor, so the height can be less than the physical
        // screen's.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return new Size(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }
}
