/*
 * Holds a single video string, set once and then read-only.
 */
package com.prirario.events;

public class OnVideoPlay {
    private String video;

    public OnVideoPlay(String video) {
        this.video = video;
    }

    public String getVideo() {
        return video;
    }
}
