/*
 * Static view helpers: loading images into ImageViews through Glide or a direct bitmap decode,
 * looking up a view's screen position and the screen width, and converting dp to pixels.
 */
package com.prirario.util.android;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prirario.accessories.util.ResourceUtil;

import java.io.File;

public class UIUtil {

    /**
     * Shows the downloaded file of the resource when there is one, else loads it from the
     * resources url. A null name clears the image.
     */
    public static void setImage(Context context, ImageView imageView, String resourceName) {
        if (resourceName == null) {
            // Clearing cancels any Glide load still running for this view, so it cannot later
            // overwrite the emptied image.
            Glide.with(context).clear(imageView);
            imageView.setImageDrawable(null);
            return;
        }

        // A local file from ResourceUtil, when there is one, is used instead of the network URL.
        File file = ResourceUtil.getFile(resourceName);
        if (file != null) {
            Glide.with(context).load(file).into(imageView);
        } else {
            Glide.with(context).load(ResourceUtil.createResourceURL(resourceName)).into(imageView);
        }
    }

    public static void setImage(ImageView imageView, File file) {
        if (file == null) {
            imageView.setImageDrawable(null);
            return;
        }

        // Decodes at full size on the calling thread; decodeFile returns null for an unreadable
        // file, which leaves the view without an image.
        imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
    }

    public static int[] getLocationOnScreen(View view) {
        // Index 0 holds x and index 1 holds y, in screen pixels.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    public static int getScreenWidth() {
        // Reads system resources, so no Context is needed; the value is in pixels.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static Integer convertDPStoPixel(Context context, int dps) {
        // For example, 16 dp at density 2.0 gives 32 px; 15 dp at density 1.5 gives 22.5, which
        // rounds to 23.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps,
                context.getResources().getDisplayMetrics()));
    }
}
