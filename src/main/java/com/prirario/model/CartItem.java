/*
 * A cart row pairing a product id with a price, with a Product loaded on demand through the
 * DaoSession that CartItemDao attaches. The loaded product is cached with the key it was loaded
 * for. With no session, as after deserialization clears the transient fields, getProduct throws
 * DaoException, while getSavedProduct still returns the last product held.
 */
package com.prirario.model;

import java.io.Serializable;

import org.greenrobot.greendao.DaoException;

public class CartItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long productId;
    private Double price;

    private Product product;

    /**
     * Key the cached product was loaded for; null means nothing is resolved yet, so the next
     * getProduct call loads.
     */
    private transient Long product__resolvedKey;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public CartItem() {
    }

    public CartItem(Long id, Long productId, Double price) {
        this.id = id;
        this.productId = productId;
        this.price = price;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    /** To-one relationship, resolved on first access. */
    public Product getProduct() {
        Long __key = this.productId;
        // With product 7 resolved, setProductId(9) makes the next call load 9, while repeated
        // calls for 7 reuse the cached object.
        if (product__resolvedKey == null || !product__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductDao targetDao = daoSession.getProductDao();
            Product productNew = targetDao.load(__key);
            // Sets the product and its key together under the object's lock.
            synchronized (this) {
                product = productNew;
                product__resolvedKey = __key;
            }
        }
        return product;
    }

    /** The product as last loaded by getProduct(). */
    public Product getSavedProduct() {
        // Never loads and never throws; the value may be null or belong to an earlier productId.
        return product;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
