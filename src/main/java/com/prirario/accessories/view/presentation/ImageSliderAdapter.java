/*
 * Supplies a ViewPager with one page per SlidingImage. Each page is inflated from
 * sliding_image_layout, shows the image file named by its item, and is returned as the pager's key
 * object for that position. The list is held by reference, so the owner can change its contents in
 * place and then call notifyDataSetChanged.
 */
package com.prirario.accessories.view.presentation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.prirario.accessories.R;
import com.prirario.accessories.util.ResourceUtil;
import com.prirario.util.android.UIUtil;

import java.util.List;

public class ImageSliderAdapter extends PagerAdapter {

    private List<SlidingImage> list;
    private LayoutInflater inflater;
    private Context context;

    public ImageSliderAdapter(List<SlidingImage> list, Context context) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so a page matches its key only
        // when they are the same object.
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View imageLayout = inflater.inflate(R.layout.sliding_image_layout, container, false);

        ImageView imageView = imageLayout.findViewById(R.id.imageView);
        UIUtil.setImage(imageView, ResourceUtil.getFile(list.get(position).getImage()));

        // The pager tracks pages by the returned key rather than by child index, so inserting at
        // index 0 does not affect which page shows at which position.
        container.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting POSITION_NONE for every page makes notifyDataSetChanged destroy and rebuild
        // all pages from the current list contents.
        return POSITION_NONE;
    }

    /**
     * Returns null for a negative position, a null list or an empty list. For example, getItem(0)
     * on an empty list gives null instead of throwing.
     */
    public SlidingImage getItem(int position) {
        if (position >= 0)
            if (list != null)
                if (list.size() > 0)
                    return list.get(position);

        return null;
    }
}
