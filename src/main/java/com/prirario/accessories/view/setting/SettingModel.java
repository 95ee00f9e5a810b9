/*
 * Data access for the settings screen: reads that may throw DaoException, plus two calls that
 * report back through callbacks: vehicle delete and nearest-dealer lookup by ZIP.
 */
package com.prirario.accessories.view.setting;

import com.prirario.exception.DaoException;
import com.prirario.model.Dealer;
import com.prirario.model.UserInfo;
import com.prirario.model.Vehicle;

import java.util.Date;
import java.util.List;

public interface SettingModel {
    List<Vehicle> getVehicleList() throws DaoException;
    List<Vehicle> getVehicleList(int year) throws DaoException;
    UserInfo getUserInfo() throws DaoException;
    Long saveUserInfo(UserInfo userInfo) throws DaoException;
    /**
     * Returns nothing; success or failure comes only through deleteVehicleEvent.
     */
    void deleteVehicle(Long id, DeleteVehicleEvent deleteVehicleEvent);
    void getNearestDealers(String zipCode, SettingModelEventHandler handler);
    Dealer getDealer() throws DaoException;
    Date getLastSyncDate() throws DaoException;

    interface DeleteVehicleEvent {
        void onDeleteFinish();
        void onDeleteError(String message, Throwable error);
    }

    interface SettingModelEventHandler {
        void onNearestDealerDownloadFinish(List<Dealer> dealerList);
        void onNearestDealerDownloadError(String message, Throwable throwable);
    }

}
