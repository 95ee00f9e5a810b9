/*
 * Connects the vehicle-selection view to the model and also acts as the model's EventHandler for
 * year-model and download results. With no vehicle ids, load first checks the app version and
 * queries year models unless an update is required. With ids, it switches to dealer download and
 * downloads them directly. Each request shows a loader that its result callback hides, and the
 * download button stays disabled while a download runs and is re-enabled after either outcome.
 */
package com.prirario.accessories.view.vehicleSelection;

import com.prirario.accessories.view.setting.SettingModel;
import com.prirario.accessories.view.setting.SettingModelImpl;

import java.util.List;
import java.util.Map;

public class VehicleSelectionPresenter implements VehicleSelectionContract.Presenter
        , VehicleSelectionModel.EventHandler {
    private VehicleSelectionContract.View view;
    private VehicleSelectionModel model;
    private SettingModel settingModel;


    public VehicleSelectionPresenter(VehicleSelectionContract.View view) {
        this.view = view;
        this.model = new VehicleSelectionModelImpl();
        settingModel = new SettingModelImpl();
    }

    @Override
    public void load(long[] vehicleIds, int currentAppVersion) {
        // Null ids select the version-check then year-model path; a non-null array, even an empty
        // one, goes straight to download.
        if(vehicleIds == null) {
            view.showSpinnerContentLoading();
            checkVersion(currentAppVersion);
        }
        else {
            view.setDealerDownload();
            view.showCarContentLoading();
            model.downloadVehicle(vehicleIds, this);
        }
    }

    @Override
    public void onYearChange(String year) {
        view.loadVehicles(year);
        view.enableDownloadBtn(false);
    }

    @Override
    public void onVehicleChange(Long vehicleId) {
        // -1 is treated the same as no selection.
        if(vehicleId == null || vehicleId == -1)
            view.enableDownloadBtn(false);
        else
            view.enableDownloadBtn(true);
    }

    @Override
    public void onClickAdd(Long vehicleId) {
        view.showCarContentLoading();
        view.enableDownloadBtn(false);
        // A null id passes a null array down; SyncTask then receives it as a single null element.
        if(vehicleId == null)
            model.downloadVehicle(null, this);
        else {
            long[] vehicleIds = {vehicleId};
            model.downloadVehicle(vehicleIds, this);
        }
    }

    @Override
    public void queryYearModelSuccess(List<Map<Long, List<Map<Long, String>>>> yearModels) {
        view.hideSpinnerContentLoading();
        view.loadYears(yearModels);
    }

    @Override
    public void queryYearModelFail(String message) {
        view.hideSpinnerContentLoading();
        view.showYeaModelQueryError(message);
    }

    @Override
    public void downloadVehicleSuccess(long[] vehicleIds) {
        view.hideCarContentLoading();
        view.onSuccessDownload(vehicleIds);
        view.enableDownloadBtn(true);
        // Marks the user as no longer initial only after a download succeeds.
        view.setInitialUser(false);
    }

    @Override
    public void downloadVehicleFail(String message) {
        view.hideCarContentLoading();
        view.showCarDownloadError(message);
        view.enableDownloadBtn(true);
    }

    private void checkVersion(final int currentAppVersion){
        model.getVersion("ANDROID", new VehicleSelectionModel.VersionEvent() {
            @Override
            public void success(String version) {
                // A null version ends the flow with an error; year models are not queried.
                if(version == null){
                    view.hideSpinnerContentLoading();
                    view.showCarDownloadError("Unable to check client application version");
                }else{
                    //check if the current version is less than the version from the server
                    int serverAppVersion = 0;
                    // An unparsable version leaves 0, so any current version of 0 or more passes.
                    // For example, "12" against current 10 gives 10 < 12 and shows
                    // showNeedUpdate(10, 12).
                    try{ serverAppVersion = Integer.parseInt(version); }catch (Exception e){}
                    if(currentAppVersion < serverAppVersion) {
                        view.hideSpinnerContentLoading();
                        view.showNeedUpdate(currentAppVersion,serverAppVersion);
                    }
                    else
                        model.getAvailableYearModel(VehicleSelectionPresenter.this);
                }
            }

            @Override
            public void fail(String message) {
                // A failed version check does not block the user: its message is ignored and year
                // models load anyway.
                model.getAvailableYearModel(VehicleSelectionPresenter.this);
            }
        });
    }


    @Override
    public void onClickDealer() {
        try {
            // Any throwable from the setting lookup or the navigation is printed and shown through
            // the year-model error view.
            if(settingModel.getDealer()==null)
                view.gotoDealerQuestion();
            else {
                view.setDealerMode(true);
                view.gotoVehicleActivity();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            view.showYeaModelQueryError(e.getMessage());
        }
    }
}
