/*
 * Receives the outcome of a background job once it finishes.
 */
package com.prirario.util.android;

public interface AsyncTaskCallback<T> {
    void onFinish(AsyncTaskResult<T> taskResult);
}
