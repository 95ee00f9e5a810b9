/*
 * Pairs the screen's View callbacks with its Presenter actions. The fragment implements View and
 * forwards spinner, button and dealer-link events to the Presenter. The Presenter reports back
 * through methods such as loadYears, loadVehicles and onSuccessDownload.
 */
package com.prirario.accessories.view.vehicleSelection;

import java.util.List;
import java.util.Map;

public interface VehicleSelectionContract {
    interface View {
        void hideCarContentLoading();
        void hideSpinnerContentLoading();
        void showSpinnerContentLoading();
        void showCarContentLoading();
        /**
         * Each list element maps a year to that year's list of id-to-name maps.
         */
        void loadYears(List<Map<Long, List<Map<Long, String>>>> yearCarList);
        void loadVehicles(String year);
        void showYeaModelQueryError(String errorMessage);
        void showCarDownloadError(String errorMessage);
        void onSuccessDownload(long[] ids);
        void enableDownloadBtn(boolean enable);
        void setDealerDownload();
        void setDealerMode(boolean dealerMode);
        void setInitialUser(boolean initalUser);
        void showNeedUpdate(int currentVersion, int newVersion);
        void gotoVehicleActivity();
        void gotoDealerQuestion();
    }

    interface Presenter {
        void onYearChange(String year);
        void onVehicleChange(Long vehicleId);
        void onClickAdd(Long vehicleId);
        /**
         * vehicleIds is null unless the screen was launched in dealer mode with an id list.
         * version is the app's version as read through ActivityUtil.
         */
        void load(long[] vehicleIds, int version);
        void onClickDealer();
    }
}
