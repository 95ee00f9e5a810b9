package com.prirario.dao;

import com.prirario.exception.DaoException;
import com.prirario.model.ProductPrice;

import java.util.Date;
import java.util.List;

/**
 * Declares product price queries: the latest modification date for a vehicle and dealer, prices
 * for a vehicle, lookup by product and dealer pair, and deletion by vehicle id.
 */
public interface ProductPriceDao extends BaseDao<ProductPrice> {
    Date getLastDateModified(Long vid, Long dealerId) throws DaoException;

    List<ProductPrice> getByVehicleId(Long vid) throws DaoException;

    ProductPrice find(Long productId, Long dealerId) throws DaoException;

    void deleteByVehicleId(Long vId) throws DaoException;
}
