/*
 * Data access for the vehicle screen: vehicle lookups and single-product lookups by vehicle and
 * category, with DAO failures surfaced as DaoException.
 */
package com.prirario.accessories.view.vehicle;

import com.prirario.exception.DaoException;
import com.prirario.model.Product;
import com.prirario.model.Vehicle;

import java.util.List;

public interface VehicleModel {
    List<Vehicle> getVehicleList() throws DaoException;

    Vehicle getVehicle(Long vehicleId) throws DaoException;

    Product getProductWithCategory(Long vehicleId, String custom) throws DaoException;

    Product getActiveProductWithCategory(Long vehicleId, String category) throws DaoException;

}
