/*
 * Declares the data operations behind vehicle selection: the year and model query, the vehicle
 * download, the version lookup and a silent update. Results come back through the EventHandler and
 * VersionEvent callbacks rather than as return values.
 */
package com.prirario.accessories.view.vehicleSelection;

import java.util.List;
import java.util.Map;

public interface VehicleSelectionModel {
    void getAvailableYearModel(EventHandler eventHandler);
    void downloadVehicle(long[] ids,EventHandler eventHandler);
    void getVersion(String platform, VersionEvent versionEvent);
    void runSilentUpdate();
    interface EventHandler {
        void queryYearModelSuccess(List<Map<Long, List<Map<Long, String>>>> yearCarList);
        void queryYearModelFail(String errorMessage);
        void downloadVehicleFail(String errorMessage);
        void downloadVehicleSuccess(long[] ids);
    }

    interface VersionEvent {
        /**
         * The version result arrives as raw content text, and parsing it is left to the receiver.
         */
        void success(String content);
        void fail(String errorMessage);
    }
}
