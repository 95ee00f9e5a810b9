/*
 * Builds a selectable list row that shows one product's name, inflated from the sub-name item
 * layout into itself. A click reports the bound product to the registered listener and then marks
 * the row selected, which switches the selected state of the inner container. Both setProduct and
 * setActionListener must be called before the row is clicked, because the click handler uses the
 * listener and the product directly.
 */
package com.prirario.accessories.view.accessory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirario.accessories.R;
import com.prirario.model.Product;

public class AccessoryProductItem extends LinearLayout {
    private LinearLayout linearLayoutMainContainer;
    private TextView textViewName;

    private boolean isSelected = false;
    private ActionListener actionListener;
    private Product product;

    public AccessoryProductItem(Context context) {
        this(context, null);
    }

    public AccessoryProductItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccessoryProductItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this view (true) makes the inflated layout a child of the row, so the
        // findViewById lookups below find views inside it.
        LayoutInflater.from(context).inflate(R.layout.accessory_list_item_sub_name, this, true);

        linearLayoutMainContainer = findViewById(R.id.linearLayoutMainContainer);
        textViewName = findViewById(R.id.textViewName);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first, and the row highlights itself after that.
                actionListener.onSelectItem(product);
                setSelected(true);
            }
        });

        setFocusable(true);
    }

    public void setProduct(Product product) {
        this.product = product;
        textViewName.setText(product.getName());
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * The selection goes to the inner container and is recorded in the field. It is not passed to
     * the parent class, so this method leaves the view's own selected state unchanged.
     */
    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;

        if (selected) {
            linearLayoutMainContainer.setSelected(true);
        } else {
            linearLayoutMainContainer.setSelected(false);
        }
    }

    public Product getProduct() {
        return product;
    }

    public interface ActionListener {
        void onSelectItem(Product product);
    }
}
