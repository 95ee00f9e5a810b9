/*
 * A compound view that shows a year's vehicles as swipeable image pages with a dot indicator, the
 * current vehicle's name, and Change and Select buttons. The panel owns one list, which the
 * ImageSliderAdapter holds by reference. setVehicleList refills that list in place and notifies
 * the adapter instead of creating a new adapter. Taps go to the handler set by the owner: Change
 * asks to return to the years, and Select reports the id of the vehicle on the current page.
 */
package com.prirario.accessories.view.presentation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.prirario.accessories.R;
import com.prirario.util.android.InputUtil;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class PresentationVehiclePanel extends LinearLayout {

    private Button btnChange;
    private Button btnSelect;
    private TextView tvName;
    private ViewPager pager;

    private ImageSliderAdapter adapter;
    private PresentationVehiclePanelAction actionHandler;

    private Context context;
    private List<SlidingImage> slidingImages;

    public PresentationVehiclePanel(Context context) {
        super(context);
        initView(context);
    }

    public PresentationVehiclePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PresentationVehiclePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all three constructors. The layout is inflated with this panel as its root, so its
     * views become children of the panel.
     */
    private void initView(Context context) {

        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.presentation_vehicle, this);

        btnChange = view.findViewById(R.id.buttonChange);
        btnSelect = view.findViewById(R.id.buttonSelect);
        tvName = view.findViewById(R.id.textViewName);
        pager = view.findViewById(R.id.viewPager);

        View.OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {

                // One listener serves both buttons and tells them apart by view id. Taps made
                // before a handler is set are ignored.
                if (btnChange.getId() == view.getId()) {
                    if (actionHandler != null)
                        actionHandler.onYearChange();
                } else if (btnSelect.getId() == view.getId()) {
                    if (actionHandler != null) {
                        SlidingImage slidingImage = adapter.getItem(pager.getCurrentItem());
                        // No vehicle to select when the list is empty
                        if (slidingImage != null)
                            actionHandler.onSelectVehicle(slidingImage.getId());
                    }
                }
            }
        };

        btnChange.setOnClickListener(onClickListener);
        btnSelect.setOnClickListener(onClickListener);


        // initView runs from the constructor while both fields are still null, so each panel gets
        // exactly one list and one adapter.
        if (this.slidingImages == null) {
            slidingImages = new ArrayList<>();
        }

        if (this.adapter == null) {
            adapter = new ImageSliderAdapter(slidingImages, context);
            pager.setAdapter(adapter);

            ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    SlidingImage slidingImage = adapter.getItem(position);
                    // Keeps the name label in step with the page the user swipes to.
                    InputUtil.setValue(tvName, slidingImage.getName());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };

            pager.addOnPageChangeListener(onPageChangeListener);

            CirclePageIndicator circlePageIndicator = view.findViewById(R.id.indicator);
            // The indicator is bound after the adapter is set, so it sees the pager's page count.
            circlePageIndicator.setViewPager(pager);
        }

    }

    public void setActionHandler(PresentationVehiclePanelAction actionHandler) {
        this.actionHandler = actionHandler;
    }

    /**
     * The list is cleared and refilled rather than replaced, because the adapter reads this same
     * list object.
     */
    public void setVehicleList(List<SlidingImage> list) {
        slidingImages.clear();
        slidingImages.addAll(list);
        // Because the adapter reports POSITION_NONE, this rebuilds every page from the new
        // contents.
        adapter.notifyDataSetChanged();
        pager.setCurrentItem(0, false);

        // The label is set directly for the first slide, since refilling the list does not
        // necessarily produce a page-selected callback. An empty list leaves the label unchanged.
        SlidingImage slidingImage = adapter.getItem(0);
        if (slidingImage != null)
            InputUtil.setValue(tvName, slidingImage.getName());
    }

    public interface PresentationVehiclePanelAction {
        void onYearChange();

        void onSelectVehicle(Long vehicleId);
    }
}
