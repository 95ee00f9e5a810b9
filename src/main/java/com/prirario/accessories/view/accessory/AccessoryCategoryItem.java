/*
 * Builds a collapsible category row. Tapping the header toggles a nested list of product rows and
 * broadcasts a category-selected event on the EventBus, and selecting a product row broadcasts
 * that product. Product rows are created lazily and only once: the first time the list is shown,
 * toggled or searched through getProductView. isLoaded guards against adding them twice. The
 * category and product list must be set before the first expansion, because the row-building loop
 * iterates productList directly. getProductView forces the list open and clicks the matching row,
 * and refreshItemSelection clears the selection on every row.
 */
package com.prirario.accessories.view.accessory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prirario.accessories.R;
import com.prirario.events.OnSelectCategoryItemEvent;
import com.prirario.events.OnSelectCategoryProductItemEvent;
import com.prirario.model.Product;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AccessoryCategoryItem extends LinearLayout {

    private ConstraintLayout constraintLayoutCategoryContainer;
    private LinearLayout linearLayoutProductContainer;
    private TextView textViewName;
    private ImageView imageIndicator;
    /**
     * Tracks whether the product list is expanded; showProducts sets it directly, while the header
     * click flips it.
     */
    private boolean isVisible = false;
    /**
     * True once product rows have been added to the container, so later expansions reuse them
     * instead of building new ones.
     */
    private boolean isLoaded = false;
    private String category;
    private List<Product> productList;

    /**
     * Rows built for productList, in the same order they were added to
     * linearLayoutProductContainer.
     */
    private List<AccessoryProductItem> accessoryProductItems = new ArrayList<>();


    public AccessoryCategoryItem(Context context) {
        this(context, null);
    }

    public AccessoryCategoryItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccessoryCategoryItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.accessory_list_item, this);
        constraintLayoutCategoryContainer = findViewById(R.id.constraintLayoutCategoryContainer);
        linearLayoutProductContainer = findViewById(R.id.linearLayoutProductContainer);
        textViewName = findViewById(R.id.textViewName);
        imageIndicator = findViewById(R.id.imageIndicator);

        // The toggle runs before the event is posted, so subscribers see this row already expanded
        // or collapsed.
        constraintLayoutCategoryContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleProductList();
                EventBus.getDefault().post(new OnSelectCategoryItemEvent());
            }
        });
    }

    public void setCategory(String category) {
        this.category = category;
        textViewName.setText(category);
    }

    public void setProductList(List<Product> productList) {
        this.productList = productList;
    }


    /**
     * Builds rows if needed, then forces the requested state; the indicator's selected state
     * mirrors the container's visibility.
     */
    public void showProducts(boolean show) {
        generateProductView();
        isVisible = show;
        if (show) {
            linearLayoutProductContainer.setVisibility(VISIBLE);
            imageIndicator.setSelected(true);
        } else {
            linearLayoutProductContainer.setVisibility(GONE);
            imageIndicator.setSelected(false);
        }
    }


    private void toggleProductList() {
        generateProductView();
        // XOR with true flips the flag: false becomes true and true becomes false.
        isVisible ^= true;
        if (isVisible) {
            linearLayoutProductContainer.setVisibility(VISIBLE);
            imageIndicator.setSelected(true);
        } else {
            linearLayoutProductContainer.setVisibility(GONE);
            imageIndicator.setSelected(false);
        }
    }

    /**
     * Adds one AccessoryProductItem per product, each forwarding its selection as an
     * OnSelectCategoryProductItemEvent; the body runs only while isLoaded is false.
     */
    private void generateProductView() {
        if (!isLoaded) {
            for (Product product : productList) {
                AccessoryProductItem productItem = new AccessoryProductItem(getContext());
                productItem.setProduct(product);
                productItem.setActionListener(new AccessoryProductItem.ActionListener() {
                    @Override
                    public void onSelectItem(Product product) {
                        EventBus.getDefault().post(new OnSelectCategoryProductItemEvent(product));
                    }
                });
                accessoryProductItems.add(productItem);
                linearLayoutProductContainer.addView(productItem);
            }
            isLoaded = true;
        }
    }

    /**
     * Returns the row whose product equals the argument, or null. If rows exist, it scans the
     * container's children, casting each to AccessoryProductItem. Otherwise it builds every row
     * the way generateProductView does and remembers the match, so the list is fully populated
     * either way. With duplicate equal products, the loaded path returns the first match and the
     * unloaded path the last, since it keeps overwriting item.
     */
    private AccessoryProductItem getProductViewInList(Product product) {
        AccessoryProductItem item = null;
        if (isLoaded) {
            AccessoryProductItem temp;
            for (int i = 0; i < linearLayoutProductContainer.getChildCount(); i++) {
                temp = (AccessoryProductItem) linearLayoutProductContainer.getChildAt(i);
                if (temp.getProduct().equals(product)) {
                    item = temp;
                    break;
                }
            }
        } else {
            AccessoryProductItem productItem;
            for (Product p : productList) {
                productItem = new AccessoryProductItem(getContext());
                productItem.setProduct(p);
                productItem.setActionListener(new AccessoryProductItem.ActionListener() {
                    @Override
                    public void onSelectItem(Product product) {
                        EventBus.getDefault().post(new OnSelectCategoryProductItemEvent(product));
                    }
                });
                if (p.equals(product)) {
                    item = productItem;
                }
                accessoryProductItems.add(productItem);
                linearLayoutProductContainer.addView(productItem);
            }
            isLoaded = true;
        }
        return item;
    }

    /**
     * Expands the list by setting isVisible rather than flipping it, then calls performClick on
     * the found row so its own click handling runs; with no matching product it clicks nothing and
     * returns null.
     */
    public View getProductView(Product product) {
        isVisible = true;
        linearLayoutProductContainer.setVisibility(VISIBLE);
        imageIndicator.setSelected(true);
        AccessoryProductItem item = getProductViewInList(product);

        if (item != null) {
            item.performClick();
        }

        return item;
    }

    /**
     * Only resets each row's selected flag; visibility and isLoaded are left untouched.
     */
    public void refreshItemSelection() {
        for (int i = 0; i < linearLayoutProductContainer.getChildCount(); i++) {
            ((AccessoryProductItem) linearLayoutProductContainer.getChildAt(i)).setSelected(false);
        }
    }

    public String getCategory() {
        return category;
    }

    public List<Product> getProductList() {
        return productList;
    }

    public List<AccessoryProductItem> getAccessoryProductItems() {
        return accessoryProductItems;
    }

    public LinearLayout getLinearLayoutProductContainer() {
        return linearLayoutProductContainer;
    }
}
