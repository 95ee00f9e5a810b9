/*
 * Tests presentation mode of VehicleActivity for a dealer, with vehicles 101 to 103 downloaded.
 * The screen shows one button per year and, for a picked year, a ViewPager of that year's
 * vehicles. buttonSelect puts the shown vehicle into the slider and hides the pages. On a phone,
 * presentation mode is switched on in the preferences. The tablet configuration sets only dealer
 * mode and expects the same chooser, with textViewChange bringing it back. The helpers read the
 * year buttons' labels from itemContainer and find a button by its label.
 */
package com.prirario.accessories.view.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.flexbox.FlexboxLayout;
import com.prirario.accessories.App;
import com.prirario.accessories.R;
import com.prirario.accessories.util.PreferenceHelper;
import org.robolectric.RobolectricTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 7: presentation mode. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PresentationJobTest {

    private VehicleScreenRun run;
    /**
     * Settings are written before open(), so the activity starts with them.
     */
    private final PreferenceHelper preferences = new PreferenceHelper(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        run = new VehicleScreenRun();
    }

    @After
    public void tearDown() {
        run.close();
    }

    @Test
    public void phoneDealerPicksAYearThenAVehicleAndCanChangeTheYear() throws Throwable {
        run.download("10452", 101L, 102L, 103L);
        // Both flags are set here; the tablet test sets only dealer mode.
        preferences.setInDealerMode(true);
        preferences.setPresentationMode(true);
        VehicleActivity activity = run.open(null);

        assertTrue(activity.findViewById(R.id.imageBanner).isShown());
        // Years are listed newest first.
        assertEquals("2025 2024", yearButtons(activity));
        run.click(yearButton(activity, "2024"));
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // 2024 holds two of the three vehicles, so the pager has two pages and shows its
        // indicator; 2025 then holds only vehicle 103.
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(activity.findViewById(R.id.indicator).isShown());
        assertEquals("2024 Aster", vehicleName(activity));
        // Leaves the first page before changing year, so the later check can show the pager starts
        // over.
        pager.setCurrentItem(1);

        run.click(activity.findViewById(R.id.buttonChange));
        // Back at the chooser, the year picked before stays marked as selected.
        assertTrue(yearButton(activity, "2024").isSelected());
        run.click(yearButton(activity, "2024"));
        pager = activity.findViewById(R.id.viewPager);
        assertEquals("2024 Aster", vehicleName(activity));
        assertEquals(0, pager.getCurrentItem()); // a year picked again starts at the vehicle its label names
        pager.setCurrentItem(1); // a swipe to the next vehicle
        assertEquals("2024 Brio Hybrid", vehicleName(activity));
        // Page 1 is the 2024 Brio Hybrid, so selecting it must put vehicle 102 into the slider.
        run.click(activity.findViewById(R.id.buttonSelect));

        assertEquals(View.GONE, activity.findViewById(R.id.scrollSubContainer).getVisibility());
        assertEquals(102L, (long) ((VehicleSlider) activity.findViewById(R.id.slider)).getVehicle().getId());
        assertTrue(activity.findViewById(R.id.textViewChange).isShown());
    }

    /**
     * The sw600dp landscape qualifiers give the tablet layout; presentation mode is never set
     * here, yet the year chooser still appears.
     */
    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h600dp-land")
    public void tabletDealerIsInPresentationModeAndChangeVehicleReturnsToIt() throws Throwable {
        run.download("10452", 101L, 102L, 103L);
        preferences.setInDealerMode(true);
        VehicleActivity activity = run.open(null);

        run.click(yearButton(activity, "2025"));
        run.click(activity.findViewById(R.id.buttonSelect));
        assertEquals(View.GONE, activity.findViewById(R.id.scrollSubContainer).getVisibility());
        // 2025 has one vehicle, so selecting without a swipe picks vehicle 103.
        assertEquals(103L, (long) ((VehicleSlider) activity.findViewById(R.id.slider)).getVehicle().getId());

        run.click(activity.findViewById(R.id.textViewChange));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollSubContainer).getVisibility());
        // Change returns to the chooser on the vehicle last selected.
        assertEquals("2025 Aster", vehicleName(activity));
    }

    private static String vehicleName(VehicleActivity activity) {
        // Searches only inside subContainer and returns the first textViewName found there.
        return ((TextView) activity.findViewById(R.id.subContainer).findViewById(R.id.textViewName)).getText().toString();
    }

    private static String yearButtons(VehicleActivity activity) {
        FlexboxLayout years = activity.findViewById(R.id.itemContainer);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < years.getChildCount(); i++) {
            // Joins the labels with single spaces: buttons 2025 and 2024 give "2025 2024".
            text.append(i == 0 ? "" : " ").append(((Button) years.getChildAt(i)).getText());
        }
        return text.toString();
    }

    private static View yearButton(VehicleActivity activity, String year) {
        ViewGroup years = activity.findViewById(R.id.itemContainer);
        for (int i = 0; i < years.getChildCount(); i++) {
            // Exact label match; the first matching child is returned.
            if (year.equals(((Button) years.getChildAt(i)).getText().toString())) {
                return years.getChildAt(i);
            }
        }
        // A missing year fails with the year in the message, rather than a null view failing later
        // on click.
        throw new AssertionError("No button " + year);
    }
}
