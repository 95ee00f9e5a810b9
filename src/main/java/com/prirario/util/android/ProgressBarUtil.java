/*
 * Wraps one ProgressDialog per activity: create builds it as an indeterminate spinner the user
 * cannot cancel, show sets its message and shows it, and dismiss closes it only while it is
 * showing.
 */
package com.prirario.util.android;

import android.app.Activity;
import android.app.ProgressDialog;

public class ProgressBarUtil {

    private ProgressDialog progressDialog;

    private ProgressBarUtil(Activity activity) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
    }

    public static ProgressBarUtil create(Activity activity) {
        return new ProgressBarUtil(activity);
    }

    public void show(String message) {
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismiss() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
