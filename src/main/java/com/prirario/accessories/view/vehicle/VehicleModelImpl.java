/*
 * Implements VehicleModel by taking the matching DAO from DaoFactory on every call and delegating
 * to it. No state is kept between calls, and any DaoException from the DAO propagates to the
 * caller unchanged.
 */
package com.prirario.accessories.view.vehicle;

import com.prirario.dao.DaoFactory;
import com.prirario.dao.ProductDao;
import com.prirario.dao.VehicleDao;
import com.prirario.exception.DaoException;
import com.prirario.model.Product;
import com.prirario.model.Vehicle;

import java.util.List;

public class VehicleModelImpl implements VehicleModel{

    @Override
    public List<Vehicle> getVehicleList() throws DaoException {
        VehicleDao vehicleDao = DaoFactory.getDao(VehicleDao.class);
        // The ordering of the list is decided by the DAO method and is what the presenter uses for
        // vehicle indexes.
        return vehicleDao.listByDescOrder();
    }

    @Override
    public Vehicle getVehicle(Long vehicleId) throws DaoException {
        VehicleDao vehicleDao = DaoFactory.getDao(VehicleDao.class);
        // The entity class is passed along with the id for the generic find.
        return vehicleDao.findById(Vehicle.class, vehicleId);
    }

    @Override
    public Product getProductWithCategory(Long vehicleId, String category) throws DaoException {
        ProductDao productDao = DaoFactory.getDao(ProductDao.class);
        return productDao.findByVehicleIdCategory(vehicleId, category);
    }

    @Override
    public Product getActiveProductWithCategory(Long vehicleId, String category) throws DaoException {
        ProductDao productDao = DaoFactory.getDao(ProductDao.class);
        // Same lookup as getProductWithCategory but restricted to the DAO's notion of active
        // products.
        return productDao.findActiveByVehicleIdCategory(vehicleId, category);
    }

}
