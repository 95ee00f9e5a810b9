/*
 * A compound view that shows an optional dealer banner above a wrapping grid of year buttons,
 * newest year first. setYear rebuilds the buttons along with a map from year to button.
 * setSelectedYear uses that map to move the highlight from the previously selected year to a new
 * one. A tap only reports the button's year to the action handler; the highlight changes only when
 * setSelectedYear is called, so setYear must run first for the highlight to land on a button.
 */
package com.prirario.accessories.view.presentation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.prirario.accessories.R;
import com.prirario.accessories.util.ResourceUtil;
import com.prirario.model.Dealer;
import com.prirario.util.android.UIUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PresentationYearPanel extends LinearLayout {

    /**
     * Buttons currently shown, keyed by year. setYear clears and refills the map, and it is used
     * only for highlight lookups.
     */
    private Map<Integer, Button> buttonMap;
    private FlexboxLayout itemContainer;
    private ImageView banner;
    private Context context;

    private PresentationYearPanelAction actionHandler;
    /**
     * The last year passed to setSelectedYear, kept so its button can be unhighlighted on the next
     * call.
     */
    private Integer selectedYear;

    public PresentationYearPanel(Context context, Integer highLightYear) {
        super(context);
        initView(context);
    }

    public PresentationYearPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PresentationYearPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.presentation_year, this);

        itemContainer = view.findViewById(R.id.itemContainer);
        banner = view.findViewById(R.id.imageBanner);
        buttonMap = new HashMap<>();

    }

    public void setDealer(Dealer dealer) {
        // A null dealer leaves the banner exactly as it was.
        if (dealer != null) {
            // The banner value counts as absent when it is null, blank, or the word "null" in any
            // letter case with surrounding spaces. For example, " NULL " hides the banner and
            // clears its image.
            if (dealer.getBannerImage() != null && !dealer.getBannerImage().trim().isEmpty() && !dealer.getBannerImage().trim().toLowerCase().equals("null")) {
                UIUtil.setImage(context, banner, dealer.getBannerImage());
                banner.setVisibility(VISIBLE);
            } else {
                banner.setImageDrawable(null);
                banner.setVisibility(GONE);
            }
        }
    }

    public void setYear(Set<Integer> years) {
        itemContainer.removeAllViews();
        // Row direction with wrapping lays the buttons out left to right and starts a new line
        // when a row is full.
        itemContainer.setFlexDirection(FlexDirection.ROW);
        itemContainer.setFlexWrap(FlexWrap.WRAP);
        // After clearing, the previous selectedYear no longer maps to a button, and every new
        // button starts unhighlighted.
        buttonMap.clear();

        if (years != null)
            if (years.size() > 0) {
                Comparator<Integer> comparator = new Comparator<Integer>() {
                    @Override
                    public int compare(Integer o1, Integer o2) {
                        // Comparing o2 to o1 sorts in descending order, so {2019, 2020, 2021} is
                        // shown as 2021, 2020, 2019.
                        return (o2.compareTo(o1));
                    }
                };

                List<Integer> list = new ArrayList<>(years);
                Collections.sort(list, comparator);

                for (Integer year : list) {
                    Button button = createButton(year);
                    itemContainer.addView(button);
                    buttonMap.put(year, button);
                }
            }
    }

    private Button createButton(Integer year) {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating without a parent ignores the XML root's layout parameters, which is why size
        // and margins are set explicitly below.
        Button button = (Button) inflater.inflate(R.layout.custom_button, null);
        button.setText(String.valueOf(year));
        // The year is stored as the view tag so the click listener can read it back from the
        // clicked view.
        button.setTag(year);
        button.setBackgroundResource(R.drawable.button_bg_year);
        setSelected(button, false);

        // Fixed size of 280 by 140 pixels, with 15-pixel side margins and a 10-pixel bottom
        // margin.
        LayoutParams layoutParams = new LayoutParams(280, 140);
        layoutParams.setMargins(15, 0, 15, 10);
        button.setLayoutParams(layoutParams);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionHandler != null)
                    actionHandler.onYearSelect((Integer) view.getTag());
            }
        });
        return button;
    }

    public void setActionHandler(PresentationYearPanelAction actionHandler) {
        this.actionHandler = actionHandler;
    }

    /**
     * The old highlight is cleared before the new one is applied, so at most one button is
     * highlighted. A null year, or one with no button, just clears the highlight but is still
     * remembered as selectedYear.
     */
    public void setSelectedYear(Integer highLightYear) {
        Button button = buttonMap.get(selectedYear);
        if (button != null) {
            setSelected(button, false);
        }

        button = buttonMap.get(highLightYear);

        if (button != null) {
            setSelected(button, true);
        }

        selectedYear = highLightYear;
    }

    /**
     * Sets the view's selected state for the background drawable, with white text when selected
     * and colorPrimaryDark text otherwise.
     */
    private void setSelected(Button button, boolean selected) {
        if (selected) {
            button.setSelected(true);
            button.setTextColor(Color.WHITE);
        } else {
            button.setSelected(false);
            button.setTextColor(ResourceUtil.getColor(R.color.colorPrimaryDark));
        }
    }

    public interface PresentationYearPanelAction {
        void onYearSelect(Integer year);
    }
}
