/*
 * Activity that only inflates the activity_splash_screen layout after BaseActivity's own onCreate
 * setup, adding no behaviour of its own.
 */
package com.prirario.accessories.view.splash;

import android.os.Bundle;

import com.prirario.accessories.BaseActivity;
import com.prirario.accessories.R;

public class SplashScreenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
    }
}
