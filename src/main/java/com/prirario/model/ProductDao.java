/*
 * Maps Product objects to rows of the PRODUCT table through greenDAO's AbstractDao, keyed by the
 * Long productId stored in the "_id" column. The static createTable and dropTable methods manage
 * the schema. bindValues writes the entity's 25 fields into a statement's 1-based parameters. Both
 * readEntity methods and readKey read them back from a cursor using 0-based column offsets in the
 * same order. The CREATE TABLE column order, the Properties ordinals, the bind indexes and the
 * cursor offsets must all agree, so adding or moving a column means editing every one of them
 * together. The key is the second column, not the first, because V_ID comes first.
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
 * DAO for table "PRODUCT".
 */
public class ProductDao extends AbstractDao<Product, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, which spell it out literally
     * rather than using this constant.
     */
    public static final String TABLENAME = "PRODUCT";

    /**
     * Properties of entity Product.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's position in createTable and its cursor offset in
         * readEntity, and the bind index is ordinal + 1, so V_ID binds at 1 and OVERRIDABLE at 25.
         * ProductId is the only property flagged as the primary key, and it maps to "_id" at
         * ordinal 1 rather than 0.
         */
        public final static Property VId = new Property(0, long.class, "vId", false, "V_ID");
        public final static Property ProductId = new Property(1, Long.class, "productId", true, "_id");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Descript = new Property(3, String.class, "descript", false, "DESCRIPT");
        public final static Property Features = new Property(4, String.class, "features", false, "FEATURES");
        public final static Property Image = new Property(5, String.class, "image", false, "IMAGE");
        public final static Property Type = new Property(6, String.class, "type", false, "TYPE");
        public final static Property Category = new Property(7, String.class, "category", false, "CATEGORY");
        /**
         * The Integer is stored in an INTEGER column; bindValues widens it to long and readEntity
         * narrows it back with getInt.
         */
        public final static Property SortIndex = new Property(8, Integer.class, "sortIndex", false, "SORT_INDEX");
        /**
         * Declared as java.util.Date here but stored as INTEGER epoch milliseconds, as is
         * LastSyncDate.
         */
        public final static Property DateModified = new Property(9, java.util.Date.class, "dateModified", false, "DATE_MODIFIED");
        public final static Property LastSyncDate = new Property(10, java.util.Date.class, "lastSyncDate", false, "LAST_SYNC_DATE");
        public final static Property AlternateName = new Property(11, String.class, "alternateName", false, "ALTERNATE_NAME");
        public final static Property ProductionFlag = new Property(12, String.class, "productionFlag", false, "PRODUCTION_FLAG");
        public final static Property FlashImage = new Property(13, String.class, "flashImage", false, "FLASH_IMAGE");
        public final static Property CartFlashImage = new Property(14, String.class, "cartFlashImage", false, "CART_FLASH_IMAGE");
        /**
         * Boolean properties are stored as INTEGER 1 or 0, and NULL is kept for a null value, so
         * the column has three states rather than two.
         */
        public final static Property AlwaysInFashion = new Property(15, Boolean.class, "alwaysInFashion", false, "ALWAYS_IN_FASHION");
        public final static Property Price = new Property(16, Double.class, "price", false, "PRICE");
        public final static Property TermPrice1 = new Property(17, Double.class, "termPrice1", false, "TERM_PRICE1");
        public final static Property TermPrice2 = new Property(18, Double.class, "termPrice2", false, "TERM_PRICE2");
        public final static Property TermPrice3 = new Property(19, Double.class, "termPrice3", false, "TERM_PRICE3");
        public final static Property TermPrice4 = new Property(20, Double.class, "termPrice4", false, "TERM_PRICE4");
        public final static Property TermPrice5 = new Property(21, Double.class, "termPrice5", false, "TERM_PRICE5");
        public final static Property OpCode = new Property(22, String.class, "opCode", false, "OP_CODE");
        public final static Property LeaseResidualizedHardAdd = new Property(23, Boolean.class, "leaseResidualizedHardAdd", false, "LEASE_RESIDUALIZED_HARD_ADD");
        public final static Property Overridable = new Property(24, Boolean.class, "overridable", false, "OVERRIDABLE");
    }

    /**
     * The session handed to each Product in attachEntity; it stays null when the one-argument
     * constructor built this DAO.
     */
    private DaoSession daoSession;

    /**
     * Leaves daoSession null, so every entity attached through this DAO receives a null session.
     */
    public ProductDao(DaoConfig config) {
        super(config);
    }

    /**
     * The only constructor that keeps the session for attachEntity, so use it when Products need
     * access to the session.
     */
    public ProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of raising a SQLite error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // V_ID is the only NOT NULL column. Because _id is declared INTEGER PRIMARY KEY, it is
        // SQLite's rowid alias, so a NULL bound there on insert receives a freshly assigned id.
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUCT\" (" + //
                "\"V_ID\" INTEGER NOT NULL ," + // 0: vId
                "\"_id\" INTEGER PRIMARY KEY ," + // 1: productId
                "\"NAME\" TEXT," + // 2: name
                "\"DESCRIPT\" TEXT," + // 3: descript
                "\"FEATURES\" TEXT," + // 4: features
                "\"IMAGE\" TEXT," + // 5: image
                "\"TYPE\" TEXT," + // 6: type
                "\"CATEGORY\" TEXT," + // 7: category
                "\"SORT_INDEX\" INTEGER," + // 8: sortIndex
                "\"DATE_MODIFIED\" INTEGER," + // 9: dateModified
                "\"LAST_SYNC_DATE\" INTEGER," + // 10: lastSyncDate
                "\"ALTERNATE_NAME\" TEXT," + // 11: alternateName
                "\"PRODUCTION_FLAG\" TEXT," + // 12: productionFlag
                "\"FLASH_IMAGE\" TEXT," + // 13: flashImage
                "\"CART_FLASH_IMAGE\" TEXT," + // 14: cartFlashImage
                "\"ALWAYS_IN_FASHION\" INTEGER," + // 15: alwaysInFashion
                "\"PRICE\" REAL," + // 16: price
                "\"TERM_PRICE1\" REAL," + // 17: termPrice1
                "\"TERM_PRICE2\" REAL," + // 18: termPrice2
                "\"TERM_PRICE3\" REAL," + // 19: termPrice3
                "\"TERM_PRICE4\" REAL," + // 20: termPrice4
                "\"TERM_PRICE5\" REAL," + // 21: termPrice5
                "\"OP_CODE\" TEXT," + // 22: opCode
                "\"LEASE_RESIDUALIZED_HARD_ADD\" INTEGER," + // 23: leaseResidualizedHardAdd
                "\"OVERRIDABLE\" INTEGER);"); // 24: overridable
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises a SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUCT\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement through greenDAO's Database abstraction. The
     * SQLiteStatement overload below must bind the same indexes in the same way, or the two write
     * paths will store different rows.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Product entity) {
        // Clearing first matters because null fields are skipped rather than bound. Each skipped
        // parameter then reads as NULL instead of keeping the value left from the previous entity
        // bound to this reused statement.
        stmt.clearBindings();
        // Bound without a null check, matching the NOT NULL V_ID column.
        stmt.bindLong(1, entity.getVId());
 
        Long productId = entity.getProductId();
        // A null productId leaves parameter 2 NULL, so an insert lets SQLite choose the rowid,
        // which updateKeyAfterInsert then copies back into the entity.
        if (productId != null) {
            stmt.bindLong(2, productId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String descript = entity.getDescript();
        if (descript != null) {
            stmt.bindString(4, descript);
        }
 
        String features = entity.getFeatures();
        if (features != null) {
            stmt.bindString(5, features);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(6, image);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(8, category);
        }
 
        Integer sortIndex = entity.getSortIndex();
        if (sortIndex != null) {
            // The Integer widens to long for binding; readEntity narrows it back with getInt.
            stmt.bindLong(9, sortIndex);
        }
 
        java.util.Date dateModified = entity.getDateModified();
        if (dateModified != null) {
            // Stored as milliseconds since the epoch. For example, a Date whose getTime() is 1500
            // is written as 1500 and read back as new Date(1500).
            stmt.bindLong(10, dateModified.getTime());
        }
 
        java.util.Date lastSyncDate = entity.getLastSyncDate();
        if (lastSyncDate != null) {
            stmt.bindLong(11, lastSyncDate.getTime());
        }
 
        String alternateName = entity.getAlternateName();
        if (alternateName != null) {
            stmt.bindString(12, alternateName);
        }
 
        String productionFlag = entity.getProductionFlag();
        if (productionFlag != null) {
            stmt.bindString(13, productionFlag);
        }
 
        String flashImage = entity.getFlashImage();
        if (flashImage != null) {
            stmt.bindString(14, flashImage);
        }
 
        String cartFlashImage = entity.getCartFlashImage();
        if (cartFlashImage != null) {
            stmt.bindString(15, cartFlashImage);
        }
 
        Boolean alwaysInFashion = entity.getAlwaysInFashion();
        if (alwaysInFashion != null) {
            // true binds 1 and false binds 0; readEntity treats any non-zero stored value as true.
            stmt.bindLong(16, alwaysInFashion ? 1L: 0L);
        }
 
        Double price = entity.getPrice();
        if (price != null) {
            // Prices bind as REAL doubles. With price null and alwaysInFashion true, parameter 16
            // holds 1 and parameter 17 stays NULL, which readEntity turns back into a null price.
            stmt.bindDouble(17, price);
        }
 
        Double termPrice1 = entity.getTermPrice1();
        if (termPrice1 != null) {
            stmt.bindDouble(18, termPrice1);
        }
 
        Double termPrice2 = entity.getTermPrice2();
        if (termPrice2 != null) {
            stmt.bindDouble(19, termPrice2);
        }
 
        Double termPrice3 = entity.getTermPrice3();
        if (termPrice3 != null) {
            stmt.bindDouble(20, termPrice3);
        }
 
        Double termPrice4 = entity.getTermPrice4();
        if (termPrice4 != null) {
            stmt.bindDouble(21, termPrice4);
        }
 
        Double termPrice5 = entity.getTermPrice5();
        if (termPrice5 != null) {
            stmt.bindDouble(22, termPrice5);
        }
 
        String opCode = entity.getOpCode();
        if (opCode != null) {
            stmt.bindString(23, opCode);
        }
 
        Boolean leaseResidualizedHardAdd = entity.getLeaseResidualizedHardAdd();
        if (leaseResidualizedHardAdd != null) {
            stmt.bindLong(24, leaseResidualizedHardAdd ? 1L: 0L);
        }
 
        Boolean overridable = entity.getOverridable();
        if (overridable != null) {
            stmt.bindLong(25, overridable ? 1L: 0L);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for paths that hand over Android's
     * SQLiteStatement directly; a change to one must be mirrored in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Product entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getVId());
 
        Long productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(2, productId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String descript = entity.getDescript();
        if (descript != null) {
            stmt.bindString(4, descript);
        }
 
        String features = entity.getFeatures();
        if (features != null) {
            stmt.bindString(5, features);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(6, image);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(8, category);
        }
 
        Integer sortIndex = entity.getSortIndex();
        if (sortIndex != null) {
            stmt.bindLong(9, sortIndex);
        }
 
        java.util.Date dateModified = entity.getDateModified();
        if (dateModified != null) {
            stmt.bindLong(10, dateModified.getTime());
        }
 
        java.util.Date lastSyncDate = entity.getLastSyncDate();
        if (lastSyncDate != null) {
            stmt.bindLong(11, lastSyncDate.getTime());
        }
 
        String alternateName = entity.getAlternateName();
        if (alternateName != null) {
            stmt.bindString(12, alternateName);
        }
 
        String productionFlag = entity.getProductionFlag();
        if (productionFlag != null) {
            stmt.bindString(13, productionFlag);
        }
 
        String flashImage = entity.getFlashImage();
        if (flashImage != null) {
            stmt.bindString(14, flashImage);
        }
 
        String cartFlashImage = entity.getCartFlashImage();
        if (cartFlashImage != null) {
            stmt.bindString(15, cartFlashImage);
        }
 
        Boolean alwaysInFashion = entity.getAlwaysInFashion();
        if (alwaysInFashion != null) {
            stmt.bindLong(16, alwaysInFashion ? 1L: 0L);
        }
 
        Double price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(17, price);
        }
 
        Double termPrice1 = entity.getTermPrice1();
        if (termPrice1 != null) {
            stmt.bindDouble(18, termPrice1);
        }
 
        Double termPrice2 = entity.getTermPrice2();
        if (termPrice2 != null) {
            stmt.bindDouble(19, termPrice2);
        }
 
        Double termPrice3 = entity.getTermPrice3();
        if (termPrice3 != null) {
            stmt.bindDouble(20, termPrice3);
        }
 
        Double termPrice4 = entity.getTermPrice4();
        if (termPrice4 != null) {
            stmt.bindDouble(21, termPrice4);
        }
 
        Double termPrice5 = entity.getTermPrice5();
        if (termPrice5 != null) {
            stmt.bindDouble(22, termPrice5);
        }
 
        String opCode = entity.getOpCode();
        if (opCode != null) {
            stmt.bindString(23, opCode);
        }
 
        Boolean leaseResidualizedHardAdd = entity.getLeaseResidualizedHardAdd();
        if (leaseResidualizedHardAdd != null) {
            stmt.bindLong(24, leaseResidualizedHardAdd ? 1L: 0L);
        }
 
        Boolean overridable = entity.getOverridable();
        if (overridable != null) {
            stmt.bindLong(25, overridable ? 1L: 0L);
        }
    }

    /**
     * Runs the base class's attach step first, then gives the entity this DAO's session, which is
     * null if the one-argument constructor was used.
     */
    @Override
    protected final void attachEntity(Product entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read at offset + 1 because V_ID occupies the first column; a NULL there
        // yields null rather than a number.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }

    /**
     * Builds a new Product from the row that starts at offset, passing values to the constructor
     * in column order. The offset lets this entity's columns begin partway through a wider cursor
     * row.
     */
    @Override
    public Product readEntity(Cursor cursor, int offset) {
        Product entity = new Product( //
            cursor.getLong(offset + 0), // vId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // productId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // descript
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // features
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // image
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // category
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // sortIndex
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // dateModified
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // lastSyncDate
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // alternateName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // productionFlag
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // flashImage
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // cartFlashImage
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // alwaysInFashion
            cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16), // price
            cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17), // termPrice1
            cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18), // termPrice2
            cursor.isNull(offset + 19) ? null : cursor.getDouble(offset + 19), // termPrice3
            cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20), // termPrice4
            cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21), // termPrice5
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // opCode
            cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0, // leaseResidualizedHardAdd
            cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0 // overridable
        );
        return entity;
    }

    /**
     * Refreshes an existing Product in place from the same column layout, overwriting every field
     * including the key. Its setter order mirrors the constructor arguments above, so both methods
     * change together.
     */
    @Override
    public void readEntity(Cursor cursor, Product entity, int offset) {
        entity.setVId(cursor.getLong(offset + 0));
        entity.setProductId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescript(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFeatures(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCategory(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSortIndex(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setDateModified(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setLastSyncDate(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setAlternateName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setProductionFlag(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFlashImage(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCartFlashImage(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAlwaysInFashion(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setPrice(cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16));
        entity.setTermPrice1(cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17));
        entity.setTermPrice2(cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18));
        entity.setTermPrice3(cursor.isNull(offset + 19) ? null : cursor.getDouble(offset + 19));
        entity.setTermPrice4(cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20));
        entity.setTermPrice5(cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21));
        entity.setOpCode(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setLeaseResidualizedHardAdd(cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0);
        entity.setOverridable(cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0);
    }

    /**
     * Called after an insert with the rowid SQLite assigned, which becomes productId because _id
     * aliases the rowid. For example, inserting a Product whose productId is null and that
     * receives rowid 42 leaves getProductId() returning 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(Product entity, long rowId) {
        entity.setProductId(rowId);
        return rowId;
    }

    /**
     * A null entity gives a null key instead of an exception.
     */
    @Override
    public Long getKey(Product entity) {
        if (entity != null) {
            return entity.getProductId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this needs a non-null entity; it reports whether productId has been set.
     */
    @Override
    public boolean hasKey(Product entity) {
        return entity.getProductId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
