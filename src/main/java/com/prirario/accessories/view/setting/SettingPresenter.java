/*
 * Connects the settings view to a SettingModelImpl that the presenter creates itself. Reads of
 * user info, vehicles, dealer and last sync date go straight from the model to the view, and
 * failures are logged and shown as a message. The dealer lookup and vehicle deletion use the
 * model's asynchronous calls. The wait dialog is shown before either starts and hidden in each
 * completion callback, and a successful deletion triggers a full load again.
 */
package com.prirario.accessories.view.setting;

import com.prirario.exception.DaoException;
import com.prirario.model.Dealer;
import com.prirario.model.UserInfo;
import com.prirario.model.Vehicle;
import com.prirario.util.android.InputUtil;
import com.prirario.util.android.LogUtil;

import java.util.Date;
import java.util.List;

public class SettingPresenter implements SettingContract.Presenter {

    private SettingModel model;
    private SettingContract.View view;


    public SettingPresenter(SettingContract.View view) {
        this.view = view;
        model = new SettingModelImpl();
    }

    /**
     * Fills the view in a fixed order. An exception at any step stops the later steps, so the
     * sections after the failing one are not refreshed.
     */
    @Override
    public void load(Long selectedVehicleId) {
        try {
            UserInfo userInfo = model.getUserInfo();
            view.loadUserInfo(userInfo);

            List<Vehicle> vehicleList = model.getVehicleList();
            int selectedIndex = getSelectedIndex(vehicleList, selectedVehicleId);
            view.populateVehicle(vehicleList, selectedIndex);

            Dealer dealer = model.getDealer();
            view.loadDealer(dealer);

            Date lastSyncDate = model.getLastSyncDate();
            view.loadLastSyncDate(lastSyncDate);
        } catch (DaoException e) {
            LogUtil.error(e.getMessage(), e);
            view.showMessage(e.getMessage(), "Cancel");
        } catch (Throwable t) {
            LogUtil.error(t.getMessage(), t);
            view.showMessage(t.getMessage(), "Cancel");
        }
    }

    @Override
    public void onUserEditBtnClick() {
        try {
            UserInfo userInfo = model.getUserInfo();
            view.showUserInfoEdit(userInfo);
        } catch (DaoException e) {
            LogUtil.error(e.getMessage(), e);
            view.showMessage(e.getMessage(), "Cancel");
        } catch (Throwable e) {
            LogUtil.error(e.getMessage(), e);
            view.showMessage(e.getMessage(), "Cancel");
        }
    }

    /**
     * Checks in this order: null record, then name, then email, and only the first problem is
     * shown. Missing fields get the "Go" button label and other failures "Cancel". After a save,
     * the edit view is shown again with the same object.
     */
    @Override
    public void onUserSaveBtnClick(UserInfo userInfo) {
        if(userInfo == null) {
            view.showMessage("Invalid user info data", "Cancel");
        } else if(InputUtil.isNullOrEmpty(userInfo.getName())) {
            view.showMessage("Name is required", "Go");
        } else if(InputUtil.isNullOrEmpty(userInfo.getEmail())) {
            view.showMessage("Email is required", "Go");
        } else {
            try {
                model.saveUserInfo(userInfo);
                view.showUserInfoEdit(userInfo);
            } catch (DaoException e) {
                view.showMessage(e.getMessage(), "Cancel");
            }
        }
    }

    /**
     * Returns the position of the vehicle whose id equals selectedVehicleId, or -1 for a null or
     * empty list or no match. With ids [7, 3, 9] and a selection of 3 it returns 1. The loop never
     * stops early, so with duplicate ids the last match wins.
     */
    private int getSelectedIndex(List<Vehicle> list, Long selectedVehicleId) {
        int result = -1;
        if(list!=null && !list.isEmpty()) {
            int i = 0;
            for(Vehicle vehicle: list) {
                if(vehicle.getId().equals(selectedVehicleId)) {
                    result = i;
                }
                i++;
            }
        }

        return result;
    }

    @Override
    public void onAddVehicleClick() {
        view.showAddVehicle();
    }

    @Override
    public void onZipBtnClick(String value) {
        // A null or empty ZIP is rejected before the model is called.
        if(value!=null && !value.isEmpty()) {
            view.showWaitDialog(true);
            model.getNearestDealers(value, new SettingModel.SettingModelEventHandler() {
                @Override
                public void onNearestDealerDownloadFinish(List<Dealer> list) {
                    view.showWaitDialog(false);
                    view.onNearestDealerFinishQuery(list);
                }

                @Override
                public void onNearestDealerDownloadError(String msg, Throwable t) {
                    view.showWaitDialog(false);
                    view.showMessage(msg, "Cancel");
                    LogUtil.error(msg, t);
                }
            });
        } else {
            view.showMessage("ZIP CODE is required", "Go");
        }
    }

    /**
     * Prefills the dealer editor with the saved ZIP code, or with null when no user info is
     * stored.
     */
    @Override
    public void onDealerEditBtnClick() {
        try {
            UserInfo userInfo = model.getUserInfo();
            if(userInfo==null) {
                view.showDealerEdit(null);
            } else {
                view.showDealerEdit(userInfo.getZipCode());
            }
        } catch (DaoException e) {
            LogUtil.error(e.getMessage(),e);
            view.showMessage("Error loading Dealer. " + e.getMessage(), "Cancel");
        } catch (Throwable t) {
            LogUtil.error(t.getMessage(), t);
            view.showMessage(t.getMessage(), "Cancel");
        }
    }

    @Override
    public void onDealerChange() {
        try {
            Dealer dealer = model.getDealer();
            view.loadDealer(dealer);
        } catch (DaoException e) {
            LogUtil.error(e.getMessage(),e);
            view.showMessage("Error loading Dealer. " + e.getMessage(), "Cancel");
        } catch (Throwable t) {
            LogUtil.error(t.getMessage(), t);
            view.showMessage(t.getMessage(), "Cancel");
        }
    }

    /**
     * selectedVehicleId is the vehicle to keep selected after the reload, as opposed to vehicleId,
     * the one removed. The catch covers only errors raised while starting the task; errors during
     * deletion arrive through onDeleteError.
     */
    @Override
    public void onDeleteVehicle(Long vehicleId, final Long selectedVehicleId) {
        view.showWaitDialog(true);
        try {
            model.deleteVehicle(vehicleId, new SettingModel.DeleteVehicleEvent() {
                @Override
                public void onDeleteFinish() {
                    view.showMessage("Vehicle deleted", "Ok");
                    view.showWaitDialog(false);
                    view.closeSpinner();
                    load(selectedVehicleId);
                }

                @Override
                public void onDeleteError(String msg, Throwable t) {
                    t.printStackTrace();
                    view.showMessage("Error deleting vehicle. " + msg, "Cancel");
                    view.closeSpinner();
                    view.showWaitDialog(false);
                }
            });
        } catch(Throwable t) {
            t.printStackTrace();
            view.showMessage("Error deleting vehicle. " + t.getMessage(), "Cancel");
            view.closeSpinner();
            view.showWaitDialog(false);
        }
    }
}
