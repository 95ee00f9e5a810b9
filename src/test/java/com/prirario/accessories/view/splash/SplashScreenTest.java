/*
 * Checks the splash screen with native graphics. In the first test, a PNG is written to the app's
 * resource path and named in the preferences, and the splash's image view must draw it. Once the
 * main looper has run half a second, the splash must start VehicleSelectionActivity and finish. In
 * the second test, the splash is stopped before that half second, and the hand-over must wait
 * until the splash is shown again.
 */
package com.prirario.accessories.view.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.prirario.accessories.App;
import com.prirario.accessories.R;
import com.prirario.accessories.Screens;
import com.prirario.accessories.util.PreferenceHelper;
import com.prirario.accessories.util.ResourceUtil;
import com.prirario.accessories.view.vehicleSelection.VehicleSelectionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/** The splash shows the downloaded splash image and hands over after half a second. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashScreenTest {

    @After
    public void close() {
        // Called after every test, including the one that builds and destroys its own controller.
        Screens.closeAll();
    }

    @Test
    public void showsTheDownloadedSplashImageThenOpensVehicleSelection() throws Exception {
        // A single-colour bitmap, so any pixel read back, such as (5, 5), has that colour only if
        // this file was the one loaded.
        Bitmap image = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.rgb(0, 150, 80));
        // The file name here and the preference value below must match for the splash to find the
        // image.
        try (FileOutputStream out = new FileOutputStream(ResourceUtil.createResourcePath("downloaded.png"))) {
            // PNG is lossless, so rgb(0, 150, 80) survives the round trip exactly, as the equality
            // check needs.
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        new PreferenceHelper(RuntimeEnvironment.getApplication()).setAppSettingSplashImage("downloaded.png");

        SplashScreenActivity splash = Screens.start(SplashScreenActivity.class);
        ImageView shown = splash.findViewById(R.id.imageViewSplashScreen);
        // The cast holds only if the splash set a BitmapDrawable.
        assertEquals(Color.rgb(0, 150, 80), ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(5, 5));
        Screens.shoot(splash, "splash-downloaded-image");

        // Moves the main looper's clock on by 500 ms, the half second after which the hand-over is
        // expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(VehicleSelectionActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The splash finishes itself as well, so Back does not return to it.
        assertTrue(splash.isFinishing());
    }

    // A splash left within its half second opens nothing; shown again, it hands over as before.
    @Test
    public void splashLeftEarlyHandsOverOnlyWhenShownAgain() {
        // setup() takes the activity to resumed, as on launch, before the test leaves it.
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        controller.pause().stop();
        // The full half second passes while stopped, and a null next activity shows nothing was
        // opened meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        // Shown again, a further 500 ms yields VehicleSelectionActivity.
        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(VehicleSelectionActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // Not opened through Screens.start, so the test destroys it itself.
        controller.pause().stop().destroy();
    }
}
