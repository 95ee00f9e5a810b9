/*
 * Feeds an expandable list in which each group is a category string and each child is an
 * AccessoryListItem. Group order comes from the categories list, while children are looked up in
 * the tree map by category name, so every category in the list needs a map entry. Each child row
 * takes its look from the item's open flag, and on phones an open item also hosts its
 * ProductButton inside the row. getGroupAndItemByProduct walks the map to turn a product back into
 * group and child indices.
 */
package com.prirario.accessories.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirario.accessories.R;
import com.prirario.accessories.util.ResourceUtil;
import com.prirario.accessories.view.accessory.AccessoryListItem;
import com.prirario.accessories.view.vehicleSelection.ProductButton;
import com.prirario.model.Product;
import com.prirario.util.android.UIUtil;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AccessoriesExpandableAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;

    private Context context;

    private List<String> categories;

    private TreeMap<String, List<AccessoryListItem>> map;

    public AccessoriesExpandableAdapter(Context context, List<String> categories, TreeMap<String, List<AccessoryListItem>> map) {
        this.context = context;
        this.categories = categories;
        this.map = map;

        this.inflater = LayoutInflater.from(context);
    }

    public int getGroupCount() {
        return categories.size();
    }

    public int getChildrenCount(int groupPosition) {
        // Reads the list stored under this group's category name, so the count depends on that
        // category having an entry in the map.
        return map.get(getGroup(groupPosition)).size();
    }

    public Object getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return map.get(getGroup(groupPosition)).get(childPosition);
    }

    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds returns false, so an id does not follow its
        // data when the data changes.
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public boolean hasStableIds() {
        return false;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String category = categories.get(groupPosition);

        if (convertView == null) {
           // A row is inflated once and then recycled through convertView. The text and indicator
           // are set on every call, so a reused row never shows a previous group.
           convertView = inflater.inflate(R.layout.accessory_list_item, null);
        }

        TextView textViewName = convertView.findViewById(R.id.textViewName);
        ImageView imageIndicator = convertView.findViewById(R.id.imageIndicator);

        textViewName.setText(category);
        // The indicator's selected state mirrors expansion, which lets its drawable show whether
        // the group is open or closed.
        imageIndicator.setSelected(isExpanded);

        return convertView;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        AccessoryListItem item = (AccessoryListItem) getChild(groupPosition, childPosition);

        if (convertView == null){
            convertView = inflater.inflate(R.layout.accessory_list_item_sub_name, null);
        }

        // Clearing the tag first means populateItem always leaves the row tagged with the item
        // just bound.
        convertView.setTag(null);
        populateItem(convertView, item);

        return convertView;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private void populateItem(View view, AccessoryListItem item) {
        Product product = item.getProduct();
        LinearLayout linearLayoutMainContainer = view.findViewById(R.id.linearLayoutMainContainer);
        TextView textViewName = view.findViewById(R.id.textViewName);
        ImageView imageViewFlash = view.findViewById(R.id.imageViewFlash);
        LinearLayout content = null;

        // Phones show the product details inline below the selected item
        if (!ResourceUtil.isTablet()){
            // On tablets content stays null, so the inline detail handling below is skipped.
            content = view.findViewById(R.id.linearLayoutContentHolder);
        }

        view.setTag(item);

        textViewName.setText(item.getProduct().getName());

        if (item.isOpen()){
            linearLayoutMainContainer.setBackgroundResource(R.drawable.background_border_selected);

            if (!ResourceUtil.isTablet() && content != null){
                // Emptying the holder first keeps a reused row from showing another item's button.
                content.removeAllViews();

                if (item.getProductButton() != null){
                    ProductButton productButton = item.getProductButton();

                    // A view can have only one parent, and adding a view that still has a parent
                    // throws, so the button is first detached from whichever row held it.
                    if (productButton.getParent() != null){
                        ((ViewGroup)productButton.getParent()).removeView(productButton);
                    }

                    content.addView(productButton);

                    // Details are expanded only if the button is not already open, so binding the
                    // row again doesn't toggle them.
                    if (!productButton.isItemOpen()){
                        productButton.showDetails();
                    }
                }
            }
        } else {
            linearLayoutMainContainer.setBackgroundResource(R.drawable.background_border_default);

            // A closed row drops any button it still holds from an earlier bind.
            if (!ResourceUtil.isTablet() && content != null && content.getChildCount() > 0){
                content.removeAllViews();
            }
        }

        // A null or empty flash image path hides the image view and clears its drawable, so a
        // recycled row shows no stale image.
        if (product.getFlashImage() != null && !product.getFlashImage().isEmpty()){
            imageViewFlash.setVisibility(View.VISIBLE);
            UIUtil.setImage(context, imageViewFlash, product.getFlashImage());
        } else{
            imageViewFlash.setImageDrawable(null);
            imageViewFlash.setVisibility(View.GONE);
        }
    }

    /**
     * Returns {group, child} for the first item whose product equals the given one. x counts map
     * entries in key order and y counts items within each entry. If nothing matches, both elements
     * stay null. Example: a match as the second item of the first entry gives {0, 1}.
     */
    public Integer[] getGroupAndItemByProduct(Product product) {
        Integer[] array = new Integer[2];

        int x = 0;

        for (Map.Entry<String, List<AccessoryListItem>> entry : map.entrySet()){
            int y = 0;

            for (AccessoryListItem item : entry.getValue()){
                if (item.getProduct().equals(product)){
                    array[0] = x;
                    array[1] = y;

                    return array;
                }

                y++;
            }

            x++;
        }

        return array;
    }
}
