/*
 * Pairs a video string with a boolean YouTube flag; both are fixed at construction and have
 * getters only.
 */
package com.prirario.events;

public class OnWatchVideoClick {
    private String video;
    private boolean youTubeVideo;

    public OnWatchVideoClick(String video, boolean youTubeVideo) {
        this.video = video;
        this.youTubeVideo = youTubeVideo;
    }

    public String getVideo() {
        return video;
    }

    public boolean isYouTubeVideo() {
        return youTubeVideo;
    }
}
