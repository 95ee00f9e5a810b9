/*
 * Checks the vehicle screen's video button against the stub data: vehicles 101 and 103 are stored
 * through a fresh VehicleScreenRun, the screen is opened, and the button is tapped. For vehicle
 * 101 the tap starts a VideoActivity, and for vehicle 103 it starts a view intent. playVideo
 * builds the VideoActivity from the intent the tap started. It checks that the player buffers with
 * the progress bar shown, then waits for the ready state and returns the player. It also keeps the
 * controller in videoScreen, so a test can restart that screen afterwards.
 */
package com.prirario.accessories.view.vehicle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.prirario.accessories.App;
import com.prirario.accessories.R;
import com.prirario.accessories.cache.Utils;
import com.prirario.accessories.util.PreferenceHelper;
import com.prirario.accessories.view.video.VideoActivity;
import org.robolectric.RobolectricTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;

/** Job 6: the vehicle's video. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class VideoJobTest {

    /**
     * Built anew in setUp and closed in tearDown, so each test has its own screen run.
     */
    private VehicleScreenRun run;
    private final App app = (App) RuntimeEnvironment.getApplication();
    /**
     * The address the streamed video is expected to play from, which is the resources_url string
     * with the file name appended.
     */
    private final String videoUrl = app.getString(R.string.resources_url) + "vehicle_video.mp4";
    /**
     * Holds the last VideoActivity controller that playVideo built; it is null until playVideo has
     * run.
     */
    private ActivityController<VideoActivity> videoScreen;

    @Before
    public void setUp() throws Exception {
        run = new VehicleScreenRun();
    }

    @After
    public void tearDown() {
        run.close();
    }

    @Test
    public void videoButtonPlaysTheVehicleVideoWithProgressWhileBuffering() throws Throwable {
        run.download(null, 101L);
        VehicleActivity activity = run.open(101L);

        Player player = playVideo(activity);
        assertEquals(Uri.parse(videoUrl), player.getCurrentMediaItem().playbackProperties.uri);
    }

    // A video paused part way stays paused there when the screen stops and starts again.
    @Test
    public void pausedVideoKeepsItsPlaceAcrossAStop() throws Throwable {
        run.download(null, 101L);
        VehicleActivity activity = run.open(101L);
        Player player = playVideo(activity);
        player.setPlayWhenReady(false);
        player.seekTo(400);
        // Runs a full pause, stop, start and resume cycle on the same video screen, without
        // building a new one.
        videoScreen.pause().stop().start().resume();

        // Reads the player from the view again, so the checks apply to what the restarted screen
        // holds.
        player = ((PlayerView) videoScreen.get().findViewById(R.id.playerView)).getPlayer();
        assertEquals(false, player.getPlayWhenReady());
        assertEquals(400, player.getCurrentPosition());
    }

    @Test
    public void offlineVideoIsCachedAndThenPlayedFromTheCache() throws Throwable {
        run.download(null, 101L);
        // Offline video is switched on before the screen opens, so the first play streams from the
        // URL and also fills the cache.
        new PreferenceHelper(app).setSettingOfflineVideo(true);
        VehicleActivity activity = run.open(101L);

        assertEquals(Uri.parse(videoUrl), playVideo(activity).getCurrentMediaItem().playbackProperties.uri);
        // Waits until exactly one .mp4 file is in the cache directory.
        File cached = awaitCachedVideo();

        // The second tap then plays the cached file, and that file must be as long as the stub
        // server's copy.
        assertEquals(Uri.fromFile(cached), playVideo(activity).getCurrentMediaItem().playbackProperties.uri);
        assertEquals(new File("stubs/server-data/files/vehicle_video.mp4").length(), cached.length());
    }

    @Test
    public void specialVideoLinkOpensAViewIntent() throws Throwable {
        run.download(null, 103L);
        VehicleActivity activity = run.open(103L);

        // Vehicle 103's button starts a view intent for a link instead of a VideoActivity.
        run.click(activity.findViewById(R.id.buttonVideo));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://www.youtube.com/watch?v=aster2025"), intent.getData());
    }

    /** Taps the video button and starts the VideoActivity it asks for; the player once it left buffering. */
    private Player playVideo(VehicleActivity activity) throws Exception {
        run.click(activity.findViewById(R.id.buttonVideo));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        // Registers the controller with run.track and keeps it in videoScreen.
        ActivityController<VideoActivity> controller = videoScreen = run.track(Robolectric.buildActivity(VideoActivity.class, intent));
        // Only create and start run here, so the player is still buffering when it is checked
        // below.
        VideoActivity video = controller.create().start().get();

        Player player = ((PlayerView) video.findViewById(R.id.playerView)).getPlayer();
        View progress = video.findViewById(R.id.progress_bar);
        assertEquals(Player.STATE_BUFFERING, player.getPlaybackState());
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Moves the screen through the rest of its lifecycle before waiting on the player.
        controller.postCreate(null).resume().visible();
        // Polls for up to 10 seconds in 50 ms steps, idling the main looper each time so the
        // player's posted callbacks run. If the player is still buffering at the deadline, the
        // ready-state check below fails.
        long deadline = System.currentTimeMillis() + 10000;
        while (player.getPlaybackState() == Player.STATE_BUFFERING && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        assertEquals(View.GONE, progress.getVisibility());
        return player;
    }

    private File awaitCachedVideo() throws InterruptedException {
        File dir = Utils.getVideoCacheDir(app);
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            // Only files ending in .mp4 count.
            File[] files = dir.listFiles((d, name) -> name.endsWith(".mp4"));
            // The wait ends only when exactly one file is found. A null listing (no directory yet)
            // or any other count keeps it polling until the 10-second deadline, and then an
            // AssertionError is thrown.
            if (files != null && files.length == 1) {
                return files[0];
            }
            Thread.sleep(50);
        }
        throw new AssertionError("The video was not cached in " + dir);
    }
}
