/*
 * Callback contract that AsyncTaskCallback uses to report an asynchronous result or failure.
 */
package common.basic.interfaces;

/**
 * Receives the outcome of an asynchronous call: a result or the exception that ended it.
 */
public interface ICallback<T> {
    void onSuccess(T result);

    void onFail(Exception e);
}
