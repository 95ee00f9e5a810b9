/*
 * Fixes an activity to portrait or landscape by setting its requested orientation; the lock holds
 * until another orientation is requested.
 */
package com.prirario.util.android;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public class OrientationUtil {

    public static void lockOrientationPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void lockOrientationLandscape(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
