/*
 * Starts queries for a dealer by its code and for the vehicle list without returning a value; each
 * outcome arrives through a success or an error method of the listener passed in.
 */
package com.prirario.accessories.view.dealerSetting;

import com.prirario.model.Dealer;

import java.util.List;
import java.util.Map;

public interface DealerSettingModel {
    void getDealerByNumber(String dealerNumber, DealerSettingModelEvent event);
    void getAllVehicle(VehicleQueryEvent vehicleQueryEvent);

    interface VehicleQueryEvent {
        void onSuccessVehicleQuery(List<Map<Long, List<Map<Long, String>>>> vehicleList);
        void onErrorVehicleQuery(String message);
    }

    interface DealerSettingModelEvent {
        void onSuccessDealerQuery(Dealer dealer);
        void onErrorDealerQuery(String message);
    }
}
