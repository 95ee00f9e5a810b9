/*
 * Data access for AppData, using only the shared BaseDao operations.
 */
package com.prirario.dao;

import com.prirario.model.AppData;

public interface AppDataDao extends BaseDao<AppData> {
}
