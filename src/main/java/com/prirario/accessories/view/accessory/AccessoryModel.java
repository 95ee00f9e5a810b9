/*
 * Data access for the accessory screen. It covers a vehicle's accessory products, optionally
 * filtered by category, the current dealer, a product's dealer price and the dealer's chart for a
 * vehicle; each call may throw DaoException.
 */
package com.prirario.accessories.view.accessory;

import com.prirario.exception.DaoException;
import com.prirario.model.Chart;
import com.prirario.model.Dealer;
import com.prirario.model.Product;
import com.prirario.model.ProductPrice;

import java.util.List;

public interface AccessoryModel {
    public List<Product> getProductByCategory(Long vehicleId) throws DaoException;

    public List<Product> getProductByCategory(Long vehicleId, String category) throws DaoException;

    public Dealer getCurrentDealer() throws DaoException;

    public ProductPrice getProductPrice(Long productId, Long dealerId) throws DaoException;

    public Chart getChart(Long dealerId, Long vehicleId) throws DaoException;
}
