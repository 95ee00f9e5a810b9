package com.prirario.dao;

import com.prirario.exception.DaoException;
import com.prirario.model.Product;

import java.util.Date;
import java.util.List;

/**
 * Declares product queries keyed by vehicle id, some narrowed by a category string: latest
 * modification date, deletion, listings and single lookups.
 */
public interface ProductDao extends BaseDao<Product> {
    Date getLastDateModified(Long vId) throws DaoException;

    void deleteByVehicleId(Long vId) throws DaoException;

    List<Product> listByVehicleId(Long vId) throws DaoException;

    List<Product> listAccessories(Long vId) throws DaoException;

    List<Product> listAccessories(Long vId, String category) throws DaoException;

    Product findByVehicleIdCategory(Long vid, String category) throws DaoException;

    Product findActiveByVehicleIdCategory(Long vid, String category) throws DaoException;
}
