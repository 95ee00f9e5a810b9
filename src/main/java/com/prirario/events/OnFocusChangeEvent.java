/*
 * Holds the View passed at construction and returns that same reference.
 */
package com.prirario.events;

import android.view.View;

public class OnFocusChangeEvent {
    private View view;

    public OnFocusChangeEvent(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
