package com.prirario.dao.GreenDao;

import com.prirario.dao.BaseDao;
import com.prirario.exception.DaoException;

import java.util.List;

/**
 * Implements the generic DAO operations by passing each call to the one shared greenDAO session,
 * so DaoFactory.daoInit must have run first.
 */
public class BaseGDao<T> implements BaseDao<T> {
    @Override
    public Long save(T entity) throws DaoException {
        return GreenDaoFactory.getDaoSession().insert(entity);
    }

    @Override
    public Boolean update(T entity) throws DaoException {
        GreenDaoFactory.getDaoSession().update(entity);
        // Always returns true, so the result says nothing about the update; a failure can only
        // surface as an exception from the session.
        return true;
    }

    @Override
    public T findById(Class clazz, Long id) throws DaoException {
        // Returns null when no row has that key.
        return (T) GreenDaoFactory.getDaoSession().load(clazz, id);
    }

    @Override
    public List<T> list(Class clazz) throws DaoException {
        return GreenDaoFactory.getDaoSession().loadAll(clazz);
    }

    @Override
    public void delete(T entity) throws DaoException {
        GreenDaoFactory.getDaoSession().delete(entity);
    }

    @Override
    public void deleteAll(Class clazz) throws DaoException {
        GreenDaoFactory.getDaoSession().deleteAll(clazz);
    }
}
