/*
 * Runs the vehicle-selection remote work off the UI thread with Android AsyncTask on the shared
 * thread pool: it queries the available year models, downloads the minimum data for chosen
 * vehicles, runs a background silent update, and fetches the latest client version. Results come
 * back through onPostExecute, which AsyncTask runs on the UI thread. The eventHandler field is
 * shared: each call to getAvailableYearModel or downloadVehicle replaces it, and callbacks read
 * the field when they fire. Every finished vehicle download queues runSilentUpdate after its
 * callback, whether it succeeded or failed.
 */
package com.prirario.accessories.view.vehicleSelection;

import android.os.AsyncTask;

import com.prirario.accessories.util.UpdateManager;
import com.prirario.exception.DaoException;
import com.prirario.exception.RemoteServiceException;
import com.prirario.service.ISyncService;
import com.prirario.service.RemoteServiceFactory;
import com.prirario.service.hessian.ServiceParamUtil;
import com.prirario.util.android.ApplicationEventBuilder;
import com.prirario.util.android.AsyncTaskCallback;
import com.prirario.util.android.AsyncTaskWorker;
import com.prirario.util.android.GenericAsyncTask;
import com.prirario.util.android.LogUtil;

import java.util.Arrays;
import java.util.List;

public class VehicleSelectionModelImpl implements VehicleSelectionModel {
    /**
     * Callbacks read this field when they fire instead of capturing their argument, so a newer
     * call redirects the results of older tasks that are still running to the newest handler.
     */
    private EventHandler eventHandler;

    @Override
    public void getAvailableYearModel(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
        YearModelQueryTask queryTask = new YearModelQueryTask();
        try {
            // Getting the service can throw before the task exists. The catch then reports failure
            // synchronously and nothing is executed.
            queryTask.service = RemoteServiceFactory.getSyncServiceInstance();
            queryTask.callback = new AsyncTaskCallback<List>() {
                @Override
                public void onFinish(com.prirario.util.android.AsyncTaskResult<List> asyncTaskResult) {
                    // Every failure, whether a null service or an exception from getCarYears,
                    // reaches the handler as the same fixed message; the throwable in the result
                    // is not passed on.
                    if(VehicleSelectionModelImpl.this.eventHandler != null) {
                        if(asyncTaskResult.isSuccess())
                            VehicleSelectionModelImpl.this.eventHandler.queryYearModelSuccess(asyncTaskResult.getResult());
                        else
                            VehicleSelectionModelImpl.this.eventHandler.queryYearModelFail("Error connecting to the application server");
                    }
                }
            };
            queryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (RemoteServiceException e) {
            // This is the parameter, which equals the field assigned just above.
            if(eventHandler != null)
                eventHandler.queryYearModelFail(e.getMessage());
            LogUtil.error(e.getMessage(), e);
        }
    }

    @Override
    public void downloadVehicle(long[] vehicleIds, EventHandler eventHandler) {
        this.eventHandler = eventHandler;
        SyncTask syncTask = new SyncTask();
        // Each of the three outcomes logs an event and then notifies the handler. The log text
        // lists the requested ids via Arrays.toString, which prints "null" when downloadVehicle
        // was given a null array, as onClickAdd does for a null vehicle.
        syncTask.callback = new AsyncTaskCallback<long[]>() {
            @Override
            public void onFinish(com.prirario.util.android.AsyncTaskResult<long[]> t) {
                if(VehicleSelectionModelImpl.this.eventHandler != null) {
                    // A null result is its own failure case, with a message different from an
                    // unsuccessful result.
                    if(t == null){
                        ApplicationEventBuilder
                                logEvent =
                                ApplicationEventBuilder
                                        .createEventLogger(
                                                null
                                                ,ApplicationEventBuilder.NameTag.WARNING
                                                , "Consumer mode - Failure Downloading vehicle id/s : "+ Arrays.toString(vehicleIds)
                                                ,getClass().getSimpleName()+" - downloadVehicle"
                                                ,"Consumer mode download vehicle");
                        logEvent.sendEventLog(logEvent.generateApplicationLog(),false);
                        VehicleSelectionModelImpl.this.eventHandler.downloadVehicleFail("Update vehicle failed");
                    } else if (t.isSuccess()) {
                        ApplicationEventBuilder
                                logEvent =
                                ApplicationEventBuilder
                                        .createEventLogger(
                                                null
                                                ,ApplicationEventBuilder.NameTag.INFO
                                                , "Consumer mode - Downloaded vehicle id/s : "+ Arrays.toString(vehicleIds)
                                                ,getClass().getSimpleName()+" - downloadVehicle"
                                                ,"Consumer mode download vehicle");
                        logEvent.sendEventLog(logEvent.generateApplicationLog(),false);
                        // The handler gets the ids returned by downloadMinimum, not the ids that
                        // were requested.
                        VehicleSelectionModelImpl.this.eventHandler.downloadVehicleSuccess(t.getResult());
                    } else{
                        ApplicationEventBuilder
                                logEvent =
                                ApplicationEventBuilder
                                        .createEventLogger(
                                                null
                                                ,ApplicationEventBuilder.NameTag.WARNING
                                                , "Consumer mode - Failure Downloading vehicle id/s : "+ Arrays.toString(vehicleIds)
                                                ,getClass().getSimpleName()+" - downloadVehicle"
                                                ,"Consumer mode download vehicle");
                        logEvent.sendEventLog(logEvent.generateApplicationLog(),false);
                        VehicleSelectionModelImpl.this.eventHandler.downloadVehicleFail("Download failed, please try again.");
                    }
                }
            }
        };
        // Params is long[], so the varargs parameter is long[][] and this array is wrapped as its
        // single element. A null vehicleIds therefore arrives as longs[0] == null with length 1,
        // not as an empty longs.
        syncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,vehicleIds);
    }

    @Override
    public void runSilentUpdate(){
        // No callback is set, so neither the outcome nor any exception from silentUpdateAll is
        // reported to a handler.
        GenericAsyncTask<Void> silentUpdate = new GenericAsyncTask<>();
        silentUpdate.setWorker(new AsyncTaskWorker<Void>() {
            @Override
            public Void doJob() throws RemoteServiceException {
                new UpdateManager().silentUpdateAll();
                return null;
            }
        });
        silentUpdate.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * A task that downloads the minimum data of the given vehicles and
     * starts a silent update once it is finished
     */
    private class SyncTask extends AsyncTask<long[], Void, com.prirario.util.android.AsyncTaskResult<long[]>>{
        AsyncTaskCallback<long[]> callback;
        /**
         * Created fresh on each run, and only when ids are present.
         */
        UpdateManager manager;

        @Override
        protected com.prirario.util.android.AsyncTaskResult<long[]> doInBackground(long[]... longs) {
            com.prirario.util.android.AsyncTaskResult<long[]> result = new com.prirario.util.android.AsyncTaskResult<>();
            try {
                // Only the first varargs element is read; it holds the whole id array from
                // downloadVehicle.
                if(longs != null && longs.length > 0) {
                    manager = new UpdateManager();
                    manager.setVehicleIds(longs[0]);
                    long[] results = manager.downloadMinimum();
                    result.setSuccess(true);
                    result.setResult(results);
                }else{
                    result.setSuccess(false);
                    result.setThrowable(new Exception("No vehicle id"));
                }
            } catch (RemoteServiceException e) {
                // A RemoteServiceException is replaced by the same "No vehicle id" exception used
                // for missing input. DaoException and other throwables are kept as they are.
                result.setSuccess(false);
                result.setThrowable(new Exception("No vehicle id"));
            } catch (DaoException e) {
                result.setSuccess(false);
                result.setThrowable(e);
            } catch (Throwable throwable) {
                result.setSuccess(false);
                result.setThrowable(throwable);
            }
            return result;
        }

        @Override
        protected void onPostExecute(com.prirario.util.android.AsyncTaskResult<long[]> asyncTaskResult) {
            // The callback runs before the silent update is queued, so the handler sees the
            // download outcome first, and the update follows failures too.
            if(callback != null)
                callback.onFinish(asyncTaskResult);
            //the silent update is started after the download finished
            runSilentUpdate();
        }
    }

    /**
     * A task that performs queries on remote service. The queries should not be
     * performed in UI thread
     */
    private class YearModelQueryTask extends AsyncTask<Void, Void, com.prirario.util.android.AsyncTaskResult<List>> {
        /**
         * Assigned by getAvailableYearModel before execution. If it is null, doInBackground
         * returns a failure result without making a remote call.
         */
        ISyncService service;
        AsyncTaskCallback<List> callback;

        @Override
        protected com.prirario.util.android.AsyncTaskResult<List> doInBackground(Void... voids) {
            com.prirario.util.android.AsyncTaskResult<List> asyncTaskResult = new com.prirario.util.android.AsyncTaskResult<>();
            if(service == null) {
                asyncTaskResult.setSuccess(false);
                asyncTaskResult.setThrowable(new Exception("No remote service available"));
            }else {
                try {
                    // The parameters come from shared ServiceParamUtil values. The raw List is
                    // later handed unchecked to queryYearModelSuccess.
                    List carYears = service.getCarYears(ServiceParamUtil.dbVersion, ServiceParamUtil.make, null);
                    asyncTaskResult.setSuccess(true);
                    asyncTaskResult.setResult(carYears);
                } catch (Throwable throwable) {
                    asyncTaskResult.setSuccess(false);
                    asyncTaskResult.setThrowable(throwable);
                    LogUtil.error(throwable.getMessage(),throwable);
                }
            }
            return asyncTaskResult;
        }

        @Override
        protected void onPostExecute(com.prirario.util.android.AsyncTaskResult<List> asyncTaskResult) {
            if(callback != null)
                callback.onFinish(asyncTaskResult);
        }
    }

    /**
     * A method that queries server for latest client application version details.
     * The query is performed off the UI thread
     * @param platform
     *          - The device platform ex: ANDROID
     * @param eventHandler
     *          - The object that will handle events on query result
     */
    @Override
    public void getVersion(String platform, final VersionEvent eventHandler){
        GenericAsyncTask<String> versionChecker = new GenericAsyncTask<>();
        versionChecker.setCallback(new AsyncTaskCallback<String>() {
            @Override
            public void onFinish(com.prirario.util.android.AsyncTaskResult<String> asyncTaskResult) {
                // Uses the final parameter rather than the shared field, so version checks never
                // change where year-model or download results go. A null result and a failed
                // result each map to fail; success may still pass a null version.
                if(eventHandler != null){
                    if(asyncTaskResult == null){
                        eventHandler.fail("Unable to check for version compatibility");
                    }else if(!asyncTaskResult.isSuccess()){
                        eventHandler.fail(asyncTaskResult.getThrowable().getMessage());
                    }else{
                        eventHandler.success(asyncTaskResult.getResult());
                    }
                }
            }
        });
        versionChecker.setWorker(new AsyncTaskWorker<String>() {
            @Override
            public String doJob() throws RemoteServiceException {
                // This resolves by argument count to the private one-argument overload; it is not
                // a recursive call.
                return getVersion(platform);
            }
        });
        versionChecker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Looks up the service on each call. A RemoteServiceException propagates out to the worker's
     * doJob.
     */
    private String getVersion(String platform) throws RemoteServiceException {
        ISyncService service = RemoteServiceFactory.getSyncServiceInstance();
        return service.appVersion(platform, null);
    }
}
