/*
 * Sets up process-wide services when the application starts and holds two shared handles: a static
 * application Context and a lazily built video caching proxy. onCreate runs a fixed chain of
 * initializers, reports any crash details found in the crashReport preferences, installs a default
 * uncaught-exception handler and sends a start-up event. BaseActivity depends on getContext having
 * been set by onCreate before any activity is created.
 */
package com.prirario.accessories;

import android.app.Application;
import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.prirario.accessories.cache.Utils;
import com.prirario.accessories.util.ResourceUtil;
import com.prirario.dao.DaoFactory;
import com.prirario.service.hessian.HessianFactory;
import com.prirario.util.android.ApplicationEventBuilder;
import com.prirario.util.android.CustomUncaughtExceptionHandler;
import com.prirario.util.android.LogUtil;
import com.prirario.util.io.FileMangerUtil;

public class App extends Application{

    /**
     * Built on the first getProxy call and reused afterwards for the life of the process.
     */
    private HttpProxyCacheServer proxy;
    private static Context context;

    /**
     * Casts the given context's application to App, so this works only when App is the declared
     * application class; any other class throws ClassCastException.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        App app = (App) context.getApplicationContext();
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }

    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer.Builder(this)
                .cacheDirectory(Utils.getVideoCacheDir(this))
                .build();
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // Set before the initializers below, so code running from here on can reach a Context
        // through getContext.
        App.context = getApplicationContext();

        FileMangerUtil.createAppSubPath(this, getString(R.string.resources_sub_dir));
        DaoFactory.daoInit(this);
        HessianFactory.ProxyFactory.init(this.getClassLoader());
        updateAndroidSecurityProvider();
        ResourceUtil.init(this);
        checkCrashReport();
        Thread.setDefaultUncaughtExceptionHandler(new CustomUncaughtExceptionHandler());
        ApplicationEventBuilder eventBuilder = ApplicationEventBuilder.createEventLogger(null,
                ApplicationEventBuilder.NameTag.INFO,
                "Application Started",
                this.getClass().getSimpleName(),
                "Application Start Up");
        eventBuilder.sendEventLog(eventBuilder.generateApplicationLog(), false);
        System.out.print(ResourceUtil.sizeName());

    }

    /**
     * If crashInfo is stored in the crashReport preferences, sends it as an ERROR event located at
     * crashLocation, the simple name of the last activity BaseActivity recorded; the value is not
     * removed here, so it is sent again on each start until something else clears it.
     */
    private void checkCrashReport() {
        String crashInfo = this.getSharedPreferences("crashReport", Context.MODE_PRIVATE)
                .getString("crashInfo", null);
        if(crashInfo != null){
            String crashLocation = this.getSharedPreferences("crashReport", Context.MODE_PRIVATE)
                    .getString("crashLocation", null);
            ApplicationEventBuilder eventBuilder =
                    ApplicationEventBuilder.createEventLogger(null,
                            ApplicationEventBuilder.NameTag.ERROR,
                            crashInfo,
                            crashLocation,
                            "Uncaught Exception");
            eventBuilder.sendEventLog(eventBuilder.generateApplicationLog(), true);
        }
    }

    /**
     * Asks Google Play services to update the security provider; repairable or unavailable Play
     * services are only logged, so start-up continues with the existing provider.
     */
    private void updateAndroidSecurityProvider() {
        try {
            ProviderInstaller.installIfNeeded(this);
        } catch (GooglePlayServicesRepairableException e) {
            LogUtil.error(e.getMessage(), e);
        } catch (GooglePlayServicesNotAvailableException e) {
            LogUtil.error("Google Play Services not available.", e);
        }
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }

}
