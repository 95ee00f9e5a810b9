/*
 * Product queries against the greenDAO session. The implemented interface com.prirario.dao.ProductDao
 * and the generated com.prirario.model.ProductDao share a name, which is why every Properties reference
 * is fully qualified. Each method builds a fresh QueryBuilder from
 * GreenDaoFactory.getDaoSession(), and conditions passed together to where are ANDed. Most lists
 * keep only rows whose ProductionFlag is "1".
 */
package com.prirario.dao.GreenDao;

import com.prirario.dao.ProductDao;
import com.prirario.exception.DaoException;
import com.prirario.model.Product;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

public class ProductGDao extends BaseGDao<Product> implements ProductDao {

    @Override
    public Date getLastDateModified(Long vId) throws com.prirario.exception.DaoException {
        List<Product> list = null;
        QueryBuilder<Product> queryBuilder = GreenDaoFactory.getDaoSession().getProductDao().queryBuilder();
        queryBuilder.where(com.prirario.model.ProductDao.Properties.VId.eq(vId));
        queryBuilder.orderDesc(com.prirario.model.ProductDao.Properties.LastSyncDate);
        queryBuilder.limit(1);

        list = queryBuilder.list();

        if (list != null && list.size() > 0) {
            return list.get(0).getLastSyncDate();
        } else {
            return null;
        }
    }


    @Override
    public Product findByVehicleIdCategory(Long id, String category) throws com.prirario.exception.DaoException {
        List<Product> list = null;
        QueryBuilder<Product> queryBuilder = GreenDaoFactory.getDaoSession().getProductDao().queryBuilder();
        queryBuilder.where(com.prirario.model.ProductDao.Properties.VId.eq(id), com.prirario.model.ProductDao.Properties.Category.eq(category));
        queryBuilder.limit(1);

        list = queryBuilder.list();

        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    @Override
    public Product findActiveByVehicleIdCategory(Long id, String category) throws com.prirario.exception.DaoException {
        List<Product> list = null;
        QueryBuilder<Product> queryBuilder = GreenDaoFactory.getDaoSession().getProductDao().queryBuilder();
        queryBuilder.where(com.prirario.model.ProductDao.Properties.VId.eq(id),
                com.prirario.model.ProductDao.Properties.Category.eq(category),
                com.prirario.model.ProductDao.Properties.ProductionFlag.eq("1"));
        queryBuilder.limit(1);

        list = queryBuilder.list();

        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    @Override
    public List<Product> listByVehicleId(Long id) throws com.prirario.exception.DaoException {
        QueryBuilder<Product> queryBuilder = GreenDaoFactory.getDaoSession().getProductDao().queryBuilder();
        queryBuilder.where(com.prirario.model.ProductDao.Properties.VId.eq(id),
                com.prirario.model.ProductDao.Properties.ProductionFlag.eq("1"));

        return queryBuilder.list();
    }

    @Override
    public List<Product> listAccessories(Long vId) throws com.prirario.exception.DaoException {
        QueryBuilder<Product> queryBuilder = GreenDaoFactory.getDaoSession().getProductDao().queryBuilder();
        queryBuilder.where(com.prirario.model.ProductDao.Properties.VId.eq(vId),
                com.prirario.model.ProductDao.Properties.Type.eq("ACCESSORY"),
                com.prirario.model.ProductDao.Properties.ProductionFlag.eq("1"));
        queryBuilder.orderAsc(com.prirario.model.ProductDao.Properties.SortIndex);
        return queryBuilder.list();
    }

    @Override
    public List<Product> listAccessories(Long vId,String category) throws com.prirario.exception.DaoException {
        QueryBuilder<Product> queryBuilder = GreenDaoFactory.getDaoSession().getProductDao().queryBuilder();
        queryBuilder.where(com.prirario.model.ProductDao.Properties.VId.eq(vId),
                com.prirario.model.ProductDao.Properties.Type.eq("ACCESSORY"),
                com.prirario.model.ProductDao.Properties.Category.eq(category),
                com.prirario.model.ProductDao.Properties.ProductionFlag.eq("1"));
        queryBuilder.orderAsc(com.prirario.model.ProductDao.Properties.SortIndex);

        return queryBuilder.list();
    }


    @Override
    public void deleteByVehicleId(Long id) throws com.prirario.exception.DaoException {
        QueryBuilder<Product> queryBuilder = GreenDaoFactory.getDaoSession().getProductDao().queryBuilder();
        queryBuilder.where(com.prirario.model.ProductDao.Properties.VId.eq(id));

        DeleteQuery<Product> deleteQuery = queryBuilder.buildDelete();
        deleteQuery.executeDeleteWithoutDetachingEntities();
        // the deleted rows leave the session too, so that a download saves them again
        GreenDaoFactory.getDaoSession().getProductDao().detachAll();
    }
}
