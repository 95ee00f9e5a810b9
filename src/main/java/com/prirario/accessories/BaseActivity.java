/*
 * Gives every screen shared start-up behaviour: it records the screen's name for crash reports,
 * fixes the orientation by device type, keeps the screen on in dealer mode and wires an inactivity
 * timeout. User interaction restarts the shared TimeoutUtil timer, and when the timer fires its
 * callback posts OnReachedTimeout on the default EventBus. OnActivateTimeout events switch the
 * timer on or off.
 */
package com.prirario.accessories;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.prirario.accessories.util.PreferenceHelper;
import com.prirario.events.OnActivateTimeout;
import com.prirario.events.OnReachedTimeout;
import com.prirario.util.android.OrientationUtil;
import com.prirario.util.android.TimeoutUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends AppCompatActivity {

    private TimeoutUtil timeoutUtil;
    private PreferenceHelper preferenceHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lifts all StrictMode thread checks, so disk and network calls on the main thread in
        // subclasses raise no StrictMode penalty.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // App.getContext must already be set by App.onCreate; the name written here is what
        // App.checkCrashReport reports as the crash location.
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences("crashReport",
                Context.MODE_PRIVATE).edit();
        editor.putString("crashLocation", this.getClass().getSimpleName());
        editor.apply();

        boolean isTablet = this.getResources().getBoolean(R.bool.isTablet);
        boolean isTv = this.getResources().getBoolean(R.bool.isTV);

        // Phones are held in portrait; tablets and TVs, as flagged by the isTablet and isTV
        // resources, are held in landscape.
        if(!isTablet && !isTv){
            OrientationUtil.lockOrientationPortrait(this);
        }else{
            OrientationUtil.lockOrientationLandscape(this);
        }

        preferenceHelper = new PreferenceHelper(this);

        if(preferenceHelper.getInDealerMode()){
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        initializeDeviceTimeout();

    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every touch or key restarts the countdown from the full dealer timer.
        startTimeout();
    }

    /**
     * Called on the main thread only while this activity is registered with the default EventBus;
     * a false flag stops the timer, and a true one recreates and starts it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void activateScreenTimeout(OnActivateTimeout event){
        timeoutUtil.setTimerActive(event.getActivateTimer());
        if(event == null || event.getActivateTimer() == false){
            timeoutUtil.stopTimer();
        }else{
            timeoutUtil.createTimer();
            startTimeout();
        }

    }

    private void initializeDeviceTimeout(){
        // TimeoutUtil hands out a shared instance, so each activity that is created sets its
        // callback again.
        timeoutUtil = TimeoutUtil.getInstance();
        timeoutUtil.setCallback(new TimeoutUtil.TimeoutUtilCallback() {
            @Override
            public void onActivateTimeout() {
                EventBus.getDefault().post(new OnReachedTimeout());
            }
        });
    }

    /**
     * Stops any running countdown first; a stored dealer timer of 0, the default, leaves it
     * stopped, while a positive value is mapped through TimeoutUtil.Timer.get and started.
     */
    private void startTimeout() {
        timeoutUtil.stopTimer();
        Integer dealerInactivityTimer = preferenceHelper.getDealerTimer();
        if(dealerInactivityTimer > 0){
            TimeoutUtil.Timer timerObj = TimeoutUtil.Timer.get(dealerInactivityTimer);
            timeoutUtil.setTimeout(timerObj);
            timeoutUtil.startTimer();
        }
    }


}
