/*
 * Reads the action bar height for an activity.
 */
package common.android.utils;

import android.app.ActionBar;
import android.app.Activity;

public class ActionBarUtil {
    public static int getHeight(Activity activity) {
        ActionBar ab = activity.getActionBar();
        // Returns 0 when the activity has no action bar.
        return ab == null? 0: ab.getHeight();
    }
}
