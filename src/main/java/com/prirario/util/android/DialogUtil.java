/*
 * Static helpers that build an AppCompat alert dialog and show it at once; the shorter overloads
 * supply an "OK" label, no click listener and no negative button, then call the full version.
 */
package com.prirario.util.android;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class DialogUtil {

    public static void show(Context context, String title, String message) {
        show(context, title, message, "OK");
    }

    public static void show(Context context, String title, String message, String buttonLabel) {
        show(context, title, message, null, buttonLabel, null);
    }

    /**
     * A null negativeLabel shows the positive button only
     */
    public static void show(Context context, String title, String message,
                            DialogInterface.OnClickListener positiveListener,
                            String positiveLabel, String negativeLabel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveLabel, positiveListener);

        if (negativeLabel != null) {
            // No listener is given, so this button only closes the dialog.
            builder.setNegativeButton(negativeLabel, null);
        }

        builder.create().show();
    }
}
