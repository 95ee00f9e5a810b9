package com.prirario.dao;

import com.prirario.exception.DaoException;
import com.prirario.model.Vehicle;

import java.util.Date;
import java.util.List;

/**
 * Declares vehicle queries beyond the generic ones: a latest modification date, a descending
 * listing and a listing filtered by year.
 */
public interface VehicleDao extends BaseDao<Vehicle> {
    Date getLastDateModified(Long vId) throws DaoException;

    List<Vehicle> listByDescOrder() throws DaoException;

    List<Vehicle> list(int year) throws DaoException;
}
