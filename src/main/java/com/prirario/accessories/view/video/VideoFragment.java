/*
 * Plays one video in an ExoPlayer view. The video name comes from the hosting activity's intent,
 * is joined to the resources_url string and encoded. It is then played either directly or through
 * the app's caching proxy, as the offline-video setting decides. Lifecycle callbacks, chosen by
 * API level, build and release the player; releasing saves the window, position and play state so
 * the next build resumes there. From onStart to onStop the fragment is registered on the default
 * EventBus, and an OnVideoPlay event switches to another video.
 */
package com.prirario.accessories.view.video;

import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.prirario.accessories.App;
import com.prirario.accessories.R;
import com.prirario.accessories.util.BundleKeys;
import com.prirario.accessories.util.PreferenceHelper;
import com.prirario.accessories.view.main.Constant;
import com.prirario.events.OnVideoPlay;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoFragment extends Fragment {
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    private SimpleExoPlayer player;
    private PlayerView playerView;
    private View view;
    private String video;
    private PreferenceHelper preferenceHelper;
    private ProgressBar progressBar;
    private ComponentListener componentListener;
    private CacheListener cacheListener;
    /**
     * releasePlayer saves these and initializePlayer applies them; the defaults make the first
     * build play from the start of window 0.
     */
    private boolean playWhenReady = true;
    private int currentWindow = 0;
    private long playbackPosition = 0;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_video, container, false);
        return view;
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The intent must carry extras, because getExtras() is used without a check; if the key is
        // absent, video stays null and play() prepares nothing.
        video = getActivity().getIntent().getExtras().getString(BundleKeys.VEHICLE_VIDEO);
        preferenceHelper = new PreferenceHelper(getContext());


        playerView = view.findViewById(R.id.playerView);
        progressBar = view.findViewById(R.id.progress_bar);
        progressBar.setIndeterminate(true);

        // SRC_IN keeps the spinner's shape and alpha but paints it wholly in colorPrimary.
        progressBar.getIndeterminateDrawable().setColorFilter(getContext().getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
    }

    @Override public void onPause() {
        super.onPause();
        // Up to API 23 the player lives from onResume to onPause; from API 24, where a paused
        // activity can stay visible in multi-window, it lives from onStart to onStop.
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }
    }

    @Override public void onStop() {
        super.onStop();
        // Matches the register in onStart, so OnVideoPlay events only arrive while the fragment is
        // started.
        EventBus.getDefault().unregister(this);
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
    }

    @Override public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        if (Util.SDK_INT > 23) {
            initializePlayer();
        }
    }

    @Override public void onResume() {
        super.onResume();
        // On newer APIs onStart has normally built the player already; the null check rebuilds it
        // only if none is held.
        if ((Util.SDK_INT <= 23 || player == null)) {
            initializePlayer();
        }
    }

    /**
     * Delivered on the main thread because it drives the player and its view; a null event is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onVideoPlay(OnVideoPlay onVideoPlay) {
        if (onVideoPlay != null) {
            play(onVideoPlay.getVideo());
        }
    }

    private void initializePlayer() {
        player = createSimpleExoPlayer();
        playerView.setPlayer(player);
        componentListener = new ComponentListener();
        player.addListener(componentListener);

        play(video);
        // play() starts at the beginning; a player built again on resume goes back to where it was
        player.setPlayWhenReady(playWhenReady);
        player.seekTo(currentWindow, playbackPosition);
    }

    private SimpleExoPlayer createSimpleExoPlayer() {
        return new SimpleExoPlayer.Builder(getContext(), new DefaultRenderersFactory(getContext())).setTrackSelector(new DefaultTrackSelector()).build();
    }

    /**
     * Example: with a resources_url ending in a slash and video "my clip.mp4", the joined string
     * is encoded with ':' and '/' left alone, so the space becomes %20 while the scheme and path
     * separators stay; a null video does nothing.
     */
    public void play(String video) {
        String resourceUrl = getContext().getString(R.string.resources_url);
        if (video != null) {
            String url = resourceUrl + video;
            url = Uri.encode(url, "://");

            if (preferenceHelper.getSettingOfflineVideo()) {
                playWithCached(url);
            } else {
                playNoCached(url);
            }
        }
    }

    private void hideSystemUi() {
        // Hide the status bar and navigation bar
        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    private void playNoCached(String url) {
        MediaSource mediaSource = videoSource(url);
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);
    }

    private void playWithCached(String url) {
        // The field keeps the latest listener so that releasePlayer can unregister it from the
        // proxy.
        final HttpProxyCacheServer proxy = App.getProxy(getActivity());
        proxy.registerCacheListener(cacheListener = new CacheListener() {
            @Override public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
            }
        }, url);
        String proxyUrl = proxy.getProxyUrl(url);
        Log.d(Constant.LOG_TAG, "Use proxy url " + proxyUrl + " instead of original url " + url);
        MediaSource mediaSource = videoSource(proxyUrl);
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);
    }

    /**
     * Builds a progressive, single-file source over DefaultDataSourceFactory, which reads the
     * direct URL and the proxy URL alike; each call makes its own bandwidth meter and a user agent
     * built from "Accessories".
     */
    private MediaSource videoSource(String url) {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        String userAgent = Util.getUserAgent(getActivity(), "Accessories");
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getActivity(), userAgent, bandwidthMeter);
        ProgressiveMediaSource.Factory mediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);
        return mediaSourceFactory.createMediaSource(Uri.parse(url));
    }

    private void releasePlayer() {
        if (player != null) {
            player.removeListener(componentListener);
            // State is read before release() so the next initializePlayer can restore it; setting
            // the player to null lets onResume's check and a second call here see that none is
            // held.
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
            if (cacheListener != null) App.getProxy(getActivity()).unregisterCacheListener(cacheListener);
        }
    }

    /**
     * Shows the spinner only in STATE_BUFFERING and hides it in idle, ready and ended states.
     */
    private class ComponentListener implements Player.EventListener {
        @Override public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (playbackState == Player.STATE_BUFFERING) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
