package com.prirario.dao.GreenDao;

import com.prirario.dao.AppDataDao;
import com.prirario.model.AppData;

/**
 * greenDAO-backed AppData DAO; all its behaviour comes from BaseGDao.
 */
public class AppDataGDao extends BaseGDao<AppData> implements AppDataDao {
}
