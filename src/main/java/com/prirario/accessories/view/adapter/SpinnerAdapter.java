/*
 * Renders spinner rows from the list held by the ListAdapter superclass, using its inflater.
 */
package com.prirario.accessories.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirario.accessories.R;

import java.util.List;

/**
 * Spinner rows showing each item's text; getItem gives the item itself.
 */
public class SpinnerAdapter<T> extends ListAdapter<T> {
    public SpinnerAdapter(Context context, List<T> list) {
        super(context, list);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, with no parent attached.
        View itemView = this.inflater.inflate(R.layout.spinner_item, null);
        TextView tvName = itemView.findViewById(R.id.textView);
        T item = list.get(position);
        // Calling toString on a null item would throw, so a null item shows as an empty row.
        tvName.setText(item == null ? "" : item.toString());
        return itemView;
    }
}
