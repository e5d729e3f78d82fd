/*
 * Edits the margins or size of a view laid out in a GridLayout.
 */
package common.android.utils;

import android.view.View;
import android.widget.GridLayout;

import common.basic.geometiries.Margin;
import common.basic.geometiries.Size;

public class GridLayoutLayoutParamsUtil {
    public static void setMarginRight(View view, int newMargin) {
        // The cast needs GridLayout.LayoutParams, so a view in another kind of parent throws
        // ClassCastException.
        GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, newMargin, layoutParams.bottomMargin);
        // Setting the params back makes the view request a new layout, so the change takes effect.
        view.setLayoutParams(layoutParams);
    }

    public static void setMargin(View view, Margin newMargin) {
        GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMargins(newMargin.left, newMargin.top, newMargin.right, newMargin.bottom);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Width and height are copied as given, so the LayoutParams constants such as MATCH_PARENT
     * also work.
     */
    public static void setSize(View view, Size newSize) {
        GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = newSize.width;
        layoutParams.height = newSize.height;
        view.setLayoutParams(layoutParams);
    }

}
