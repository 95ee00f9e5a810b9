/*
 * Runs each remote lookup as a background task built from two parts. A worker logs the start and
 * calls the remote sync service, and a callback logs the outcome and forwards it to the caller's
 * listener. The private helpers wrap every throwable from the service in RemoteServiceException. A
 * null task result, a failed result and a successful one each lead to one listener call. Errors
 * get a message string, and success gets the service's value without a null check.
 */
package com.prirario.accessories.view.dealerSetting;

import android.os.AsyncTask;

import com.prirario.exception.RemoteServiceException;
import com.prirario.model.Dealer;
import com.prirario.service.RemoteServiceFactory;
import com.prirario.service.hessian.ServiceParamUtil;
import com.prirario.util.android.ApplicationEventBuilder;
import com.prirario.util.android.AsyncTaskCallback;
import com.prirario.util.android.AsyncTaskResult;
import com.prirario.util.android.AsyncTaskWorker;
import com.prirario.util.android.GenericAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DealerSettingModelImpl implements DealerSettingModel {

    @Override
    public void getDealerByNumber(final String dealerNumber, final DealerSettingModelEvent event) {
        // The task is configured with a worker and a callback first and started last by execute
        // below.
        GenericAsyncTask<Dealer> asyncTask = new GenericAsyncTask<>();
        asyncTask.setWorker(new AsyncTaskWorker<Dealer>() {
            @Override
            public Dealer doJob() throws RemoteServiceException {
                // The info log goes out before the remote call, so a search is recorded even if
                // the call then fails.
                ApplicationEventBuilder asyncEventLogger = ApplicationEventBuilder.createEventLogger(
                        null, ApplicationEventBuilder.NameTag.INFO, "Searching for dealer code : " + dealerNumber,
                        getClass().getSimpleName() + " - getDealer", "Dealer Search");
                asyncEventLogger.sendEventLog(asyncEventLogger.generateApplicationLog(), false);

                // getDealer turns any failure into RemoteServiceException, the only checked
                // exception doJob declares.
                return getDealer(dealerNumber);
            }
        });

        asyncTask.setCallback(new AsyncTaskCallback<Dealer>() {
            @Override
            public void onFinish(AsyncTaskResult<Dealer> result) {
                // A null result is treated as failure with a fixed message, because there is no
                // throwable to read a message from.
                if (result == null) {
                    ApplicationEventBuilder asyncEventLogger = ApplicationEventBuilder.createEventLogger(
                            null, ApplicationEventBuilder.NameTag.WARNING, "Searching for dealer code : " + dealerNumber + " failed",
                            getClass().getSimpleName() + " - getDealer", "Dealer Search");
                    asyncEventLogger.sendEventLog(asyncEventLogger.generateApplicationLog(), false);

                    event.onErrorDealerQuery("Unknown error on getting dealer");
                    return;
                }

                // The dealer is passed on as returned; the presenter reports a null dealer as an
                // unknown code.
                if (result.isSuccess()) {
                    ApplicationEventBuilder asyncEventLogger = ApplicationEventBuilder.createEventLogger(
                            null, ApplicationEventBuilder.NameTag.INFO, "Dealer found with the given dealer code : " + dealerNumber,
                            getClass().getSimpleName() + " - getDealer", "Dealer Search");
                    asyncEventLogger.sendEventLog(asyncEventLogger.generateApplicationLog(), false);

                    Dealer dealer = result.getResult();
                    event.onSuccessDealerQuery(dealer);

                } else {
                    // The warning log carries the throwable itself, while the listener receives
                    // only its message text.
                    ApplicationEventBuilder asyncEventLogger = ApplicationEventBuilder.createEventLogger(
                            result.getThrowable(), ApplicationEventBuilder.NameTag.WARNING, "Searching for dealer code : " + dealerNumber + " failed",
                            getClass().getSimpleName() + " - getDealer", "Dealer Search");
                    asyncEventLogger.sendEventLog(asyncEventLogger.generateApplicationLog(), false);

                    event.onErrorDealerQuery(result.getThrowable().getMessage());
                }
            }
        });

        // Started with plain execute, unlike getAllVehicle, which names AsyncTask's thread pool
        // executor.
        asyncTask.execute();
    }

    private Dealer getDealer(String dealerNumber) throws RemoteServiceException {
        try {
            // dbVersion and make come from shared static parameters, and the last argument is
            // passed as null.
            return RemoteServiceFactory.getSyncServiceInstance().getDealerByNumber(ServiceParamUtil.dbVersion, ServiceParamUtil.make, dealerNumber, null);
        } catch (Throwable e) {
            // Catching Throwable converts runtime errors as well as checked ones, keeping the
            // original as the cause and its message as the text.
            throw new RemoteServiceException(e.getMessage(), e);
        }
    }

    @Override
    public void getAllVehicle(final VehicleQueryEvent vehicleQueryEvent) {
        // Result shape is a list of maps, each keyed by a Long that the presenter reads as a year,
        // with a list of Long-to-String maps as its value.
        GenericAsyncTask<List<Map<Long, List<Map<Long, String>>>>> asyncTask = new GenericAsyncTask<>();
        asyncTask.setWorker(new AsyncTaskWorker<List<Map<Long, List<Map<Long, String>>>>>() {
            @Override
            public List<Map<Long, List<Map<Long, String>>>> doJob() throws RemoteServiceException {
                ApplicationEventBuilder asyncEventLogger = ApplicationEventBuilder.createEventLogger(
                        null, ApplicationEventBuilder.NameTag.INFO, "Getting all vehicle",
                        getClass().getSimpleName() + " - getAllVehicles", "Start Getting all vehicles");
                asyncEventLogger.sendEventLog(asyncEventLogger.generateApplicationLog(), false);

                return getVehicles();
            }
        });
        asyncTask.setCallback(new AsyncTaskCallback<List<Map<Long, List<Map<Long, String>>>>>() {
            @Override
            public void onFinish(AsyncTaskResult<List<Map<Long, List<Map<Long, String>>>>> result) {
                // Null result, failure and success each end in one listener call.
                if (result != null) {
                    if (result.isSuccess()) {
                        ApplicationEventBuilder asyncEventLogger = ApplicationEventBuilder.createEventLogger(result.getThrowable(), ApplicationEventBuilder.NameTag.INFO, "Successfully retrieved vehicle list. ",
                                getClass().getSimpleName() + " - getAllVehicles", "End Getting all vehicles");
                        asyncEventLogger.sendEventLog(asyncEventLogger.generateApplicationLog(), false);
                        // The list is forwarded unchanged; the presenter skips null and empty
                        // entries when reshaping it.
                        vehicleQueryEvent.onSuccessVehicleQuery(result.getResult());
                    } else {
                        ApplicationEventBuilder asyncEventLogger = ApplicationEventBuilder.createEventLogger(result.getThrowable(), ApplicationEventBuilder.NameTag.WARNING, "Error getting vehicle list. ",
                                getClass().getSimpleName() + " - getAllVehicles", "End Getting all vehicles");
                        asyncEventLogger.sendEventLog(asyncEventLogger.generateApplicationLog(), false);
                        // The message combines a fixed prefix with the throwable's own message.
                        vehicleQueryEvent.onErrorVehicleQuery("Error getting vehicle list. " + result.getThrowable().getMessage());
                    }
                } else {
                    // In this branch the listener is notified before the warning is logged, the
                    // reverse of the other two branches.
                    vehicleQueryEvent.onErrorVehicleQuery("Invalid response from server.");

                    ApplicationEventBuilder asyncEventLogger = ApplicationEventBuilder.createEventLogger(null, ApplicationEventBuilder.NameTag.WARNING, "Invalid response from server.",
                            getClass().getSimpleName() + " - getAllVehicles", "End Getting all vehicles");
                    asyncEventLogger.sendEventLog(asyncEventLogger.generateApplicationLog(), false);
                }

            }
        });

        // Uses AsyncTask's shared thread pool executor rather than whatever executor plain execute
        // picks.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private List<Map<Long, List<Map<Long, String>>>> getVehicles() throws RemoteServiceException {
        List<Map<Long, List<Map<Long, String>>>> vehicles = new ArrayList<>();

        try {
            // The empty list set above is replaced by the service's return value; on failure the
            // method throws, so a caller never receives that empty list.
            vehicles = RemoteServiceFactory.getSyncServiceInstance().getCarYears(ServiceParamUtil.dbVersion, ServiceParamUtil.make, null);
        } catch (Throwable e) {
            throw new RemoteServiceException(e.getMessage(), e);
        }

        return vehicles;
    }
}
