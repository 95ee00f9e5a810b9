/*
 * Product price queries against the greenDAO session. Rows are selected by VehicleId, or by
 * ProductId together with DId, through the generated com.prirario.model.ProductPriceDao, named in full
 * because the implemented interface has the same simple name.
 */
package com.prirario.dao.GreenDao;

import com.prirario.dao.ProductPriceDao;
import com.prirario.exception.DaoException;
import com.prirario.model.ProductPrice;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

public class ProductPriceGDao extends BaseGDao<ProductPrice> implements ProductPriceDao {

    @Override
    public Date getLastDateModified(Long vehicleId, Long dealerId) throws com.prirario.exception.DaoException {
        List<ProductPrice> list = null;
        QueryBuilder<ProductPrice> queryBuilder = GreenDaoFactory.getDaoSession().getProductPriceDao().queryBuilder();
        queryBuilder.where(com.prirario.model.ProductPriceDao.Properties.VehicleId.eq(vehicleId),
                com.prirario.model.ProductPriceDao.Properties.DId.eq(dealerId));
        queryBuilder.orderDesc(com.prirario.model.ProductPriceDao.Properties.LastSyncDate);
        queryBuilder.limit(1);

        list = queryBuilder.list();

        if (list != null && list.size() > 0) {
            return list.get(0).getLastSyncDate();
        } else {
            return null;
        }
    }


    @Override
    public List<ProductPrice> getByVehicleId(Long id) throws com.prirario.exception.DaoException {
        QueryBuilder<ProductPrice> queryBuilder = GreenDaoFactory.getDaoSession().getProductPriceDao().queryBuilder();
        queryBuilder.where(com.prirario.model.ProductPriceDao.Properties.VehicleId.eq(id));


        return queryBuilder.list();
    }

    @Override
    public ProductPrice find(Long productId,Long dealerId) throws com.prirario.exception.DaoException {
        List<ProductPrice> list = null;
        QueryBuilder<ProductPrice> queryBuilder = GreenDaoFactory.getDaoSession().getProductPriceDao().queryBuilder();
        queryBuilder.where(com.prirario.model.ProductPriceDao.Properties.ProductId.eq(productId),
                com.prirario.model.ProductPriceDao.Properties.DId.eq(dealerId));


        list = queryBuilder.list();


        if(list != null && !list.isEmpty()) {
            return list.get(0);
        }else {
            return null;
        }
    }


    @Override
    public void deleteByVehicleId(Long id) throws com.prirario.exception.DaoException {
        QueryBuilder<ProductPrice> queryBuilder = GreenDaoFactory.getDaoSession().getProductPriceDao().queryBuilder();
        queryBuilder.where(com.prirario.model.ProductPriceDao.Properties.VehicleId.eq(id));

        DeleteQuery<ProductPrice> deleteQuery = queryBuilder.buildDelete();
        deleteQuery.executeDeleteWithoutDetachingEntities();
        // the deleted rows leave the session too, so that a download saves them again
        GreenDaoFactory.getDaoSession().getProductPriceDao().detachAll();
    }
}
