/*
 * A compound toggle view, inflated from a layout, that shows a label and a button whose selected
 * state mirrors an internal flag. A click anywhere on the layout flips the flag, updates the
 * button and reports the new state to the listener. setSelected changes the state from code
 * without notifying the listener, so a later click toggles from whatever value it set.
 */
package com.prirario.util.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirario.accessories.R;

import javax.annotation.Nullable;

public class CustomRadioButton extends LinearLayout {
    private TextView textViewName;
    private Button buttonView;
    private ActionListener actionListener;
    private boolean isSelected = false;


    public interface ActionListener {
        void onClicked(boolean isSelected);
    }

    public CustomRadioButton(Context context, String text, ActionListener actionListener) {
        this(context, text, actionListener, null);
    }

    public CustomRadioButton(Context context, String text, ActionListener actionListener, @Nullable AttributeSet attrs) {
        this(context, text, actionListener, attrs, 0);
    }

    public CustomRadioButton(final Context context, String text, ActionListener actionListener, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.custom_radio_button, this);

        textViewName = findViewById(R.id.textViewName);
        buttonView = findViewById(R.id.buttonView);

        this.actionListener = actionListener;

        // A null or whitespace-only label shows as empty text.
        textViewName.setText(text == null || text.trim().isEmpty() ? "" : text);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSelected = !isSelected;
                buttonView.setSelected(isSelected);
                actionListener.onClicked(isSelected);
            }
        });
    }

    /**
     * Overrides View.setSelected but updates only the inner button and the flag, not this layout's
     * own selected state.
     */
    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
        buttonView.setSelected(selected);
    }
}
