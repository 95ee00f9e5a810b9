/*
 * Shows a dealer list three rows at a time, with a "show more" link that adds the next batch and a
 * back link forwarded to a handler. setDealerList clears the rows, resets the lastIndex cursor to
 * -1 and shows the first batch. Each later showList call continues from lastIndex + 1. Taps on any
 * row pass through itemEventHandler and reach the panel's handler as onSelectDealer.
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

import java.util.List;

public class DealerListPanel extends LinearLayout {

    /**
     * The number of rows each showList call adds.
     */
    private final int batchCount = 3;

    private TextView tvShowMore, tvBack;
    private LinearLayout itemContainer;
    private View view;
    private DealerListPanelEventHandler eventHandler;
    List<Dealer> dealerList;
    /**
     * The index of the last dealer already added; -1 means none has been added yet.
     */
    private int lastIndex;
    private Context context;

    public void setEventHandler(DealerListPanelEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public DealerListPanel(Context context) {
        super(context);
        initView(context);
    }

    public DealerListPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DealerListPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        view = inflater.inflate(R.layout.dealer_list_panel, this);

        itemContainer = view.findViewById(R.id.linearLayoutItemContainer);
        tvShowMore = view.findViewById(R.id.textViewShowMore);
        tvBack = view.findViewById(R.id.textViewBack);

        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // One listener serves both links and tells them apart by view id.
                if (view.getId() == tvShowMore.getId()) {
                    showList();
                }
                else if (view.getId() == tvBack.getId()) {
                    if (eventHandler != null) {
                        eventHandler.onBackClick();
                    }
                }
            }
        };

        tvShowMore.setOnClickListener(clickListener);
        tvBack.setOnClickListener(clickListener);
    }

    public void setDealerList(List<Dealer> dealerList) {
        this.dealerList = dealerList;
        // Rows from any earlier list are removed so that the new list starts at its first dealer.
        itemContainer.removeAllViews();
        lastIndex = -1;
        showList();
    }

    // Appends the next batch of dealers and toggles the "show more" link
    public void showList() {
        if (dealerList != null && !dealerList.isEmpty()) {
            int start, end;
            // For 7 dealers: the first call covers 0 to 3, adding rows 0 to 2 and setting
            // lastIndex to 2. The second covers 3 to 6. The third covers 6 to 9, which is clipped
            // to 7, so it adds one row and hides the link.
            start = lastIndex + 1;
            end = start + batchCount;

            // Once start is past the last index, nothing is added and lastIndex stays as it is.
            if (start <= dealerList.size() - 1) {
                if (end > dealerList.size()) {
                    end = dealerList.size();
                }

                // The end index of subList is exclusive, which is why end is clipped to size and
                // not to size - 1.
                List<Dealer> dealers = dealerList.subList(start, end);
                if (dealers != null && !dealers.isEmpty()) {
                    // i is incremented before use, so displayed numbers are 1-based and continue
                    // across batches: the second batch shows 4, 5, 6.
                    int i = start;
                    for (Dealer dealer : dealers) {
                        DealerListItem item = new DealerListItem(context);
                        item.setEventHandler(itemEventHandler);
                        i++;
                        item.setDealer(dealer, i);
                        itemContainer.addView(item);
                    }
                }

                lastIndex = end - 1;
            }

            // The link is hidden once the last dealer has been added.
            if (lastIndex >= dealerList.size() - 1) {
                tvShowMore.setVisibility(View.GONE);
            }
            else {
                tvShowMore.setVisibility(View.VISIBLE);
            }
        }
        else {
            // With a null or empty list the link is hidden and no rows are added.
            tvShowMore.setVisibility(View.GONE);
        }
    }

    /**
     * This single instance is shared by every row and turns a row's make-preferred tap into a
     * dealer selection for the panel's handler.
     */
    DealerListItem.DealerListItemEventHandler itemEventHandler = new DealerListItem.DealerListItemEventHandler() {
        @Override
        public void onClickMakePreferred(Dealer dealer) {
            if (eventHandler != null) {
                eventHandler.onSelectDealer(dealer);
            }
        }
    };


    public interface DealerListPanelEventHandler {
        void onSelectDealer(Dealer dealer);
        void onBackClick();
    }
}
