/*
 * Wraps an ExpandableListView between a top and a bottom indicator layout, shown only when more
 * rows lie beyond that edge. Callers reach the list through getExpandableListView, for example to
 * set its adapter. The scroll listener is installed later through post rather than in the
 * constructor. Any scroll listener a caller sets on the list right after construction is therefore
 * replaced once that posted runnable runs.
 */
package com.prirario.util.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prirario.accessories.R;

public class CustomRelativeExpandableListView extends RelativeLayout {

    private ExpandableListView expandableListView;
    private LinearLayout scrollingIndicatorTop;
    private LinearLayout scrollingIndicatorBottom;

    public CustomRelativeExpandableListView(Context context) {
        this(context, null);
    }

    public CustomRelativeExpandableListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRelativeExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.custom_expandable_layout, this);


        expandableListView = findViewById(R.id.expandableListView);
        scrollingIndicatorTop = findViewById(R.id.scrollingIndicatorTop);
        scrollingIndicatorBottom = findViewById(R.id.scrollingIndicatorBottom);


        // Deferred with post, so the listener is attached on the UI thread after construction
        // returns.
        expandableListView.post(new Runnable() {
            @Override
            public void run() {
               addEventListeners();
            }
        });

    }



    public ExpandableListView getExpandableListView() {
        return expandableListView;
    }

    private void addEventListeners(){
        expandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // lastItem is one past the last visible position. With 10 rows: first 0 and 4
                // visible gives 4, below 10, so only the bottom indicator shows. First 6 and 4
                // visible gives 10, equal to the total with first above 0, so only the top
                // indicator shows.
                int lastItem = firstVisibleItem + visibleItemCount;

                // An empty list (0 visible of 0 total, first 0) also lands here and hides both.
                // When no branch matches, both indicators keep their previous visibility.
                if (visibleItemCount == totalItemCount && firstVisibleItem == 0) {  //all items are visible

                    scrollingIndicatorBottom.setVisibility(GONE);
                    scrollingIndicatorTop.setVisibility(GONE);

                } else if (lastItem == totalItemCount && firstVisibleItem > 0) { //at bottom but not group 0

                    scrollingIndicatorBottom.setVisibility(GONE);
                    scrollingIndicatorTop.setVisibility(VISIBLE);

                } else if (lastItem < totalItemCount && firstVisibleItem == 0) { //at top but has more down

                    scrollingIndicatorBottom.setVisibility(VISIBLE);
                    scrollingIndicatorTop.setVisibility(GONE);

                } else if (lastItem < totalItemCount && firstVisibleItem > 0) { //in the middle with more at top and bottom

                    scrollingIndicatorBottom.setVisibility(VISIBLE);
                    scrollingIndicatorTop.setVisibility(VISIBLE);
                }


            }
        });
    }

}
