/*
 * Static Android helpers for starting activities with optional extras, reading the package's
 * version code and name, and opening a URL in an external viewer. They also hide the soft
 * keyboard, including a recursive pass that makes touches outside text fields dismiss it.
 */
package com.prirario.util.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class ActivityUtil {

	public static void gotoActivity(Context context, Class<? extends Activity> goToActivity) {
		gotoActivity(context, goToActivity, null);
	}

	public static void gotoActivity(Context context, Class<? extends Activity> goToActivity, Bundle bundle) {
		gotoActivity(context, goToActivity, bundle, false);
	}

	public static void gotoActivity(Context context, Class<? extends Activity> goToActivity, boolean finishCurrentActivity) {
		gotoActivity(context, goToActivity, null, finishCurrentActivity);
	}

	/**
	 * Does nothing if the context or the target is null. The current screen is finished only when
	 * asked and only when the context is itself an Activity; any other context still starts the
	 * target.
	 */
	public static void gotoActivity(Context context, Class<? extends Activity> goToActivity, Bundle bundle, boolean finishCurrentActivity) {
		if (context == null || goToActivity == null) {
			return;
		}

		Intent intent = new Intent(context, goToActivity);
		if (bundle != null) {
			intent.putExtras(bundle);
		}

		context.startActivity(intent);

		if (finishCurrentActivity && context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	/**
	 * Returns 0 when the package lookup fails, which callers such as ApplicationEventBuilder treat
	 * as unknown.
	 */
	public static int getVersion(Context context) {
		int version = 0;
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return version;
	}

	/**
	 * The result always starts with "Version ", and a failed lookup returns just that prefix.
	 */
	public static String getVersionName(Context context) {
		String versionName = "Version ";
		
		try {
			versionName += context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;
	}

	/**
	 * Every failure, including the null or empty check thrown inside the try, is caught and
	 * rethrown as "Unable to open url" without the original cause, so callers see one message.
	 */
	public static void openBrowser(Context context, String url) throws Exception {
		try {
			if (url == null || url.isEmpty()) {
				throw new Exception("Invalid url");
			}

			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Throwable e) {
			throw new Exception("Unable to open url");
		}
	}


	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

		if (activity.getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * Walks the view tree depth-first and gives every view except EditText, ViewGroups included, a
	 * touch listener that hides the keyboard. This replaces any touch listener the view already
	 * had. Returning false lets the touch carry on to the view's normal handling.
	 */
	public static void hideKeyboardByView(final Activity activity, View view) {
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);

				hideKeyboardByView(activity, innerView);
			}
		}

		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard(v, activity);
					return false;
				}
			});
		}
	}

	/**
	 * Before Honeycomb the touched view's window token is used; later versions use the focused
	 * view's token with HIDE_NOT_ALWAYS. Focus is then cleared from the touched view.
	 */
	private static void hideSoftKeyboard(View v, Activity activity) {
		if (v == null) {
			return;
		}

		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (inputMethodManager != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			} else {
				if (activity.getCurrentFocus() != null) {
					inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}

				v.clearFocus();
			}

			v.clearFocus();
		}
	}

}
