/*
 * Holds a primitive array of vehicle ids; the array is shared, not copied.
 */
package com.prirario.events;

public class OnPrepareVehicleDownload {
    private long[] vehicleIds;

    public OnPrepareVehicleDownload(long[] vehicleIds) {
        this.vehicleIds = vehicleIds;
    }

    public long[] getVehicleIds() {
        return vehicleIds;
    }
}
