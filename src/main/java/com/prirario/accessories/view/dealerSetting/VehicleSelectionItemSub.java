/*
 * A list row view that shows one vehicle's year, name and image beside a selection button and
 * reports taps to a listener. The data constructor stores its fields before initView, so refresh
 * can build the label and image URL from them. A tap flips the button state first and then reports
 * the new state: to onSelectAllClicked for the row whose vehicleId and year are both -1, otherwise
 * to onSelectItem. setAction must be called before the first tap.
 */
package com.prirario.accessories.view.dealerSetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prirario.accessories.R;
import com.prirario.util.android.InputUtil;

public class VehicleSelectionItemSub extends LinearLayout{
    private Long year;
    private Long vehicleId;
    private String description;
    private boolean downloaded;
    private Context context;
    private View view;

    private Button btnCheck;
    private TextView tvName;
    private ImageView imageView;

    private VehicleSelectionItemSubAction action;

    public VehicleSelectionItemSub(Context context, Long year, Long vehicleId,
                                   String description, boolean downloaded) {
        super(context);
        this.year = year;
        this.vehicleId = vehicleId;
        this.description = description;
        this.downloaded = downloaded;
        initView(context);
    }

    public VehicleSelectionItemSub(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VehicleSelectionItemSub(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.vehicle_select_list_item_sub, this);
        btnCheck = view.findViewById(R.id.buttonSelect);
        tvName = view.findViewById(R.id.textViewName);
        imageView = view.findViewById(R.id.imageViewVehicle);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggled before notifying, so the listener receives the state after the tap.
                toggleSelection();
                // Both ids at -1 mark the select-all row.
                if (vehicleId == -1 && year == -1) {
                    action.onSelectAllClicked(btnCheck.isSelected());
                } else {
                    action.onSelectItem(btnCheck.isSelected());
                }
            }
        });

        refresh();
    }

    private void refresh() {
        String strYear = "";
        if (year != null && year != -1) {
            strYear = year + " ";
        }
        String strName = "";
        String strImage = "";
        if (description != null) {
            // The description holds the name and image path split by "||"; "Sedan||img/a.png" with
            // year 2019 shows "2019 Sedan" and loads img/a.png, and text without "||" sets only
            // the name.
            String[] array = description.split("\\|\\|");
            if (array.length >= 1) {
                strName = array[0];
            }
            if (array.length >= 2) {
                strImage = array[1];
            }
        }
        InputUtil.setValue(tvName, strYear + strName);
        // The button starts selected when the vehicle is already downloaded.
        btnCheck.setSelected(downloaded);
        if (strImage == null || strImage.isEmpty()) {
            strImage = "";
        }
        // With no image part the URL is just the resource base URL.
        String url = context.getString(R.string.resources_url) + strImage;
        Glide.with(context).load(url).fitCenter().into(imageView);
    }

    private void toggleSelection() {
        btnCheck.setSelected(!btnCheck.isSelected());
    }

    /**
     * Sets the state without calling the listener, unlike a tap.
     */
    public void select(boolean select) {
        btnCheck.setSelected(select);
    }

    public Long getVehicleId() {
        return vehicleId;
    }

    public void setAction(VehicleSelectionItemSubAction action) {
        this.action = action;
    }

    public interface VehicleSelectionItemSubAction {
        void onSelectItem(boolean selected);
        void onSelectAllClicked(boolean selected);
    }
}
