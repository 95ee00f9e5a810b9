/*
 * Builds a sync service proxy from the base server URL in app resources plus the sync path. Each
 * call makes a new proxy, and none is cached.
 */
package com.prirario.service;

import com.prirario.accessories.R;
import com.prirario.accessories.util.ResourceUtil;
import com.prirario.exception.RemoteServiceException;
import com.prirario.service.hessian.HessianFactory;

public class RemoteServiceFactory {
    private static String BASE_URL = ResourceUtil.getString(R.string.base_server_url);
    private static String SYNC_URL = "sync";
    
    public static ISyncService getSyncServiceInstance()
            throws RemoteServiceException {
        // Nothing is inserted between the base and the path, so the base resource has to end with
        // its own separator.
        return HessianFactory.getSyncService(
                BASE_URL + SYNC_URL);
    }
}
