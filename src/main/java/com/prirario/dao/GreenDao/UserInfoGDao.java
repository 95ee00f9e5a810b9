/*
 * Inherits all operations from BaseGDao and adds no queries of its own.
 */
package com.prirario.dao.GreenDao;

import com.prirario.dao.UserInfoDao;
import com.prirario.model.UserInfo;

public class UserInfoGDao extends BaseGDao<UserInfo> implements UserInfoDao {

}
