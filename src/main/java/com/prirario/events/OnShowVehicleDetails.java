/*
 * Holds one Product, named productVehicle, stored at construction and returned as the same
 * reference.
 */
package com.prirario.events;

import com.prirario.model.Product;

public class OnShowVehicleDetails {
    private Product productVehicle;

    public OnShowVehicleDetails(Product productVehicle) {
        this.productVehicle = productVehicle;
    }

    public Product getProductVehicle() {
        return productVehicle;
    }
}
