package com.prirario.accessories.view.vehicle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.prirario.accessories.util.BundleKeys;
import com.prirario.accessories.util.UpdateManager;
import com.prirario.accessories.view.main.MainModelImpl;
import com.prirario.dao.GreenDao.GreenDaoFactory;
import com.prirario.service.RemoteServiceFactory;
import com.prirario.service.hessian.ServiceParamUtil;
import com.prirario.stub.StubServerRule;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.AbstractDao;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The vehicle screen as a user has it: the data the app downloaded for the user (a dealer saved as
 * the dealer question does, vehicles through UpdateManager.downloadMinimum), VehicleActivity
 * started as the vehicle selection starts it, AsyncTask work run to its end on demand.
 */
class VehicleScreenRun {

    private final PausedExecutorService background = new PausedExecutorService();
    private final List<ActivityController<?>> started = new ArrayList<>();

    VehicleScreenRun() throws Exception {
        StubServerRule.ensureRunning();
        // EventBus.getDefault() outlives a test: start from an empty one
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /** Empties the app's tables, saves the dealer of dealerCode (none for null), downloads the vehicles. */
    void download(String dealerCode, long... vehicleIds) throws Throwable {
        for (AbstractDao<?, ?> dao : GreenDaoFactory.getDaoSession().getAllDaos()) {
            dao.deleteAll();
        }
        if (dealerCode != null) {
            new MainModelImpl().saveDealer(RemoteServiceFactory.getSyncServiceInstance()
                    .getDealerByNumber(ServiceParamUtil.dbVersion, ServiceParamUtil.make, dealerCode, null));
        }
        UpdateManager manager = new UpdateManager();
        manager.setVehicleIds(vehicleIds);
        manager.downloadMinimum();
    }

    /** VehicleActivity after a download of vehicleId (null: as the dealer question starts it). */
    VehicleActivity open(Long vehicleId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VehicleActivity.class);
        if (vehicleId != null) {
            intent.putExtra(BundleKeys.VEHICLE_ID, vehicleId);
        }
        VehicleActivity activity = track(Robolectric.buildActivity(VehicleActivity.class, intent)).setup().get();
        settle();
        return activity;
    }

    /** An activity's controller, whose activity close() ends. */
    <T extends Activity> ActivityController<T> track(ActivityController<T> controller) {
        started.add(controller);
        return controller;
    }

    /** Runs queued AsyncTask work and the main looper until neither has anything left. */
    void settle() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.runAll() > 0);
    }

    void click(View view) {
        view.performClick();
        settle();
    }

    /** Stops what was started, so that nothing of this test stays registered. */
    void close() {
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }
}
