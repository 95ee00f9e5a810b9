/*
 * Checks the legal pages reached from the vehicle selection footer. Each clickable span must open
 * its page, load the matching bundled asset in the WebView, and lead back to VehicleActivity
 * through both the back button and the logo. PAGES, ASSETS and TITLES are parallel arrays read at
 * the same index, so a new page needs an entry at the same position in all three and a span in the
 * footer. A second test idles each page for three minutes with and without dealer mode, and
 * expects only dealer mode to leave the page.
 */
package com.prirario.accessories.view.legal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.prirario.accessories.App;
import com.prirario.accessories.R;
import com.prirario.accessories.Screens;
import com.prirario.accessories.util.PreferenceHelper;
import com.prirario.accessories.view.policy.PrivacyPolicyActivity;
import com.prirario.accessories.view.privacy.VehicleDataPrivacyActivity;
import com.prirario.accessories.view.terms.TermsActivity;
import com.prirario.accessories.view.vehicle.VehicleActivity;
import com.prirario.accessories.view.vehicleSelection.VehicleSelectionActivity;
import com.prirario.stub.StubServerRule;
import com.prirario.util.android.TimeoutUtil;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** The footer's legal links and the three pages they open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LegalScreensTest {

    /**
     * A class rule, set up once for both tests.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * The order has to match the footer's spans, because span i is expected to open PAGES[i].
     */
    private static final Class<?>[] PAGES = {
            VehicleDataPrivacyActivity.class, PrivacyPolicyActivity.class, TermsActivity.class};
    private static final String[] ASSETS = {"vehicle_data_privacy.html", "privacy_policy.html", "terms.html"};
    private static final String[] TITLES = {"Vehicle Data Privacy", "Privacy Policy", "Terms and Conditions"};

    @After
    public void close() {
        Screens.closeAll();
    }

    /**
     * Returns the class name of the next activity started, or null if none was started. Each call
     * takes an intent off the shadow's queue, so the back and logo checks each see their own
     * start.
     */
    private static String vehicleActivityOpenedBy(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void footerLinksOpenThePagesWhichLeadBackToTheVehicle() throws Exception {
        VehicleSelectionActivity selection = Screens.start(VehicleSelectionActivity.class);
        TextView footer = selection.findViewById(R.id.textViewFooterText);
        Spanned text = (Spanned) footer.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // One span per page; an extra or missing footer link fails here before any click.
        assertEquals(PAGES.length, links.length);

        for (int i = 0; i < links.length; i++) {
            links[i].onClick(footer);
            Activity page = Screens.next(selection);
            assertEquals(PAGES[i], page.getClass());
            WebView web = page.findViewById(R.id.webView);
            assertEquals("file:///android_asset/" + ASSETS[i], shadowOf(web).getLastLoadedUrl());
            // Reads the asset itself and looks for the page title, so a wrong but existing file
            // also fails.
            try (InputStream html = page.getAssets().open(ASSETS[i])) {
                assertTrue(new String(html.readAllBytes(), StandardCharsets.UTF_8).contains(TITLES[i]));
            }
            Screens.shoot(page, page.getClass().getSimpleName());

            page.findViewById(R.id.btnBackButton).performClick();
            assertEquals(VehicleActivity.class.getName(), vehicleActivityOpenedBy(page));
            page.findViewById(R.id.imageViewLogo).performClick();
            assertEquals(VehicleActivity.class.getName(), vehicleActivityOpenedBy(page));
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void inactivityLeavesThePagesOnlyInDealerMode() throws Exception {
        PreferenceHelper preferences = new PreferenceHelper(RuntimeEnvironment.getApplication());
        // A three-minute dealer timer, with each page then idled for exactly three minutes.
        preferences.setDealerTimer(TimeoutUtil.Timer.THREE_MINUTES);
        for (boolean dealerMode : new boolean[] {false, true}) {
            preferences.setInDealerMode(dealerMode);
            for (Class<?> type : PAGES) {
                Activity page = Screens.start(type.asSubclass(Activity.class));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
                // In dealer mode the page must have started VehicleActivity and be finishing;
                // otherwise nothing may start and the page stays open.
                if (dealerMode) {
                    assertEquals(type.getSimpleName(), VehicleActivity.class.getName(), vehicleActivityOpenedBy(page));
                    assertTrue(page.isFinishing());
                } else {
                    assertNull(type.getSimpleName(), vehicleActivityOpenedBy(page));
                    assertFalse(page.isFinishing());
                }
                // Closed inside the loop, so each page is started with no earlier page still open.
                Screens.closeAll();
            }
        }
    }
}
