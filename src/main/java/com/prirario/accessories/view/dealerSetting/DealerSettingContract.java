/*
 * Declares both sides of the dealer settings screen. The presenter receives user actions such as a
 * changed dealer code, a checkbox toggle or a download click, and answers by calling back into the
 * view. Most presenter methods pair one-to-one with a view method on the same topic. load,
 * onDealerNumberChange and onClickSelectVehicle instead drive several view calls and model
 * queries.
 */
package com.prirario.accessories.view.dealerSetting;

import com.prirario.accessories.util.PreferenceHelper;
import com.prirario.model.Dealer;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface DealerSettingContract {
    interface View {
        void showWaitDialog(boolean show);
        /**
         * Receives the number of saved vehicles, or 0 when no list is stored.
         */
        void setBackGround(int vehicleListCount);
        void loadDealer(Dealer dealer);
        void loadLastSyncDate(Date date);
        void showMessage(String message);
        /**
         * Can be passed null when no dealer has been saved yet.
         */
        void showDealerEdit(Dealer dealer);
        /**
         * In savedVehicles each key and value is the same saved vehicle id, so it acts as a set of
         * vehicles already stored.
         */
        void loadVehicles(List<Long> years, Map<Long, List<Map<Long, String>>> map, Map<Long, Long> savedVehicles);
        void selectPart(boolean isChecked);
        void selectSales(boolean isChecked);
        void selectFAndI(boolean isChecked);
        void selectPaymentMethod(PreferenceHelper.Payment payment);
        void setRateValue(Float value);
        void selectTermsValue(String value);
        void selectAllVehicle(boolean isChecked);
        void prepareDownload(List<Long> selectedVehicleIds);
        void setSalesEmail(String value);
        void setPartsAndServiceEmail(String value);
        void setFAndIEmail(String value);
    }

    interface Presenter {
        void load();
        void onDealerNumberChange(String dealerNumber);
        void onClickSelectVehicle();
        void onClickEditDealer();
        void onSelectParts(boolean isChecked);
        void onSelectSales(boolean isChecked);
        void onSelectFAndI(boolean isChecked);
        void onSelectPaymentMethod(PreferenceHelper.Payment payment);
        void onSetRateValue(Float newValue);
        void onChangeTermsValue(String newText);
        void onClickSelectAllVehicle(boolean isChecked);
        void onClickDownload(List<Long> selectedIds);
        void onSetSalesEmail(String newText);
        void onSetPartsAndServiceEmail(String newText);
        void onSetFAndIEmail(String newText);
    }
}
