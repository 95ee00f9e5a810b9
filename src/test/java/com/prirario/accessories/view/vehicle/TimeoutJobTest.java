/*
 * Checks the dealer inactivity timeout with dealer mode on, presentation mode off and a
 * three-minute timer. The chart pages opened by a click stay visible at 179 seconds, and a touch
 * restarts the count. After 181 seconds without input, the pages are hidden. Time passes only
 * through idle, which advances the main looper's clock.
 */
package com.prirario.accessories.view.vehicle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.prirario.accessories.App;
import com.prirario.accessories.R;
import com.prirario.accessories.util.PreferenceHelper;
import org.robolectric.RobolectricTestRunner;
import com.prirario.util.android.TimeoutUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Job 8: the dealer's inactivity timeout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class TimeoutJobTest {

    private VehicleScreenRun run;

    @Before
    public void setUp() throws Exception {
        run = new VehicleScreenRun();
    }

    @After
    public void tearDown() {
        run.close();
    }

    @Test
    public void withoutInteractionForTheDealersTimeTheVehicleViewComesBack() throws Throwable {
        run.download("10452", 101L);
        PreferenceHelper preferences = new PreferenceHelper(RuntimeEnvironment.getApplication());
        preferences.setInDealerMode(true);
        preferences.setPresentationMode(false);
        preferences.setDealerTimer(TimeoutUtil.Timer.THREE_MINUTES);
        VehicleActivity activity = run.open(null);
        View pages = activity.findViewById(R.id.scrollSubContainer);

        run.click(activity.findViewById(R.id.buttonApplicationChart));
        // One second short of three minutes after the click, the pages are still shown.
        idle(Duration.ofSeconds(179));
        assertEquals(View.VISIBLE, pages.getVisibility());

        // Under Robolectric's paused looper, uptimeMillis reads the same clock that idleFor
        // advances, so the touch is stamped at the current time.
        long now = SystemClock.uptimeMillis();
        // A touch counts as interaction, so the next 179 seconds count from here: 358 seconds
        // after the click, the pages are still shown.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 300, 0));
        idle(Duration.ofSeconds(179));
        assertEquals(View.VISIBLE, pages.getVisibility());

        // Two more seconds makes 181 since the touch, past the three minutes, so the pages go
        // GONE.
        idle(Duration.ofSeconds(2));
        assertEquals(View.GONE, pages.getVisibility());
    }

    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }
}
