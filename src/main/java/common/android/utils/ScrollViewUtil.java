/*
 * Measures the scrolled content of a ScrollView.
 */
package common.android.utils;

import android.widget.ScrollView;

public class ScrollViewUtil {
    public static int getContentHeight(ScrollView scrollView) {
        // A ScrollView holds one direct child, and its height is the full content height. Throws
        // if the ScrollView has no child.
        return scrollView.getChildAt(0).getHeight();
    }
}
