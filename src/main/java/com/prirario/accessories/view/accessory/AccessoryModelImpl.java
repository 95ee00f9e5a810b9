/*
 * Implements the accessory data access by fetching the matching DAO from DaoFactory on every call
 * and delegating to it, letting DaoException propagate to the caller.
 */
package com.prirario.accessories.view.accessory;

import com.prirario.dao.ChartDao;
import com.prirario.dao.DaoFactory;
import com.prirario.dao.DealerDao;
import com.prirario.dao.ProductDao;
import com.prirario.dao.ProductPriceDao;
import com.prirario.exception.DaoException;
import com.prirario.model.Chart;
import com.prirario.model.Dealer;
import com.prirario.model.Product;
import com.prirario.model.ProductPrice;

import java.util.List;

public class AccessoryModelImpl implements AccessoryModel {
    @Override
    public List<Product> getProductByCategory(Long vehicleId) throws DaoException {
        ProductDao productDao = DaoFactory.getDao(ProductDao.class);
        // This form queries by vehicle alone, with no category filter.
        return productDao.listAccessories(vehicleId);
    }

    @Override
    public List<Product> getProductByCategory(Long vehicleId, String category) throws DaoException {
        ProductDao productDao = DaoFactory.getDao(ProductDao.class);
        return productDao.listAccessories(vehicleId, category);
    }

    @Override
    public Dealer getCurrentDealer() throws DaoException {
        DealerDao dealerDao = DaoFactory.getDao(DealerDao.class);
        List<Dealer> dealers = dealerDao.list(Dealer.class);
        // The first stored dealer is treated as current; a null or empty list yields null, which
        // the presenter uses to skip pricing and the chart lookup.
        return dealers != null && !dealers.isEmpty() ? dealers.get(0) : null;
    }

    @Override
    public ProductPrice getProductPrice(Long productId, Long dealerId) throws DaoException {
        ProductPriceDao productPriceDao = DaoFactory.getDao(ProductPriceDao.class);
        return productPriceDao.find(productId, dealerId);
    }

    @Override
    public Chart getChart(Long dealerId, Long vehicleId) throws DaoException {
        ChartDao chartDao = DaoFactory.getDao(ChartDao.class);
        return chartDao.find(dealerId, vehicleId);
    }
}
