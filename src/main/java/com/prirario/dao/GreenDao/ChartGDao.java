package com.prirario.dao.GreenDao;

import com.prirario.dao.ChartDao;
import com.prirario.exception.DaoException;
import com.prirario.model.Chart;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Chart DAO whose queries all filter on the vehicle id column through greenDAO query builders on
 * the shared session. Results are either one row, the first match, or a full list, and deleting
 * keeps the session's cached entities in step with the table.
 */
public class ChartGDao extends BaseGDao<Chart> implements ChartDao {
    @Override
    public Date getLastDateModified(Long vId) throws DaoException {
        QueryBuilder<Chart> qb = GreenDaoFactory.getDaoSession().getChartDao().queryBuilder();

        qb.where(com.prirario.model.ChartDao.Properties.VId.eq(vId));
        // Sorting by sync date in descending order and keeping one row gives the latest date; for
        // example, rows synced on day 3 and day 7 return day 7. A vehicle with no rows gives null.
        qb.orderDesc(com.prirario.model.ChartDao.Properties.LastSyncDate);
        qb.limit(1);

        List<Chart> list = qb.list();

        if (list == null || list.size() <= 0) {
            return null;
        }

        return list.get(0).getLastSyncDate();
    }

    @Override
    public List<Chart> listByVehicleId(Long vid) throws DaoException {
        QueryBuilder<Chart> qb = GreenDaoFactory.getDaoSession().getChartDao().queryBuilder();
        qb.where(com.prirario.model.ChartDao.Properties.VId.eq(vid));

        return qb.list();
    }

    @Override
    public Chart find(Long dId, Long vId) throws DaoException {
        QueryBuilder<Chart> qb = GreenDaoFactory.getDaoSession().getChartDao().queryBuilder();
        // The two conditions are joined with AND, so the chart must match both the vehicle and the
        // dId; if several match, the first row returned is used.
        qb.where(com.prirario.model.ChartDao.Properties.VId.eq(vId), com.prirario.model.ChartDao.Properties.DId.eq(dId));

        List<Chart> list = qb.list();

        if (list == null || list.isEmpty()) {
            return null;
        }

        return list.get(0);
    }

    @Override
    public void deleteByVehicleId(Long vId) throws DaoException {
        QueryBuilder<Chart> qb = GreenDaoFactory.getDaoSession().getChartDao().queryBuilder();
        qb.where(com.prirario.model.ChartDao.Properties.VId.eq(vId));

        DeleteQuery<Chart> dq = qb.buildDelete();
        // Runs one SQL DELETE for the vehicle's rows; entities already loaded stay in the DAO's
        // identity scope until the detach below.
        dq.executeDeleteWithoutDetachingEntities();
        // the deleted rows leave the session too, so that a download saves them again
        GreenDaoFactory.getDaoSession().getChartDao().detachAll();
    }
}
