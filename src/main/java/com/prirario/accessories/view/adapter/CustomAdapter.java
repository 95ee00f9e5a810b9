/*
 * Spinner adapter over a string array that draws each entry with the spinner item layout and hides
 * one chosen index from the drop-down. getIndex finds an entry's position by comparing text
 * without regard to case.
 */
package com.prirario.accessories.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.prirario.accessories.R;

import java.util.Arrays;
import java.util.List;

public class CustomAdapter extends ArrayAdapter<String> {
    private LayoutInflater inflater;
    private int hidingItemIndex;
    List<String> list;

    public CustomAdapter(Context context, int txtViewResourceId, String[] objects, int hidingItem) {
        super(context, txtViewResourceId, objects);

        hidingItemIndex = hidingItem;

        inflater = LayoutInflater.from(context);
        this.list = Arrays.asList(objects);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is not reused.
        View itemView = inflater.inflate(R.layout.spinner_item, null);
        TextView tvName= itemView.findViewById(R.id.textView);
        tvName.setText(list.get(position));

        return itemView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        View itemView = inflater.inflate(R.layout.spinner_item, null);
        TextView tvName= itemView.findViewById(R.id.textView);
        tvName.setText(list.get(position));

        // Only the drop-down row is hidden. The entry stays in the adapter and its count, so
        // getView still draws it when it is the selected value.
        if (position == hidingItemIndex) {

            itemView.setVisibility(View.GONE);
        }
        return itemView;
    }

    public int getIndex(Spinner spinner, String myString){

        // Returns 0 when no entry matches, which looks the same as a match at the first position.
        // Example: "red" finds "Red" at position 2 and returns 2, while "blue" with no match
        // returns 0.
        int index = 0;

        for (int i=0;i<spinner.getCount();i++){
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)){
                index = i;
                break;
            }
        }
        return index;
    }
}
