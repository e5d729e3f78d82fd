package common.android.utils;

import android.widget.RelativeLayout;

public class RelativeLayoutLayoutParamsUtil {
    public static boolean contains(RelativeLayout.LayoutParams layoutParams, int verb) {
        for (int i : layoutParams.getRules()) {
            if (i == verb) {
                return true;
            }
        }
        return false;
    }

    /**
     * Verbs outside the rules array are ignored; otherwise the rule's subject is set to 0.
     */
    public static void removeRule(RelativeLayout.LayoutParams layoutParams, int verb) {
        if (layoutParams.getRules().length > verb) {
            // a subject of 0 clears the rule
            layoutParams.addRule(verb, 0);
        }
    }

}
