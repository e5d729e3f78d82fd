/*
 * Keeps a map from request code to callback. A start allocates the next code, stores the callback
 * under it and launches the activity through the provider's current activity. The hosting activity
 * forwards its onActivityResult here, and the matching callback is removed and run. Codes stay
 * unique for the launcher's lifetime, so overlapping starts each get their own result.
 */
package common.android.helpers;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

/**
 * Starts activities for a result, each with its own request code, and routes the result back to
 * the callback given at start. Starts without a callback use ActivityResultCallback.empty.
 */
public class ActivityLauncher {

    /**
     * The launcher calls this on every start, so it always uses the provider's current activity
     * rather than one captured at construction.
     */
    public interface IProvider {
        Activity getActivity();
    }

    private final IProvider provider;
    private final SparseArray<ActivityResultCallback> callbacks = new SparseArray<ActivityResultCallback>();
    /**
     * The first start uses code 1, the next 2, and so on; the value only grows.
     */
    private int requestCodeLast = 0;

    public ActivityLauncher(IProvider provider) {
        this.provider = provider;
    }

    /**
     * Runs and forgets the callback registered for requestCode. Returns false for a request code
     * this launcher did not start.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        final ActivityResultCallback callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        // The entry is removed before the call, so a duplicate result for the same code returns
        // false instead of running the callback twice.
        callbacks.remove(requestCode);
        callback.onActivityResult(resultCode, data);
        return true;
    }

    public void startActivityForResult(Intent intent) {
        startActivityForResult(intent, ActivityResultCallback.empty);
    }

    /**
     * Starts synchronously, so the caller may call overridePendingTransition right after.
     */
    public void startActivityForResult(Intent intent, ActivityResultCallback callback) {
        requestCodeLast++;
        callbacks.put(requestCodeLast, callback);
        // The activity is started with the same code the callback was stored under, which is how
        // onActivityResult finds it again.
        provider.getActivity().startActivityForResult(intent, requestCodeLast);
    }

    public void startActivityForResult(Class<? extends Activity> activityClass) {
        startActivityForResult(activityClass, ActivityResultCallback.empty);
    }

    public void startActivityForResult(Class<? extends Activity> activityClass, ActivityResultCallback callback) {
        startActivityForResult(new Intent(provider.getActivity(), activityClass), callback);
    }
}
