/*
 * Supplies the work a background task runs; it may throw any Throwable.
 */
package com.prirario.util.android;

public interface AsyncTaskWorker<T> {
    T doJob() throws Throwable;
}
