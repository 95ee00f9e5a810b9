/*
 * Wraps one product, which may be null: CartPresenter posts one with null after emptying the cart.
 */
package com.prirario.events;

import com.prirario.model.Product;

public class OnAddProductToCartEvent {
    private Product product;

    public OnAddProductToCartEvent(Product product) {
        this.product = product;
    }

    public Product getProduct() {
        return product;
    }
}
