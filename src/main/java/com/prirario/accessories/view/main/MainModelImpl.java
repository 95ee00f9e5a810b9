/*
 * Implements the dealer lookup and storage used by the main presenter. getDealerByCode runs the
 * remote call in a GenericAsyncTask worker and passes the outcome to the event from the task
 * callback, so it returns before any result is known. Failures inside the worker reach the event
 * as an error message rather than as a thrown exception. saveDealer stores the dealer through
 * DealerDao.
 */
package com.prirario.accessories.view.main;

import com.prirario.dao.DaoFactory;
import com.prirario.dao.DealerDao;
import com.prirario.exception.DaoException;
import com.prirario.exception.RemoteServiceException;
import com.prirario.model.Dealer;
import com.prirario.service.RemoteServiceFactory;
import com.prirario.service.hessian.ServiceParamUtil;
import com.prirario.util.android.AsyncTaskCallback;
import com.prirario.util.android.AsyncTaskResult;
import com.prirario.util.android.AsyncTaskWorker;
import com.prirario.util.android.GenericAsyncTask;

public class MainModelImpl implements MainModel {

    @Override
    public void getDealerByCode(final String code, final MainModelEvent event) throws RemoteServiceException {
        GenericAsyncTask<Dealer> task = new GenericAsyncTask<>();
        task.setWorker(new AsyncTaskWorker<Dealer>() {
            @Override
            public Dealer doJob() throws RemoteServiceException {
                return getDealerByCode(code);
            }
        });
        task.setCallback(new AsyncTaskCallback<Dealer>() {
            @Override
            public void onFinish(AsyncTaskResult<Dealer> result) {
                // On failure only the throwable's message is passed on, and that message may be
                // null.
                if (result.isSuccess()) {
                    event.onQuerySuccess(result.getResult());
                } else {
                    event.onQueryError(result.getThrowable().getMessage());
                }
            }
        });
        task.execute();
    }

    /**
     * Any throwable other than RemoteServiceException is wrapped, so the worker only ever throws
     * RemoteServiceException.
     */
    private Dealer getDealerByCode(String code) throws RemoteServiceException {
        try {
            return RemoteServiceFactory.getSyncServiceInstance().getDealerByCode(ServiceParamUtil.dbVersion, ServiceParamUtil.make, code, null);
        } catch (RemoteServiceException e) {
            // Rethrown as is, so it is not wrapped a second time.
            throw e;
        } catch (Throwable e) {
            throw new RemoteServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void saveDealer(Dealer dealer) throws DaoException {
        // A null dealer is rejected with DaoException, which the presenter reports as a save
        // error.
        if (dealer == null) {
            throw new DaoException("Dealer is null");
        }
        DealerDao dealerDao = DaoFactory.getDao(DealerDao.class);
        // A dealer with an id replaces all stored dealers; one without an id is saved alongside
        // the existing ones.
        if (dealer.getDealerId() != null) {
            dealerDao.deleteAllDealer();
        }
        dealerDao.save(dealer);
    }
}
