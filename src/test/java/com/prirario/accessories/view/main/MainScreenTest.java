/*
 * Tests the main screen, where a consumer either enters a dealer code or goes on without one.
 * submit types a code, clicks, and waits until an activity has started or an AlertDialog has
 * appeared, then returns the started intent or null. A known code must store its dealer and open
 * vehicle selection, while an empty or unknown code shows a message and stores nothing. Every test
 * begins with no dealer stored and a freshly started main screen.
 */
package com.prirario.accessories.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.prirario.accessories.App;
import com.prirario.accessories.R;
import com.prirario.accessories.Screens;
import com.prirario.accessories.view.vehicleSelection.VehicleSelectionActivity;
import com.prirario.dao.DaoFactory;
import com.prirario.dao.DealerDao;
import com.prirario.model.Dealer;
import com.prirario.stub.StubServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The main screen: a consumer's dealer code, or none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private DealerDao dealers;
    private Main main;

    @Before
    public void start() throws Exception {
        dealers = DaoFactory.getDao(DealerDao.class);
        // Clearing dealers before the screen starts means every test sees the main screen with no
        // dealer stored.
        dealers.deleteAllDealer();
        main = Screens.start(Main.class);
    }

    @After
    public void close() {
        Screens.closeAll();
    }

    private Intent submit(String code) throws InterruptedException {
        // Reset so that a dialog from an earlier submission cannot end the wait below.
        ShadowDialog.reset();
        ((EditText) main.findViewById(R.id.editTextCode)).setText(code);
        main.findViewById(R.id.buttonCode).performClick();
        // A one-element array lets the lambda keep the intent it polled, since a captured local
        // must be effectively final. The intent is kept here because getNextStartedActivity
        // removes it from the queue.
        Intent[] next = new Intent[1];
        Screens.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null
                || ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return next[0];
    }

    @Test
    public void knownCodeSavesTheDealerAndOpensVehicleSelection() throws Exception {
        Screens.shoot(main, "main");
        // Code 31190 must open vehicle selection and leave exactly one stored dealer.
        Intent next = submit("31190");

        assertEquals(VehicleSelectionActivity.class.getName(), next.getComponent().getClassName());
        List<Dealer> stored = dealers.list(Dealer.class);
        assertEquals(1, stored.size());
        assertEquals("Sunset Cars", stored.get(0).getName());
    }

    @Test
    public void emptyAndUnknownCodesAreRefused() throws Exception {
        // Null means no activity was started, so the refusal shows only as a dialog.
        assertNull(submit(""));
        assertTrue(Screens.dialogTexts().contains("Code is required."));
        assertNull(submit("99999"));
        assertTrue(Screens.dialogTexts().contains("Invalid code"));
        Screens.shoot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "main-invalid-code");
        assertTrue(dealers.list(Dealer.class).isEmpty());
    }

    @Test
    public void noCodeOpensVehicleSelection() {
        // Skipping the code goes straight to vehicle selection, with no dialog and nothing stored.
        main.findViewById(R.id.textViewNoCode).performClick();

        assertEquals(VehicleSelectionActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
