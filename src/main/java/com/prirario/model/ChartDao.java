/*
 * Maps Chart objects to the CHART table for the AbstractDao base class. It creates and drops the
 * table, binds an entity's fifteen fields to statement parameters 1 to 15, reads them back from
 * cursor columns offset+0 to offset+14, and writes the row id into chartId after an insert.
 * Properties, createTable, bindValues and readEntity all use the same fixed column positions, so
 * they must stay in step. Attaching an entity hands it the DaoSession that its lazy links need.
 * The deep methods build a single SELECT that LEFT JOINs VEHICLE and DEALER, then read the Chart,
 * Vehicle and Dealer columns from consecutive slices of each cursor row.
 */
package com.prirario.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "CHART".
 */
public class ChartDao extends AbstractDao<Chart, Long> {

    public static final String TABLENAME = "CHART";

    /**
     * Properties of entity Chart.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, which readEntity uses as offset + ordinal and
         * bindValues uses as parameter index ordinal + 1. The boolean marks the primary key.
         */
        public final static Property VId = new Property(0, long.class, "vId", false, "V_ID");
        public final static Property DId = new Property(1, long.class, "dId", false, "D_ID");
        /**
         * chartId is the only primary-key property, and it is stored in the _id column, which
         * readKey reads at offset + 2.
         */
        public final static Property ChartId = new Property(2, Long.class, "chartId", true, "_id");
        public final static Property SellSheet = new Property(3, String.class, "sellSheet", false, "SELL_SHEET");
        public final static Property PriceSheetLastUpload = new Property(4, java.util.Date.class, "priceSheetLastUpload", false, "PRICE_SHEET_LAST_UPLOAD");
        public final static Property PdfLastUpload = new Property(5, java.util.Date.class, "pdfLastUpload", false, "PDF_LAST_UPLOAD");
        public final static Property BuildAndPrice = new Property(6, String.class, "buildAndPrice", false, "BUILD_AND_PRICE");
        public final static Property PriceColumn = new Property(7, Integer.class, "priceColumn", false, "PRICE_COLUMN");
        public final static Property Term = new Property(8, String.class, "term", false, "TERM");
        public final static Property InterestRate = new Property(9, String.class, "interestRate", false, "INTEREST_RATE");
        public final static Property Validity = new Property(10, String.class, "validity", false, "VALIDITY");
        public final static Property AccessoryPackages = new Property(11, String.class, "accessoryPackages", false, "ACCESSORY_PACKAGES");
        public final static Property DateModified = new Property(12, java.util.Date.class, "dateModified", false, "DATE_MODIFIED");
        public final static Property LastSyncDate = new Property(13, java.util.Date.class, "lastSyncDate", false, "LAST_SYNC_DATE");
        public final static Property TermColumn = new Property(14, Integer.class, "termColumn", false, "TERM_COLUMN");
    }

    /**
     * Set only by the two-argument constructor. attachEntity, getSelectDeep and loadCurrentDeep
     * all read it, so entity links and the deep queries need a DAO that was built with a session.
     */
    private DaoSession daoSession;

    /**
     * The joined SELECT text, built on first use by getSelectDeep and then reused.
     */
    private String selectDeep;

    public ChartDao(DaoConfig config) {
        super(config);
    }

    public ChartDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement does nothing when the table already exists.
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid alias, so inserting a NULL
        // key gives the row a fresh id.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHART\" (" + //
                "\"V_ID\" INTEGER NOT NULL ," + // 0: vId
                "\"D_ID\" INTEGER NOT NULL ," + // 1: dId
                "\"_id\" INTEGER PRIMARY KEY ," + // 2: chartId
                "\"SELL_SHEET\" TEXT," + // 3: sellSheet
                "\"PRICE_SHEET_LAST_UPLOAD\" INTEGER," + // 4: priceSheetLastUpload
                "\"PDF_LAST_UPLOAD\" INTEGER," + // 5: pdfLastUpload
                "\"BUILD_AND_PRICE\" TEXT," + // 6: buildAndPrice
                "\"PRICE_COLUMN\" INTEGER," + // 7: priceColumn
                "\"TERM\" TEXT," + // 8: term
                "\"INTEREST_RATE\" TEXT," + // 9: interestRate
                "\"VALIDITY\" TEXT," + // 10: validity
                "\"ACCESSORY_PACKAGES\" TEXT," + // 11: accessoryPackages
                "\"DATE_MODIFIED\" INTEGER," + // 12: dateModified
                "\"LAST_SYNC_DATE\" INTEGER," + // 13: lastSyncDate
                "\"TERM_COLUMN\" INTEGER);"); // 14: termColumn
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, dropping a table that is missing is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHART\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Chart entity) {
        // Null fields are skipped rather than bound, so clearing first matters. It turns a skipped
        // slot into NULL instead of leaving the previous entity's value in a reused statement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getVId());
        stmt.bindLong(2, entity.getDId());
 
        Long chartId = entity.getChartId();
        if (chartId != null) {
            // A null chartId leaves _id NULL, so on insert SQLite picks the row id, which
            // updateKeyAfterInsert then copies back.
            stmt.bindLong(3, chartId);
        }
 
        String sellSheet = entity.getSellSheet();
        if (sellSheet != null) {
            stmt.bindString(4, sellSheet);
        }
 
        java.util.Date priceSheetLastUpload = entity.getPriceSheetLastUpload();
        if (priceSheetLastUpload != null) {
            // A Date is stored as its getTime value; for example, a Date 1000 ms after the epoch
            // is bound as 1000, and readEntity turns 1000 back into an equal Date.
            stmt.bindLong(5, priceSheetLastUpload.getTime());
        }
 
        java.util.Date pdfLastUpload = entity.getPdfLastUpload();
        if (pdfLastUpload != null) {
            stmt.bindLong(6, pdfLastUpload.getTime());
        }
 
        String buildAndPrice = entity.getBuildAndPrice();
        if (buildAndPrice != null) {
            stmt.bindString(7, buildAndPrice);
        }
 
        Integer priceColumn = entity.getPriceColumn();
        if (priceColumn != null) {
            // The Integer is unboxed and widened to long, because the statement binds integers
            // only as long.
            stmt.bindLong(8, priceColumn);
        }
 
        String term = entity.getTerm();
        if (term != null) {
            stmt.bindString(9, term);
        }
 
        String interestRate = entity.getInterestRate();
        if (interestRate != null) {
            stmt.bindString(10, interestRate);
        }
 
        String validity = entity.getValidity();
        if (validity != null) {
            stmt.bindString(11, validity);
        }
 
        String accessoryPackages = entity.getAccessoryPackages();
        if (accessoryPackages != null) {
            stmt.bindString(12, accessoryPackages);
        }
 
        java.util.Date dateModified = entity.getDateModified();
        if (dateModified != null) {
            stmt.bindLong(13, dateModified.getTime());
        }
 
        java.util.Date lastSyncDate = entity.getLastSyncDate();
        if (lastSyncDate != null) {
            stmt.bindLong(14, lastSyncDate.getTime());
        }
 
        Integer termColumn = entity.getTermColumn();
        if (termColumn != null) {
            stmt.bindLong(15, termColumn);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Chart entity) {
        // Binds the same values in the same slots as the DatabaseStatement overload, but for
        // Android's SQLiteStatement; any change to the columns has to be made in both.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getVId());
        stmt.bindLong(2, entity.getDId());
 
        Long chartId = entity.getChartId();
        if (chartId != null) {
            stmt.bindLong(3, chartId);
        }
 
        String sellSheet = entity.getSellSheet();
        if (sellSheet != null) {
            stmt.bindString(4, sellSheet);
        }
 
        java.util.Date priceSheetLastUpload = entity.getPriceSheetLastUpload();
        if (priceSheetLastUpload != null) {
            stmt.bindLong(5, priceSheetLastUpload.getTime());
        }
 
        java.util.Date pdfLastUpload = entity.getPdfLastUpload();
        if (pdfLastUpload != null) {
            stmt.bindLong(6, pdfLastUpload.getTime());
        }
 
        String buildAndPrice = entity.getBuildAndPrice();
        if (buildAndPrice != null) {
            stmt.bindString(7, buildAndPrice);
        }
 
        Integer priceColumn = entity.getPriceColumn();
        if (priceColumn != null) {
            stmt.bindLong(8, priceColumn);
        }
 
        String term = entity.getTerm();
        if (term != null) {
            stmt.bindString(9, term);
        }
 
        String interestRate = entity.getInterestRate();
        if (interestRate != null) {
            stmt.bindString(10, interestRate);
        }
 
        String validity = entity.getValidity();
        if (validity != null) {
            stmt.bindString(11, validity);
        }
 
        String accessoryPackages = entity.getAccessoryPackages();
        if (accessoryPackages != null) {
            stmt.bindString(12, accessoryPackages);
        }
 
        java.util.Date dateModified = entity.getDateModified();
        if (dateModified != null) {
            stmt.bindLong(13, dateModified.getTime());
        }
 
        java.util.Date lastSyncDate = entity.getLastSyncDate();
        if (lastSyncDate != null) {
            stmt.bindLong(14, lastSyncDate.getTime());
        }
 
        Integer termColumn = entity.getTermColumn();
        if (termColumn != null) {
            stmt.bindLong(15, termColumn);
        }
    }

    @Override
    protected final void attachEntity(Chart entity) {
        // Once the base class has registered the entity, it receives the session so that its lazy
        // links and delete, refresh and update work.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id has ordinal 2, so the key sits at offset + 2; offset is nonzero when the Chart
        // columns do not start the row.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }    

    /** @inheritdoc */
    @Override
    public Chart readEntity(Cursor cursor, int offset) {
        // Cursor position offset + n matches Properties ordinal n. V_ID and D_ID are read with no
        // null check because the schema forbids NULL there, while every other column maps NULL to
        // null. The new entity has no session yet.
        Chart entity = new Chart( //
            cursor.getLong(offset + 0), // vId
            cursor.getLong(offset + 1), // dId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // chartId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sellSheet
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // priceSheetLastUpload
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // pdfLastUpload
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // buildAndPrice
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // priceColumn
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // term
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // interestRate
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // validity
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // accessoryPackages
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)), // dateModified
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)), // lastSyncDate
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14) // termColumn
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Chart entity, int offset) {
        // Overwrites every column field of an existing instance using the same layout. The link
        // caches are left as they are, but getVehicleId and getDealerId compare their cached key
        // with the new vId and dId and load again if either changed.
        entity.setVId(cursor.getLong(offset + 0));
        entity.setDId(cursor.getLong(offset + 1));
        entity.setChartId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSellSheet(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPriceSheetLastUpload(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setPdfLastUpload(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setBuildAndPrice(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPriceColumn(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setTerm(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setInterestRate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setValidity(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAccessoryPackages(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDateModified(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
        entity.setLastSyncDate(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
        entity.setTermColumn(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Chart entity, long rowId) {
        // Copies SQLite's new row id into the entity, so that a Chart inserted with a null chartId
        // afterwards holds its real key.
        entity.setChartId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Chart entity) {
        // Null-safe, unlike hasKey, which calls getChartId on its argument directly.
        if(entity != null) {
            return entity.getChartId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Chart entity) {
        // False for a Chart that has not been inserted yet and has no key assigned by hand.
        return entity.getChartId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to the base class that rows of this table may be updated in place.
        return true;
    }
    
    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Column lists are appended in a fixed order: every CHART column under alias T, then
            // VEHICLE under T0, then DEALER under T1, and loadCurrentDeep depends on that order.
            // LEFT JOIN keeps a Chart row even when no vehicle or dealer matches, in which case
            // the joined columns are NULL. The trailing space lets callers append a clause
            // directly.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getVehicleDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getDealerDao().getAllColumns());
            builder.append(" FROM CHART T");
            builder.append(" LEFT JOIN VEHICLE T0 ON T.\"V_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN DEALER T1 ON T.\"D_ID\"=T1.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Chart loadCurrentDeep(Cursor cursor, boolean lock) {
        Chart entity = loadCurrent(cursor, 0, lock);
        // Vehicle columns start right after the Chart columns. For example, with Chart's 15
        // columns and a Vehicle of n columns, the vehicle slice starts at 15 and the dealer slice
        // at 15 + n.
        int offset = getAllColumns().length;

        // Only a non-null result is stored, because setVehicleId rejects null; otherwise the link
        // stays unresolved and getVehicleId can still load it lazily.
        Vehicle vehicleId = loadCurrentOther(daoSession.getVehicleDao(), cursor, offset);
         if(vehicleId != null) {
            entity.setVehicleId(vehicleId);
        }
        offset += daoSession.getVehicleDao().getAllColumns().length;

        Dealer dealerId = loadCurrentOther(daoSession.getDealerDao(), cursor, offset);
         if(dealerId != null) {
            entity.setDealerId(dealerId);
        }

        return entity;    
    }

    public Chart loadDeep(Long key) {
        // assertSinglePk guards the one-column key match built below, and a null key returns null
        // without running a query.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the equality match for the _id column under alias T with one parameter, which
        // the key fills as a string argument.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null and more than one row throws with the count; in every case the
            // finally block closes the cursor.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true here because this single read runs outside any identity-scope lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    

    /** Reads all available elements from the given cursor deeply. */
    public List<Chart> loadAllDeepFromCursor(Cursor cursor) {
        // With rows present, identity-scope room is reserved for the row count and the lock is
        // held for the whole loop, so each row is read with lock false. The finally block releases
        // the lock even if a row fails. An empty cursor gives an empty list without locking, and
        // this method leaves the cursor open.
        int count = cursor.getCount();
        List<Chart> list = new ArrayList<Chart>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<Chart> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Closes the cursor after reading, including when reading throws, unlike
        // loadAllDeepFromCursor.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Chart> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the joined SELECT, so it has to supply its own WHERE
        // keyword and name columns through aliases T, T0 and T1. For example, "WHERE T.\"V_ID\"=?"
        // takes one selection argument.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
