/*
 * Detects touch events with more than one pointer.
 */
package common.android.utils;

import android.view.MotionEvent;

public class MotionEventUtil {
    public static boolean isMultiTouch(MotionEvent event) {
        return 1 < event.getPointerCount();
    }

}
