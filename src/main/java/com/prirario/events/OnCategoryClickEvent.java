/*
 * Pairs a category string with a product, both fixed at construction; the class also exposes the
 * string constant NO_CHANGE.
 */
package com.prirario.events;

import com.prirario.model.Product;

public class OnCategoryClickEvent {
    public static final String NO_CHANGE = "NO_CHANGE";

    private String category;
    private Product product;

    public OnCategoryClickEvent(String category, Product product) {
        this.category = category;
        this.product = product;
    }

    public String getCategory() {
        return category;
    }

    public Product getProduct() {
        return product;
    }
}
