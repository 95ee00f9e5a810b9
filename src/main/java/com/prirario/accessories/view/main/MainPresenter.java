/*
 * Drives the main screen. load turns dealer mode off; the no-code link goes straight to the car
 * screen; the dealer link turns dealer mode on and opens the vehicle screen. A non-empty code is
 * looked up through MainModel. Because the lookup finishes asynchronously, the wait dialog shown
 * in onClickCode is hidden in whichever event callback runs, or in the catch blocks if starting
 * the query throws.
 */
package com.prirario.accessories.view.main;

import com.prirario.exception.DaoException;
import com.prirario.exception.RemoteServiceException;
import com.prirario.model.Dealer;
import com.prirario.util.android.LogUtil;

public class MainPresenter implements MainContract.Presenter {

    private MainContract.View view;
    private MainModel model;

    @Override
    public void load() {
        view.setDealerMode(false);
    }

    public MainPresenter(MainContract.View view) {
        this.view = view;
        model = new MainModelImpl();
    }

    @Override
    public void onClickNoCode() {
        view.gotoCarActivity();
    }

    @Override
    public void onClickDealer() {
        view.setDealerMode(true);
        view.gotoVehicleActivity();
    }

    @Override
    public void onClickCode(String code) {
        // Only null or empty input is rejected; a code of spaces is sent as it is.
        if (code == null || code.isEmpty()) {
            view.showAlert("Code is required.");
        } else {
            view.showWaitDialog();
            queryDealer(code);
        }
    }

    private void queryDealer(String code) {
        try {
            model.getDealerByCode(code, new MainModel.MainModelEvent() {
                @Override
                public void onQuerySuccess(Dealer dealer) {
                    view.hideWaitDialog();
                    // A successful call that returns no dealer means the code was not found.
                    if (dealer == null) {
                        view.showAlert("Invalid code");
                    } else {
                        try {
                            model.saveDealer(dealer);
                        } catch (DaoException e) {
                            view.showAlert("Error saving default dealer. " + e.getMessage());
                        } catch (Throwable e) {
                            view.showAlert("Error saving default dealer. " + e.getMessage());
                        }
                        // Navigation happens even when saving failed, after the alert is shown.
                        view.gotoCarActivity();
                    }
                }

                @Override
                public void onQueryError(String message) {
                    view.hideWaitDialog();
                    view.showAlert(message);
                }
            });
        } catch (RemoteServiceException e) {
            // This catches errors raised while starting the query, not errors from its
            // asynchronous result, which arrive in onQueryError.
            view.hideWaitDialog();
            view.showAlert("Error getting default dealer. " + e.getMessage());
            LogUtil.error("Error getting default dealer. " + e.getMessage(), e);
        } catch (Throwable e) {
            view.hideWaitDialog();
            view.showAlert("Error . " + e.getMessage());
            LogUtil.error("Error . " + e.getMessage(), e);
        }
    }
}
