/*
 * Checks a dealer code and looks it up through the dealer setting model. On a match, it stores the
 * dealer through the main model, then switches the view to dealer mode and moves on to the vehicle
 * screen. Every outcome ends in either a message or navigation on the view.
 */
package com.prirario.accessories.view.dealer;

import com.prirario.accessories.view.dealerSetting.DealerSettingModel;
import com.prirario.accessories.view.dealerSetting.DealerSettingModelImpl;
import com.prirario.accessories.view.main.MainModel;
import com.prirario.accessories.view.main.MainModelImpl;
import com.prirario.exception.DaoException;
import com.prirario.model.Dealer;

public class DealerQuestionPresenter implements DealerQuestionContract.Presenter {

    private DealerQuestionContract.View view;
    private DealerSettingModel model;
    private MainModel mainModel;

    public DealerQuestionPresenter(DealerQuestionContract.View view){
        this.view = view;
        this.model = new DealerSettingModelImpl();
        this.mainModel = new MainModelImpl();
    }

    @Override
    public void load() {

    }

    @Override
    public void onClickSearch(String number) {
        // Null or empty codes never reach the model, but whitespace-only codes do.
        if(number != null && !number.isEmpty()){
            this.view.showLoadingDialog(true);
            this.model.getDealerByNumber(number, new DealerSettingModel.DealerSettingModelEvent() {
                @Override
                public void onSuccessDealerQuery(Dealer dealer) {
                    // The loading dialog is closed first on both the success path and the error
                    // path.
                    view.showLoadingDialog(false);
                    if(dealer == null){
                        view.showMessage("Dealer code not found");
                    } else {
                        // Saving comes first, so if saveDealer throws, dealer mode is not set and
                        // the screen stays where it is, showing the error text. The DaoException
                        // branch and the general Throwable branch show the same message.
                        try {
                            mainModel.saveDealer(dealer);
                            view.setDealerMode(true);
                            view.gotoVehicleScreen();
                        }catch (DaoException e){
                            view.showMessage("Unable to save dealer data. "+e.getMessage());
                        }catch (Throwable e){
                            view.showMessage("Unable to save dealer data. "+e.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorDealerQuery(String error) {
                    view.showLoadingDialog(false);
                    view.showMessage(error);
                }
            });
        } else {
            this.view.showMessage("Dealer code is required");
        }
    }

}
