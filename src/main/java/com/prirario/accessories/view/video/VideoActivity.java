/*
 * Shows the video screen held in landscape; the orientation is requested before the layout is set,
 * so the screen starts in landscape.
 */
package com.prirario.accessories.view.video;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.prirario.accessories.BaseActivity;
import com.prirario.accessories.R;

public class VideoActivity extends BaseActivity {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_video);
    }

    @Override protected void onStart() {
        super.onStart();

    }
}
