package com.prirario.dao.GreenDao;

import com.prirario.dao.CartItemDao;
import com.prirario.exception.DaoException;
import com.prirario.model.CartItem;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Cart item DAO that adds a count and a product-id lookup to the generic operations.
 */
public class CartItemGDao extends BaseGDao<CartItem> implements CartItemDao {
    @Override
    public int cartCount() throws DaoException {
        // Counts by loading every cart row and taking the list size; a null list counts as zero.
        List<CartItem> cartItems = super.list(CartItem.class);

        if (cartItems == null) {
            return 0;
        }

        return cartItems.size();
    }

    @Override
    public CartItem findWithProductId(Long pId) throws DaoException {
        QueryBuilder<CartItem> qb = GreenDaoFactory.getDaoSession().getCartItemDao().queryBuilder();
        qb.where(com.prirario.model.CartItemDao.Properties.ProductId.eq(pId));

        List<CartItem> list = qb.list();

        if (list == null || list.isEmpty()) {
            return null;
        }

        // If several rows share the product id, the first row the query returns is used; if there
        // is none, the result is null.
        return list.get(0);
    }
}
