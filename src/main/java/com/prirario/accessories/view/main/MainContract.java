/*
 * Pairs the main screen's view and presenter interfaces: the fragment implements View and forwards
 * taps to Presenter, which calls back for navigation, dialogs and alerts.
 */
package com.prirario.accessories.view.main;

public class MainContract {

    interface View {
        void gotoCarActivity();
        void gotoVehicleActivity();
        void showWaitDialog();
        void hideWaitDialog();
        void showAlert(String message);
        void setDealerMode(boolean dealerMode);
    }

    interface Presenter {
        void load();
        void onClickNoCode();
        void onClickDealer();
        void onClickCode(String code);
    }
}
