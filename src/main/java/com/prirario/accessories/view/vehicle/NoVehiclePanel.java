/*
 * Custom LinearLayout that fills itself with a fixed layout. All three standard view constructors
 * call initView, so it behaves the same whether created in code or from XML.
 */
package com.prirario.accessories.view.vehicle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.prirario.accessories.R;

/**
 * Panel inflated from the no_vehicle_panel layout.
 */
public class NoVehiclePanel extends LinearLayout {

    private View view;

    public NoVehiclePanel(Context context) {
        super(context);
        initView(context);
    }

    public NoVehiclePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NoVehiclePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root, the inflater attaches the layout's children to this panel and
        // returns the panel itself, so view refers to this object.
        view = layoutInflater.inflate(R.layout.no_vehicle_panel, this);
    }
}
