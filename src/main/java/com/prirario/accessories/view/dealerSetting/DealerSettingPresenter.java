/*
 * Drives the dealer settings screen. It reads stored settings (dealer, last sync date, saved
 * vehicles) through the settings model, fetches a dealer or the vehicle list through the dealer
 * setting model, and saves a fetched dealer through the main model. Remote lookups show a wait
 * dialog first and hide it in both their success and error callbacks. An OnActivateTimeout event
 * with false is posted on the default EventBus before the vehicle query and on a download click.
 * true is posted after the vehicle query ends or when a download has nothing selected. The remote
 * vehicle list is reshaped into a year list, a year-to-vehicles map and a set of saved ids before
 * it reaches the view.
 */
package com.prirario.accessories.view.dealerSetting;

import com.prirario.accessories.util.PreferenceHelper;
import com.prirario.accessories.view.main.MainModel;
import com.prirario.accessories.view.main.MainModelImpl;
import com.prirario.accessories.view.setting.SettingModel;
import com.prirario.accessories.view.setting.SettingModelImpl;
import com.prirario.events.OnActivateTimeout;
import com.prirario.exception.DaoException;
import com.prirario.model.Dealer;
import com.prirario.model.Vehicle;
import com.prirario.util.android.LogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DealerSettingPresenter implements DealerSettingContract.Presenter {
    private DealerSettingContract.View view;
    private DealerSettingModel model;
    /**
     * Reads local storage: the saved dealer, the last sync date and the saved vehicle list.
     */
    private SettingModel settingModel;
    /**
     * Used here only to save a dealer fetched by code.
     */
    private MainModel mainModel;

    public DealerSettingPresenter(DealerSettingContract.View view){
        this.view = view;
        // All three models are created here, so the view is the only collaborator supplied from
        // outside.
        this.model = new DealerSettingModelImpl();
        this.settingModel = new SettingModelImpl();
        this.mainModel = new MainModelImpl();
    }

    @Override
    public void load() {
        try {
            Dealer dealer = settingModel.getDealer();
            if (dealer == null) {
                // A missing dealer opens the edit form, passing null, instead of showing dealer
                // details.
                view.showDealerEdit(dealer);
            } else  {
                view.loadDealer(dealer);
            }

            Date lastSyncDate = settingModel.getLastSyncDate();
            view.loadLastSyncDate(lastSyncDate);

            List<Vehicle> vehicleList = settingModel.getVehicleList();
            // The background depends on the saved vehicle count, with a null list counted as 0.
            if (vehicleList == null) {
                view.setBackGround(0);
            } else {
                view.setBackGround(settingModel.getVehicleList().size());
            }
        } catch (DaoException e) {
            // Any failure skips the remaining steps; if reading the dealer throws, neither the
            // sync date nor the background is set.
            LogUtil.error(e.getMessage(), e);
            view.showMessage(e.getMessage());
        } catch (Throwable e) {
            LogUtil.error(e.getMessage(), e);
            view.showMessage(e.getMessage());
        }
    }

    @Override
    public void onDealerNumberChange(String dealerNumber) {
        // A null or empty code is rejected without any remote call.
        if (dealerNumber != null && !dealerNumber.isEmpty()) {
            view.showWaitDialog(true);
            model.getDealerByNumber(dealerNumber, new DealerSettingModel.DealerSettingModelEvent() {
                        @Override
                        public void onSuccessDealerQuery(Dealer dealer) {
                            view.showWaitDialog(false);
                            // A successful query can still yield no dealer, which is reported as
                            // an unknown code.
                            if (dealer == null) {
                                view.showMessage("Dealer code not found");
                            } else {
                                try {
                                    // The dealer is saved before it is displayed, so a failed save
                                    // shows the error instead and the view never gets the new
                                    // dealer.
                                    mainModel.saveDealer(dealer);
                                    view.loadDealer(dealer);
                                } catch (DaoException e) {
                                    view.showMessage("Unable to save dealer data. " + e.getMessage());
                                } catch (Throwable e) {
                                    view.showMessage("Unable to save dealer data. " + e.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onErrorDealerQuery(String message) {
                            view.showWaitDialog(false);
                            view.showMessage(message);
                        }
                    }
            );
        } else {
            view.showMessage("Dealer code is required");
        }
    }

    @Override
    public void onClickSelectVehicle() {
        view.showWaitDialog(true);
        // Posted before the query; both callbacks post true, so the timeout is restored whichever
        // way the query ends.
        EventBus.getDefault().post(new OnActivateTimeout(false));

        model.getAllVehicle(new DealerSettingModel.VehicleQueryEvent() {
            @Override
            public void onSuccessVehicleQuery(List<Map<Long, List<Map<Long, String>>>> vehicleList) {
                view.showWaitDialog(false);
                // Years and map come from the same remote list; saved ids come from local storage
                // and are empty if that read fails.
                view.loadVehicles(buildYears(vehicleList), buildVehicleMap(vehicleList), buildSavedVehicles());
                EventBus.getDefault().post(new OnActivateTimeout(true));
            }

            @Override
            public void onErrorVehicleQuery(String message) {
                view.showWaitDialog(false);
                view.showMessage("Error getting vehicle list. " + message);
                EventBus.getDefault().post(new OnActivateTimeout(true));
            }
        });
    }

    @Override
    public void onClickEditDealer() {
        try {
            view.showDealerEdit(settingModel.getDealer());
        } catch (DaoException e) {
            view.showMessage(e.getMessage());
        } catch (Throwable e) {
            view.showMessage(e.getMessage());
        }
    }

    /**
     * This and the other single-line handlers forward the user's choice straight to the view, with
     * no storage or checks here.
     */
    @Override
    public void onSelectParts(boolean isChecked) {
        view.selectPart(isChecked);
    }

    @Override
    public void onSelectSales(boolean isChecked) {
        view.selectSales(isChecked);
    }

    @Override
    public void onSelectFAndI(boolean isChecked) {
        view.selectFAndI(isChecked);
    }

    @Override
    public void onSelectPaymentMethod(PreferenceHelper.Payment payment) {
        view.selectPaymentMethod(payment);
    }

    @Override
    public void onSetRateValue(Float newValue) {
        view.setRateValue(newValue);
    }

    @Override
    public void onChangeTermsValue(String newText) {
        view.selectTermsValue(newText);
    }

    @Override
    public void onSetSalesEmail(String newText) {
        view.setSalesEmail(newText);
    }

    @Override
    public void onSetPartsAndServiceEmail(String newText) {
        view.setPartsAndServiceEmail(newText);
    }

    @Override
    public void onSetFAndIEmail(String newText) {
        view.setFAndIEmail(newText);
    }

    private List<Long> buildYears(List<Map<Long, List<Map<Long, String>>>> vehicles) {
        List<Long> listYears = new ArrayList<>();

        // Null and empty input both yield an empty list.
        if (vehicles == null)
            return listYears;

        if (vehicles.isEmpty())
            return listYears;

        for (Map<Long, List<Map<Long, String>>> aMap: vehicles) {
            if (aMap.isEmpty())
                continue;

            for (Map.Entry<Long, List<Map<Long, String>>> e : aMap.entrySet()) {
                // Each entry is also printed to standard output.
                System.out.println(e.getKey() + " = " + e.getValue());
                Long year = e.getKey();
                List<Map<Long, String>> carNames = e.getValue();

                                // A year whose car list is null or empty is left out; for example,
                                // [{2020:[{7:"A"}]}, {2019:[]}, {}] gives [2020].
                                if ( carNames == null || carNames.isEmpty() ) {
                                    continue;
                                }

                if ( year == null )
                    continue;


                // Years keep the list's order and are not deduplicated, so a year found in two
                // maps appears twice.
                listYears.add(year);
            }

        }

        return listYears;
    }

    private Map<Long, List<Map<Long, String>>> buildVehicleMap(List<Map<Long, List<Map<Long, String>>>> vehicles) {
        Map<Long, List<Map<Long, String>>> vehicleMap = new HashMap<>();

        List<String> listYears = new ArrayList<>();
        listYears.add("Vehicle Year");

        if (vehicles == null)
            return vehicleMap;

        if (vehicles.isEmpty())
            return vehicleMap;

        for (Map<Long, List<Map<Long, String>>> aMap: vehicles) {
            if (aMap.isEmpty())
                continue;

            // Only the first key in each map's iteration order is used, and any other keys in that
            // map are ignored.
            Long year = (Long) aMap.keySet().toArray()[0];
            listYears.add(String.valueOf(year));
            // Unlike buildYears, a null or empty car list is kept, and a year seen again
            // overwrites the earlier entry; for example, [{2020:L1},{2020:L2}] gives {2020:L2}.
            vehicleMap.put(year, aMap.get(year));
        }

        return vehicleMap;
    }

    @Override
    public void onClickSelectAllVehicle(boolean isChecked) {
        view.selectAllVehicle(isChecked);
    }

    @Override
    public void onClickDownload(List<Long> selectedIds) {
        // The timeout is turned off first, and this method posts true again only when nothing is
        // selected.
        EventBus.getDefault().post(new OnActivateTimeout(false));

        // Null and empty selections are both refused.
        if (selectedIds == null || selectedIds.isEmpty()) {
            view.showMessage("No selected vehicle");
            EventBus.getDefault().post(new OnActivateTimeout(true));
            return;
        }

        view.prepareDownload(selectedIds);
    }

    /**
     * Keys and values are the same id, giving a set the view can look up; if reading the list
     * throws DaoException, it is logged and an empty map is returned.
     */
    private Map<Long, Long> buildSavedVehicles() {
        Map<Long, Long> vehicleMap = new HashMap<>();

        try {
        List<Vehicle> vehicleList = settingModel.getVehicleList();

        if (vehicleList != null && vehicleList.size() > 0) {
            for (Vehicle vehicle: vehicleList) {
                // Duplicate ids collapse into one entry.
                vehicleMap.put(vehicle.getId(), vehicle.getId());
            }
        }

        } catch (DaoException e) {
            LogUtil.error(e.getMessage(), e);
        }

        return vehicleMap;
    }
}
