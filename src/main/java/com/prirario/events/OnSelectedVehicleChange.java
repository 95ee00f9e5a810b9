/*
 * Holds a single Long vehicle id, set once in the constructor.
 */
package com.prirario.events;

public class OnSelectedVehicleChange {
    private Long vehicleId;

    public OnSelectedVehicleChange(Long vehicleId) {
        this.vehicleId = vehicleId;
    }

    public Long getVehicleId() {
        return vehicleId;
    }
}
