/*
 * Hosts the vehicle selection screen and decides at creation whether to leave it. A user who is
 * not an initial user is sent on to VehicleActivity, unless the app is in dealer mode and the
 * launching intent carries a vehicle id list. Each time the activity starts, it posts an
 * OnPrepareVehicleDownload event, which the screen's fragment turns into a presenter load.
 */
package com.prirario.accessories.view.vehicleSelection;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.prirario.accessories.BaseActivity;
import com.prirario.accessories.R;
import com.prirario.accessories.util.BundleKeys;
import com.prirario.accessories.util.PreferenceHelper;
import com.prirario.accessories.util.ResourceUtil;
import com.prirario.accessories.view.vehicle.VehicleActivity;
import com.prirario.events.OnPrepareVehicleDownload;
import com.prirario.util.android.ActivityUtil;
import com.prirario.util.android.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class VehicleSelectionActivity extends BaseActivity {
    private PreferenceHelper preferenceHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_selection);
        setSupportActionBar(findViewById(R.id.toolbar));
        preferenceHelper = new PreferenceHelper(this);
        // Both checks read preferences that the fragment writes through setDealerMode and
        // setInitialUser. Dealer download mode needs dealer mode on and a non-null VEHICLE_ID_LIST
        // extra, so a dealer launch without that list redirects like any returning user.
        if(!preferenceHelper.isInitialUser() && !isDealerDownloadMode()) {
            ActivityUtil.gotoActivity(this, VehicleActivity.class, true);
        }

        // Tablets are locked to landscape and phones to portrait, and the sensor may still flip
        // between the two facing directions of that orientation.
        if(ResourceUtil.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Stays null outside dealer mode or without extras, so the event then carries no ids. Ids
        // passed in a normal-mode intent are ignored.
        long[] vehicleIds = null;
        if(preferenceHelper.getInDealerMode()) {
            Bundle bundle = getIntent().getExtras();
            if(bundle != null) {
               vehicleIds =  bundle.getLongArray(BundleKeys.VEHICLE_ID_LIST);
            }
        }
        // A plain, non-sticky post reaches only subscribers registered at this moment. For the
        // fragment, that means the span between its onStart and onStop.
        EventBus.getDefault().post(new OnPrepareVehicleDownload(vehicleIds));
        LogUtil.debug("" + getResources().getDisplayMetrics().density);
    }

    /**
     * Same lookup as onStart, reduced to whether a dealer id list is present. An empty array still
     * counts as present.
     */
    private boolean isDealerDownloadMode() {
        if(preferenceHelper.getInDealerMode()) {
            Bundle bundle = getIntent().getExtras();
            if(bundle != null) {
                long[] vehicleIds =  bundle.getLongArray(BundleKeys.VEHICLE_ID_LIST);
                return vehicleIds != null;
            }
        }
        return false;
    }

}
