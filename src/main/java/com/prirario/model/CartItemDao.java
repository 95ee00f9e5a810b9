/*
 * Maps CartItem to the CART_ITEM table for greenDAO and hands each attached item this DAO's
 * session so its product relation can resolve. createTable and dropTable run the DDL; bindValues
 * writes id, productId and price to statement indexes 1 to 3; readKey and readEntity read them
 * back from cursor offsets 0 to 2; attachEntity passes the session to the entity. Those positions
 * are shared with Properties, so a column change has to be made in each of them.
 */
package com.prirario.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CART_ITEM".
 */
public class CartItemDao extends AbstractDao<CartItem, Long> {

    public static final String TABLENAME = "CART_ITEM";

    /**
     * Properties of entity CartItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProductId = new Property(1, Long.class, "productId", false, "PRODUCT_ID");
        /**
         * price is a Double kept in a REAL column, so it holds binary floating-point values rather
         * than exact decimals.
         */
        public final static Property Price = new Property(2, Double.class, "price", false, "PRICE");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * so attached items still cannot resolve their product.
     */
    private DaoSession daoSession;

    public CartItemDao(DaoConfig config) {
        super(config);
    }

    public CartItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" is SQLite's rowid alias, so an item inserted with a null id gets the next rowid;
        // PRODUCT_ID carries no foreign-key clause, so the database does not check that the
        // product exists.
        db.execSQL("CREATE TABLE " + constraint + "\"CART_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PRODUCT_ID\" INTEGER," + // 1: productId
                "\"PRICE\" REAL);"); // 2: price
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CART_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CartItem entity) {
        // Clearing first means a skipped null field is written as NULL rather than the previous
        // item's value when the statement is reused.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(2, productId);
        }
 
        Double price = entity.getPrice();
        if (price != null) {
            // bindDouble stores the nearest double, so a price of 19.99 comes back as that same
            // double, not as an exact decimal.
            stmt.bindDouble(3, price);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CartItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(2, productId);
        }
 
        Double price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(3, price);
        }
    }

    @Override
    protected final void attachEntity(CartItem entity) {
        // Gives the item this DAO's session, which getProduct needs to reach ProductDao.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row, so column i is read
        // at offset + i.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CartItem readEntity(Cursor cursor, int offset) {
        CartItem entity = new CartItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // productId
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2) // price
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CartItem entity, int offset) {
        // Overwrites all three fields of an existing object, setting them to null for NULL
        // columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPrice(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(CartItem entity, long rowId) {
        // After an insert the rowid becomes the item's id, so later updates and deletes of the
        // same object reach that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CartItem entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CartItem entity) {
        // Unlike getKey, this reads the entity without a null check; false means no id has been
        // assigned yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows update calls on cart items.
        return true;
    }

}
