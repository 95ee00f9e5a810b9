/*
 * Static access to app resources and to downloaded resource files through a single Context that
 * init stores. Files live in a private app directory named by the resources_sub_dir string. Their
 * remote address is the resources_url string followed by the file name. Every other method
 * dereferences the stored Context, so init has to run first.
 */
package com.prirario.accessories.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import com.prirario.accessories.R;

import java.io.File;

public class ResourceUtil {

    /**
     * Shared by all static methods. It stays null until init is called.
     */
    private static Context context;

    public static void init(Context context) {
        ResourceUtil.context = context;
    }

    /**
     * Returns null instead of a File when nothing exists at the computed path.
     */
    public static File getFile(String imageName) {

        String resourceSubDir = context.getString(R.string.resources_sub_dir);
        // Context.getDir creates the directory if it is missing, so building the path can create
        // that directory.
        String filePath = context.getDir(resourceSubDir, Context.MODE_PRIVATE).getAbsolutePath() + "/" + imageName;
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }

        return file;
    }

    public static boolean fileExist(String imageName) {
        String resourceSubDir = context.getString(R.string.resources_sub_dir);
        String filePath = context.getDir(resourceSubDir, Context.MODE_PRIVATE).getAbsolutePath() + "/" + imageName;
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Plain concatenation with no separator inserted, so the configured URL must already end where
     * the file name begins.
     */
    public static String createResourceURL(String imageName) {
        return context.getString(R.string.resources_url) + imageName;
    }

    /**
     * Builds the same path as getFile but does not check that a file exists there.
     */
    public static String createResourcePath(String imageName) {
        String resourceSubDir = context.getString(R.string.resources_sub_dir);
        return context.getDir(resourceSubDir, Context.MODE_PRIVATE).getAbsolutePath() + "/" + imageName;
    }

    public static String getString(int id) {
        return context.getString(id);
    }

    /**
     * A missing file is skipped silently, and the boolean result of delete is discarded.
     */
    public static void deleteFile(String imageName) {
        File file = getFile(imageName);
        if (file != null) {
            file.delete();
        }
    }

    public static Drawable getDrawable(int id) {
        return ResourcesCompat.getDrawable(context.getResources(), id, null);
    }

    public static int getColor(int id) {
        return ResourcesCompat.getColor(context.getResources(), id, null);
    }

    /**
     * These flags come from boolean resources. Android picks the resource set matching the current
     * device configuration, so the result depends on which resource variant applies.
     */
    public static boolean isTablet() {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    public static boolean isTV() {
        return context.getResources().getBoolean(R.bool.isTV);
    }

    public static String sizeName() {
        return context.getResources().getString(R.string.sizeName);
    }
}
