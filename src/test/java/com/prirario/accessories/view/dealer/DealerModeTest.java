/*
 * Drives the dealer-code question screen under Robolectric and checks what a code submission
 * leaves behind: the dealers stored, the dealer-mode and initial-user preferences, and the
 * activity started next. Each test begins with no dealer stored, so the vehicle selection's dealer
 * link has to open the question screen first. The last test saves a dealer beforehand to show the
 * link skipping that question. submit resets the dialog shadow before each entry, so its wait only
 * sees a dialog raised by that entry, and Screens.closeAll runs after every test.
 */
package com.prirario.accessories.view.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.prirario.accessories.App;
import com.prirario.accessories.R;
import com.prirario.accessories.Screens;
import com.prirario.accessories.util.PreferenceHelper;
import com.prirario.accessories.view.vehicle.VehicleActivity;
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

/** Entering dealer mode from the vehicle selection's dealer link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DealerModeTest {

    /**
     * A JUnit class rule, so it is set up once for all three tests rather than once per test.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private DealerDao dealers;

    @Before
    public void noDealer() throws Exception {
        dealers = DaoFactory.getDao(DealerDao.class);
        // Starting with no dealer matters, because with a dealer stored the link goes straight to
        // VehicleActivity and never opens the question screen, as the last test shows.
        dealers.deleteAllDealer();
    }

    @After
    public void close() {
        Screens.closeAll();
    }

    /**
     * Returns once the screen is finishing or an AlertDialog is the latest dialog, which covers
     * both outcomes: an accepted code finishes the activity, and a refused one raises an error
     * dialog.
     */
    private static void submit(Activity activity, String code) throws InterruptedException {
        // Without this reset, a dialog left by an earlier submission would end the wait below
        // before this code's own result arrived.
        ShadowDialog.reset();
        ((EditText) activity.findViewById(R.id.editTextCode)).setText(code);
        activity.findViewById(R.id.buttonCode).performClick();
        Screens.waitFor(() -> activity.isFinishing() || ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void knownDealerCodeEntersDealerMode() throws Exception {
        VehicleSelectionActivity selection = Screens.start(VehicleSelectionActivity.class);
        selection.findViewById(R.id.textViewDealer).performClick();
        // The click has to have started the question screen, because setup removed every dealer.
        Activity question = Screens.next(selection);
        assertEquals(DealerQuestionActivity.class, question.getClass());
        Screens.shoot(question, "dealer-question");

        // Code 10452 must yield exactly one stored dealer, dealer mode on, the initial-user flag
        // off, and a hand-over to VehicleActivity while the question screen finishes.
        submit(question, "10452");
        List<Dealer> stored = dealers.list(Dealer.class);
        assertEquals(1, stored.size());
        assertEquals("Harbor Motors", stored.get(0).getName());
        PreferenceHelper preferences = new PreferenceHelper(question);
        assertTrue(preferences.getInDealerMode());
        assertFalse(preferences.isInitialUser());
        assertTrue(question.isFinishing());
        assertEquals(VehicleActivity.class.getName(),
                shadowOf(question).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyAndUnknownCodesAreRefused() throws Exception {
        Activity question = Screens.start(DealerQuestionActivity.class);

        // Empty input and an unknown code each raise their own message, and neither may store a
        // dealer, switch dealer mode on or close the screen.
        submit(question, "");
        assertTrue(Screens.dialogTexts().contains("Dealer code is required"));
        submit(question, "99999");
        assertTrue(Screens.dialogTexts().contains("Dealer code not found"));
        Screens.shoot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "dealer-code-not-found");

        assertTrue(dealers.list(Dealer.class).isEmpty());
        assertFalse(new PreferenceHelper(question).getInDealerMode());
        assertFalse(question.isFinishing());
    }

    @Test
    public void storedDealerEntersDealerModeAtOnce() throws Exception {
        // A dealer with only its code set is enough for the link to skip the question screen and
        // enter dealer mode straight away.
        Dealer dealer = new Dealer();
        dealer.setDealerCode("20817");
        dealers.save(dealer);
        VehicleSelectionActivity selection = Screens.start(VehicleSelectionActivity.class);
        selection.findViewById(R.id.textViewDealer).performClick();

        assertTrue(new PreferenceHelper(selection).getInDealerMode());
        assertEquals(VehicleActivity.class.getName(),
                shadowOf(selection).getNextStartedActivity().getComponent().getClassName());
    }
}
