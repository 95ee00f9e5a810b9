/*
 * Declares the main screen's data access: a dealer lookup by code that reports its outcome through
 * MainModelEvent, and saving a dealer.
 */
package com.prirario.accessories.view.main;

import com.prirario.exception.DaoException;
import com.prirario.exception.RemoteServiceException;
import com.prirario.model.Dealer;

public interface MainModel {
    void getDealerByCode(String code, MainModelEvent event) throws RemoteServiceException;
    void saveDealer(Dealer dealer) throws DaoException;

    interface MainModelEvent {
        void onQuerySuccess(Dealer dealer);
        void onQueryError(String message);
    }
}
