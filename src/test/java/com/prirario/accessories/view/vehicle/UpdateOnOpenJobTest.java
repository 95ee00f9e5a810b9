/*
 * Checks the version check made when VehicleActivity opens. With the server's version left unset,
 * opening runs a silent update that records a sync date in AppData and fetches acc_electronic.png,
 * which the minimal download left out. With the server reporting "58", a dialog asks for an update
 * and neither of those happens.
 */
package com.prirario.accessories.view.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.prirario.accessories.App;
import com.prirario.accessories.util.ResourceUtil;
import com.prirario.dao.AppDataDao;
import com.prirario.dao.DaoFactory;
import com.prirario.model.AppData;
import org.robolectric.RobolectricTestRunner;
import com.prirario.stub.StubServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Job 9: the version check and the silent update when the vehicle screen opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class UpdateOnOpenJobTest {

    private VehicleScreenRun run;

    @Before
    public void setUp() throws Exception {
        run = new VehicleScreenRun();
    }

    @After
    public void tearDown() {
        run.close();
        // The version is set through a static call and outlives the test, so it is cleared here or
        // later tests would see "58".
        StubServerRule.setVersion(null);
    }

    @Test
    public void openingWithTheCurrentVersionRunsTheSilentUpdate() throws Throwable {
        run.download(null, 101L);
        // The minimal download leaves this image out, so its presence afterwards shows the update
        // on open fetched it.
        assertFalse(ResourceUtil.fileExist("acc_electronic.png"));

        run.open(101L);

        List<AppData> appData = DaoFactory.getDao(AppDataDao.class).list(AppData.class);
        // A non-null last sync date shows the silent update recorded a sync.
        assertNotNull(appData.get(0).getLastSyncDate());
        assertTrue(ResourceUtil.fileExist("acc_electronic.png"));
    }

    @Test
    public void aNewerVersionOnTheServerAsksForTheUpdateInstead() throws Throwable {
        run.download(null, 101L);
        // Set after the download, so only the check on open sees the newer version.
        StubServerRule.setVersion("58");

        run.open(101L);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please update to continue using the app",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // No AppData row at all: the silent update does not run when an update is required.
        assertTrue(DaoFactory.getDao(AppDataDao.class).list(AppData.class).isEmpty());
        assertFalse(ResourceUtil.fileExist("acc_electronic.png"));
    }
}
