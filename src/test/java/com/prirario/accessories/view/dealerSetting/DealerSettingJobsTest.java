/*
 * Exercises the dealer-settings panel that VehicleActivity's more menu shows in dealer mode:
 * entering a dealer code, choosing model years to download, lead recipients and finance defaults,
 * the inactivity timer and presentation mode. Setup saves the dealer the sync service returns for
 * code 10452, downloads the minimum data for vehicle 101 and sets dealer mode on with the
 * initial-user flag off. openSettings starts VehicleActivity on vehicle 101 and calls openMenu,
 * which clicks the menu and re-reads the view of the fragment tagged tagDealerSetting. Tests call
 * openMenu again after pressing back, so that the settings field points at the view shown now.
 */
package com.prirario.accessories.view.dealerSetting;

import static com.prirario.accessories.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.prirario.accessories.App;
import com.prirario.accessories.R;
import com.prirario.accessories.Screens;
import com.prirario.accessories.util.BundleKeys;
import com.prirario.accessories.util.PreferenceHelper;
import com.prirario.accessories.util.UpdateManager;
import com.prirario.accessories.view.main.MainModelImpl;
import com.prirario.accessories.view.vehicle.VehicleActivity;
import com.prirario.accessories.view.vehicleSelection.VehicleSelectionActivity;
import com.prirario.dao.DaoFactory;
import com.prirario.dao.DealerDao;
import com.prirario.dao.VehicleDao;
import com.prirario.model.Dealer;
import com.prirario.model.Vehicle;
import com.prirario.service.RemoteServiceFactory;
import com.prirario.service.hessian.ServiceParamUtil;
import com.prirario.stub.StubServerRule;
import com.prirario.util.android.TimeoutUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The dealer settings that VehicleActivity's "more" menu opens in dealer mode, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class DealerSettingJobsTest {

    /**
     * A class rule shared by every test here; its received() log is read later to wait for the
     * silent update that follows a download.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * Built on the application context in setup; the tests read back the values the panel writes
     * through it.
     */
    private PreferenceHelper preferences;
    private VehicleActivity activity;
    /**
     * Root view of the tagDealerSetting fragment, set by openMenu; every lookup in the tests goes
     * through it.
     */
    private View settings;

    // A device tells a spinner's listener of a new selection only, after layout; Robolectric's
    // default tells it inside every setSelection, and the terms spinner sets its own selection.
    @BeforeClass
    public static void deviceSpinners() {
        // A JVM-wide system property, so it is set before the first test and cleared after the
        // last to keep it from reaching other test classes.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @AfterClass
    public static void robolectricSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }
    /** A showroom in dealer mode with dealer 10452 and vehicle 101 stored. */
    @Before
    public void dealerMode() throws Throwable {
        // Clears stored vehicles so that only those downloaded below remain; otherwise a vehicle
        // another test downloaded, such as 103, would still be stored.
        DaoFactory.getDao(VehicleDao.class).deleteAll(Vehicle.class);
        // The dealer is the one the sync service returns for code 10452, saved through
        // MainModelImpl before any screen opens.
        new MainModelImpl().saveDealer(RemoteServiceFactory.getSyncServiceInstance()
                .getDealerByCode(ServiceParamUtil.dbVersion, ServiceParamUtil.make, "10452", null));
        UpdateManager updateManager = new UpdateManager();
        updateManager.setVehicleIds(new long[]{101});
        updateManager.downloadMinimum();
        preferences = new PreferenceHelper(RuntimeEnvironment.getApplication());
        // Both flags are set the way an accepted dealer code leaves them: dealer mode on and the
        // initial-user flag off.
        preferences.setInDealerMode(true);
        preferences.setInitialUser(false);
    }

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void dealerByCode() throws Throwable {
        // With the dealer from setup removed, the panel must show the code entry row and hide the
        // dealer text.
        DaoFactory.getDao(DealerDao.class).deleteAllDealer();
        openSettings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.linearLayoutDealer).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.textViewDealer).getVisibility());

        submitCode("");
        // The required-code message is expected as the second line of the dialog texts, not merely
        // somewhere in them.
        assertEquals("Dealer code is required", Screens.dialogTexts().split("\n")[1]);
        submitCode("99999");
        // The unknown code gets its answer asynchronously, hence the wait, and afterwards no
        // dealer may be stored.
        Screens.waitFor(() -> Screens.dialogTexts().contains("Dealer code not found"));
        assertTrue(DaoFactory.getDao(DealerDao.class).list(Dealer.class).isEmpty());

        // A valid code swaps the entry row for the dealer's name and address, and stores a dealer
        // with that code.
        submitCode("20817");
        Screens.waitFor(() -> settings.findViewById(R.id.textViewDealer).getVisibility() == View.VISIBLE);
        assertEquals("Bayview Auto\n45 Bayview Ave, San Francisco, CA 94103", text(R.id.textViewDealer));
        assertEquals(View.GONE, settings.findViewById(R.id.linearLayoutDealer).getVisibility());
        assertEquals("20817", DaoFactory.getDao(DealerDao.class).list(Dealer.class).get(0).getDealerCode());
    }

    @Test
    public void vehiclesForDealerModeOnPhone() throws Throwable {
        vehiclesForDealerMode();
    }

    // A tablet lays the models out in two columns and slides the list in.
    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp-land")
    public void vehiclesForDealerModeOnTablet() throws Throwable {
        vehiclesForDealerMode();
        // An X of 0 shows that the container has reached its resting place after sliding in.
        assertEquals(0f, settings.findViewById(R.id.container).getX(), 0);
    }

    /**
     * Shared by the phone and tablet tests. Two year rows hold three models in all, and at first
     * only the first model is ticked: vehicle 101, stored in setup.
     */
    private void vehiclesForDealerMode() throws Throwable {
        openSettings();
        settings.findViewById(R.id.buttonSelect).performClick();
        Screens.waitFor(() -> settings.findViewById(R.id.layoutVehicle).getVisibility() == View.VISIBLE);
        RecyclerView list = settings.findViewById(R.id.listVehicle);
        // The rows are bound asynchronously, so the test waits until both year rows are attached
        // before reading them.
        Screens.waitFor(() -> list.getChildCount() == 2);
        assertEquals("2024 Models", Screens.text(list.getChildAt(0), R.id.textViewName));
        assertEquals("2025 Models", Screens.text(list.getChildAt(1), R.id.textViewName));
        // models walks the whole tree, so the three models come from both year rows together, in
        // on-screen order.
        List<VehicleSelectionItemSub> models = models(list);
        assertEquals(3, models.size());
        assertEquals("[true, false, false]", ticks(models));

        // Select all acts as a toggle. The first click ticks all three, the second clears them
        // all, and a download with nothing ticked is refused with a dialog.
        settings.findViewById(R.id.buttonSelectAll).performClick();
        idle();
        assertEquals("[true, true, true]", ticks(models(list)));
        settings.findViewById(R.id.buttonSelectAll).performClick();
        idle();
        assertEquals("[false, false, false]", ticks(models(list)));
        settings.findViewById(R.id.buttonDownload).performClick();
        assertEquals("No selected vehicle", Screens.dialogTexts().split("\n")[1]);

        // Ticking only the third model, vehicle 103, makes download start VehicleSelectionActivity
        // with 103 as the first id in its list.
        models(list).get(2).performClick();
        settings.findViewById(R.id.buttonDownload).performClick();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(VehicleSelectionActivity.class.getName(), download.getComponent().getClassName());
        assertEquals(103L, download.getLongArrayExtra(BundleKeys.VEHICLE_ID_LIST)[0]);
        // A snapshot of the server log, so that the final wait only looks at what arrives after
        // this download.
        String before = StubServerRule.received();
        // Starting the selection activity with that intent performs the download. It then
        // finishes, stores vehicle 103 and opens VehicleActivity on 103.
        VehicleSelectionActivity selection = Screens.start(VehicleSelectionActivity.class, download);
        Screens.waitFor(selection::isFinishing);
        assertNotNull(DaoFactory.getDao(VehicleDao.class).findById(Vehicle.class, 103L));
        Intent vehicleView = shadowOf(selection).getNextStartedActivity();
        assertEquals(VehicleActivity.class.getName(), vehicleView.getComponent().getClassName());
        assertEquals(103L, vehicleView.getLongExtra(BundleKeys.VEHICLE_ID, -1));
        // the silent update that follows the download ends before the next test
        Screens.waitFor(() -> StubServerRule.received().substring(before.length()).contains("Success Silent Assets Download"));
    }

    // A year row bound again, as when it scrolls off and back, shows and sends the ticks the user left.
    @Test
    public void ticksKeptWhenARowIsBoundAgain() throws Throwable {
        openSettings();
        settings.findViewById(R.id.buttonSelect).performClick();
        RecyclerView list = settings.findViewById(R.id.listVehicle);
        Screens.waitFor(() -> list.getChildCount() == 2);
        // With 101 ticked from the start, ticking the third model gives [true, false, true].
        // notifyDataSetChanged then rebinds the rows, and the ticks must survive it.
        models(list).get(2).performClick();
        list.getAdapter().notifyDataSetChanged();
        idle();
        assertEquals("[true, false, true]", ticks(models(list)));

        // Select all ticks all three, unticking the second model returns to [true, false, true]
        // after a rebind, and download sends exactly 101 and 103 in that order.
        settings.findViewById(R.id.buttonSelectAll).performClick();
        idle();
        models(list).get(1).performClick();
        list.getAdapter().notifyDataSetChanged();
        idle();
        assertEquals("[true, false, true]", ticks(models(list)));
        settings.findViewById(R.id.buttonDownload).performClick();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals("[101, 103]", Arrays.toString(download.getLongArrayExtra(BundleKeys.VEHICLE_ID_LIST)));
    }

    @Test
    public void leadRecipientsAndFinanceDefaults() throws Throwable {
        openSettings();
        settings.findViewById(R.id.buttonSales).performClick();
        settings.findViewById(R.id.textViewParts).performClick();
        settings.findViewById(R.id.buttonFAndICheckBox).performClick();
        settings.findViewById(R.id.buttonFAndICheckBox).performClick();
        type(R.id.editTextSalesEmail, "sales@harbormotors.example.com");
        type(R.id.editTextPartsEmail, "parts@harbormotors.example.com");
        type(R.id.editTextFAndIEmail, "fi@harbormotors.example.com");
        type(R.id.editTextInterestRate, "4.5");
        Spinner terms = settings.findViewById(R.id.spinnerTerms);
        // Position 3 must be stored as 60 payment terms. With real spinner selection the listener
        // fires only once idle lets layout run.
        terms.setSelection(3);
        idle();

        assertTrue(preferences.getSendToSales());
        assertTrue(preferences.getSendToService());
        assertFalse(preferences.getSendToFAndI());
        assertTrue(settings.findViewById(R.id.buttonSales).isSelected());
        assertEquals("sales@harbormotors.example.com", preferences.getEmailSales());
        assertEquals("parts@harbormotors.example.com", preferences.getEmailParts());
        assertEquals("fi@harbormotors.example.com", preferences.getEmailFAndI());
        assertEquals(4.5F, preferences.getInterestRate(), 0);
        assertEquals(60, preferences.getPaymentTerms().intValue());

        // Leaving and reopening the menu, the panel must show the saved rate, term and parts
        // recipient again.
        activity.onBackPressed();
        openMenu();
        assertEquals("4.5", ((EditText) settings.findViewById(R.id.editTextInterestRate)).getText().toString());
        assertEquals("60", ((Spinner) settings.findViewById(R.id.spinnerTerms)).getSelectedItem());
        assertEquals("parts@harbormotors.example.com", text(R.id.editTextPartsEmail));
    }

    @Test
    public void presentationModeAndInactivityTimer() throws Throwable {
        openSettings();
        SeekBar timer = settings.findViewById(R.id.seekBarTimeOut);
        // Progress 3 must map to the ten-minute option. The test calls onStopTrackingTouch itself
        // after setProgress so that the panel's stop-tracking handling runs.
        timer.setProgress(3);
        shadowOf(timer).getOnSeekBarChangeListener().onStopTrackingTouch(timer);
        assertEquals("10 mins", text(R.id.textViewSeekBar));
        assertEquals(TimeoutUtil.Timer.TEN_MINUTES.getTime(), preferences.getDealerTimer().intValue());
        View pages = activity.findViewById(R.id.scrollSubContainer);
        // At 599 seconds the pages are still shown. Two more seconds pass the ten-minute mark, and
        // the inactivity timeout hides scrollSubContainer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(599));
        assertEquals(View.VISIBLE, pages.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, pages.getVisibility());

        openMenu();
        ((Switch) settings.findViewById(R.id.switchPresentation)).setChecked(true);
        assertTrue(preferences.getPresentationMode());
        activity.onBackPressed();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tagPresentation").isVisible());

        openMenu();
        ((Switch) settings.findViewById(R.id.switchPresentation)).setChecked(false);
        activity.onBackPressed();
        idle();
        assertFalse(activity.getSupportFragmentManager().findFragmentByTag("tagPresentation").isVisible());
        assertEquals(View.GONE, pages.getVisibility());
    }

    // ---- helpers

    private void openSettings() {
        // Opens on vehicle 101, the vehicle stored in setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VehicleActivity.class);
        intent.putExtra(BundleKeys.VEHICLE_ID, 101L);
        activity = Screens.start(VehicleActivity.class, intent);
        openMenu();
    }

    private void openMenu() {
        activity.findViewById(R.id.moreMenuContainer).performClick();
        idle();
        // Re-read on every call so that the field points at the settings view that is attached at
        // that moment.
        settings = activity.getSupportFragmentManager().findFragmentByTag("tagDealerSetting").getView();
    }

    /**
     * The dialog shadow is reset first, so later checks of the dialog texts see only what this
     * code produced.
     */
    private void submitCode(String code) {
        ShadowDialog.reset();
        type(R.id.editTextDealer, code);
        settings.findViewById(R.id.buttonDealer).performClick();
    }

    /**
     * A depth-first walk that collects every VehicleSelectionItemSub in tree order, so indexes
     * follow years first, then models. It does not look inside a model it has found.
     */
    private static List<VehicleSelectionItemSub> models(View root) {
        List<VehicleSelectionItemSub> found = new ArrayList<>();
        if (root instanceof VehicleSelectionItemSub) {
            found.add((VehicleSelectionItemSub) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(models(((ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }

    /**
     * Turns each model's select-button state into a string such as [true, false, false], in the
     * order that models returned them.
     */
    private static String ticks(List<VehicleSelectionItemSub> models) {
        List<Boolean> ticks = new ArrayList<>();
        for (VehicleSelectionItemSub model : models) {
            ticks.add(model.findViewById(R.id.buttonSelect).isSelected());
        }
        return ticks.toString();
    }

    private String text(int id) {
        return Screens.text(settings, id);
    }

    private void type(int id, String value) {
        Screens.type(settings, id, value);
    }
}
