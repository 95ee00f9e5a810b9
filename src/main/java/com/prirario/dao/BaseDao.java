/*
 * Generic persistence contract extended by the entity DAOs; save returns the new id, and lookups
 * take the entity class as an argument.
 */
package com.prirario.dao;

import com.prirario.exception.DaoException;

import java.util.List;

public interface BaseDao<T> {
    /**
     * Returns the new row's id.
     */
    Long save(T entity) throws DaoException;

    Boolean update(T entity) throws DaoException;

    T findById(Class clazz, Long id) throws DaoException;

    List<T> list(Class clazz) throws DaoException;

    void delete(T entity) throws DaoException;

    void deleteAll(Class clazz) throws DaoException;
}
