/*
 * Names the video-cache folder under the app cache directory without creating it.
 */
package com.prirario.accessories.cache;

import android.content.Context;

import java.io.File;

public class Utils {

    public static File getVideoCacheDir(Context context) {
        return new File(context.getCacheDir(), "video-cache");
    }
}
