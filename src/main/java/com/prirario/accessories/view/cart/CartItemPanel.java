/*
 * Shows one cart entry as a row with product image, vehicle year and model, name, a pricing-type
 * label with a note, the price and an optional monthly price. A caller builds the panel, sets an
 * event handler, then calls setCartItem, which stores the item and redraws every field through
 * refresh. Prices come from PriceUtil via getCartItemPricingDetails, and refresh records in
 * isDealerPrice whether dealer pricing is shown. Clicks on the row or image ask the handler for
 * product details, and the remove button asks it to remove this panel.
 */
package com.prirario.accessories.view.cart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prirario.accessories.R;
import com.prirario.accessories.util.NumberFormatUtil;
import com.prirario.accessories.util.PriceUtil;
import com.prirario.model.CartItem;
import com.prirario.model.Chart;
import com.prirario.model.Dealer;
import com.prirario.model.Product;
import com.prirario.model.ProductPrice;
import com.prirario.model.Vehicle;
import com.prirario.util.android.UIUtil;

public class CartItemPanel extends LinearLayout {

    private Context context;
    private View view;
    /**
     * Receives remove and detail clicks; remove clicks are dropped while it is null.
     */
    private CartItemPanelEventHandler eventHandler;
    private CartItem cartItem;
    private ConstraintLayout constraintLayoutCartItemContainer;
    private ImageView imageFlash;
    private ImageView image;
    private TextView tvName;
    private TextView tvYear;
    private TextView tvPriceType;
    private TextView tvInstallation;
    private Button btnPickup;
    private Button btnRemove;
    private TextView tvPriceNote;
    private TextView tvPrice;
    private TextView tvPriceMontly;
    /**
     * Set by refresh to true for the dealer pricing branch and false for consumer pricing; left
     * unchanged when pricing is hidden or unavailable.
     */
    private boolean isDealerPrice = false;

    /**
     * Pricing context handed unchanged to PriceUtil.getProductPrice; only the four-argument
     * constructor sets these, so panels built from XML pass null for all three.
     */
    private Dealer dealer;
    private Chart chart;
    private ProductPrice productPrice;

    public CartItemPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CartItemPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CartItemPanel(Context context, Dealer dealer, Chart chart, ProductPrice productPrice) {
        super(context);
        this.dealer = dealer;
        this.chart = chart;
        this.productPrice = productPrice;
        initView(context);
    }

    public void setEventHandler(CartItemPanelEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /**
     * Each call redraws the whole panel, so a reused panel shows only the new item's values.
     */
    public void setCartItem(CartItem cartItem) {
        this.cartItem = cartItem;
        refresh();
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout to the panel, so view is the panel
        // itself and the lookups below search its new children.
        view = inflater.inflate(R.layout.cart_item, this);

        constraintLayoutCartItemContainer = view.findViewById(R.id.constraintLayoutCartItemContainer);
        image = view.findViewById(R.id.imageView);
        tvYear = view.findViewById(R.id.textViewYear);
        tvPriceType = view.findViewById(R.id.textViewPriceType);
        tvName = view.findViewById(R.id.textViewName);
        btnPickup = view.findViewById(R.id.buttonPickup);
        btnRemove = view.findViewById(R.id.buttonRemove);
        tvPriceNote = view.findViewById(R.id.textViewPriceNote);
        tvPrice = view.findViewById(R.id.textViewPrice);
        tvPriceMontly = view.findViewById(R.id.textViewMonthly);
        tvInstallation = view.findViewById(R.id.textViewInstallation);
        imageFlash = view.findViewById(R.id.imageViewFlash);

        // One listener serves the image, the row container and the remove button, telling them
        // apart by id: the remove button goes to onRemoveClick with this panel, and any other
        // source goes to onShowItemDetails with the product of the item current at click time.
        View.OnClickListener imageClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == btnRemove.getId()) {
                    if (eventHandler != null) {
                        eventHandler.onRemoveClick(CartItemPanel.this);
                    }
                } else {
                    eventHandler.onShowItemDetails(cartItem.getProduct());
                }
            }
        };

        image.setOnClickListener(imageClickListener);
        constraintLayoutCartItemContainer.setOnClickListener(imageClickListener);
        // The pickup button never reacts to taps; refresh only toggles its selected state to mark
        // that an item is loaded.
        btnPickup.setEnabled(false);
        btnPickup.setClickable(false);
        btnRemove.setOnClickListener(imageClickListener);
    }

    private void actionChange() {
        if (eventHandler != null) {
            eventHandler.onChangeAction(getCartItem());
        }
    }
    /**
     * Clears displayed values first so a panel given another or a null item shows no leftovers;
     * the price type label is not hidden here and keeps its last visibility unless the hidden
     * branch runs.
     */
    private void refresh() {
        image.setImageBitmap(null);
        tvYear.setText("");
        tvName.setText("");
        btnPickup.setSelected(false);
        tvPriceNote.setVisibility(GONE);
        tvPrice.setVisibility(GONE);
        tvPriceMontly.setVisibility(GONE);
        tvPrice.setText("");
        tvPriceMontly.setText("");
        imageFlash.setImageBitmap(null);

        if (cartItem != null &&
                cartItem.getProduct() != null) {
            Product product = cartItem.getProduct();
            Vehicle vehicle = product.getVehicleId();

            UIUtil.setImage(context, image, product.getImage());
            if (cartItem.getPrice() != null) {
                // The flash overlay appears only when the cart item carries its own price.
                UIUtil.setImage(context, imageFlash, product.getCartFlashImage());
            }
            // Year Y and model M give "Y M " with a trailing space; without a vehicle the text
            // stays empty.
            StringBuilder yearBuilder = new StringBuilder("");
            if (vehicle != null) {
                yearBuilder.append(vehicle.getYear());
                yearBuilder.append(" ");
                yearBuilder.append(vehicle.getModel());
                yearBuilder.append(" ");
            }
            tvYear.setText(yearBuilder.toString());
            tvName.setText(product.getName());
            btnPickup.setSelected(true);
            tvInstallation.setText("Details");

            // [0] = price, [1] = monthly price, [2] = pricing type (0 consumer, 1 dealer, 2 hidden)
            Double[] prices = getCartItemPricingDetails();

            // Worked case: prices {25.0, null, 1.0} takes the dealer branch, shows the dealer
            // label and note, shows the formatted 25.0 followed by "*", and keeps the monthly line
            // hidden because prices[1] is null; a null array keeps the cleared state.
            if (prices != null && ((prices[2] == 0) ||
                    (prices[2] == 1))) {
                // A missing price is displayed as zero rather than left blank.
                Double price = prices[0] == null ? 0.0 : prices[0];
                tvPriceType.setVisibility(VISIBLE);
                tvPriceNote.setVisibility(VISIBLE);

                if (prices[2] == 0) {
                    isDealerPrice = false;
                    tvPriceType.setText(getResources().getString(R.string.consumerPricingType));
                    tvPriceNote.setText(getResources().getString(R.string.consumerPriceNote));
                } else {
                    isDealerPrice = true;
                    tvPriceType.setText(getResources().getString(R.string.dealerPricingType));
                    tvPriceNote.setText(getResources().getString(R.string.dealerPriceNote));
                }

                tvPrice.setVisibility(VISIBLE);
                tvPrice.setText(NumberFormatUtil.moneyFormat().format(price) + "*");
                // The monthly line appears only for a non-null amount above zero, so 0.0 keeps it
                // hidden.
                if (prices[1] != null && !(prices[1] <= 0.0)) {
                    tvPriceMontly.setVisibility(VISIBLE);
                    String priceStr = NumberFormatUtil.moneyFormat().format(prices[1]) + "/mo.*";
                    tvPriceMontly.setText(priceStr);
                }

            } else if (prices != null && (prices[2] == 2)) {
                tvPrice.setVisibility(GONE);
                tvPriceMontly.setVisibility(GONE);
                tvPriceType.setVisibility(GONE);
            }
        }
    }

    public CartItem getCartItem() {
        return cartItem;
    }

    /**
     * Builds a new PriceUtil on every call and reads cartItem directly, so setCartItem must have
     * supplied an item first.
     */
    public Double[] getCartItemPricingDetails() {
        Product product = cartItem.getProduct();
        PriceUtil priceUtil = new PriceUtil(context);

        return priceUtil.getProductPrice(product, dealer, chart, productPrice);
    }

    public boolean isDealerPrice() {
        return isDealerPrice;
    }

    public void setDealerPrice(boolean dealerPrice) {
        isDealerPrice = dealerPrice;
    }

    /**
     * onChangeAction is raised through actionChange with the current item.
     */
    public interface CartItemPanelEventHandler {
        void onRemoveClick(CartItemPanel cartItemView);

        void onChangeAction(CartItem cartItem);

        void onShowItemDetails(Product product);
    }
}
