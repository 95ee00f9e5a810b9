/*
 * Exercises the consumer settings panel that VehicleActivity's more menu shows: the summary of
 * user, vehicle, dealer, last sync and version; editing user info; choosing, deleting and adding
 * vehicles; finding a dealer by ZIP; and the social and legal links. Setup clears user info and
 * vehicles, saves the dealer the sync service returns for code 10452, and downloads minimum data
 * for vehicles 101 and 102. openSettings starts VehicleActivity on 101, and openMenu re-reads the
 * view of the fragment tagged tagSetting, which text and the lookups then use. A test that
 * triggers a download waits for the silent update that follows it before ending.
 */
package com.prirario.accessories.view.setting;

import static com.prirario.accessories.Screens.idle;
import static com.prirario.accessories.Screens.latestMessage;
import static com.prirario.accessories.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.prirario.accessories.App;
import com.prirario.accessories.R;
import com.prirario.accessories.Screens;
import com.prirario.accessories.util.BundleKeys;
import com.prirario.accessories.util.PreferenceHelper;
import com.prirario.accessories.util.UpdateManager;
import com.prirario.accessories.view.main.MainModelImpl;
import com.prirario.accessories.view.policy.PrivacyPolicyActivity;
import com.prirario.accessories.view.privacy.VehicleDataPrivacyActivity;
import com.prirario.accessories.view.terms.TermsActivity;
import com.prirario.accessories.view.vehicle.VehicleActivity;
import com.prirario.dao.ChartDao;
import com.prirario.dao.DaoFactory;
import com.prirario.dao.DealerDao;
import com.prirario.dao.ProductDao;
import com.prirario.dao.ProductPriceDao;
import com.prirario.dao.UserInfoDao;
import com.prirario.dao.VehicleDao;
import com.prirario.model.Dealer;
import com.prirario.model.UserInfo;
import com.prirario.model.Vehicle;
import com.prirario.service.RemoteServiceFactory;
import com.prirario.service.hessian.ServiceParamUtil;
import com.prirario.stub.StubServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** The consumer settings that VehicleActivity's "more" menu opens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SettingJobsTest {

    /**
     * A class rule shared by every test; its received() log is read to wait for silent updates.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private VehicleActivity activity;
    /**
     * Root view of the tagSetting fragment, replaced each time openMenu runs.
     */
    private View settings;

    /** A user with dealer 10452 and vehicles 101 and 102 stored, no customer info. */
    @Before
    public void storeDealerAndVehicles() throws Throwable {
        // User info is cleared so that editUserInfo can assert nothing is stored before its first
        // valid save.
        DaoFactory.getDao(UserInfoDao.class).deleteAll(UserInfo.class);
        DaoFactory.getDao(VehicleDao.class).deleteAll(Vehicle.class);
        new MainModelImpl().saveDealer(dealer("10452"));
        UpdateManager updateManager = new UpdateManager();
        updateManager.setVehicleIds(new long[]{101, 102});
        updateManager.downloadMinimum();
    }

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void summary() throws Throwable {
        UserInfo user = new UserInfo();
        user.setName("Ana Reyes");
        user.setEmail("ana@example.com");
        user.setZipCode("90012");
        new SettingModelImpl().saveUserInfo(user);
        // The silent update sets the last sync date, which is read back right away so that the
        // expected text matches what the panel formats.
        new UpdateManager().silentUpdateAll();
        Date synced = new SettingModelImpl().getLastSyncDate();
        openSettings();

        assertEquals("Ana Reyes\nana@example.com\nZIP Code: 90012", text(R.id.textViewUserInfo));
        Spinner vehicles = settings.findViewById(R.id.spinnerVehicle);
        // The two vehicles from setup, with 101 selected because the activity was opened on it.
        assertEquals(2, vehicles.getCount());
        assertEquals(101L, vehicles.getSelectedItem());
        assertEquals("Harbor Motors\n1200 Harbor Blvd, Los Angeles, CA 90012", text(R.id.textViewDealer));
        // Uses the same MM/dd/yyyy pattern on the stored date, so the check does not depend on the
        // day it runs.
        assertEquals("Data as of " + new SimpleDateFormat("MM/dd/yyyy").format(synced), text(R.id.textViewLastSync));
        assertEquals("Version " + RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName, text(R.id.textViewVersion));
    }

    @Test
    public void editUserInfo() throws Throwable {
        openSettings();
        settings.findViewById(R.id.button_edit_user).performClick();
        // The edit panel is the first child of userPanelContainer. It is looked up once and reused
        // after it closes and opens again.
        View panel = ((ViewGroup) settings.findViewById(R.id.userPanelContainer)).getChildAt(0);
        // Saving checks the name first, then the email once a name is typed, and stores nothing
        // until both are present.
        panel.findViewById(R.id.buttonSave).performClick();
        assertEquals("Name is required", latestMessage());
        type(panel, R.id.editTextName, "Ana Reyes");
        panel.findViewById(R.id.buttonSave).performClick();
        assertEquals("Email is required", latestMessage());
        assertNull(new SettingModelImpl().getUserInfo());

        type(panel, R.id.editTextEmail, "ana@example.com");
        panel.findViewById(R.id.buttonSave).performClick();
        // Without a ZIP, the summary ends in an empty third line, and saving closes the panel.
        assertEquals("Ana Reyes\nana@example.com\n", text(R.id.textViewUserInfo));
        assertEquals(View.GONE, settings.findViewById(R.id.userPanelContainer).getVisibility());

        // Reopening keeps the typed name, and adding a ZIP updates the one stored user instead of
        // adding a second.
        settings.findViewById(R.id.button_edit_user).performClick();
        assertEquals("Ana Reyes", ((EditText) panel.findViewById(R.id.editTextName)).getText().toString());
        type(panel, R.id.editTextZip, "94103");
        panel.findViewById(R.id.buttonSave).performClick();
        List<UserInfo> stored = DaoFactory.getDao(UserInfoDao.class).list(UserInfo.class);
        assertEquals(1, stored.size());
        assertEquals("94103", stored.get(0).getZipCode());
        assertEquals("Ana Reyes\nana@example.com\nZIP Code: 94103", text(R.id.textViewUserInfo));
    }

    @Test
    public void chooseDeleteAndAddVehicles() throws Throwable {
        openSettings();
        Spinner vehicles = settings.findViewById(R.id.spinnerVehicle);
        // Index 1 is vehicle 102. Closing the panel must switch the activity's own spinner to that
        // vehicle.
        choose(vehicles, 1);
        assertEquals(102L, vehicles.getSelectedItem());
        settings.findViewById(R.id.buttonClose).performClick();
        idle();
        Spinner shown = activity.findViewById(R.id.spinner);
        Screens.waitFor(() -> "2024 Brio Hybrid".equals(Screens.text(shown.getSelectedView(), R.id.textView)));

        openMenu();
        vehicles = settings.findViewById(R.id.spinnerVehicle);
        assertEquals(102L, vehicles.getSelectedItem());
        // the picture of product 1012 as a silent update leaves it
        File image = new File(activity.getDir(activity.getString(R.string.resources_sub_dir), Context.MODE_PRIVATE), "acc_exterior.png");
        image.createNewFile();
        // Builds the drop-down row for position 0, vehicle 101, straight from the adapter to reach
        // its delete button.
        View row = vehicles.getAdapter().getDropDownView(0, null, vehicles);
        row.findViewById(R.id.buttonMinus).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure to delete vehicle?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Confirming the delete must remove vehicle 101 together with the image file, its
        // products, the price keyed 1011 and 501, and its charts, leaving one vehicle.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> "Vehicle deleted".equals(latestMessage()));
        assertNull(DaoFactory.getDao(VehicleDao.class).findById(Vehicle.class, 101L));
        assertFalse(image.exists());
        assertTrue(DaoFactory.getDao(ProductDao.class).listByVehicleId(101L).isEmpty());
        assertNull(DaoFactory.getDao(ProductPriceDao.class).find(1011L, 501L));
        assertTrue(DaoFactory.getDao(ChartDao.class).listByVehicleId(101L).isEmpty());
        assertEquals(1, vehicles.getCount());

        // Year index 1 and then model index 1 must download vehicle 101 again, giving two vehicles
        // with 101 selected.
        settings.findViewById(R.id.textViewAddVehicle).performClick();
        Spinner years = settings.findViewById(R.id.spinnerYear);
        Spinner models = settings.findViewById(R.id.spinnerModel);
        Screens.waitFor(() -> years.getAdapter() != null);
        choose(years, 1);
        assertEquals(3, models.getCount());
        choose(models, 1);
        assertTrue(settings.findViewById(R.id.buttonDownload).isEnabled());
        // A snapshot of the server log, so that the final wait only looks at what arrives after
        // this download.
        String before = StubServerRule.received();
        settings.findViewById(R.id.buttonDownload).performClick();
        Screens.waitFor(() -> "Download success".equals(latestMessage()));
        assertEquals(2, vehicles.getCount());
        assertEquals(101L, vehicles.getSelectedItem());
        // the vehicle added back has its products, prices and charts again
        assertEquals(6, DaoFactory.getDao(ProductDao.class).listByVehicleId(101L).size());
        assertEquals(475.0, DaoFactory.getDao(ProductPriceDao.class).find(1011L, 501L).getPrice(), 0);
        assertFalse(DaoFactory.getDao(ChartDao.class).listByVehicleId(101L).isEmpty());
        // the silent update that follows the download ends before the next test
        Screens.waitFor(() -> StubServerRule.received().substring(before.length()).contains("Success Silent Assets Download"));
    }

    @Test
    public void dealerByZip() throws Throwable {
        openSettings();
        // Editing the dealer shows the ZIP row, and an empty ZIP is refused with a message before
        // any search.
        settings.findViewById(R.id.buttonEditDealer).performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.linearLayoutZip).getVisibility());
        settings.findViewById(R.id.buttonZip).performClick();
        assertEquals("ZIP CODE is required", latestMessage());

        type(settings, R.id.editTextZip, "94103");
        settings.findViewById(R.id.buttonZip).performClick();
        Screens.waitFor(() -> panel() != null);
        DealerListPanel panel = panel();
        ViewGroup rows = panel.findViewById(R.id.linearLayoutItemContainer);
        // Three dealers are listed at first. Show more adds a fourth and hides itself, and back
        // removes the panel.
        assertEquals(3, rows.getChildCount());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.textViewShowMore).getVisibility());
        panel.findViewById(R.id.textViewShowMore).performClick();
        assertEquals(4, rows.getChildCount());
        assertEquals(View.GONE, panel.findViewById(R.id.textViewShowMore).getVisibility());
        panel.findViewById(R.id.textViewBack).performClick();
        assertNull(panel());

        settings.findViewById(R.id.buttonZip).performClick();
        Screens.waitFor(() -> panel() != null);
        ((ViewGroup) panel().findViewById(R.id.linearLayoutItemContainer)).getChildAt(0).performClick();
        assertTrue(Screens.dialogTexts().contains("Downloading product prices..."));
        Screens.waitFor(() -> text(R.id.textViewDealer).startsWith("Bayview Auto\n"));
        List<Dealer> stored = DaoFactory.getDao(DealerDao.class).list(Dealer.class);
        assertEquals(1, stored.size());
        assertEquals("20817", stored.get(0).getDealerCode());
        assertEquals(499.0, DaoFactory.getDao(ProductPriceDao.class).find(1011L, 502L).getPrice(), 0);
    }

    @Test
    public void offlineVideoSocialAndLegalLinksAndClose() throws Throwable {
        openSettings();
        ((Switch) settings.findViewById(R.id.switchOffLine)).setChecked(true);
        // The switch is saved at once, with no other action.
        assertTrue(new PreferenceHelper(activity).getSettingOfflineVideo());

        // Each social button must open the stored dealer's page for that service.
        settings.findViewById(R.id.buttonFacebook).performClick();
        assertEquals("https://facebook.example.com/harbormotors", nextStarted().getDataString());
        settings.findViewById(R.id.buttonYoutube).performClick();
        assertEquals("https://youtube.example.com/harbormotors", nextStarted().getDataString());
        settings.findViewById(R.id.buttonTweeter).performClick();
        assertEquals("https://twitter.example.com/harbormotors", nextStarted().getDataString());

        settings.findViewById(R.id.textViewTerms).performClick();
        assertEquals(TermsActivity.class.getName(), nextStarted().getComponent().getClassName());
        settings.findViewById(R.id.textViewPrivacyPolicy).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), nextStarted().getComponent().getClassName());
        settings.findViewById(R.id.textViewVehicleDataPrivacy).performClick();
        assertEquals(VehicleDataPrivacyActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Closing the settings hides scrollSubContainer.
        settings.findViewById(R.id.buttonClose).performClick();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.scrollSubContainer).getVisibility());

        // With no dealer stored, a social button only shows a message and starts nothing.
        DaoFactory.getDao(DealerDao.class).deleteAllDealer();
        openMenu();
        settings.findViewById(R.id.buttonFacebook).performClick();
        assertEquals("Please setup your dealer first", latestMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // ---- helpers

    private static Dealer dealer(String code) throws Throwable {
        // Asks the sync service for the dealer with this code, using the same service parameters
        // as the app.
        return RemoteServiceFactory.getSyncServiceInstance()
                .getDealerByCode(ServiceParamUtil.dbVersion, ServiceParamUtil.make, code, null);
    }

    private void openSettings() throws Exception {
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
        settings = activity.getSupportFragmentManager().findFragmentByTag("tagSetting").getView();
    }

    /**
     * Null until the ZIP search adds a DealerListPanel under subContainer, and null again once its
     * back link removes it.
     */
    private DealerListPanel panel() {
        return Screens.find(activity.findViewById(R.id.subContainer), DealerListPanel.class);
    }

    private Intent nextStarted() {
        // Takes the next started intent off the shadow's queue, so each check sees only the start
        // its own click caused.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * idle runs the queued main-thread work, so the panel reacts to the new selection before the
     * next assertion.
     */
    private static void choose(Spinner spinner, int position) {
        spinner.setSelection(position);
        idle();
    }

    private String text(int id) {
        return Screens.text(settings, id);
    }
}
