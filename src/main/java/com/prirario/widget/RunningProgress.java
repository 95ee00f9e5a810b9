/*
 * Loading indicator that fills a given LinearLayout with a row of coloured circles and fades them
 * in turn. refresh rebuilds the circles from the layout's current size, so it must run after the
 * layout is measured and before start, which animates whatever circles the last refresh made. Each
 * circle gets its own repeating AnimatorSet kept in animatorList; the running flag decides whether
 * a finished set restarts, and stop clears it before cancelling the sets.
 */
package com.prirario.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RunningProgress {
    private LinearLayout view;
    private List<ImageView> items;
    private List<AnimatorSet> animatorList;
    private int itemCount;
    private int itemMargin;
    private int color;
    private Context context;
    private boolean running;

    public RunningProgress(Context context, LinearLayout v){
        this.view = v;
        this.context = context;
        setDefault();
    }

    public void setColor(int color){
        this.color = color;
    }

    private void setDefault(){
        this.itemCount = 4;
        this.itemMargin = 5;
        this.color = Color.BLUE;
    }

    public void refresh(){
        drawCircle();
    }

    private void drawCircle(){
        view.removeAllViews(); // clear all children

        if(items == null) items = new ArrayList<>();
        items.clear();

        int parentWidth = view.getWidth();
        int parentHeight = view.getHeight();

        // Circle size is the width split by itemCount, capped at the height, then reduced by both
        // side margins. E.g. a 200x40 layout gives 200/4 = 50, capped to 40, minus 2*5 = 30
        // pixels.
        int maxSize = parentWidth / itemCount;
        if(maxSize > parentHeight) maxSize = parentHeight;
        maxSize -= itemMargin * 2; // avoid overlap

        for (int i = 0; i < itemCount; i++){
            ShapeDrawable item = new ShapeDrawable(new OvalShape());
            item.setIntrinsicWidth(maxSize);
            item.setIntrinsicHeight(maxSize);
            item.getPaint().setColor(color);

            ImageView mImageView = new ImageView(context);
            mImageView.setImageDrawable(item);

            LinearLayout.LayoutParams mLayoutParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            mLayoutParams.setMargins(itemMargin, 0, itemMargin, 0);
            mImageView.setLayoutParams(mLayoutParams);
            // Circles start invisible and only appear once their staggered animation reaches them.
            mImageView.setAlpha(0.0f);
            view.addView(mImageView);
            items.add(mImageView); // save to list
        }
    }

    public void start(){
        running = true;
        if(animatorList == null) animatorList = new ArrayList<>();
        animatorList.clear();

        if(items != null && items.size() > 0){
            for(int i = 0; i < items.size(); i++){
                // Delays of 800, 1600, 2400 and 3200 ms for the four default circles make them
                // light up one after another.
                long delay = (i + 1) * 800L;
                animate(items.get(i), delay);
            }
        }
    }

    public void stop(){
        // Cleared before cancelling: cancel fires onAnimationEnd, and the listener would otherwise
        // restart each set.
        running = false;
        if(items != null && items.size() > 0) {
            for (ImageView v : items) { // stop old animator
                v.clearAnimation();
            }
        }

        if(animatorList != null && animatorList.size() > 0){
            for (AnimatorSet animatorSet: animatorList) {
                animatorSet.cancel();
            }
            animatorList.clear();
        }
    }

    private void animate(ImageView mImageView, long delay){
        ObjectAnimator mShowAnimator = ObjectAnimator.ofFloat(mImageView,
                "alpha", 0.02f, 1.0f);
        mShowAnimator.setDuration(800);

        ObjectAnimator mHideAnimator = ObjectAnimator.ofFloat(mImageView,
                "alpha", 1.0f, 0.02f);
        mHideAnimator.setDuration(3200);

        final AnimatorSet mAnimatorSet = new AnimatorSet();

        animatorList.add(mAnimatorSet);

        // after makes the hide animator run first: alpha falls from 1 to 0.02 over 3200 ms, then
        // rises back to 1 over 800 ms, a 4000 ms cycle.
        mAnimatorSet.play(mShowAnimator).after(mHideAnimator); // hide, then show

        mAnimatorSet.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                try {
                    if (running) { // keep doing this
                        // Repeats start without the initial delay, so the stagger set by start is
                        // kept between circles.
                        mAnimatorSet.setStartDelay(0);
                        mAnimatorSet.start();
                    }
                } catch(Throwable e){
                    e.printStackTrace();
                }
            }
        });

        mAnimatorSet.setStartDelay(delay); // initial staggered delay
        mAnimatorSet.start();
    }
}
