/*
 * Maps a horizontal flag to a LinearLayout orientation constant.
 */
package common.android.utils;

import android.widget.LinearLayout;

public class LinearLayoutUtil {
    public static int getOrientation(boolean isHorizontal) {
        return isHorizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL;
    }
}
