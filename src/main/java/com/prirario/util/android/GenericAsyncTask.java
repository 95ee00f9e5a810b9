package com.prirario.util.android;

import android.os.AsyncTask;

/**
 * Runs the worker's doJob() in the background and hands the result, or the Throwable it threw,
 * to the callback on the main thread
 */
public class GenericAsyncTask<T> extends AsyncTask<Void, Void, AsyncTaskResult<T>> {

    private AsyncTaskWorker<T> worker;
    private AsyncTaskCallback<T> callback;

    public void setWorker(AsyncTaskWorker<T> worker) {
        this.worker = worker;
    }

    public void setCallback(AsyncTaskCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    protected AsyncTaskResult<T> doInBackground(Void... voids) {
        AsyncTaskResult<T> taskResult = new AsyncTaskResult<>();
        try {
            taskResult.setResult(worker.doJob());
            taskResult.setSuccess(true);
        } catch (Throwable throwable) {
            taskResult.setSuccess(false);
            taskResult.setThrowable(throwable);
        }
        return taskResult;
    }

    @Override
    protected void onPostExecute(AsyncTaskResult<T> taskResult) {
        if (callback != null) {
            callback.onFinish(taskResult);
        }
    }
}
