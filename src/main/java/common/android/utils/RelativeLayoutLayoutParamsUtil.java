package common.android.utils;

import android.widget.RelativeLayout;

public class RelativeLayoutLayoutParamsUtil {
    /**
     * Whether the rule is set: the rules array is indexed by verb and holds each rule's subject,
     * 0 when unset.
     */
    public static boolean contains(RelativeLayout.LayoutParams layoutParams, int verb) {
        return layoutParams.getRules().length > verb && layoutParams.getRules()[verb] != 0;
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
