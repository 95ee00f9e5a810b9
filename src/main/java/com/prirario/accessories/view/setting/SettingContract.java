/*
 * Pairs a presenter with a view for a settings screen covering the registered dealer, user info
 * and vehicles. The view forwards user actions to the Presenter: zip searches, edit and save
 * buttons, and adding or deleting vehicles. The Presenter sends results back through View methods
 * that load the dealer, the user info, nearest-dealer results, vehicle tabs and the last sync
 * date, and that show waits and messages.
 */
package com.prirario.accessories.view.setting;

import com.prirario.model.Dealer;
import com.prirario.model.UserInfo;
import com.prirario.model.Vehicle;

import java.util.Date;
import java.util.List;

public interface SettingContract {
    interface Presenter {
        void load(Long selectedVehicleId);
        void onZipBtnClick(String zip);
        void onDealerEditBtnClick();
        void onUserEditBtnClick();
        void onDealerChange();
        void onUserSaveBtnClick(UserInfo userInfo);
        void onAddVehicleClick();
        void onDeleteVehicle(Long vehicleId, Long selectedVehicleId);

    }

    interface View {
        void loadDealer(Dealer registeredDealer);
        void loadUserInfo(UserInfo userInfo);
        void closeSpinner();
        void onNearestDealerFinishQuery(List<Dealer> dealerList);
        void showWaitDialog(boolean show);
        void showDealerEdit(String zipInput);
        void showUserInfoEdit(UserInfo userInfo);
        void populateVehicle(List<Vehicle> vehicleList, int selectedIndex);
        void showAddVehicle();
        void loadLastSyncDate(Date date);
        void showMessage(String title, String message);
    }
}
