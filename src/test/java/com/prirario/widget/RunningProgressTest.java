/*
 * Checks with Robolectric that RunningProgress fills a LinearLayout laid out at 800 by 60 pixels
 * with four ImageView circles, each as high as the box less twice 5 pixels.
 */
package com.prirario.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prirario.accessories.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The download screen's running circles fit the box they are drawn in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class RunningProgressTest {

    @Test
    public void circlesInAWideShortBoxTakeItsHeight() {
        LinearLayout box = new LinearLayout(RuntimeEnvironment.getApplication());
        box.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        box.layout(0, 0, 800, 60);
        new RunningProgress(RuntimeEnvironment.getApplication(), box).refresh();

        assertEquals(4, box.getChildCount());
        // 60 - 2 * 5 = 50: the circles size to the height of the wide, short box, not to its
        // width.
        assertEquals(60 - 2 * 5, ((ImageView) box.getChildAt(0)).getDrawable().getIntrinsicHeight());
    }
}
