/*
 * RecyclerView adapter that shows one row per year, and each row expands to list selectable
 * vehicle sub-items for that year. Phones place the sub-items in one column, tablets split them
 * between two columns, and a "Select All" radio button is added when a year has more than one
 * vehicle. The selected ids live in selectedVehicleIds, which is seeded from the keys of
 * downloadedMap on the first bind and then updated by sub-item clicks and select-all, and callers
 * read it through getSelectedVehicleIds. The expanded state of each year is kept in
 * yearVisibilityMap so that recycled rows restore it. setActionListener must be called before any
 * row is clicked, because onClick calls the listener without a null check.
 */
package com.prirario.accessories.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prirario.accessories.R;
import com.prirario.accessories.util.ResourceUtil;
import com.prirario.accessories.view.dealerSetting.VehicleSelectionItemSub;
import com.prirario.util.android.CustomRadioButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VehicleListAdapter extends RecyclerView.Adapter<VehicleListAdapter.VehicleItemHolder> {

    private Context context;
    private Map<Long, List<Map<Long,String>>> yearMap;
    private List<Long> years;
    /**
     * Maps a year to whether its row is expanded; a missing year counts as collapsed.
     */
    private Map<Long, Boolean> yearVisibilityMap;
    /**
     * Only its keys, which are vehicle ids, are read; a non-null value marks that vehicle as
     * downloaded.
     */
    private Map<Long, Long> downloadedMap;
    /**
     * Kept free of duplicates by contains checks before each add.
     */
    private List<Long> selectedVehicleIds;
    private ActionListener actionListener;
    /**
     * Null means no pending bulk selection; true or false is applied once to each year as its row
     * binds.
     */
    private Boolean isSelectAll;
    /**
     * Years that have already received the current isSelectAll value; setSelectAll clears it so
     * every year gets the new value on its next bind.
     */
    private Set<Long> selectAllAppliedYears = new HashSet<>();
    /**
     * True only until the end of the first onBindViewHolder call, and it decides where
     * createSubItem reads the initial checked state from.
     */
    private boolean initialLoad;

    public VehicleListAdapter(Context context, List<Long> years, Map<Long, List<Map<Long,String>>> yearMap,
                              Map<Long, Long> downloadedMap) {
        this.yearVisibilityMap = new HashMap<>();
        this.selectedVehicleIds = new ArrayList<>();
        this.isSelectAll = null;
        this.initialLoad = true;
        this.context = context;
        this.years = years;
        this.yearMap = yearMap;
        this.downloadedMap = downloadedMap;
    }

    @Override
    public VehicleItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_select_list_item, parent, false);
        return new VehicleItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final VehicleItemHolder holder, int position) {
        final Long year = years.get(position);
        // The listener is set again on every bind, so a recycled holder always toggles the year it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleItem(holder, year);
                actionListener.onToggleYear();
            }
        });
        populateData(holder, year);
        // Set.add returns false for a year that was already handled, so rebinding that year does
        // not overwrite changes the user made afterwards.
        if(isSelectAll != null && selectAllAppliedYears.add(year)){
            selectAll(holder, isSelectAll);
        }

        // The first row's sub-items were built while initialLoad was still true and took their
        // checked state from downloadedMap. Copying the downloaded ids into selectedVehicleIds
        // here lets later rows, which read selectedVehicleIds, show the same state.
        if(initialLoad){
            initialLoad = false;
            if(downloadedMap != null && !downloadedMap.isEmpty()){
                for (Map.Entry<Long, Long> entry : downloadedMap.entrySet()) {
                    Long vehicleID = entry.getKey();
                    if(vehicleID != null && !selectedVehicleIds.contains(vehicleID)){
                        selectedVehicleIds.add(vehicleID);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return years.size();
    }

    /**
     * On phones every sub-item goes into layoutSub; on tablets layoutSubAll holds the select-all
     * button and layoutSub1 and layoutSub2 hold the two columns.
     */
    class VehicleItemHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ConstraintLayout mainContainer;
        private ImageView imageIndicator;
        private LinearLayout layoutSub, layoutSubAll, layoutSub1, layoutSub2;
        private TextView tvName;

        VehicleItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.mainContainer = itemView.findViewById(R.id.mainContainer);
            this.tvName = itemView.findViewById(R.id.textViewName);
            this.imageIndicator = itemView.findViewById(R.id.imageIndicator);
            this.layoutSub = itemView.findViewById(R.id.layoutSubContainer);
            this.layoutSubAll = itemView.findViewById(R.id.layoutSubContainerAll);
            this.layoutSub1 = itemView.findViewById(R.id.layoutSubContainer1);
            this.layoutSub2 = itemView.findViewById(R.id.layoutSubContainer2);
        }
    }

    /**
     * The current visibility of layoutSub decides the direction of the toggle. The result is
     * recorded per year so that checkIfExpanded can restore it after the view is recycled.
     */
    private void toggleItem(VehicleItemHolder holder, Long year){
        if(holder.layoutSub.getVisibility() == View.GONE ){
            holder.mainContainer.setBackgroundColor(context.getResources().getColor(R.color.colorDivider));
            holder.layoutSub.setVisibility(View.VISIBLE);
            holder.imageIndicator.setSelected(true);
            yearVisibilityMap.put(year, true);
        }else {
            holder.layoutSub.setVisibility(View.GONE);
            holder.mainContainer.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            holder.imageIndicator.setSelected(false);
            yearVisibilityMap.put(year, false);
        }
    }

    private void populateData(final VehicleItemHolder holder, Long year){
        holder.tvName.setText(String.valueOf(year).concat(" Models"));
        if(ResourceUtil.isTablet()){
            loadSubItemsTablet(holder, year);
        }else{
            loadSubItems(holder, year);
        }
    }

    /**
     * A year counts as expanded only when the map holds true for it; a missing entry or false
     * gives the collapsed styling.
     */
    private void checkIfExpanded(VehicleItemHolder holder, Long year){
        if(yearVisibilityMap != null && !yearVisibilityMap.isEmpty() &&
                yearVisibilityMap.get(year) != null && yearVisibilityMap.get(year)){
            holder.layoutSub.setVisibility(View.VISIBLE);
            holder.mainContainer.setBackgroundColor(context.getResources().getColor(R.color.colorDivider));
            holder.imageIndicator.setSelected(true);
        }else{
            holder.layoutSub.setVisibility(View.GONE);
            holder.mainContainer.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            holder.imageIndicator.setSelected(false);
        }
    }

    private void loadSubItems(final VehicleItemHolder holder, Long year){
        checkIfExpanded(holder, year);
        // A recycled holder still contains the sub-items of its previous year, so they are cleared
        // before the new ones are added.
        holder.layoutSub.removeAllViews();
        if(yearMap != null && !yearMap.isEmpty()){
            List<Map<Long,String>> nameList = yearMap.get(year);
            if(nameList != null && !nameList.isEmpty()){
                if(nameList.size() > 1){
                    CustomRadioButton customRadioButton = new CustomRadioButton(context, "Select All " + year + " Models", new CustomRadioButton.ActionListener() {
                        @Override
                        public void onClicked(boolean isSelected) {
                            selectAll(holder, isSelected);
                        }
                    });
                    // Inserted at index 0, where selectAll recognises it by type.
                    holder.layoutSub.addView(customRadioButton, 0);
                }
                if(!nameList.isEmpty()){
                    for(Map<Long, String> map : nameList){
                        holder.layoutSub.addView(createSubItem(map, year));
                    }
                }
            }
        }
    }

    private void loadSubItemsTablet(final VehicleItemHolder holder, Long year){
        checkIfExpanded(holder, year);
        // All three containers are cleared for the same recycling reason as on phones.
        holder.layoutSubAll.removeAllViews();
        holder.layoutSub1.removeAllViews();
        holder.layoutSub2.removeAllViews();
        if(yearMap != null && !yearMap.isEmpty()){
            List<Map<Long,String>> nameList = yearMap.get(year);
            if(nameList != null && !nameList.isEmpty()){
                if(nameList.size() > 1){
                    CustomRadioButton customRadioButton = new CustomRadioButton(context, "Select All " + year + " Models", new CustomRadioButton.ActionListener() {
                        @Override
                        public void onClicked(boolean isSelected) {
                            selectAll(holder, isSelected);
                        }
                    });
                    holder.layoutSubAll.addView(customRadioButton, 0);
                }

                // items alternate between the left and right columns
                boolean isForLeft = true;
                // For example, 5 vehicles put entries 0, 2 and 4 in the left column and entries 1
                // and 3 in the right.
                for(Map<Long, String> map : nameList){
                    if(isForLeft){
                        holder.layoutSub1.addView(createSubItem(map, year));
                        isForLeft = false;
                    }else{
                        holder.layoutSub2.addView(createSubItem(map, year));
                        isForLeft = true;
                    }
                }
            }
        }
    }

    private void selectAll(VehicleItemHolder holder, boolean isSelected) {
        if (ResourceUtil.isTablet()) {
            // On tablets the select-all button is always child 0 of layoutSubAll.
            if(holder.layoutSubAll != null && holder.layoutSubAll.getChildCount() > 0){
                View v = holder.layoutSubAll.getChildAt(0);
                if(v instanceof CustomRadioButton){
                    CustomRadioButton radioButton = (CustomRadioButton) v;
                    radioButton.setSelected(isSelected);
                }
            }

            if (holder.layoutSub1 != null && holder.layoutSub1.getChildCount() > 0) {
                for (int i = 0; i < holder.layoutSub1.getChildCount(); i++) {
                    // The two column containers hold only VehicleSelectionItemSub views, so each
                    // child is cast directly.
                    VehicleSelectionItemSub v = (VehicleSelectionItemSub) holder.layoutSub1.getChildAt(i);
                    // The id list is updated here as well as through the item itself; if select()
                    // also reports through the item's action, the contains check keeps the id from
                    // being added twice.
                    buildSelectedVehicleIds(v, isSelected);
                    v.select(isSelected);
                }
            }
            if (holder.layoutSub2 != null && holder.layoutSub2.getChildCount() > 0) {
                for (int i = 0; i < holder.layoutSub2.getChildCount(); i++) {
                    VehicleSelectionItemSub v = (VehicleSelectionItemSub) holder.layoutSub2.getChildAt(i);
                    buildSelectedVehicleIds(v, isSelected);
                    v.select(isSelected);
                }
            }
        } else {
            if (holder.layoutSub != null && holder.layoutSub.getChildCount() > 0) {
                for (int i = 0; i < holder.layoutSub.getChildCount(); i++) {
                    View v = holder.layoutSub.getChildAt(i);
                    // On phones the radio button shares layoutSub with the sub-items, so each
                    // child is checked by type first.
                    if(v instanceof CustomRadioButton){
                        CustomRadioButton radioButton = (CustomRadioButton) v;
                        radioButton.setSelected(isSelected);
                    }else{
                        if(v instanceof VehicleSelectionItemSub){
                            VehicleSelectionItemSub subItem = (VehicleSelectionItemSub) v;
                            buildSelectedVehicleIds(subItem, isSelected);
                            subItem.select(isSelected);
                        }
                    }
                }
            }
        }
    }

    private VehicleSelectionItemSub createSubItem(Map<Long, String> map, Long year){
        // Each map is expected to hold one entry, and its first key is taken as the vehicle id.
        Long id = (Long) map.keySet().toArray()[0];
        String value = map.get(id) != null ? map.get(id) : null;

        boolean isDownloaded = false;
        if(downloadedMap != null && downloadedMap.size() > 0){
            // A vehicle is downloaded when downloadedMap holds a non-null value for its id.
            isDownloaded = downloadedMap.get(id) != null;
        }

        // During the first bind the checked state comes from downloadedMap; after that it comes
        // from selectedVehicleIds, so rebinding a row keeps the user's choices.
        final VehicleSelectionItemSub item = new VehicleSelectionItemSub(context, year, id, value,
                initialLoad ? isDownloaded : selectedVehicleIds.contains(id));
        item.setAction(new VehicleSelectionItemSub.VehicleSelectionItemSubAction() {
            @Override
            public void onSelectItem(boolean isSelected) {
                buildSelectedVehicleIds(item, isSelected);
            }

            @Override
            public void onSelectAllClicked(boolean isSelected) { }
        });

        return item;
    }

    /**
     * Every caller passes an autoboxed boolean, so isSelected is never null when it is unboxed
     * here.
     */
    private void buildSelectedVehicleIds(VehicleSelectionItemSub item, Boolean isSelected){
        if(isSelected){
            // An id is added only when it is absent, so repeated selections leave one copy.
            if(!selectedVehicleIds.contains(item.getVehicleId())){
                selectedVehicleIds.add(item.getVehicleId());
            }
        }else{
            selectedVehicleIds.remove(item.getVehicleId());
        }
    }

    public void setActionListener(ActionListener actionListener){
        this.actionListener = actionListener;
    }

    /**
     * Rows that are already bound change only when they are bound again.
     */
    public void setSelectAll(Boolean isSelectAll){
        this.isSelectAll = isSelectAll;
        this.selectAllAppliedYears.clear();
    }

    public List<Long> getSelectedVehicleIds() {
        // Returns the adapter's own list, so later selections show up in it and changes made by
        // the caller affect the adapter.
        return selectedVehicleIds;
    }

    /**
     * onToggleYear is called after each expand or collapse click on a year row.
     */
    public interface ActionListener{
        void onToggleYear();
    }
}
