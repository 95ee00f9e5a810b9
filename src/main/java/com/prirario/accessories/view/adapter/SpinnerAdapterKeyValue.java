/*
 * Spinner adapter whose entries are single-pair maps from a Long id to a label. getItem returns
 * the id rather than the map, and each row shows only the label's text before the first "||".
 */
package com.prirario.accessories.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirario.accessories.R;

import java.util.List;
import java.util.Map;

public class SpinnerAdapterKeyValue extends ListAdapter<Map<Long, String>> {
    public SpinnerAdapterKeyValue(Context context, List<Map<Long, String>> list) {
        super(context, list);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = this.inflater.inflate(R.layout.spinner_item, null);
        setName(itemView, position);
        return itemView;
    }

    @Override
    public Object getItem(int i) {
        Long item = null;

        if (list != null && !list.isEmpty()){
            Map<Long, String> m = list.get(i);

            if (m != null && !m.keySet().isEmpty() && m.keySet().toArray() != null){
                // The first key in the key set is taken as the id. Null is returned for a null or
                // empty list, a null map or a map with no keys.
                item = (Long) m.keySet().toArray()[0];
            }
        }

        return item;
    }

    protected void setName(View itemView, int position) {
        TextView tvName= itemView.findViewById(R.id.textView);
        Map<Long, String> m = list.get(position);

        //set name
        Long k = (Long) m.keySet().toArray()[0];

        if (m.get(k) == null){
            tvName.setText("");
        } else{
            // Only the part before the first "||" is shown
            String[] slicedValue = m.get(k).split("\\|\\|");

            if (slicedValue.length >= 1){
                tvName.setText(slicedValue[0]);
            }
        }
    }

}
