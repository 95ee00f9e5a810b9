/*
 * Holds one product row's state for the accessory list: the product, whether the row is open,
 * whether it is in the cart, and an attached ProductButton. AccessoryFragment uses the open flag
 * to mark the row whose details are showing.
 */
package com.prirario.accessories.view.accessory;

import com.prirario.accessories.view.vehicleSelection.ProductButton;
import com.prirario.model.Product;

public class AccessoryListItem {
    private Product product;
    private boolean open;
    private boolean onCart;
    private ProductButton productButton;

    @Deprecated
    public AccessoryListItem(Product product) {
        this.product = product;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isOnCart() {
        return onCart;
    }

    public void setOnCart(boolean onCart) {
        this.onCart = onCart;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public ProductButton getProductButton() {
        return productButton;
    }

    public void setProductButton(ProductButton productButton) {
        this.productButton = productButton;
    }
}
