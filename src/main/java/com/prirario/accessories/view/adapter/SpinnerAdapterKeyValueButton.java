/*
 * Extends the key-value spinner adapter so that each drop-down row carries a minus button. Tapping
 * it passes that row's Long id, taken from getItem, to the registered event handler, and with no
 * handler set the tap does nothing. The closed spinner shows the plain item layout.
 */
package com.prirario.accessories.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.prirario.accessories.R;

import java.util.List;
import java.util.Map;

public class SpinnerAdapterKeyValueButton extends SpinnerAdapterKeyValue {
    private SpinnerAdapterKeyValueButtonEvent event;

    public void setEvent(SpinnerAdapterKeyValueButtonEvent event) {
        this.event = event;
    }

    public SpinnerAdapterKeyValueButton(Context context, List<Map<Long, String>> list) {
        super(context, list);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = this.inflater.inflate(R.layout.spinner_item, null);
        this.setName(itemView, position);
        return itemView;
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Each drop-down row is freshly inflated, and its button's listener captures the row's
        // position, so the id is looked up for whatever entry sits at that position when the tap
        // happens.
        View itemView = this.inflater.inflate(R.layout.spinner_item_with_button, null);
        this.setName(itemView, position);
        Button b = itemView.findViewById(R.id.buttonMinus);
        b.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (SpinnerAdapterKeyValueButton.this.event != null) {
                    SpinnerAdapterKeyValueButton.this.event.deleteButtonClick(
                            (Long)SpinnerAdapterKeyValueButton.this.getItem(position));
                }

            }
        });

        return itemView;
    }

    public interface SpinnerAdapterKeyValueButtonEvent {
        void deleteButtonClick(Long id);
    }
}
