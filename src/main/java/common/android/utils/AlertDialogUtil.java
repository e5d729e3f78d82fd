/*
 * Shows modal OK and OK/Cancel alert dialogs. The overloads accept a string resource id or text
 * and optional listeners, and all lead into two builder methods. A resource id message is resolved
 * with getString, and any missing listener is replaced by a shared no-op listener.
 */
package common.android.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogUtil {

    /**
     * No-op listener used for any button the caller gives no listener for, so each button still
     * closes the dialog and does nothing else.
     */
    final static DialogInterface.OnClickListener onClickListenerEmpty = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // do nothing
        }
    };

    public static void ok(Context context, int title, int message) {
        ok(context, title, message, onClickListenerEmpty);
    }

    public static void ok(Context context, int title, String message) {
        ok(context, title, message, onClickListenerEmpty);
    }

    /**
     * Resolves the message resource on the given context before building.
     */
    public static void ok(Context context, int title, int message, DialogInterface.OnClickListener onClickListenerOk) {
        ok(context, title, context.getString(message), onClickListenerOk);
    }

    /**
     * The title must be a resource id, and the positive button uses the platform's localized OK
     * label.
     */
    public static void ok(Context context, int title, String message, DialogInterface.OnClickListener onClickListenerOk) {
        AlertDialog dlg = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onClickListenerOk)
                .create();

        // Tapping outside the dialog does not dismiss it, so only a button or the back key closes
        // it.
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
    }

    /**
     * Cancel gets the no-op listener, so cancelling only closes the dialog.
     */
    public static void okCancel(Context context, int title, int message, DialogInterface.OnClickListener onClickListenerOk) {
        okCancel(context, title, context.getString(message), onClickListenerOk, onClickListenerEmpty);
    }

    public static void okCancel(Context context, int title, int message, DialogInterface.OnClickListener onClickListenerOk, DialogInterface.OnClickListener onClickListenerCancel) {
        okCancel(context, title, context.getString(message), onClickListenerOk, onClickListenerCancel);
    }

    public static void okCancel(Context context, int title, String message, DialogInterface.OnClickListener onClickListenerOk) {
        okCancel(context, title, message, onClickListenerOk, onClickListenerEmpty);
    }

    /**
     * Adds the platform's Cancel label as the negative button, next to OK.
     */
    public static void okCancel(Context context, int title, String message, DialogInterface.OnClickListener onClickListenerOk, DialogInterface.OnClickListener onClickListenerCancel) {
        AlertDialog dlg = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onClickListenerOk)
                .setNegativeButton(android.R.string.cancel, onClickListenerCancel)
                .create();

        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
    }
}
