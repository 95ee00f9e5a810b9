/*
 * Holds the product passed to its constructor and returns it unchanged from getProduct.
 */
package com.prirario.events;

import com.prirario.model.Product;

public class OnSelectCategoryProductItemEvent {
    private Product product;

    public OnSelectCategoryProductItemEvent(Product product) {
        this.product = product;
    }

    public Product getProduct() {
        return product;
    }
}
