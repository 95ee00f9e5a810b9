package com.prirario.dao.GreenDao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.prirario.dao.AppDataDao;
import com.prirario.dao.CartItemDao;
import com.prirario.dao.ChartDao;
import com.prirario.dao.DealerDao;
import com.prirario.dao.ProductDao;
import com.prirario.dao.ProductPriceDao;
import com.prirario.dao.UserInfoDao;
import com.prirario.dao.VehicleDao;
import com.prirario.model.DaoMaster;
import com.prirario.model.DaoSession;

/**
 * Holds the app's one greenDAO session and maps each DAO interface to its greenDAO class.
 * initGreenDao opens the writable "accessories" database through MigrationHelper and builds the
 * session only on its first call. buildDaoGreenFromInterface makes a new implementation on each
 * call, and DaoFactory caches it.
 */
public class GreenDaoFactory {
    private static DaoSession daoSession;

    public static void initGreenDao(Context context) {
        // Later calls keep the first session; every DAO reads it through getDaoSession.
        if(daoSession == null) {
            MigrationHelper helper = new MigrationHelper(context, "accessories", null);
            SQLiteDatabase db = helper.getWritableDatabase();

            daoSession = new DaoMaster(db).newSession();
        }
    }

    /**
     * Matches by exact class equality; a null, unlisted or derived interface gives null, which
     * DaoFactory turns into a DaoException.
     */
    public static Object buildDaoGreenFromInterface(Class clazz) {
        if (clazz != null) {
            if (clazz.equals(DealerDao.class)) {
                return new DealerGDao();
            } else if (clazz.equals(VehicleDao.class)) {
                return new VehicleGDao();
            } else if (clazz.equals(ProductDao.class)) {
                return new ProductGDao();
            } else if (clazz.equals(UserInfoDao.class)) {
                return new UserInfoGDao();
            } else if (clazz.equals(CartItemDao.class)) {
                return new CartItemGDao();
            } else if (clazz.equals(ProductPriceDao.class)) {
                return new ProductPriceGDao();
            } else if (clazz.equals(ChartDao.class)) {
                return new ChartGDao();
            } else if (clazz.equals(AppDataDao.class)) {
                return new AppDataGDao();
            }
        }

        return null;
    }

    public static DaoSession getDaoSession() {
        // Null until initGreenDao has run.
        return daoSession;
    }
}
