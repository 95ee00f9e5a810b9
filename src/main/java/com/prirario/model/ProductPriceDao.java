/*
 * Maps ProductPrice objects to rows of the PRODUCT_PRICE table through greenDAO's AbstractDao,
 * keyed by the Long id stored in "_id". Unlike ProductDao, the key is the first column and every
 * column, the key included, may be NULL, so each field is bound and read with a null check. The
 * Properties ordinals, the CREATE TABLE column order, the 1-based bind indexes and the 0-based
 * cursor offsets must stay in step. The Dealer held by a ProductPrice has no column and is neither
 * written nor read here.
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
 * DAO for table "PRODUCT_PRICE".
 */
public class ProductPriceDao extends AbstractDao<ProductPrice, Long> {

    /**
     * Must match the table name written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "PRODUCT_PRICE";

    /**
     * Properties of entity ProductPrice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's position and cursor offset, and the bind index is
         * ordinal + 1, so Id binds at 1 and LastSyncDate at 12.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProductId = new Property(1, Long.class, "productId", false, "PRODUCT_ID");
        public final static Property DId = new Property(2, Long.class, "dId", false, "D_ID");
        public final static Property VehicleId = new Property(3, Long.class, "vehicleId", false, "VEHICLE_ID");
        public final static Property Price = new Property(4, Double.class, "price", false, "PRICE");
        public final static Property TermPrice1 = new Property(5, Double.class, "termPrice1", false, "TERM_PRICE1");
        public final static Property TermPrice2 = new Property(6, Double.class, "termPrice2", false, "TERM_PRICE2");
        public final static Property TermPrice3 = new Property(7, Double.class, "termPrice3", false, "TERM_PRICE3");
        public final static Property TermPrice4 = new Property(8, Double.class, "termPrice4", false, "TERM_PRICE4");
        public final static Property TermPrice5 = new Property(9, Double.class, "termPrice5", false, "TERM_PRICE5");
        /**
         * Both date properties are stored as INTEGER epoch milliseconds.
         */
        public final static Property DateModified = new Property(10, java.util.Date.class, "dateModified", false, "DATE_MODIFIED");
        public final static Property LastSyncDate = new Property(11, java.util.Date.class, "lastSyncDate", false, "LAST_SYNC_DATE");
    }


    public ProductPriceDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session goes only to the base class; this DAO keeps no field for it and does not
     * override attachEntity.
     */
    public ProductPriceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes creation a no-op when the table is already present; without it,
        // SQLite raises an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id declared INTEGER PRIMARY KEY aliases SQLite's rowid, so inserting a row with it NULL
        // gets an automatically chosen id.
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUCT_PRICE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PRODUCT_ID\" INTEGER," + // 1: productId
                "\"D_ID\" INTEGER," + // 2: dId
                "\"VEHICLE_ID\" INTEGER," + // 3: vehicleId
                "\"PRICE\" REAL," + // 4: price
                "\"TERM_PRICE1\" REAL," + // 5: termPrice1
                "\"TERM_PRICE2\" REAL," + // 6: termPrice2
                "\"TERM_PRICE3\" REAL," + // 7: termPrice3
                "\"TERM_PRICE4\" REAL," + // 8: termPrice4
                "\"TERM_PRICE5\" REAL," + // 9: termPrice5
                "\"DATE_MODIFIED\" INTEGER," + // 10: dateModified
                "\"LAST_SYNC_DATE\" INTEGER);"); // 11: lastSyncDate
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping an absent table raises a SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUCT_PRICE\"";
        db.execSQL(sql);
    }

    /**
     * Fills a statement through greenDAO's Database abstraction; the SQLiteStatement overload
     * below must bind identically.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ProductPrice entity) {
        // Needed because null fields are skipped, not bound. Clearing makes each skipped parameter
        // NULL instead of a value left from the previous entity on this reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so an insert gets a new rowid. For example, a
        // ProductPrice built with the no-argument constructor and given only a productId of 7
        // binds 7 at index 2 and NULL at every other index.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(2, productId);
        }
 
        Long dId = entity.getDId();
        if (dId != null) {
            stmt.bindLong(3, dId);
        }
 
        Long vehicleId = entity.getVehicleId();
        if (vehicleId != null) {
            stmt.bindLong(4, vehicleId);
        }
 
        Double price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(5, price);
        }
 
        Double termPrice1 = entity.getTermPrice1();
        if (termPrice1 != null) {
            stmt.bindDouble(6, termPrice1);
        }
 
        Double termPrice2 = entity.getTermPrice2();
        if (termPrice2 != null) {
            stmt.bindDouble(7, termPrice2);
        }
 
        Double termPrice3 = entity.getTermPrice3();
        if (termPrice3 != null) {
            stmt.bindDouble(8, termPrice3);
        }
 
        Double termPrice4 = entity.getTermPrice4();
        if (termPrice4 != null) {
            stmt.bindDouble(9, termPrice4);
        }
 
        Double termPrice5 = entity.getTermPrice5();
        if (termPrice5 != null) {
            stmt.bindDouble(10, termPrice5);
        }
 
        java.util.Date dateModified = entity.getDateModified();
        if (dateModified != null) {
            // Stored as Date.getTime() milliseconds; readEntity rebuilds it with new Date(millis).
            stmt.bindLong(11, dateModified.getTime());
        }
 
        java.util.Date lastSyncDate = entity.getLastSyncDate();
        if (lastSyncDate != null) {
            stmt.bindLong(12, lastSyncDate.getTime());
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for Android's SQLiteStatement; keep the two
     * identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ProductPrice entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(2, productId);
        }
 
        Long dId = entity.getDId();
        if (dId != null) {
            stmt.bindLong(3, dId);
        }
 
        Long vehicleId = entity.getVehicleId();
        if (vehicleId != null) {
            stmt.bindLong(4, vehicleId);
        }
 
        Double price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(5, price);
        }
 
        Double termPrice1 = entity.getTermPrice1();
        if (termPrice1 != null) {
            stmt.bindDouble(6, termPrice1);
        }
 
        Double termPrice2 = entity.getTermPrice2();
        if (termPrice2 != null) {
            stmt.bindDouble(7, termPrice2);
        }
 
        Double termPrice3 = entity.getTermPrice3();
        if (termPrice3 != null) {
            stmt.bindDouble(8, termPrice3);
        }
 
        Double termPrice4 = entity.getTermPrice4();
        if (termPrice4 != null) {
            stmt.bindDouble(9, termPrice4);
        }
 
        Double termPrice5 = entity.getTermPrice5();
        if (termPrice5 != null) {
            stmt.bindDouble(10, termPrice5);
        }
 
        java.util.Date dateModified = entity.getDateModified();
        if (dateModified != null) {
            stmt.bindLong(11, dateModified.getTime());
        }
 
        java.util.Date lastSyncDate = entity.getLastSyncDate();
        if (lastSyncDate != null) {
            stmt.bindLong(12, lastSyncDate.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column here, unlike in ProductDao; a NULL yields null rather than a
        // number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new ProductPrice from the row starting at offset, passing constructor arguments in
     * column order, so the Dealer field stays null.
     */
    @Override
    public ProductPrice readEntity(Cursor cursor, int offset) {
        ProductPrice entity = new ProductPrice( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // productId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // dId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // vehicleId
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // price
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // termPrice1
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // termPrice2
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // termPrice3
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // termPrice4
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // termPrice5
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // dateModified
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)) // lastSyncDate
        );
        return entity;
    }

    /**
     * Overwrites every stored field of an existing instance, key included, from the same column
     * layout; the Dealer field keeps whatever it held.
     */
    @Override
    public void readEntity(Cursor cursor, ProductPrice entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setVehicleId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setPrice(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setTermPrice1(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setTermPrice2(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setTermPrice3(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setTermPrice4(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setTermPrice5(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setDateModified(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setLastSyncDate(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
    }

    /**
     * Copies the rowid SQLite assigned on insert into id, since _id aliases the rowid. For
     * example, an insert that receives rowid 42 leaves getId() returning 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(ProductPrice entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity gives a null key instead of an exception.
     */
    @Override
    public Long getKey(ProductPrice entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Needs a non-null entity; reports whether id has been set.
     */
    @Override
    public boolean hasKey(ProductPrice entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
