/*
 * Supplies auto-complete suggestions by filtering a fixed copy of the starting items with a
 * case-insensitive substring match on each item's toString. The filter rebuilds the suggestion
 * list and, when there are matches, replaces the adapter's contents with them. Each row is a
 * single-line text view reused through a holder.
 */
package com.prirario.accessories.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteAdapter<T> extends ArrayAdapter<T> implements Filterable {

    private ArrayList<T> listObjects;
    private ArrayList<T> suggestions = new ArrayList<T>();
    private Context context;

    public AutoCompleteAdapter(Context context, List<T> listObjects) {
        super(context, android.R.layout.simple_list_item_1, listObjects);
        // The copy keeps the full set available for later searches, because publishing results
        // clears and refills the adapter's own contents.
        this.listObjects = new ArrayList<T>(listObjects);
        this.context = context;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private Filter mFilter = new Filter() {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults oReturn = new FilterResults();

            // A null constraint returns empty results with count 0, so nothing is published and
            // the shown list stays as it was.
            if (constraint != null) {

                suggestions = new ArrayList<T>();
                for (T obj : listObjects) {
                    // Example: the constraint "ab" matches an item whose text is "Cabin", because
                    // both sides are lower-cased before the contains check.
                    if (obj.toString().toLowerCase().contains(constraint.toString().toLowerCase()))
                        suggestions.add(obj);
                }

                oReturn.values = suggestions;
                oReturn.count = suggestions.size();
            }

            return oReturn;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults oResults) {

            if (oResults == null)
                return;

            ArrayList<T> filteredList = (ArrayList<T>) oResults.values;

            // With zero matches the previous contents are kept rather than emptied.
            if (oResults != null && oResults.count > 0) {

                clear();
                for (T c : filteredList) {
                    add(c);
                }
                notifyDataSetChanged();
            }
        }
    };

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        ViewHolder holder;
        T objects = getItem(pos);

        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
            holder.title = view.findViewById(android.R.id.text1);
            // Storing the holder in the tag lets a recycled row skip the lookup of its text view.
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.title.setText(objects.toString());

        return view;
    }

    private static class ViewHolder {
        TextView title;
    }
}
