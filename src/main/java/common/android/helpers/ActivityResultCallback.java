/*
 * Turns an activity result code into a call to one of two abstract handlers, chosen by whether the
 * code equals RESULT_OK, followed by an optional hook. Subclasses supply the handlers, and callers
 * pass each result to onActivityResult.
 */
package common.android.helpers;

import android.app.Activity;
import android.content.Intent;

public abstract class ActivityResultCallback {

    /**
     * Shared instance whose handlers do nothing, for callers that must pass a callback but ignore
     * the result.
     */
    public final static ActivityResultCallback empty = new ActivityResultCallback() {
        @Override
        protected void onActivityResultOk(Intent data) {
        }

        @Override
        protected void onActivityResultNotOk(int resultCode, Intent data) {

        }
    };

    public static boolean isOk(int resultCode) {
        return resultCode == Activity.RESULT_OK;
    }

    public ActivityResultCallback() {
    }

    /**
     * The finally block makes onActivityResultFinally run after either handler, even if that
     * handler throws.
     */
    public final void onActivityResult(int resultCode, Intent data) {
        try {
            if (isOk(resultCode)) {
                onActivityResultOk(data);
            } else {
                onActivityResultNotOk(resultCode, data);
            }
        } finally {
            onActivityResultFinally(resultCode, data);
        }
    }


    protected abstract void onActivityResultOk(Intent data);

    protected abstract void onActivityResultNotOk(int resultCode, Intent data);

    protected void onActivityResultFinally(int resultCode, Intent data) {
    }
}
