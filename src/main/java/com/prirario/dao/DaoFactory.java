/*
 * Single entry point for DAOs: daoInit must run first to open the database session. getDao then
 * returns one cached implementation for each interface class, which GreenDaoFactory builds on the
 * first request.
 */
package com.prirario.dao;

import android.content.Context;

import com.prirario.dao.GreenDao.GreenDaoFactory;
import com.prirario.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

public class DaoFactory {
    private static Map<Class, Object> daoMap = new HashMap<>();

    public static void daoInit(Context context) {
        GreenDaoFactory.initGreenDao(context);
    }

    public static <T> T getDao(Class<T> clazz) throws DaoException {
        Object dao = daoMap.get(clazz);

        if (dao == null) {
            dao = GreenDaoFactory.buildDaoGreenFromInterface(clazz);
            daoMap.put(clazz, dao);
        }

        // An unmapped interface puts null in the map, so each later call retries the build and
        // throws again.
        if (dao == null) {
            throw new DaoException("DAO implementation for " + clazz.getSimpleName() + " not found");
        }

        return (T) dao;
    }
}
