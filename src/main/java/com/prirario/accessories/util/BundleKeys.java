/*
 * Names the keys for passing vehicle and category values between screens in a Bundle.
 */
package com.prirario.accessories.util;

public class BundleKeys {
    public static String VEHICLE_ID = "vehicleId";
    public static String VEHICLE_ID_LIST = "vehicleIdList";
    public static String VEHICLE_MODEL = "vehicleModel";
    public static String VEHICLE_VIDEO = "vehicleVid";
    public static String CATEGORY = "category";
}
