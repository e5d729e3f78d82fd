/*
 * Adapts AsyncTaskSimple's success and failure hooks to an ICallback, so callers pass a listener
 * instead of overriding both hooks.
 */
package common.android.extensions;

import common.basic.interfaces.ICallback;

/**
 * An AsyncTaskSimple that hands its result or exception to an ICallback, on the UI thread.
 * Construction starts the work.
 */
public abstract class AsyncTaskCallback<T> extends AsyncTaskSimple<T> {
    /**
     * Receives either the result or the exception, whichever AsyncTaskSimple reports.
     */
    private final ICallback<T> callback;

    public AsyncTaskCallback(ICallback<T> callback) {
        super();
        this.callback = callback;
    }

    @Override
    protected void onSuccess(final T result) {
        callback.onSuccess(result);
    }

    @Override
    protected void onFail(final Exception ex) {
        callback.onFail(ex);
    }
}
