/*
 * Untitled, non-cancelable dialog that shows the simple_progress_dialog layout on a transparent
 * window. initUI sets up the window and inflates the view at construction, while show attaches it
 * as content only after the dialog is shown.
 */
package com.prirario.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.prirario.accessories.R;

public class SimpleProgressDialog extends Dialog {

	private View view;

	public SimpleProgressDialog(Context context) {
		super(context);

		initUI(context);
	}

	public SimpleProgressDialog(Context context, int theme) {
		super(context, theme);

		initUI(context);
	}

	protected SimpleProgressDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);

		initUI(context);
	}

	private void initUI(Context context) {

		// get the window attributes
		WindowManager.LayoutParams params = getWindow()
				.getAttributes();
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Requesting no title must happen before any content view is set; setContentView is called
		// later, in show.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		getWindow().setAttributes(params);

		setTitle(null);

		// Back presses and outside touches cannot dismiss it; code must call dismiss.
		setCancelable(false);
		setOnCancelListener(null);

		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.simple_progress_dialog, null);
	}

	@Override
	public void show() {
		super.show();

		setContentView(view);
	}
}
