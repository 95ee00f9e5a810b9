/*
 * Persists Vehicle objects in the SQLite table VEHICLE through greenDAO's AbstractDao, keyed by
 * the Long id. Properties assigns each field an ordinal that is used in three places: the column
 * order in createTable, the one-based bind index in bindValues, and the zero-based cursor offset
 * in readEntity. The two bindValues overloads write an entity into a reused statement, one for
 * greenDAO's Database wrapper and one for Android's SQLiteStatement. The two readEntity methods
 * turn a cursor row into a new or existing Vehicle. After an insert, updateKeyAfterInsert copies
 * SQLite's row id into the entity, so later updates and deletes find the same row.
 */
package com.prirario.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class VehicleDao extends AbstractDao<Vehicle, Long> {

    public static final String TABLENAME = "VEHICLE";

    /**
     * Column metadata per field. Each Property holds its ordinal, Java type, field name, a
     * primary-key flag, and the quoted column name. Id alone is flagged as the key and maps to
     * _id. Ordinals must match the column order in createTable and the cursor offsets in
     * readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Year = new Property(1, Long.class, "year", false, "YEAR");
        public final static Property Make = new Property(2, String.class, "make", false, "MAKE");
        public final static Property Model = new Property(3, String.class, "model", false, "MODEL");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property ExtModelId = new Property(5, String.class, "extModelId", false, "EXT_MODEL_ID");
        public final static Property Video = new Property(6, String.class, "video", false, "VIDEO");
        public final static Property BannerImage = new Property(7, String.class, "bannerImage", false, "BANNER_IMAGE");
        public final static Property Introduction = new Property(8, String.class, "introduction", false, "INTRODUCTION");
        public final static Property ApplicationChart = new Property(9, String.class, "applicationChart", false, "APPLICATION_CHART");
        public final static Property HomeImage = new Property(10, String.class, "homeImage", false, "HOME_IMAGE");
        public final static Property RemoteEngineFlag = new Property(11, String.class, "remoteEngineFlag", false, "REMOTE_ENGINE_FLAG");
        public final static Property DisplayVideoFlag = new Property(12, String.class, "displayVideoFlag", false, "DISPLAY_VIDEO_FLAG");
        /**
         * Declared as Date here but created as an INTEGER column, holding milliseconds since the
         * epoch.
         */
        public final static Property DateModified = new Property(13, java.util.Date.class, "dateModified", false, "DATE_MODIFIED");
        public final static Property LastSyncDate = new Property(14, java.util.Date.class, "lastSyncDate", false, "LAST_SYNC_DATE");
        public final static Property Term = new Property(15, String.class, "term", false, "TERM");
        public final static Property TermColumn = new Property(16, Integer.class, "termColumn", false, "TERM_COLUMN");
        public final static Property InterestRate = new Property(17, String.class, "interestRate", false, "INTEREST_RATE");
        public final static Property Validity = new Property(18, String.class, "validity", false, "VALIDITY");
        public final static Property Video2 = new Property(19, String.class, "video2", false, "VIDEO2");
        public final static Property BackgroundColor = new Property(20, String.class, "backgroundColor", false, "BACKGROUND_COLOR");
        public final static Property ProductionFlag = new Property(21, String.class, "productionFlag", false, "PRODUCTION_FLAG");
        /**
         * Declared as boolean and stored as INTEGER NOT NULL, written as 1 or 0.
         */
        public final static Property Nsx = new Property(22, boolean.class, "nsx", false, "NSX");
    }


    public VehicleDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the session on to AbstractDao along with the table configuration.
     */
    public VehicleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing VEHICLE table is a no-op instead
        // of an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the row id. Inserting with it left null
        // makes SQLite assign the next id. Only NSX is NOT NULL; every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"VEHICLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"YEAR\" INTEGER," + // 1: year
                "\"MAKE\" TEXT," + // 2: make
                "\"MODEL\" TEXT," + // 3: model
                "\"TYPE\" TEXT," + // 4: type
                "\"EXT_MODEL_ID\" TEXT," + // 5: extModelId
                "\"VIDEO\" TEXT," + // 6: video
                "\"BANNER_IMAGE\" TEXT," + // 7: bannerImage
                "\"INTRODUCTION\" TEXT," + // 8: introduction
                "\"APPLICATION_CHART\" TEXT," + // 9: applicationChart
                "\"HOME_IMAGE\" TEXT," + // 10: homeImage
                "\"REMOTE_ENGINE_FLAG\" TEXT," + // 11: remoteEngineFlag
                "\"DISPLAY_VIDEO_FLAG\" TEXT," + // 12: displayVideoFlag
                "\"DATE_MODIFIED\" INTEGER," + // 13: dateModified
                "\"LAST_SYNC_DATE\" INTEGER," + // 14: lastSyncDate
                "\"TERM\" TEXT," + // 15: term
                "\"TERM_COLUMN\" INTEGER," + // 16: termColumn
                "\"INTEREST_RATE\" TEXT," + // 17: interestRate
                "\"VALIDITY\" TEXT," + // 18: validity
                "\"VIDEO2\" TEXT," + // 19: video2
                "\"BACKGROUND_COLOR\" TEXT," + // 20: backgroundColor
                "\"PRODUCTION_FLAG\" TEXT," + // 21: productionFlag
                "\"NSX\" INTEGER NOT NULL );"); // 22: nsx
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Deletes the table and all its rows. With ifExists false, dropping a missing table raises
        // an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VEHICLE\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Vehicle entity) {
        // Clearing first matters because the statement is reused. Each null field below is skipped
        // rather than bound, so without the clear it would keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();

        // Bind indexes are one-based, so each is the property ordinal plus one. For example, Year
        // has ordinal 1 and binds at 2, and ProductionFlag has ordinal 21 and binds at 22. A null
        // id leaves parameter 1 unbound, so SQLite assigns the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long year = entity.getYear();
        if (year != null) {
            stmt.bindLong(2, year);
        }

        String make = entity.getMake();
        if (make != null) {
            stmt.bindString(3, make);
        }

        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(4, model);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }

        String extModelId = entity.getExtModelId();
        if (extModelId != null) {
            stmt.bindString(6, extModelId);
        }

        String video = entity.getVideo();
        if (video != null) {
            stmt.bindString(7, video);
        }

        String bannerImage = entity.getBannerImage();
        if (bannerImage != null) {
            stmt.bindString(8, bannerImage);
        }

        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(9, introduction);
        }

        String applicationChart = entity.getApplicationChart();
        if (applicationChart != null) {
            stmt.bindString(10, applicationChart);
        }

        String homeImage = entity.getHomeImage();
        if (homeImage != null) {
            stmt.bindString(11, homeImage);
        }

        String remoteEngineFlag = entity.getRemoteEngineFlag();
        if (remoteEngineFlag != null) {
            stmt.bindString(12, remoteEngineFlag);
        }

        String displayVideoFlag = entity.getDisplayVideoFlag();
        if (displayVideoFlag != null) {
            stmt.bindString(13, displayVideoFlag);
        }

        // Stored as epoch milliseconds. For example, new Date(1000) binds as 1000.
        java.util.Date dateModified = entity.getDateModified();
        if (dateModified != null) {
            stmt.bindLong(14, dateModified.getTime());
        }

        java.util.Date lastSyncDate = entity.getLastSyncDate();
        if (lastSyncDate != null) {
            stmt.bindLong(15, lastSyncDate.getTime());
        }

        String term = entity.getTerm();
        if (term != null) {
            stmt.bindString(16, term);
        }

        // The Integer is unboxed and widened to long for binding; a null skips the bind.
        Integer termColumn = entity.getTermColumn();
        if (termColumn != null) {
            stmt.bindLong(17, termColumn);
        }

        String interestRate = entity.getInterestRate();
        if (interestRate != null) {
            stmt.bindString(18, interestRate);
        }

        String validity = entity.getValidity();
        if (validity != null) {
            stmt.bindString(19, validity);
        }

        String video2 = entity.getVideo2();
        if (video2 != null) {
            stmt.bindString(20, video2);
        }

        String backgroundColor = entity.getBackgroundColor();
        if (backgroundColor != null) {
            stmt.bindString(21, backgroundColor);
        }

        String productionFlag = entity.getProductionFlag();
        if (productionFlag != null) {
            stmt.bindString(22, productionFlag);
        }
        // Bound unconditionally because the column is NOT NULL and the field cannot be null: true
        // becomes 1 and false becomes 0.
        stmt.bindLong(23, entity.getNsx() ? 1L : 0L);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Vehicle entity) {
        // Same mapping as the Database overload above, written against Android's SQLiteStatement.
        // Any change to columns or order must be made in both methods.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long year = entity.getYear();
        if (year != null) {
            stmt.bindLong(2, year);
        }

        String make = entity.getMake();
        if (make != null) {
            stmt.bindString(3, make);
        }

        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(4, model);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }

        String extModelId = entity.getExtModelId();
        if (extModelId != null) {
            stmt.bindString(6, extModelId);
        }

        String video = entity.getVideo();
        if (video != null) {
            stmt.bindString(7, video);
        }

        String bannerImage = entity.getBannerImage();
        if (bannerImage != null) {
            stmt.bindString(8, bannerImage);
        }

        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(9, introduction);
        }

        String applicationChart = entity.getApplicationChart();
        if (applicationChart != null) {
            stmt.bindString(10, applicationChart);
        }

        String homeImage = entity.getHomeImage();
        if (homeImage != null) {
            stmt.bindString(11, homeImage);
        }

        String remoteEngineFlag = entity.getRemoteEngineFlag();
        if (remoteEngineFlag != null) {
            stmt.bindString(12, remoteEngineFlag);
        }

        String displayVideoFlag = entity.getDisplayVideoFlag();
        if (displayVideoFlag != null) {
            stmt.bindString(13, displayVideoFlag);
        }

        java.util.Date dateModified = entity.getDateModified();
        if (dateModified != null) {
            stmt.bindLong(14, dateModified.getTime());
        }

        java.util.Date lastSyncDate = entity.getLastSyncDate();
        if (lastSyncDate != null) {
            stmt.bindLong(15, lastSyncDate.getTime());
        }

        String term = entity.getTerm();
        if (term != null) {
            stmt.bindString(16, term);
        }

        Integer termColumn = entity.getTermColumn();
        if (termColumn != null) {
            stmt.bindLong(17, termColumn);
        }

        String interestRate = entity.getInterestRate();
        if (interestRate != null) {
            stmt.bindString(18, interestRate);
        }

        String validity = entity.getValidity();
        if (validity != null) {
            stmt.bindString(19, validity);
        }

        String video2 = entity.getVideo2();
        if (video2 != null) {
            stmt.bindString(20, video2);
        }

        String backgroundColor = entity.getBackgroundColor();
        if (backgroundColor != null) {
            stmt.bindString(21, backgroundColor);
        }

        String productionFlag = entity.getProductionFlag();
        if (productionFlag != null) {
            stmt.bindString(22, productionFlag);
        }
        stmt.bindLong(23, entity.getNsx() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block. offset is where that block starts in
        // the row, so a row that joins several tables can place Vehicle columns after others.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Vehicle readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first, so SQL NULL becomes a Java null
        // rather than 0 or an empty value. For example, a NULL at offset + 13 gives a null
        // dateModified, while 1000 gives new Date(1000).
        Vehicle entity = new Vehicle(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // year
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // make
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // model
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // extModelId
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // video
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // bannerImage
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // introduction
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // applicationChart
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // homeImage
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // remoteEngineFlag
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // displayVideoFlag
                cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)), // dateModified
                cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)), // lastSyncDate
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // term
                cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // termColumn
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // interestRate
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // validity
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // video2
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // backgroundColor
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // productionFlag
                cursor.getShort(offset + 22) != 0 // nsx
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Vehicle entity, int offset) {
        // Refills an existing instance with the same column-to-field mapping as the constructor
        // path. Every field is overwritten, including with null, so no value from before survives.
        // Both read methods must change together with bindValues.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setYear(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMake(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExtModelId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVideo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBannerImage(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIntroduction(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setApplicationChart(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setHomeImage(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRemoteEngineFlag(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDisplayVideoFlag(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDateModified(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
        entity.setLastSyncDate(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
        entity.setTerm(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTermColumn(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setInterestRate(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setValidity(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setVideo2(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setBackgroundColor(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setProductionFlag(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setNsx(cursor.getShort(offset + 22) != 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(Vehicle entity, long rowId) {
        // rowId is the value SQLite returned for the insert. Writing it into the entity makes
        // hasKey true and lets later updates and deletes target this row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Vehicle entity) {
        // Unlike hasKey, this accepts a null entity and returns null for it.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Vehicle entity) {
        // Calls getId on the entity directly, so the caller must pass a non-null Vehicle.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Constant true: the answer is the same for every Vehicle and every row.
        return true;
    }

}
