/*
 * Holds the outcome of one background job: a success flag plus either the job's result or the
 * Throwable it threw, filled in through setters.
 */
package com.prirario.util.android;

public class AsyncTaskResult<T> {
    private boolean success;
    private T result;
    private Throwable throwable;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
