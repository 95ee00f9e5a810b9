/*
 * Draws one dealer as a row with a position number, name, distance and address, and reports a tap
 * on the row to a handler. All three constructors inflate the same layout through initView.
 * setDealer then stores the dealer and fills the text fields. The click listener reads the dealer
 * field only when tapped, so it always reports the dealer most recently passed to setDealer.
 */
package com.prirario.accessories.view.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirario.accessories.R;
import com.prirario.model.Dealer;
import com.prirario.util.android.InputUtil;

import java.text.DecimalFormat;

public class DealerListItem extends LinearLayout {

    private TextView tvCount, tvName, tvDistance, tvAddress, tvPreferred;
    private View view;
    private Dealer dealer;
    private DealerListItemEventHandler eventHandler;

    /**
     * While no handler is set, taps on the row are ignored.
     */
    public void setEventHandler(DealerListItemEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public DealerListItem(Context context) {
        super(context);
        initView(context);
    }

    public DealerListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DealerListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's children to this LinearLayout and
        // returns the root, so view refers to this item itself.
        view = inflater.inflate(R.layout.dealer_list_item, this);

        tvCount = view.findViewById(R.id.textViewCount);
        tvName = view.findViewById(R.id.textViewName);
        tvDistance = view.findViewById(R.id.textViewDistance);
        tvAddress = view.findViewById(R.id.textViewAddress);
        tvPreferred = view.findViewById(R.id.textViewPreferred);

        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (eventHandler != null) {
                    eventHandler.onClickMakePreferred(dealer);
                }
            }
        };

        // The listener sits on the whole row, so a tap anywhere on the item counts as a
        // make-preferred click.
        view.setOnClickListener(clickListener);
    }

    public void setDealer(Dealer dealer, int count) {
        this.dealer = dealer;

        // Every field is cleared first, so a null dealer leaves a blank row instead of the
        // previous dealer's values.
        InputUtil.setValue(tvCount, null);
        InputUtil.setValue(tvName, null);
        InputUtil.setValue(tvDistance, null);
        InputUtil.setValue(tvAddress, null);

        if (dealer != null) {
            InputUtil.setValue(tvCount, String.valueOf(count));
            InputUtil.setValue(tvName, dealer.getDisplayName());
            // With "#.##" there are at most two decimals and no trailing zeros, and " mi" is a
            // literal suffix: 2.456 becomes "2.46 mi" and 12.0 becomes "12 mi".
            DecimalFormat distanceFormat = new DecimalFormat("#.## mi");
            InputUtil.setValue(tvDistance, distanceFormat.format(dealer.getZipDistance()));
            InputUtil.setValue(tvAddress, dealer.getDisplayAddress());
        }
    }

    /**
     * The callback receives the dealer held when the row was tapped, which is null if setDealer
     * was last called with null.
     */
    public interface DealerListItemEventHandler {
        void onClickMakePreferred(Dealer dealer);
    }
}
