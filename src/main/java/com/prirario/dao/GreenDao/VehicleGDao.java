/*
 * Vehicle queries through the generated com.prirario.model.VehicleDao. Listing methods keep only rows
 * whose ProductionFlag is "1".
 */
package com.prirario.dao.GreenDao;

import com.prirario.dao.VehicleDao;
import com.prirario.exception.DaoException;
import com.prirario.model.Vehicle;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class VehicleGDao extends BaseGDao<Vehicle> implements VehicleDao {

    @Override
    public Date getLastDateModified(Long id)throws com.prirario.exception.DaoException  {
        List<Vehicle> list = null;
        QueryBuilder<Vehicle> queryBuilder = GreenDaoFactory.getDaoSession().getVehicleDao().queryBuilder();
        queryBuilder.where(com.prirario.model.VehicleDao.Properties.Id.eq(id));
        queryBuilder.orderDesc(com.prirario.model.VehicleDao.Properties.LastSyncDate);
        queryBuilder.limit(1);

        list = queryBuilder.list();

        if (list != null && list.size() > 0) {
            return list.get(0).getLastSyncDate();
        } else {
            return null;
        }
    }

    @Override
    public List<Vehicle> listByDescOrder()throws com.prirario.exception.DaoException  {
        QueryBuilder<Vehicle> queryBuilder = GreenDaoFactory.getDaoSession().getVehicleDao().queryBuilder();
        queryBuilder.where(com.prirario.model.VehicleDao.Properties.ProductionFlag.eq("1"));
        queryBuilder.orderDesc(com.prirario.model.VehicleDao.Properties.Year);

        return queryBuilder.list();
    }


    @Override
    public List<Vehicle> list(int year) throws com.prirario.exception.DaoException {
        QueryBuilder<Vehicle> queryBuilder = GreenDaoFactory.getDaoSession().getVehicleDao().queryBuilder();
        queryBuilder.where( queryBuilder.and(com.prirario.model.VehicleDao.Properties.Year.eq(year) ,
                com.prirario.model.VehicleDao.Properties.ProductionFlag.eq("1")
                ));
        queryBuilder.orderAsc(com.prirario.model.VehicleDao.Properties.Id);

        return queryBuilder.list();
    }
}
