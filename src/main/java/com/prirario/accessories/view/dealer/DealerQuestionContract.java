/*
 * Pairs the dealer-code screen with its presenter: the View handles dialogs, messages, mode and
 * navigation, and the Presenter handles load and search.
 */
package com.prirario.accessories.view.dealer;

public interface DealerQuestionContract {
    interface View{
        void showLoadingDialog(boolean show);
        void showMessage(String message);
        void gotoVehicleScreen();
        void setDealerMode(boolean inDealerMode);
    }

    interface Presenter{
        void load();
        void onClickSearch(String number);
    }
}
