/*
 * Maps a category name to its drawable, matching "ELECTRONIC", "EXTERIOR", "INTERIOR" and
 * "PACKAGE" without regard to case, so "interior" gives the interior image.
 */
package com.prirario.accessories.view.accessory;

import android.graphics.drawable.Drawable;

import com.prirario.accessories.R;
import com.prirario.accessories.util.ResourceUtil;

public class CategoryUtil {
    public static Drawable getImage(String category) {
        if ("ELECTRONIC".equalsIgnoreCase(category)){
            return ResourceUtil.getDrawable(R.drawable.category_electronics);
        } else if ("EXTERIOR".equalsIgnoreCase(category)){
            return ResourceUtil.getDrawable(R.drawable.category_exterior);
        } else if ("INTERIOR".equalsIgnoreCase(category)){
            return ResourceUtil.getDrawable(R.drawable.category_interior);
        } else if ("PACKAGE".equalsIgnoreCase(category)){
            return ResourceUtil.getDrawable(R.drawable.category_package);
        } else {
            return ResourceUtil.getDrawable(R.drawable.category_exterior);
        }
    }
}
