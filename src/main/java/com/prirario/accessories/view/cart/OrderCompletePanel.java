/*
 * Compound view shown after an order is finished. It inflates its layout into itself, then sets
 * texts and visibility depending on whether the app is in dealer mode. Clicks on the back button
 * and on the email text or icon all go through one shared listener to the OrderCompletePanelEvent
 * that the host sets with setEvent. The host supplies data afterwards: setDealer fills the dealer
 * labels and the optional alternative message, and setOrders keeps the order and its items so the
 * email callback can hand them back.
 */
package com.prirario.accessories.view.cart;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirario.accessories.App;
import com.prirario.accessories.R;
import com.prirario.accessories.util.PreferenceHelper;
import com.prirario.accessories.util.ResourceUtil;
import com.prirario.accessories.view.policy.PrivacyPolicyActivity;
import com.prirario.accessories.view.privacy.VehicleDataPrivacyActivity;
import com.prirario.accessories.view.terms.TermsActivity;
import com.prirario.model.Dealer;
import com.prirario.model.OrderDetail;
import com.prirario.model.Orders;
import com.prirario.util.android.ActivityUtil;
import com.prirario.util.android.UIUtil;

import java.io.File;
import java.util.List;

public class OrderCompletePanel extends LinearLayout {

    private View view;
    private Context context;
    private TextView tvDisplay1, tvDisplay2;
    private Button btnBack;
    private TextView tvEmailCustomer;
    private ImageView imgEmailCustomer;
    private TextView tvDealerName;
    private TextView tvDealerAddress;
    private TextView tvAlternative;
    /**
     * Optional; while it is null, every click on the panel is ignored.
     */
    private OrderCompletePanelEvent event;
    /**
     * Held only to be passed back through sendToCustomer; it and items stay null until setOrders
     * is called, so an earlier email click passes nulls.
     */
    private Orders orders;
    private List<OrderDetail> items;
    private PreferenceHelper preferenceHelper;

    public void setEvent(OrderCompletePanelEvent event) {
        this.event = event;
    }

    public OrderCompletePanel(Context context) {
        super(context);
        initView(context);

    }

    public OrderCompletePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public OrderCompletePanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Shared by all three constructors, so the panel is built the same way however it is created.
     * The dealer-mode preference is read only here, so changing it later does not update a panel
     * that already exists.
     */
    private void initView(Context context) {
        this.context = context;
        this.preferenceHelper = new PreferenceHelper(this.getContext());
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the layout's children to the panel itself, so view and
        // this hold the same children.
        view = inflater.inflate(R.layout.order_complete_message, this);

        this.tvDisplay1 = view.findViewById(R.id.textViewDisplay1);
        this.tvDisplay2 = view.findViewById(R.id.textViewDisplay2);
        this.tvDealerName = view.findViewById(R.id.textViewDealerName);
        this.tvDealerAddress = view.findViewById(R.id.textViewDealerAddress);
        this.tvAlternative = view.findViewById(R.id.textViewAlternative);
        this.btnBack = view.findViewById(R.id.buttonBack);

        this.tvEmailCustomer = view.findViewById(R.id.textViewEmail);
        this.imgEmailCustomer = view.findViewById(R.id.imageViewEmail);


        // Stays hidden until setDealer receives a non-null message.
        this.tvAlternative.setVisibility(GONE);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Views are told apart by id, and each branch does nothing when no event has been
                // set.
                if (v.getId() == btnBack.getId()) {
                    if (event != null) {
                        event.onClickHomeBtn();
                    }
                }

                if (v.getId() == imgEmailCustomer.getId() || v.getId() == tvEmailCustomer.getId()) {
                    if (event != null) {
                        event.sendToCustomer(orders, items);
                    }
                }
            }
        };

        this.btnBack.setOnClickListener(listener);
        // Only the email views are null-checked; the others are used directly, so they must exist
        // in the inflated layout.
        if (this.tvEmailCustomer != null) {
            this.tvEmailCustomer.setOnClickListener(listener);
        }
        if (this.imgEmailCustomer != null) {
            this.imgEmailCustomer.setOnClickListener(listener);
        }
        // Dealer mode shows one confirmation line and hides the dealer details. Otherwise the
        // customer sees the completion message and a prompt to contact the dealer whose name and
        // address setDealer fills in. The email controls are hidden in both branches.
        if (preferenceHelper.getInDealerMode()) {
            this.tvDisplay2.setVisibility(GONE);
            tvDealerName.setVisibility(GONE);
            tvDealerAddress.setVisibility(GONE);
            this.tvDisplay1.setText("The customer Wish List has been sent.");
            if (this.tvEmailCustomer != null) {
                this.tvEmailCustomer.setVisibility(GONE);
            }
            if (this.imgEmailCustomer != null) {
                this.imgEmailCustomer.setVisibility(GONE);
            }
        } else {
            this.tvDisplay2.setVisibility(VISIBLE);
            tvDealerName.setVisibility(VISIBLE);
            tvDealerAddress.setVisibility(VISIBLE);
            this.tvDisplay1.setText(getResources().getString(R.string.order_completion_message));
            this.tvDisplay2.setText("If you have any questions, feel free to\ncontact your dealer.");
            if (this.tvEmailCustomer != null) {
                this.tvEmailCustomer.setVisibility(GONE);
            }
            if (this.imgEmailCustomer != null) {
                this.imgEmailCustomer.setVisibility(GONE);
            }
        }

        // The confirmation image is loaded only on tablets.
        if(ResourceUtil.isTablet()){
            ImageView imgView = view.findViewById(R.id.imageViewConfirmImage);
            this.showOrderImage(imgView);
        }

        this.createSpannableTextViewContent();
        hideKeyboardFrom(context, view);

    }

    /**
     * Builds the footer sentence with three link spans, one for each policy screen, and each span
     * draws its range underlined in the link colour.
     */
    private void createSpannableTextViewContent(){
        SpannableString spannableString = new SpannableString("Please see our Vehicle Data Privacy Policy, Privacy Policy, Legal Terms and Conditions.");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityUtil.gotoActivity(getContext(), VehicleDataPrivacyActivity.class);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getContext().getResources().getColor(R.color.colorLinkText));
                ds.setUnderlineText(true);
            }
        };

        ClickableSpan clickableSpan1 = privacySpan();
        ClickableSpan clickableSpan2 = termSpan();

        // Offsets are character indices into the sentence. "Please see our " is 15 characters, so
        // 15..42 covers the 27 characters of "Vehicle Data Privacy Policy". After ", " the
        // 14-character "Privacy Policy" runs 44..58, and "Legal Terms and Conditions" (26
        // characters) runs 60..86, which leaves the final period unlinked. Any change to the text
        // means recomputing all three ranges.
        spannableString.setSpan(clickableSpan, 15, 42, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan1, 44, 58, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan2, 60, 86, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Styled the same way as the other spans, but a tap opens PrivacyPolicyActivity.
     */
    private ClickableSpan privacySpan(){
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityUtil.gotoActivity(getContext(), PrivacyPolicyActivity.class);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getContext().getResources().getColor(R.color.colorLinkText));
                ds.setUnderlineText(true);
            }
        };
        return clickableSpan;
    }

    /**
     * Same styling again; a tap opens TermsActivity.
     */
    private ClickableSpan termSpan(){
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityUtil.gotoActivity(getContext(), TermsActivity.class);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getContext().getResources().getColor(R.color.colorLinkText));
                ds.setUnderlineText(true);
            }
        };
        return clickableSpan;
    }

    /**
     * A null dealer leaves the previous name and address in place. A null message hides the
     * alternative line, and any other string, even an empty one, shows it.
     */
    public void setDealer(Dealer dealer, String message) {
        if (dealer != null) {
            this.tvDealerName.setText(dealer.getDisplayName());
            this.tvDealerAddress.setText(dealer.getDisplayAddress());
        }
        if(message == null){
            this.tvAlternative.setVisibility(GONE);
        } else {
            this.tvAlternative.setVisibility(VISIBLE);
            this.tvAlternative.setText(message);
        }
    }

    /**
     * Must be called before the email click for the callback to receive real data; the references
     * are stored as given, not copied.
     */
    public void setOrders(Orders orders, List<OrderDetail> items) {
        this.orders = orders;
        this.items = items;
    }

    public interface OrderCompletePanelEvent {
        void onClickHomeBtn();

        void sendToCustomer(Orders orders, List<OrderDetail> items);
    }

    /**
     * Asks the input method manager to close any soft keyboard on the window the given view
     * belongs to; flags of 0 set no special hide conditions.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Reads the image file name from preferences. When the name is blank or the file is missing,
     * the image view keeps its current drawable, but the view is made visible in every case.
     */
    private void showOrderImage(ImageView imgConfirmImage){
        PreferenceHelper preferenceHelper = new PreferenceHelper(App.getContext());
        String fileName = preferenceHelper.getAppSettingConfirmImage();
        if(fileName != null && !fileName.trim().isEmpty()){
            if(ResourceUtil.fileExist(fileName)){
                File file = ResourceUtil.getFile(fileName);
                UIUtil.setImage(imgConfirmImage,file);
            }
        }
        imgConfirmImage.setVisibility(View.VISIBLE);
    }
}
