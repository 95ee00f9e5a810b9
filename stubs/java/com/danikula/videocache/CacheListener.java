/*
 * Stand-in for com.danikula:videocache (AndroidVideoCache), which no repository serves: the
 * listener HttpProxyCacheServer tells how much of a video is in its cache.
 */
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {

    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
