/*
 * Builds one expandable row for a model year: a header showing the year, with one
 * VehicleSelectionItemSub per vehicle beneath it, plus a Select All radio when there are two or
 * more vehicles. Tapping the row shows or hides the sub items and swaps the header background and
 * indicator state. On phones the sub items sit in one column. On tablets they alternate between
 * two columns and the radio has its own container, so the loading, toggling, selecting and
 * collecting code checks ResourceUtil.isTablet() to pick the matching containers. selectAll pushes
 * a selection down to the sub items, and getSelectedVehicles collects vehicle ids back from them.
 */
package com.prirario.accessories.view.dealerSetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prirario.accessories.R;
import com.prirario.accessories.util.ResourceUtil;
import com.prirario.util.android.CustomRadioButton;
import com.prirario.util.android.InputUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VehicleSelectionItem extends LinearLayout {
    private Context context;
    private View view;
    private ConstraintLayout mainContainer;
    private ImageView imageIndicator;
    private TextView tvName;
    private LinearLayout layoutSub, layoutSubAll, layoutSub1, layoutSub2;
    private Long year;
    /**
     * One map per vehicle, each holding a single id-to-name entry; createSubItem reads only its
     * first key.
     */
    private List<Map<Long, String>> maps;
    /**
     * Keyed by vehicle id; a non-null value marks that vehicle as downloaded, and the values are
     * not read for anything else.
     */
    private Map<Long, Long> downloadedMap;
    /**
     * Required on tablets, because toggleSubItems calls it without a null check.
     */
    private VehicleSelectionItem.ActionListener actionListener;

    /**
     * The fields are set before initView because refresh, which runs from there, reads year, maps
     * and downloadedMap.
     */
    public VehicleSelectionItem(Context context, Long year, List<Map<Long, String>> maps, Map<Long, Long> downloadedMap) {
        super(context);
        this.year = year;
        this.maps = maps;
        this.downloadedMap = downloadedMap;
        initView(context);
    }

    /**
     * Rows inflated from XML leave year, maps and downloadedMap null, so their title is set to
     * null and no sub items are loaded.
     */
    public VehicleSelectionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VehicleSelectionItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.vehicle_select_list_item, this);
        mainContainer = view.findViewById(R.id.mainContainer);
        imageIndicator = view.findViewById(R.id.imageIndicator);
        tvName = view.findViewById(R.id.textViewName);
        layoutSub = view.findViewById(R.id.layoutSubContainer);
        layoutSubAll = view.findViewById(R.id.layoutSubContainerAll);
        layoutSub1 = view.findViewById(R.id.layoutSubContainer1);
        layoutSub2 = view.findViewById(R.id.layoutSubContainer2);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSubItems();
            }
        });
        refresh();
    }

    /**
     * Each call rebuilds the sub items from maps and leaves the row collapsed with the indicator
     * cleared. A year of Y produces the title "Y Models".
     */
    private void refresh() {
        if (year == null) {
            InputUtil.setValue(tvName, null);
        } else {
            InputUtil.setValue(tvName, year + " Models");
        }
        imageIndicator.setSelected(false);

        if (ResourceUtil.isTablet()) {
            loadSubItemsTablet();
        } else {
            loadSubItems();
        }
    }

    /**
     * Select All goes in at index 0 only when there are two or more vehicles. With one vehicle the
     * list holds just that sub item, and with null or empty maps it stays empty.
     */
    private void loadSubItems() {
        layoutSub.setVisibility(GONE);
        layoutSub.removeAllViews();
        if (maps != null && !maps.isEmpty()) {
            if (maps.size() > 1) {
                CustomRadioButton cb = new CustomRadioButton(context, "Select All " + year + " Models", new CustomRadioButton.ActionListener() {
                    @Override
                    public void onClicked(boolean selected) {
                        selectAll(selected);
                    }
                });

                layoutSub.addView(cb, 0);
            }
            for (Map<Long, String> map : maps) {
                layoutSub.addView(createSubItem(map));
            }
        }
    }

    /**
     * layoutSub is still the view that toggleSubItems shows and hides, while the three tablet
     * containers are emptied and refilled with the content.
     */
    private void loadSubItemsTablet() {
        layoutSub.setVisibility(GONE);
        layoutSubAll.removeAllViews();
        layoutSub1.removeAllViews();
        layoutSub2.removeAllViews();
        if (maps != null && !maps.isEmpty()) {
            if (maps.size() > 1) {
                CustomRadioButton cb = new CustomRadioButton(context, "Select All " + year + " Models", new CustomRadioButton.ActionListener() {
                    @Override
                    public void onClicked(boolean selected) {
                        selectAll(selected);
                    }
                });

                layoutSubAll.addView(cb, 0);
            }
            // Items alternate between the two columns
            boolean left = true;
            // With five vehicles, the first, third and fifth go to layoutSub1 and the second and
            // fourth go to layoutSub2.
            for (Map<Long, String> map : maps) {
                if (left) {
                    layoutSub1.addView(createSubItem(map));
                } else {
                    layoutSub2.addView(createSubItem(map));
                }
                left = !left;
            }

        }
    }

    /**This function is used to provide visual of every Sub Item
     * @param map single entry of vehicle id and vehicle name
     * @return sub item view for the vehicle, flagged if it is downloaded
     */
    VehicleSelectionItemSub createSubItem(Map<Long, String> map) {
        // Each map must hold at least one entry; if it holds several, the key taken depends on the
        // map's iteration order.
        Long vehicleID = (Long) map.keySet().toArray()[0];
        String vehicleName = map.get(vehicleID) == null ? null : map.get(vehicleID);

        // A null or empty downloadedMap flags nothing as downloaded; otherwise a vehicle counts as
        // downloaded when its id maps to a non-null value.
        boolean checkVehicleDownloaded = false;
        if (downloadedMap != null && downloadedMap.size() > 0) {
            checkVehicleDownloaded = downloadedMap.get(vehicleID) != null;
        }
         return new VehicleSelectionItemSub(getContext(), year, vehicleID, vehicleName, checkVehicleDownloaded);
    }

    /**This function is used to show or hide the sub items
     */
    private void toggleSubItems() {
        // A collapsed row is detected by layoutSub being GONE, which is the state refresh leaves
        // it in.
        if (layoutSub.getVisibility() == View.GONE) {
            mainContainer.setBackgroundColor(context.getResources().getColor(R.color.colorDivider));
            layoutSub.setVisibility(View.VISIBLE);
            imageIndicator.setSelected(true);
        } else {
            layoutSub.setVisibility(View.GONE);
            mainContainer.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            imageIndicator.setSelected(false);
        }

        if(ResourceUtil.isTablet()) {
            // On tablets the listener is posted to run later on the UI thread, after this click
            // has been handled, rather than being called inline.
            layoutSub.post(new Runnable() {
                @Override
                public void run() {
                    actionListener.onClick();
                }
            });
        }
    }

    /**
     * Pushes one selection state to the Select All radio and to every sub item, serving both the
     * radio's own callback and outside callers. The tablet branch casts every column child to
     * VehicleSelectionItemSub, which matches what loadSubItemsTablet adds. The phone branch checks
     * types because layoutSub holds both the radio and the sub items.
     */
    public void selectAll(boolean select) {
        if (ResourceUtil.isTablet()) {
            if (layoutSubAll != null && layoutSubAll.getChildCount() > 0) {
                if (layoutSubAll != null && layoutSubAll.getChildCount() > 0) {
                    View vAll = layoutSubAll.getChildAt(0);
                    if (vAll instanceof CustomRadioButton) {
                        ((CustomRadioButton)vAll).setSelected(select);
                    }
                }
            }
            if (layoutSub1 != null && layoutSub1.getChildCount() > 0) {
                for (int i = 0; i < layoutSub1.getChildCount(); i++) {
                    ((VehicleSelectionItemSub) layoutSub1.getChildAt(i)).select(select);
                }
            }
            if (layoutSub2 != null && layoutSub2.getChildCount() > 0) {
                for (int i = 0; i < layoutSub2.getChildCount(); i++) {
                    ((VehicleSelectionItemSub) layoutSub2.getChildAt(i)).select(select);
                }
            }
        } else {
            if (layoutSub != null && layoutSub.getChildCount() > 0) {
                for (int i = 0; i < layoutSub.getChildCount(); i++) {
                    View v = layoutSub.getChildAt(i);
                    if (v instanceof CustomRadioButton) {
                        ((CustomRadioButton)v).setSelected(select);
                    } else if (v instanceof VehicleSelectionItemSub) {
                        ((VehicleSelectionItemSub) v).select(select);
                    }
                }
            }
        }

    }

    /**
     * Collects the id each sub item returns from getVehicleId and skips nulls; which sub items
     * return an id is decided by VehicleSelectionItemSub. On tablets the left column is read
     * before the right, so five vehicles come back in the order first, third, fifth, second,
     * fourth.
     */
    public List<Long> getSelectedVehicles() {
        List<Long> vehicles = new ArrayList<>();
        if (ResourceUtil.isTablet()) {

            if (layoutSub1 != null && layoutSub1.getChildCount() > 0) {
                for (int i = 0; i < layoutSub1.getChildCount(); i++) {
                    View v = layoutSub1.getChildAt(i);
                    if (v instanceof  VehicleSelectionItemSub) {
                        Long vehicleId = ((VehicleSelectionItemSub) v).getVehicleId();
                        if (vehicleId != null) {
                            vehicles.add(vehicleId);
                        }
                    }
                }
            }
            if (layoutSub2 != null && layoutSub2.getChildCount() > 0) {
                for (int i = 0; i < layoutSub2.getChildCount(); i++) {
                    View v = layoutSub2.getChildAt(i);
                    if (v instanceof  VehicleSelectionItemSub) {
                        Long vehicleId = ((VehicleSelectionItemSub) v).getVehicleId();
                        if (vehicleId != null) {
                            vehicles.add(vehicleId);
                        }
                    }
                }
            }
        } else {
            if (layoutSub != null && layoutSub.getChildCount() > 0) {
                for (int i = 0; i < layoutSub.getChildCount(); i++) {
                    View v = layoutSub.getChildAt(i);
                    if (v instanceof  VehicleSelectionItemSub) {
                        Long vehicleId = ((VehicleSelectionItemSub) v).getVehicleId();
                        if (vehicleId != null) {
                            vehicles.add(vehicleId);
                        }
                    }
                }
            }
        }

        return vehicles;
    }


    /**
     * Notified after the row expands or collapses, on tablets only.
     */
    public interface ActionListener {
        void onClick();
    }

    public void setActionListener(VehicleSelectionItem.ActionListener actionListener) { this.actionListener = actionListener; }
}
