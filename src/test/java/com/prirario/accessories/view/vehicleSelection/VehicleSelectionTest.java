/*
 * Drives VehicleSelectionActivity against a stub server that is shared by the whole class, through
 * the screen helpers. One test covers the first-time path: the year and model spinners fill up,
 * the download button turns on only once a model is chosen, and the download leads on to vehicle
 * 102. The other tests cover a returning user, who is sent straight to the vehicle screen, and a
 * server version that forces an update dialog. After each test, the server version is reset and
 * every screen is closed, so no test's state reaches the next one.
 */
package com.prirario.accessories.view.vehicleSelection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.prirario.accessories.App;
import com.prirario.accessories.R;
import com.prirario.accessories.Screens;
import com.prirario.accessories.util.BundleKeys;
import com.prirario.accessories.util.PreferenceHelper;
import com.prirario.accessories.view.vehicle.VehicleActivity;
import com.prirario.dao.DaoFactory;
import com.prirario.dao.DealerDao;
import com.prirario.dao.VehicleDao;
import com.prirario.model.Vehicle;
import com.prirario.stub.StubServerRule;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Picking and downloading a vehicle, the returning user, the forced update. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VehicleSelectionTest {

    /**
     * Started once for the class. Its version setting and log of received requests are static and
     * outlive single tests.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @After
    public void close() {
        // Clears the version that the forced-update test sets, so later tests see the server's
        // normal version.
        StubServerRule.setVersion(null);
        Screens.closeAll();
    }

    /**
     * Joins the text of each adapter row with a '|' after it and removes newlines. For example, a
     * prompt row and two years give "Vehicle Year|2024|2025|".
     */
    private static String items(Spinner spinner) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            names.append(Screens.texts(spinner.getAdapter().getView(i, null, spinner))).append('|');
        }
        return names.toString().replace("\n", "");
    }

    private static void choose(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Idles the main looper so the selection listener has run before the test checks its
        // effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newUserPicksAYearAndModelAndDownloadsIt() throws Exception {
        // Empties the vehicle and dealer tables so the screen starts from no stored data.
        DaoFactory.getDao(VehicleDao.class).deleteAll(Vehicle.class);
        DaoFactory.getDao(DealerDao.class).deleteAllDealer();
        VehicleSelectionActivity activity = Screens.start(VehicleSelectionActivity.class);
        Spinner years = activity.findViewById(R.id.spinnerYear);
        Spinner models = activity.findViewById(R.id.spinnerCar);
        Button download = activity.findViewById(R.id.buttonDownload);
        // The year list loads asynchronously, so the test waits until an adapter is set.
        Screens.waitFor(() -> years.getAdapter() != null);
        assertEquals("Vehicle Year|2024|2025|", items(years));

        // Position 0 is the prompt, so position 1 is the year 2024. Choosing it fills the model
        // list.
        choose(years, 1);
        assertEquals("Vehicle Model|Aster|Brio Hybrid|", items(models));
        assertFalse(download.isEnabled());
        // Position 2 in the model list is Brio Hybrid.
        choose(models, 2);
        assertTrue(download.isEnabled());

        // Keeps the server log as it stands now, so the wait at the end of the test looks only at
        // requests made after this point.
        String before = StubServerRule.received();
        download.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loaderContainer).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textViewWait).getVisibility());
        assertFalse(download.isEnabled());
        Screens.shoot(activity.getWindow().getDecorView(), "vehicle-selection-downloading");

        // Once the download is done, the activity finishes and starts VehicleActivity for vehicle
        // 102, which is now stored. The initial-user flag is cleared and the splash image is set.
        Screens.waitFor(() -> activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VehicleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(102L, next.getLongExtra(BundleKeys.VEHICLE_ID, -1));
        assertNotNull(DaoFactory.getDao(VehicleDao.class).findById(Vehicle.class, 102L));
        PreferenceHelper preferences = new PreferenceHelper(activity);
        assertFalse(preferences.isInitialUser());
        assertEquals("splash.png", preferences.getAppSettingSplashImage());
        // the silent update that follows the download ends before the next test
        Screens.waitFor(() -> StubServerRule.received().substring(before.length())
                .contains("Success Silent Assets Download"));
    }

    @Test
    public void returningUserGoesStraightToTheVehicle() throws Exception {
        // Marking the user as not initial makes the activity finish while it starts, with no
        // spinner step.
        new PreferenceHelper(RuntimeEnvironment.getApplication()).setInitialUser(false);
        VehicleSelectionActivity activity = Screens.start(VehicleSelectionActivity.class);

        assertTrue(activity.isFinishing());
        assertEquals(VehicleActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newerVersionOnTheServerForcesTheUpdate() throws Exception {
        // A server version of "99" makes the screen show an update dialog.
        StubServerRule.setVersion("99");
        VehicleSelectionActivity activity = Screens.start(VehicleSelectionActivity.class);
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        assertTrue(Screens.dialogTexts().contains("New version available"));
        Screens.shoot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "forced-update-dialog");
        // The year spinner never gets an adapter, so the selection flow does not start.
        assertNull(((Spinner) activity.findViewById(R.id.spinnerYear)).getAdapter());
    }
}
