/*
 * Carries one boxed vehicle id, which nothing here stops from being null.
 */
package com.prirario.events;

public class OnPresentationSelectVehicle {
    private Long vehicleId;

    public OnPresentationSelectVehicle(Long vehicleId) {
        this.vehicleId = vehicleId;
    }

    public Long getVehicleId() {
        return vehicleId;
    }
}
