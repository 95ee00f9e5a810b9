/*
 * Adapts Android's TextWatcher so one handler can serve several EditTexts: each watcher remembers
 * its own EditText and forwards onTextChanged together with it, while the before and after
 * callbacks do nothing. setActionHandler returns the watcher, so it can be created, configured and
 * passed to addTextChangedListener in one expression.
 */
package com.prirario.util.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Passes each text change of its EditText, with the EditText itself, to the action handler
 */
public class CustomTextWatcher implements TextWatcher {

    private EditText editText;
    private CustomTextWatcherAction actionHandler;

    public interface CustomTextWatcherAction {
        void onTextChanged(EditText editText, CharSequence s, int start, int before, int count);
    }

    public CustomTextWatcher(EditText editText) {
        this.editText = editText;
    }

    public CustomTextWatcher setActionHandler(CustomTextWatcherAction actionHandler) {
        this.actionHandler = actionHandler;
        return this;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // With no handler set, changes are ignored.
        if (actionHandler != null) {
            actionHandler.onTextChanged(editText, s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
