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
        View convertView1 = this.inflater.inflate(R.layout.spinner_item, (ViewGroup) null);
        setName(convertView1, position);
        return convertView1;
    }

    @Override
    public Object getItem(int i) {
        Long item = null;

        if (list != null && !list.isEmpty()){
            Map<Long, String> m = list.get(i);

            if (m != null && !m.keySet().isEmpty() && m.keySet().toArray() != null){
                item = (Long) m.keySet().toArray()[0];
            }
        }

        return item;
    }

    protected void setName(View convertView1, int position) {
        TextView tvName= convertView1.findViewById(R.id.textView);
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
