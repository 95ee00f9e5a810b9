/*
 * Hosts the main screen: activity_main holds MainActivityFragment, where a consumer enters a
 * dealer code or follows the "no code", dealer and legal links.
 */
package com.prirario.accessories.view.main;

import android.os.Bundle;

import com.prirario.accessories.BaseActivity;
import com.prirario.accessories.R;

public class Main extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
