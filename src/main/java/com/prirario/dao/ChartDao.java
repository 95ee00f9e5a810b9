package com.prirario.dao;

import com.prirario.exception.DaoException;
import com.prirario.model.Chart;

import java.util.Date;
import java.util.List;

/**
 * Declares chart queries scoped by vehicle id: latest sync date, listing, lookup by the dId and
 * vehicle pair, and bulk deletion.
 */
public interface ChartDao extends BaseDao<Chart> {
    Date getLastDateModified(Long vId) throws DaoException;

    List<Chart> listByVehicleId(Long vid) throws DaoException;

    Chart find(Long dId, Long vId) throws DaoException;

    void deleteByVehicleId(Long vId) throws DaoException;
}
