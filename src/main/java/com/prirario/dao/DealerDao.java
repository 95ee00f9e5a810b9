package com.prirario.dao;

import com.prirario.model.Dealer;

/**
 * Dealer access, adding a method that clears every stored dealer.
 */
public interface DealerDao extends BaseDao<Dealer> {
    void deleteAllDealer();
}
