/*
 * Backs an expandable list in which each group is one year from years and its children are the
 * id-to-name maps that map holds for that year. Group rows show the year followed by " Models" and
 * mark the indicator as selected while expanded, and child rows inflate the sub-item layout.
 * populateItem fills a product card from an AccessoryListItem and shows its image and description
 * only while the item is open. clickCart and clickAdd post cart events on the default EventBus.
 */
package com.prirario.accessories.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prirario.accessories.R;
import com.prirario.accessories.util.ResourceUtil;
import com.prirario.accessories.view.accessory.AccessoryListItem;
import com.prirario.events.OnAddProductToCartEvent;
import com.prirario.events.OnViewCartEvent;
import com.prirario.model.Product;
import com.prirario.util.android.UIUtil;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class VehicleExpandableAdapter extends BaseExpandableListAdapter {

    List<Long> years;
    /**
     * Keyed by year; each list element maps a vehicle id to its display name.
     */
    Map<Long, List<Map<Long, String>>> map;
    private LayoutInflater inflater;

    public VehicleExpandableAdapter(Context context,
                                    List<Long> years, Map<Long, List<Map<Long, String>>> map){
        this.years = years;
        this.map = map;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return years.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every year in years needs an entry here, or map.get returns null and size() throws.
        return map.get(getGroup(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return years.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // getGroup returns the boxed Long year, which matches the Long keys of map.
        return map.get(getGroup(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they change whenever the lists change, which is why
        // hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is only unique within its group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String strHeader = String.valueOf(years.get(groupPosition)) + " Models";
        if(convertView == null){
            // Inflates only when there is no recycled view to reuse; passing a null parent means
            // the root's layout params are not applied.
            convertView = inflater.inflate(R.layout.vehicle_select_list_item, null);
        }
        TextView text = convertView.findViewById(R.id.textViewName);
        ImageView imageIndicator = convertView.findViewById(R.id.imageIndicator);
        text.setText(strHeader);
        // The indicator's selected state tracks whether the group is expanded.
        imageIndicator.setSelected(isExpanded);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = inflater.inflate(R.layout.vehicle_select_list_item_sub, null);
        }
        // The child row is returned as inflated or recycled, with no data bound to it.
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver clicks on child rows.
        return true;
    }

    private void populateItem(View itemView, AccessoryListItem item){
        Product product = item.getProduct();
        TextView tvName = itemView.findViewById(R.id.textViewName);
        ConstraintLayout mainContainer = itemView.findViewById(R.id.mainContainer);
        final ImageView imageViewMain = itemView.findViewById(R.id.imageViewMain);
        TextView textViewDescription = itemView.findViewById(R.id.textViewDescription);
        Button buttonAdd = itemView.findViewById(R.id.buttonAdd);
        // Tagging the add button and the add-cart text with the product lets a click handler read
        // the product back from the view.
        buttonAdd.setTag(item.getProduct());
        Button buttonCart = itemView.findViewById(R.id.buttonCart);
        TextView textViewPrice = itemView.findViewById(R.id.textViewPrice);
        TextView textViewPriceNote = itemView.findViewById(R.id.textViewPriceNote);
        TextView textViewAddCart = itemView.findViewById(R.id.textViewAddCart);
        TextView textViewViewCart = itemView.findViewById(R.id.textViewViewCart);
        textViewAddCart.setTag(item.getProduct());

        tvName.setText(item.getProduct().getName());

        // A closed item hides the whole detail container.
        if(item.isOpen()){
            mainContainer.setVisibility(View.VISIBLE);
        }else{
            mainContainer.setVisibility(View.GONE);
        }

        if(!item.isOpen()){
            // Clearing the image and description keeps a recycled view from showing a previous
            // product's content.
            imageViewMain.setImageBitmap(null);
            textViewDescription.setText("");
        }else{
            UIUtil.setImage(imageViewMain, ResourceUtil.getFile(product.getImage()));
            textViewDescription.setText(product.getDescript());
            String strFeatures = product.getFeatures();
            // The regex is escaped, so features are split on the literal two-character separator
            // "||".
            String [] featureArray = strFeatures.split("\\|\\|");
            if(featureArray != null && featureArray.length >= 1){
                if(featureArray != null){
                    for(String str : featureArray){
                    }
                }
            }
        }
    }

    private void clickCart(){
        // The view-cart event carries a null argument.
        EventBus.getDefault().post(new OnViewCartEvent(null));
    }

    private void clickAdd(Product product) {
        // Posts the product as an add-to-cart event for any EventBus subscriber.
        EventBus.getDefault().post(new OnAddProductToCartEvent(product));
    }
}
