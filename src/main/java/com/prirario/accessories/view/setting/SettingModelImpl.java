/*
 * Backs the settings screen with local reads and two background jobs. Reads of user info, dealer,
 * vehicles and last sync date go straight to DAOs from DaoFactory, and the single-record tables
 * are read by taking their first row. The dealer lookup by ZIP and the vehicle deletion are each
 * wrapped in a GenericAsyncTask: the worker does the job, and the callback hands the
 * AsyncTaskResult to a listener the caller supplies. Deleting a vehicle removes its charts,
 * prices, products and product image files before the vehicle row itself.
 */
package com.prirario.accessories.view.setting;

import com.prirario.accessories.util.ResourceUtil;
import com.prirario.dao.AppDataDao;
import com.prirario.dao.ChartDao;
import com.prirario.dao.DaoFactory;
import com.prirario.dao.DealerDao;
import com.prirario.dao.ProductDao;
import com.prirario.dao.ProductPriceDao;
import com.prirario.dao.UserInfoDao;
import com.prirario.dao.VehicleDao;
import com.prirario.exception.DaoException;
import com.prirario.exception.RemoteServiceException;
import com.prirario.model.AppData;
import com.prirario.model.Dealer;
import com.prirario.model.Product;
import com.prirario.model.UserInfo;
import com.prirario.model.Vehicle;
import com.prirario.service.RemoteServiceFactory;
import com.prirario.service.hessian.ServiceParamUtil;
import com.prirario.util.android.AsyncTaskCallback;
import com.prirario.util.android.AsyncTaskResult;
import com.prirario.util.android.AsyncTaskWorker;
import com.prirario.util.android.GenericAsyncTask;

import java.util.Date;
import java.util.List;

public class SettingModelImpl implements SettingModel {

    /**
     * Treats user info as a single record: the first row listed is returned, or null when the DAO
     * gives null or an empty list.
     */
    @Override
    public UserInfo getUserInfo() throws DaoException {
        UserInfoDao dao = DaoFactory.getDao(UserInfoDao.class);
        List<UserInfo> list = dao.list(UserInfo.class);
        if(list!=null&&!list.isEmpty()) {
            return list.get(0);
        }

        return null;
    }

    /**
     * Inserts when no record exists and updates otherwise. On an empty table a non-null value is
     * saved and its new id returned, while a null value saves nothing and returns null.
     */
    @Override
    public Long saveUserInfo(final UserInfo value) throws DaoException {
        UserInfo current = getUserInfo();
        UserInfoDao dao = DaoFactory.getDao(UserInfoDao.class);
        Long id = null;
        if(current == null) {
            if(value != null) {
                id = dao.save(value);
            }
        } else {
            dao.update(value);
            // The id returned comes from the stored record, not from value.
            id = current.getId();
        }
        return id;
    }

    @Override
    public List<Vehicle> getVehicleList() throws DaoException {
        VehicleDao dao = DaoFactory.getDao(VehicleDao.class);
        return dao.listByDescOrder();
    }

    @Override
    public List<Vehicle> getVehicleList(int year) throws DaoException {
        VehicleDao dao = DaoFactory.getDao(VehicleDao.class);
        return dao.list(year);
    }

    /**
     * Returns at once, and the dealer list arrives later through eventHandler. When eventHandler
     * is null the outcome is dropped.
     */
    @Override
    public void getNearestDealers(final String zipCode, final SettingModelEventHandler eventHandler) {
        GenericAsyncTask<List<Dealer>> task = new GenericAsyncTask<List<Dealer>>();
        task.setWorker(
                new AsyncTaskWorker<List<Dealer>>() {
                    @Override
                    public List<Dealer> doJob() throws RemoteServiceException {
                        return getNearestDealerList(zipCode);
                    }
                }
        );
        task.setCallback(
                new AsyncTaskCallback<List<Dealer>>() {
                    @Override
                    public void onFinish(AsyncTaskResult<List<Dealer>> result) {
                        if(eventHandler != null) {
                            // A null result is reported as an error with a made-up
                            // NullPointerException, so the handler gets a Throwable rather than
                            // nothing.
                            if(result == null) {
                                eventHandler.onNearestDealerDownloadError("Invalid result", new NullPointerException("Result from background task is null"));
                            } else if(result.isSuccess()) {
                                eventHandler.onNearestDealerDownloadFinish(result.getResult());
                            } else {
                                eventHandler.onNearestDealerDownloadError(result.getThrowable().getMessage(), result.getThrowable());
                            }
                        }
                    }
                }
        );
        task.execute();
    }

    /**
     * Calls the remote sync service with the database version and make from ServiceParamUtil and a
     * null last argument. Any Throwable, runtime errors included, is rewrapped as
     * RemoteServiceException so it matches the worker's declared exception.
     */
    private List<Dealer> getNearestDealerList(final String zipCode) throws RemoteServiceException {
        try {
            return RemoteServiceFactory.getSyncServiceInstance()
                    .getNearestDealers(ServiceParamUtil.dbVersion, ServiceParamUtil.make, zipCode, null);
        } catch (Throwable e) {
            throw new RemoteServiceException(e.getMessage(),e);
        }
    }

    /**
     * Returns the first stored dealer, or null when there is none. Every failure, checked or not,
     * comes out as a DaoException with the original as its cause.
     */
    @Override
    public Dealer getDealer() throws DaoException {
        Dealer result = null;
        try {
            DealerDao dao = DaoFactory.getDao(DealerDao.class);
            List<Dealer> list = dao.list(Dealer.class);
            if(list != null && !list.isEmpty()) {
                result = list.get(0);
            }
        } catch (DaoException e){
            throw new DaoException(e.getMessage(),e);
        } catch (Throwable e) {
            throw new DaoException(e.getMessage(),e);
        }
        return result;
    }

    /**
     * Only starts the task. The method returns before deletion finishes, and event hears the
     * outcome from the callback.
     */
    @Override
    public void deleteVehicle(final Long vehicleId, final DeleteVehicleEvent event) {
        GenericAsyncTask<Void> task = new GenericAsyncTask<Void>();
        task.setWorker(new AsyncTaskWorker<Void>() {
            @Override
            public Void doJob() throws Throwable {
                doDelete(vehicleId);
                return null;
            }
        });

        task.setCallback(
            new AsyncTaskCallback<Void>() {
                @Override
                public void onFinish(AsyncTaskResult<Void> result) {
                    if(result.isSuccess()) {
                        event.onDeleteFinish();
                    } else {
                        event.onDeleteError(result.getThrowable().getMessage(), result.getThrowable());
                    }
                }
            }
        );
        task.execute();
    }

    /**
     * Rows keyed by the vehicle id go first and the vehicle row goes last. The first exception
     * stops the sequence and reaches the task result, so a failure part-way leaves the vehicle row
     * with only some of its data removed.
     */
    private void doDelete(Long vehicleId) throws Throwable {
        try {
            deleteChart(vehicleId);
            deleteProductPrice(vehicleId);
            deleteProduct(vehicleId);
            // Resolves to the private one-argument overload below, not to the public asynchronous
            // method.
            deleteVehicle(vehicleId);
        } catch (Throwable throwable) {
            throw throwable;
        }
    }

    private void deleteChart(Long vehicleId) throws DaoException {
        ChartDao chartDao = DaoFactory.getDao(ChartDao.class);
        chartDao.deleteByVehicleId(vehicleId);
    }

    private void deleteProductPrice(Long vehicleId) throws DaoException {
        ProductPriceDao productPriceDao = DaoFactory.getDao(ProductPriceDao.class);
        productPriceDao.deleteByVehicleId(vehicleId);
    }

    /**
     * Files are deleted before the product rows because the file names are read from those rows. A
     * null or empty list skips both steps.
     */
    private void deleteProduct(Long vehicleId) throws DaoException {
        ProductDao productDao = DaoFactory.getDao(ProductDao.class);
        List<Product> productList = productDao.listByVehicleId(vehicleId);
        if(productList!=null && !productList.isEmpty()) {
            for(Product product: productList) {
                deleteProductResources(product);
            }

            productDao.deleteByVehicleId(vehicleId);
        }
    }

    /**
     * Any exception here, including one from a null type or image, is printed and swallowed, so
     * one bad product does not stop the database deletes.
     */
    private void deleteProductResources(Product product) {
        if(product!=null) {
            try {
                if (product.getType().equalsIgnoreCase("ACCESSORY")) {
                    ResourceUtil.deleteFile(product.getImage());
                } else if (product.getType().equalsIgnoreCase("WHEELS")) {
                    // wheel images are stored as one "||"-separated string
                    String[] imageList = product.getImage().split("\\|\\|");
                    // At most the first three parts are deleted. For example, "a.png||b.png"
                    // splits into two entries and both are removed, and a fourth entry would not
                    // be deleted.
                    if (imageList != null && imageList.length > 0) {
                        ResourceUtil.deleteFile(imageList[0]);
                        if (imageList.length > 1) {
                            ResourceUtil.deleteFile(imageList[1]);
                        }
                        if (imageList.length > 2) {
                            ResourceUtil.deleteFile(imageList[2]);
                        }
                    }
                }
                // Flash images are checked for every non-null product whatever its type; null or
                // empty names are skipped.
                if (product.getFlashImage() != null && !product.getFlashImage().isEmpty()) {
                    ResourceUtil.deleteFile(product.getFlashImage());
                }
                if (product.getCartFlashImage() != null && !product.getCartFlashImage().isEmpty()) {
                    ResourceUtil.deleteFile(product.getCartFlashImage());
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    private void deleteVehicle(Long vehicleId) throws DaoException {
        VehicleDao dao = DaoFactory.getDao(VehicleDao.class);
        Vehicle vehicle = new Vehicle();
        vehicle.setId(vehicleId);
        dao.delete(vehicle);
    }

    @Override
    public Date getLastSyncDate() throws DaoException {
        Date result = null;
        AppDataDao appDataDao = DaoFactory.getDao(AppDataDao.class);
        List<AppData> list = appDataDao.list(AppData.class);
        if(list!=null && !list.isEmpty()) {
            result = list.get(0).getLastSyncDate();
        }
        return result;
    }
}
