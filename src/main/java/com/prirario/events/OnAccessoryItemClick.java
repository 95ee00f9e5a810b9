/*
 * Holds the ProductButton given at construction and hands it back from getSelectedAccessory; the
 * reference is never changed afterwards.
 */
package com.prirario.events;

import com.prirario.accessories.view.vehicleSelection.ProductButton;

public class OnAccessoryItemClick {
    private ProductButton selectedAccessory;

    public OnAccessoryItemClick(ProductButton selectedAccessory) {
        this.selectedAccessory = selectedAccessory;
    }

    public ProductButton getSelectedAccessory() {
        return selectedAccessory;
    }
}
