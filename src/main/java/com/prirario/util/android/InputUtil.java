/*
 * Static helpers for reading and writing text views without null checks, plus small string, list
 * and URL checks.
 */
package com.prirario.util.android;

import android.widget.EditText;
import android.widget.TextView;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;

public class InputUtil {

    public static void setValue(TextView textView, String value) {
        // Writes "" for null, so the field is cleared.
        textView.setText(value == null ? "" : value);
    }

    public static String getString(EditText editText) {
        if (editText.getText() == null) {
            return "";
        }
        // Trims leading and trailing spaces, so "  ab " gives "ab".
        return editText.getText().toString().trim();
    }

    public static boolean isNullOrEmpty(String value) {
        // Whitespace-only counts as empty: "   " returns true.
        return value == null || value.trim().isEmpty();
    }

    public static boolean isStringExistInList(List<String> list, String value) {
        return list != null && value != null && list.contains(value);
    }

    public static boolean isValidURL(String url) {
        if (url == null) {
            return false;
        }

        try {
            new URL(url).toURI();
            return true;
        } catch (MalformedURLException e) {
            return false;
        } catch (URISyntaxException e) {
            return false;
        }
    }
}
