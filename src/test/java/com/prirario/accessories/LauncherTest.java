/*
 * Starts the app from the launch intent the package manager resolves, then follows the chain of
 * activities, where each screen's started activity becomes the next screen. It pictures every
 * screen it reaches and stops when a screen starts nothing. It expects the chain to end at
 * VehicleSelectionActivity. Screens opens each screen with start and next, waits with waitFor and
 * draws with shoot, and close() tears down whatever was opened.
 */
package com.prirario.accessories;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import com.prirario.accessories.view.vehicleSelection.VehicleSelectionActivity;
import com.prirario.stub.StubServerRule;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The start command: runs the program from its launcher and pictures each screen it reaches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {

    /**
     * A class rule wraps all tests of the class once, rather than each test.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @After
    public void close() {
        // Destroys each activity Screens opened and waits up to 10 seconds for the AsyncTask pool
        // to drain, so nothing carries into the next test.
        Screens.closeAll();
    }

    @Test
    public void launcherReachesVehicleSelection() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // This is the launcher activity named in the manifest; its component's class name is
        // loaded by reflection on the next line.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Screens.start(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch);
        // Prefixes the picture names so they sort in visiting order, e.g. "1-" then the simple
        // class name, then "2-".
        int step = 1;
        while (true) {
            if (screen instanceof VehicleSelectionActivity) {
                // Waits until the year spinner has an adapter, so the picture shows it filled;
                // waitFor runs the main looper meanwhile and fails after 20 seconds.
                Spinner years = screen.findViewById(R.id.spinnerYear);
                Screens.waitFor(() -> years.getAdapter() != null);
            }
            String name = step++ + "-" + screen.getClass().getSimpleName();
            System.out.println("Screen " + name + ": " + Screens.shoot(screen, name));
            // Moves the main looper's clock 500 ms ahead so posts delayed up to that long run
            // before the started activity is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // Null when this screen started no activity, which ends the walk.
            Activity next = Screens.next(screen);
            if (next == null) {
                break;
            }
            screen = next;
        }
        // The last screen reached, the one that started nothing, must be vehicle selection.
        assertEquals(VehicleSelectionActivity.class, screen.getClass());
    }
}
