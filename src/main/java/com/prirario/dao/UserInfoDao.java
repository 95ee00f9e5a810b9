package com.prirario.dao;

import com.prirario.model.UserInfo;

/**
 * Data access for UserInfo, using only the shared BaseDao operations.
 */
public interface UserInfoDao extends BaseDao<UserInfo> {
}
