/*
 * Wraps one product reference, fixed at construction; getProduct returns it as given.
 */
package com.prirario.events;

import com.prirario.model.Product;

public class OnViewCartEvent {
    private Product product;

    public OnViewCartEvent(Product product) {
        this.product = product;
    }

    public Product getProduct() {
        return product;
    }
}
