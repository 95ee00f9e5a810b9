/*
 * Holds the make from app resources and the DAO schema version as a string, both read once when
 * the class loads.
 */
package com.prirario.service.hessian;

import com.prirario.accessories.R;
import com.prirario.accessories.util.ResourceUtil;
import com.prirario.model.DaoMaster;

public class ServiceParamUtil {
    public static String make = ResourceUtil.getString(R.string.make);
    public static String dbVersion = String.valueOf(DaoMaster.SCHEMA_VERSION);
}
