/*
 * Starts an Android AsyncTask as soon as the object is constructed. doInBackground runs off the
 * main thread, and any Exception it throws is returned as the result value; onPostExecute then
 * calls onFail when the result is an Exception and onSuccess otherwise. Because the task starts
 * inside this constructor, a subclass's fields may not yet be initialized when doInBackground
 * runs.
 */
package common.android.extensions;

import android.os.AsyncTask;

import common.basic.utils.Cast;

@SuppressWarnings({"WeakerAccess", "SameReturnValue"})
public abstract class AsyncTaskSimple<T> {
    protected abstract T doInBackground() throws Exception;
    protected abstract void onSuccess(final T result);
    protected abstract void onFail(final Exception ex);

    public AsyncTaskSimple() {
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                try {
                    return AsyncTaskSimple.this.doInBackground();
                } catch (Exception ex) {
                    return ex;
                }
            }

            @Override
            protected void onPostExecute(final Object result) {
                super.onPostExecute(result);
                // A non-exception result is cast to T without a check; an Exception returned as a
                // normal value also reaches onFail.
                final Exception ex = Cast.as(result, Exception.class);
                if (ex != null) {
                    onFail(ex);
                }else {
                    AsyncTaskSimple.this.onSuccess((T)result);
                }

            }
        }.execute();
    }

}
