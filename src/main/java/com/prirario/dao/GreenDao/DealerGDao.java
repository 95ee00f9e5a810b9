package com.prirario.dao.GreenDao;

import com.prirario.dao.DealerDao;
import com.prirario.model.Dealer;

/**
 * Dealer DAO whose extra method empties the dealer table through the generated greenDAO DAO.
 */
public class DealerGDao extends BaseGDao<Dealer> implements DealerDao {
    @Override
    public void deleteAllDealer() {
        GreenDaoFactory.getDaoSession().getDealerDao().deleteAll();
    }
}
