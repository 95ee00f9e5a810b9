/*
 * Base list adapter that holds a context, an inflater and a list, while subclasses supply the row
 * views. A null list counts as empty, getItem gives null for a null list, an empty list or a null
 * element, and each item's id is its position.
 */
package com.prirario.accessories.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> list;

    public ListAdapter(Context context, List<T> list) {
        this.list = list;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public int getCount() {
        return this.list != null ? this.list.size() : 0;
    }

    public Object getItem(int position) {
        return this.list != null && !this.list.isEmpty() && this.list.get(position) != null ? this.list.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }
}
