/*
 * Sets text size in raw pixels and toggles bold on TextViews.
 */
package common.android.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import common.basic.logs.Logger;

public class TextViewUtil {
    public static void setTextSizePx(TextView textView, float fontSizePx) {
        // COMPLEX_UNIT_PX applies the size as given, with no density or font-scale conversion.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePx);
    }

    public static void setTypeface(Context context, TextView textView, String item) {
        Logger.e("TODO");
    }

    public static void setBoldType(TextView textView, boolean yes) {
        if (yes) {
            // A null typeface with a style uses the default font family in that style.
            textView.setTypeface(null, Typeface.BOLD);
        } else {
            textView.setTypeface(null, Typeface.NORMAL);
        }
    }


}
