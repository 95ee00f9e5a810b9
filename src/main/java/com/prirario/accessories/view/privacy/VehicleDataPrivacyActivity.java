/*
 * Hosts the vehicle data privacy screen as TermsActivity hosts the terms: a toolbar as its action
 * bar, and VehicleActivity reached by a tap on the logo or by an OnReachedTimeout event, which
 * arrives while the activity is started (EventBus registration in onStart, unregistration in
 * onStop).
 */
package com.prirario.accessories.view.privacy;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.prirario.accessories.BaseActivity;
import com.prirario.accessories.R;
import com.prirario.accessories.view.vehicle.VehicleActivity;
import com.prirario.events.OnReachedTimeout;
import com.prirario.util.android.ActivityUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VehicleDataPrivacyActivity extends BaseActivity {

    private ImageView imgLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_data_privacy);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Looked up in onStart rather than onCreate, so the listener is attached again on every
        // start.
        imgLogo = findViewById(R.id.imageViewLogo);
        imgLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.gotoActivity(VehicleDataPrivacyActivity.this,VehicleActivity.class,true);
            }
        });
        EventBus.getDefault().register(this);

    }

    /**
     * MAIN thread mode delivers the event on the UI thread, which is required for starting the
     * next activity.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onReachedTimeout(OnReachedTimeout timeout) {

        // Any non-null event triggers navigation; its contents are not read.
        if(timeout!=null){
            ActivityUtil.gotoActivity(VehicleDataPrivacyActivity.this,VehicleActivity.class,true);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

}
