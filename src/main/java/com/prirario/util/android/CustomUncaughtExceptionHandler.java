package com.prirario.util.android;

import android.content.Context;
import android.util.Log;

import com.prirario.accessories.App;

/**
 * Keeps the crash's stack trace in the "crashReport" preferences, for App to send on the next
 * start, then hands the exception on to the handler that was installed before
 */
public class CustomUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler defaultHandler;

    public CustomUncaughtExceptionHandler() {
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        App.getContext().getSharedPreferences("crashReport", Context.MODE_PRIVATE)
                .edit()
                .putString("crashInfo", Log.getStackTraceString(throwable))
                .commit();

        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
