/*
 * Thin wrappers that write error and debug messages to Logcat under the app-wide Constant.LOG_TAG
 * tag.
 */
package com.prirario.util.android;

import android.util.Log;

import com.prirario.accessories.view.main.Constant;

public class LogUtil {

    public static void error(String message, Throwable throwable) {
        Log.e(Constant.LOG_TAG, message, throwable);
    }

    public static void debug(String message) {
        Log.d(Constant.LOG_TAG, message);
    }
}
