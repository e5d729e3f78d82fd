/*
 * Shows short or long toasts from any thread. Every overload resolves its text, then goes through
 * show, which logs the text and hands the toast to ThreadUtil.runOnUiThread.
 */
package common.android.utils;

import android.content.Context;
import android.widget.Toast;

import com.zalrinor.common.android.R;

import common.basic.logs.Logger;

public class ToastUtil {
    public static void showShort(final Context context, final String s) {
        show(context, s, Toast.LENGTH_SHORT);
    }

    /**
     * The resource id is resolved on the calling thread, before the toast is posted.
     */
    public static void showShort(final Context context, final int id) {
        showShort(context, context.getString(id));
    }

    public static void showLong(final Context context, final String s) {
        show(context, s, Toast.LENGTH_LONG);
    }

    public static void showLong(final Context context, final int resourceId) {
        showLong(context, context.getString(resourceId));
    }

    /**
     * context, s and length are final so the anonymous Runnable can capture them.
     */
    private static void show(final Context context, final String s, final int length) {
        Logger.ri(2, s);
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, s, length).show();
            }
        });
    }

    //------------------------------------------------------------------------------------------------------------------

    public static void showShortUserCanceled(Context context) {
        // Shows the user_canceled string resource as a short toast.
        showShort(context, R.string.user_canceled);
    }
}
