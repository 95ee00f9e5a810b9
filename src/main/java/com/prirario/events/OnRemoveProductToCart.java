/*
 * Holds one product reference, set in the constructor and exposed read-only.
 */
package com.prirario.events;

import com.prirario.model.Product;

public class OnRemoveProductToCart {
    private Product product;

    public OnRemoveProductToCart(Product product) {
        this.product = product;
    }

    public Product getProduct() {
        return product;
    }
}
