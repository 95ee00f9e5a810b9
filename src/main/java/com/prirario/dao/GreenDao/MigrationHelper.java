/*
 * Upgrades the SQLite schema without losing rows. When the version rises, each listed table is
 * copied into a temporary `<table>_TEMP` table, dropped, recreated from the current greenDAO
 * entity definition, and refilled from the copy using only the columns the old and new layouts
 * share. The steps must run in that order: the copy needs the source table to exist, the recreate
 * needs it gone, and the refill needs both the new table and the copy. Tables are created and
 * dropped by the static createTable/dropTable methods of each generated DAO class, found by
 * reflection, and table and column names come from DaoConfig.
 */
package com.prirario.dao.GreenDao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.prirario.model.AppDataDao;
import com.prirario.model.CartItemDao;
import com.prirario.model.ChartDao;
import com.prirario.model.DaoMaster;
import com.prirario.model.DealerDao;
import com.prirario.model.ProductDao;
import com.prirario.model.ProductPriceDao;
import com.prirario.model.UserInfoDao;
import com.prirario.model.VehicleDao;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

public class MigrationHelper extends DaoMaster.DevOpenHelper {


    public MigrationHelper(Context context, String name) {
        super(context, name);
    }

    public MigrationHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * Replaces the inherited upgrade and does not call it. Only the eight DAO classes passed here
     * are migrated, so a table for an entity not in this list is neither created nor carried over
     * on upgrade. An equal or lower version only logs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by migrating all tables data");
            MigrationHelper.migrate(db, VehicleDao.class, UserInfoDao.class, ProductPriceDao.class, ProductDao.class, ChartDao.class, DealerDao.class, CartItemDao.class, AppDataDao.class);
        } else {
            Log.i("greenDAO", "NO DATABASE UPGRADE DETECTED");
        }
    }

    /**
     * Each step catches and prints its own errors, so a failure in one step does not stop the
     * steps after it.
     */
    public static void migrate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {

        try {
            // Wraps the Android database in greenDAO's Database type, which DaoConfig and the
            // generated DAO methods take.
            StandardDatabase database = new StandardDatabase(db);
            // Uses ifNotExists = true, so only entities new in this version get a table and
            // existing tables stay as they are. This gives the copy step a source table for every
            // class.
            generateNewTablesIfNotExists(database, daoClasses);
            generateTempTables(database, daoClasses);
            // Uses ifExists = true, so a missing table is not an error.
            dropAllTables(database, true, daoClasses);
            // Uses ifNotExists = false, since every table was just dropped.
            createAllTables(database, false, daoClasses);
            restoreData(database, daoClasses);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    private static void generateNewTablesIfNotExists(StandardDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Log.i("greenDAO", "Creating newly added tables");
        reflectMethod(db, "createTable", true, daoClasses);
    }

    private static void generateTempTables(StandardDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Log.i("greenDAO", "Creating temporary copy of old tables");
        try {
            // The try wraps the whole loop, so an error on one table skips the copies of all later
            // tables.
            for (int i = 0; i < daoClasses.length; i++) {
                DaoConfig daoConfig = new DaoConfig(db, daoClasses[i]);

                String tableName = daoConfig.tablename;
                // For example, a table named ITEM is copied to ITEM_TEMP; restoreData rebuilds the
                // same name to find it.
                String tempTableName = daoConfig.tablename + "_TEMP";

                StringBuilder createTableStringBuilder = new StringBuilder();

                // CREATE TEMP TABLE ... AS SELECT * copies every old column and row but not keys,
                // constraints or indexes. Names are backquoted so reserved words still work as
                // table names.
                createTableStringBuilder.append("CREATE TEMP TABLE ").append("`").append(tempTableName).append("`").append(" AS SELECT * FROM ")
                        .append("`").append(tableName).append("`").append(";");


                db.execSQL(createTableStringBuilder.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void dropAllTables(StandardDatabase db, boolean ifExists, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Log.i("greenDAO", "Dropping all old tables");
        reflectMethod(db, "dropTable", ifExists, daoClasses);
    }

    private static void createAllTables(StandardDatabase db, boolean ifNotExists, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Log.i("greenDAO", "Creating again the tables");
        reflectMethod(db, "createTable", ifNotExists, daoClasses);
    }

    // Calls the generated static DAO method (createTable/dropTable) on each class via reflection
    private static void reflectMethod(StandardDatabase db, String methodName, boolean isExists, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        if (daoClasses.length < 1) {
            return;
        }
        // One try covers the loop, so a reflection failure on one class skips every class after
        // it.
        try {
            for (Class cls : daoClasses) {
                // Needs the exact parameter list (Database, boolean). The boolean means
                // ifNotExists for createTable and ifExists for dropTable, and isExists is passed
                // to both.
                Method method = cls.getDeclaredMethod(methodName, Database.class, boolean.class);
                // The receiver is null because the generated methods are static.
                method.invoke(null, db, isExists);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private static void restoreData(StandardDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Log.i("greenDAO", "Restoring data");
        try {
            for (int i = 0; i < daoClasses.length; i++) {
                DaoConfig daoConfig = new DaoConfig(db, daoClasses[i]);

                String tableName = daoConfig.tablename;
                String tempTableName = daoConfig.tablename + "_TEMP";
                // Reads the old layout from the copy, since the real table now has the new layout.
                List<String> columns = getColumns(db, tempTableName);
                ArrayList<String> properties = new ArrayList(columns.size());
                // Keeps only entity columns that also exist in the copy. For example, old A,B,C
                // and new A,C,D give `A`,`C`; D takes its default or NULL, and B's data is lost.
                for (int j = 0; j < daoConfig.properties.length; j++) {
                    String columnName = daoConfig.properties[j].columnName;
                    if (columns.contains(columnName)) {
                        properties.add("`" + columnName + "`");
                    }
                }
                // With no shared columns the insert is skipped, but the temp table is still
                // dropped below.
                if (properties.size() > 0) {
                    final String columnSQL = TextUtils.join(",", properties);

                    StringBuilder insertTableStringBuilder = new StringBuilder();
                    insertTableStringBuilder.append("INSERT INTO ").append("`").append(tableName).append("`");
                    insertTableStringBuilder.append(" (").append(columnSQL).append(")");
                    // Uses the same column list on both sides, so the values line up by position.
                    insertTableStringBuilder.append(" SELECT ").append(columnSQL).append(" FROM ").append("`").append(tempTableName).append("`").append(";");

                    db.execSQL(insertTableStringBuilder.toString());
                }

                StringBuilder dropTableStringBuilder = new StringBuilder();
                dropTableStringBuilder.append("DROP TABLE ").append("`").append(tempTableName).append("`").append(";");
                db.execSQL(dropTableStringBuilder.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }


    }

    private static List<String> getColumns(StandardDatabase db, String tableName) {
        List<String> columns = null;
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows but still reports the column names.
            cursor = db.rawQuery("SELECT * FROM `" + tableName + "` limit 0", null);
            if (null != cursor && cursor.getColumnCount() > 0 ) {
                columns = Arrays.asList(cursor.getColumnNames());

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();

            }

            // On any error, returns an empty list, so restoreData copies nothing for that table.
            if (null == columns) {
                columns = new ArrayList<>();
            }
        }

        return columns;
    }


}
