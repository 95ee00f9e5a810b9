/*
 * A FrameLayout whose one direct child is a vertical scroll area. The constructor builds a
 * NestedScrollView holding a vertical LinearLayout, and the addView override sends every later
 * child into that LinearLayout, including children inflated from layout XML, so they stack and
 * scroll. requestFocus scrolls so a given descendant's top reaches the top of the viewport.
 */
package com.prirario.util.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

/**
 * Holds a NestedScrollView; the children given in a layout go inside it.
 */
public class CustomScrollableView extends FrameLayout {

    private NestedScrollView scrollView;
    private LinearLayout contentView;

    public CustomScrollableView(Context context) {
        this(context, null);
    }

    public CustomScrollableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomScrollableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        scrollView = new NestedScrollView(context);
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Index -1 appends the scroll view as the frame's own child.
        super.addView(scrollView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // contentView is still null if a view is added before this class's constructor body has
        // run, so such a view goes to the frame itself. The scroll view also stays a direct child;
        // every other child is rerouted.
        if (contentView == null || child == scrollView) {
            super.addView(child, index, params);
        } else {
            contentView.addView(child, index, params);
        }
    }

    public NestedScrollView getScrollView() {
        return scrollView;
    }

    /**
     * Scrolls the given child, which may lie deep inside, to the top of the visible area
     */
    public void requestFocus(final View view) {
        // Posting runs the calculation later on the UI thread, after the caller's current work, so
        // positions from a layout pass already queued are in place.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                int top = 0;
                View current = view;
                // Adds each view's top offset within its parent, walking up to contentView. For
                // example, a view 20 px down inside a card at 300 px gives 320, its y inside the
                // scroll content.
                while (current != null && current != contentView) {
                    top += current.getTop();
                    ViewParent parent = current.getParent();
                    current = parent instanceof View ? (View) parent : null;
                }

                // If the walk ended at null, the view is not inside this scroll area, so nothing
                // scrolls.
                if (current == contentView) {
                    scrollView.smoothScrollTo(0, top);
                }
            }
        });
    }
}
