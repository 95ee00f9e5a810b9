/*
 * Maps AppData to the APP_DATA table for greenDAO: createTable and dropTable run the DDL,
 * bindValues writes an entity into an insert or update statement, and readKey and readEntity
 * rebuild values from a cursor row. Column positions are shared by all of them and by Properties:
 * id is statement index 1 and cursor offset + 0, and lastSyncDate is index 2 and offset + 1.
 * Adding or moving a column therefore means changing every one of these places together.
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
 * DAO for table "APP_DATA".
 */
public class AppDataDao extends AbstractDao<AppData, Long> {

    /**
     * The SQL strings below spell the table name out literally, so a rename must change them as
     * well.
     */
    public static final String TABLENAME = "APP_DATA";

    /**
     * Properties of entity AppData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; the
         * ordinal is the column's position, matching the cursor offsets read below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LastSyncDate = new Property(1, java.util.Date.class, "lastSyncDate", false, "LAST_SYNC_DATE");
    }


    public AppDataDao(DaoConfig config) {
        super(config);
    }

    public AppDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table; with false a
        // second call fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" INTEGER PRIMARY KEY is SQLite's rowid alias, so a row inserted with no id bound is
        // given the next rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LAST_SYNC_DATE\" INTEGER);"); // 1: lastSyncDate
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppData entity) {
        // Clearing first means a skipped null field is written as NULL rather than the previous
        // entity's value when the statement is reused.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        java.util.Date lastSyncDate = entity.getLastSyncDate();
        if (lastSyncDate != null) {
            // Dates go in as epoch milliseconds: a Date whose getTime() is 1500 is stored as 1500
            // and read back as new Date(1500).
            stmt.bindLong(2, lastSyncDate.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AppData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        java.util.Date lastSyncDate = entity.getLastSyncDate();
        if (lastSyncDate != null) {
            stmt.bindLong(2, lastSyncDate.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row, so column i is read
        // at offset + i.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AppData readEntity(Cursor cursor, int offset) {
        AppData entity = new AppData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)) // lastSyncDate
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLastSyncDate(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
    }

    @Override
    protected final Long updateKeyAfterInsert(AppData entity, long rowId) {
        // After an insert the rowid becomes the entity's id, so later updates and deletes of the
        // same object reach that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AppData entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppData entity) {
        // Unlike getKey, this reads the entity without a null check; false means no id has been
        // assigned yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows update calls on this entity type.
        return true;
    }

}
