package com.prirario.dao;

import com.prirario.exception.DaoException;
import com.prirario.model.CartItem;

/**
 * Cart item access, adding a count of stored items and a lookup by product id.
 */
public interface CartItemDao extends BaseDao<CartItem> {
    int cartCount() throws DaoException;

    CartItem findWithProductId(Long pId) throws DaoException;
}
