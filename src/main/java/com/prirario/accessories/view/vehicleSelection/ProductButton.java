/*
 * Renders one product as a list row that starts collapsed and, on tablets, expands in place to
 * show its image, description, feature bullets, price block and wish-list controls. Phone taps
 * post a selection event instead of expanding. The constructor runs populate(false), which fills
 * only the name and flash badge; the first expansion runs populate(true) once, and the populateAll
 * flag stops it from running again. Row taps, cart buttons and the chart button talk to the rest
 * of the app by posting EventBus events. The caller's cartMap is shared, and on phones this view
 * edits it directly to track wish-list membership.
 */
package com.prirario.accessories.view.vehicleSelection;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.prirario.accessories.R;
import com.prirario.accessories.util.NumberFormatUtil;
import com.prirario.accessories.util.PreferenceHelper;
import com.prirario.accessories.util.PriceUtil;
import com.prirario.accessories.util.ProductPriceUtil;
import com.prirario.accessories.util.ResourceUtil;
import com.prirario.events.OnAccessoryItemClick;
import com.prirario.events.OnAddProductToCartEvent;
import com.prirario.events.OnRemoveProductToCart;
import com.prirario.events.OnSelectCategoryProductItemEvent;
import com.prirario.events.OnSelectViewChartInProductEvent;
import com.prirario.events.OnViewCartEvent;
import com.prirario.model.Chart;
import com.prirario.model.Dealer;
import com.prirario.model.Product;
import com.prirario.model.Vehicle;
import com.prirario.util.android.InputUtil;
import com.prirario.util.android.UIUtil;
import com.prirario.widget.BulletedText;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ProductButton extends LinearLayout {

    /**
     * Closing tags are not in REMOVE_CHARS, so cleanString leaves them in the text;
     * setBulletedText splits on ARRAY_DELIMIT and renderList splits on LIST_DELIMIT.
     */
    private static final String LIST_DELIMIT = "</li>";
    private static final String ARRAY_DELIMIT = "</ul>";
    private static final String PARAGRAPH_TAG = "</p>";

    private TextView tvPriceNote;
    private ConstraintLayout mainContainer;
    private TextView txtListChild;
    private ImageView imageView;
    private ImageView flashImage;
    private View view;
    private Context context;
    private TextView tvDescription;
    private TextView tvPrice, tvPricingType, tvPricingNoteDetails, tvMonthly;
    private TextView tvAddCart, tvViewCart;
    private ConstraintLayout buttonCartContainer;
    private ConstraintLayout buttonViewCartContainer;
    private ConstraintLayout buttonResidualizedContainer;
    private LinearLayout btnCart;

    private LinearLayout btnAdd;
    private Button btnApplicationChart;
    /**
     * Cached wish-list membership of this product, set only by toggleCartAction; clickAdd reads it
     * to choose between the add event and the remove event.
     */
    private boolean onCart;

    private Product product;

    /**
     * Whether mainContainer is shown; toggleItem flips it, and hideDetails and showDetails reset
     * it.
     */
    private boolean itemOpen;

    private static double scaleHeight = 0.611328125;
    /**
     * Each entry is deleted literally and in array order; the two-character entry comes before the
     * single character it starts with, so it is removed as a whole.
     */
    private static final String[] REMOVE_CHARS = {"\u00c2", "\u00cb\u0161", "\u00cb", "<ul>", "<li>", "<p>", "</p>", "<em>", "<font size=\"2\">", "<font>", "</font>", "</em>"};

    private LinearLayout featureContainer;
    private LinearLayout featureContainer2;
    private ImageView imageFashion;
    private Dealer dealer;
    /**
     * Set after the first populate(true), so later expansions reuse the feature views, listeners
     * and price already built.
     */
    private boolean populateAll;
    private Vehicle vehicle;
    private Chart chart;
    /**
     * Passed to PriceUtil, which returns the product's price array.
     */
    private Map<Long, Double[]> priceMap;
    /**
     * Keyed by product id; a key with a non-null value means the product is in the wish list.
     */
    private Map<Long, String> cartMap;
    private View.OnClickListener clickListener;
    /**
     * Built on the first residual tap and reused for every later tap.
     */
    private PopupWindow popupWindow;
    private ImageView imageViewResidualized;

    /**
     * The fields are assigned before init because init calls populate, which reads product right
     * away; the other constructors leave product null, so populate takes its clearing branch.
     */
    public ProductButton(Context context, Product product, Map<Long, Double[]> priceMap, Chart chart, Vehicle vehicle, Map<Long, String> cartMap, Dealer dealer) {
        super(context);
        this.product = product;
        this.priceMap = priceMap;
        this.vehicle = vehicle;
        this.chart = chart;
        this.cartMap = cartMap;
        this.dealer = dealer;
        init(context);
    }

    public ProductButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProductButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the row layout into this view, looks up the child views, hides the detail area and
     * fills the collapsed fields; the row click listener is attached only when the layout has a
     * name view.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        view = inflater.inflate(R.layout.accessory_list_item_sub, this);

        txtListChild = view.findViewById(R.id.textViewName);
        mainContainer = view.findViewById(R.id.mainContainer);
        imageView = view.findViewById(R.id.imageViewMain);
        tvDescription = view.findViewById(R.id.textViewDescription);
        tvPricingType = view.findViewById(R.id.textViewPricingType);
        btnAdd = this.view.findViewById(R.id.buttonAddContainer);
        btnCart = view.findViewById(R.id.cartImageContainer);
        btnApplicationChart = view.findViewById(R.id.buttonApplicationChart);
        tvPrice = view.findViewById(R.id.textViewPrice);
        tvPriceNote = view.findViewById(R.id.textViewPriceNote);
        tvAddCart = view.findViewById(R.id.textViewAddCart);
        tvViewCart = view.findViewById(R.id.textViewViewCart);
        tvPricingNoteDetails = view.findViewById(R.id.textViewInterest);
        tvMonthly = view.findViewById(R.id.textViewMonthly);
        flashImage = view.findViewById(R.id.imageViewFlash);
        imageFashion = view.findViewById(R.id.imageViewFashion);
        featureContainer = view.findViewById(R.id.linearFeatureContainer);
        featureContainer2 = view.findViewById(R.id.featureContainer2);
        buttonCartContainer = view.findViewById(R.id.buttonCartContainer);
        buttonViewCartContainer = view.findViewById(R.id.buttonViewCartContainer);
        buttonResidualizedContainer = view.findViewById(R.id.buttonResidualizedContainer);
        imageViewResidualized = view.findViewById(R.id.imageViewResidualized);
        // The detail area starts hidden, which matches itemOpen's default of false.
        mainContainer.setVisibility(View.GONE);
        populate(false);

        if (txtListChild != null) {
            // When Normal Item
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On tablets the row expands in place; on phones the product is posted so a
                    // receiver can show it elsewhere.
                    if (ResourceUtil.isTablet()) {
                        toggleItem();
                    } else {
                        EventBus.getDefault().post(new OnSelectCategoryProductItemEvent(product));
                    }
                }
            });
        }

        btnApplicationChart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new OnSelectViewChartInProductEvent());
            }
        });
    }

    /**
     * Closing hides the details and posts a null item event; opening builds the full content on
     * first use, shows it, refreshes the wish-list label and posts this view.
     */
    private void toggleItem() {
        if (itemOpen) {
            mainContainer.setVisibility(View.GONE);
            itemOpen = !itemOpen;
            EventBus.getDefault().post(new OnAccessoryItemClick(null));
        } else {
            // Building the full content is deferred to the first open, so collapsed rows never
            // load images or build feature bullets.
            if (!populateAll) {
                populate(true);
                populateAll = true;
            }
            mainContainer.setVisibility(View.VISIBLE);
            // Rereads cartMap on each open, so the label reflects changes made while the row was
            // closed.
            toggleCartAction();

            itemOpen = !itemOpen;
            if (txtListChild != null) {
                EventBus.getDefault().post(new OnAccessoryItemClick(this));
            }
        }

    }

    /**
     * Clears both feature containers first so repeated calls don't stack duplicate bullets; load
     * false sets only the name and flash badge, and load true also fills the image, description,
     * features, fashion badge, price and listeners.
     */
    private void populate(boolean load) {
        featureContainer.removeAllViews();
        featureContainer2.removeAllViews();

        // With no product, such as a row built through the AttributeSet constructors, the visible
        // fields are blanked and the details collapsed.
        if (product == null) {
            if (txtListChild != null) {
                txtListChild.setText("");
            }

            UIUtil.setImage(context, imageView, null);
            tvDescription.setText("");

            hideDetails();
        } else {
            if (txtListChild != null) {
                txtListChild.setText(product.getName());
            }

            if (flashImage != null) {
                if (product.getFlashImage() != null && !product.getFlashImage().isEmpty()) {
                    flashImage.setVisibility(View.VISIBLE);
                    UIUtil.setImage(context, flashImage, product.getFlashImage());
                } else {
                    flashImage.setVisibility(View.GONE);
                }
            }

            if (load) {
                UIUtil.setImage(context, imageView, product.getImage());

                // An empty or blank description leaves the previous text in place.
                if (product.getDescript() != null && !product.getDescript().trim().isEmpty()) {
                    InputUtil.setValue(tvDescription, product.getDescript());
                }

                // The regex splits on the literal "||"; for "A||B||C", A goes to the large
                // container, B to the small one, and C is never shown.
                final String[] features = product.getFeatures().split("\\|\\|");

                if (features != null && features.length >= 1) {
                    setBulletedText(features[0], true);
                }

                if (features != null && features.length >= 2) {
                    setBulletedText(features[1], false);
                }

                // Comparing the Boolean to null first keeps a null flag from unboxing and failing;
                // a null flag hides the badge.
                if (product.getAlwaysInFashion() != null && product.getAlwaysInFashion() == true) {
                    imageFashion.setVisibility(VISIBLE);
                } else {
                    imageFashion.setVisibility(GONE);
                }

                populatePrice();
                // One listener picks its action by the clicked view's id, so a single instance
                // serves the cart, view-cart and residual containers.
                clickListener = new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (view.getId() == buttonCartContainer.getId() ||
                                view.getId() == btnAdd.getId() ||
                                view.getId() == tvAddCart.getId()) {
                            clickAdd(product);
                        } else if (view.getId() == buttonViewCartContainer.getId() ||
                                view.getId() == btnCart.getId() ||
                                view.getId() == tvViewCart.getId()) {
                            clickCart();
                        } else if (view.getId() == buttonResidualizedContainer.getId()) {
                            // The icon stays selected while the popup is open; the dismiss
                            // listener clears it.
                            imageViewResidualized.setSelected(true);
                            boolean isTablet = getResources().getBoolean(R.bool.isTablet);
                            int padding = 0;
                            if (popupWindow == null) {

                                // The popup is built once: a transparent outer layout wraps a
                                // styled vertical card with a title and body text.
                                popupWindow = new PopupWindow(getContext());
                                popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

                                LinearLayout contentView = new LinearLayout(getContext());
                                contentView.setBackground(new ColorDrawable(ContextCompat.getColor(getContext(), android.R.color.transparent)));


                                LinearLayout layout = new LinearLayout(getContext());
                                layout.setBackground(AppCompatResources.getDrawable(getContext(),
                                        R.drawable.drawable_residual_bg));
                                layout.setOrientation(LinearLayout.VERTICAL);

                                padding = UIUtil.convertDPStoPixel(getContext(), 8);
                                // On phones the outer layout gets 8dp side padding so the
                                // full-width card sits in from the screen edges; on tablets the
                                // width is set at show time instead.
                                if (!isTablet) {

                                    contentView.setPadding(padding, 0, padding, 0);
                                }
                                layout.setPadding(padding, padding, padding, padding);


                                TextView addTitle = new TextView(getContext());
                                addTitle.setTextAppearance(getContext(), R.style.TextStyleNormal_Strong);
                                addTitle.setText(getResources().getString(R.string.residual_hard_add));
                                addTitle.setTextColor(AppCompatResources.getColorStateList(getContext(), R.color.colorPrimary));
                                layout.addView(addTitle);

                                TextView addText = new TextView(getContext());
                                addText.setTextColor(AppCompatResources.getColorStateList(getContext(), R.color.colorPrimary));
                                addText.setTextAppearance(getContext(), R.style.TextStyleNormal);
                                addText.setText(getResources().getString(R.string.residual_hard_add_text));
                                layout.addView(addText);


                                contentView.addView(layout);

                                popupWindow.setContentView(contentView);
                                // A background drawable together with outside touch and focus lets
                                // a tap outside the popup dismiss it, which fires the dismiss
                                // listener.
                                popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), android.R.color.transparent)));
                                popupWindow.setOutsideTouchable(true);
                                popupWindow.setFocusable(true);


                                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        imageViewResidualized.setSelected(false);
                                    }
                                });
                            }

                            // On tablets the popup is resized to the button's parent width on
                            // every show, so it follows layout changes, and is then moved left of
                            // the icon by the offset computed here.
                            if (isTablet) {
                                int width = ((View) buttonResidualizedContainer.getParent()).getWidth();
                                popupWindow.setWidth(width);

                                popupWindow.showAsDropDown(imageViewResidualized, -(width - buttonResidualizedContainer.getWidth() / 2), 0);
                            } else {
                                popupWindow.showAsDropDown(imageViewResidualized);
                            }
                        }
                    }
                };
                buttonViewCartContainer.setOnClickListener(clickListener);
                buttonCartContainer.setOnClickListener(clickListener);
                buttonResidualizedContainer.setOnClickListener(clickListener);
                // The residual button appears only in dealer mode and only when the product's
                // residual flag is true; a null flag hides it.
                if (new PreferenceHelper(context).getInDealerMode()) {
                    if (product != null && product.getLeaseResidualizedHardAdd() != null && product.getLeaseResidualizedHardAdd()) {
                        buttonResidualizedContainer.setVisibility(VISIBLE);
                    } else {
                        buttonResidualizedContainer.setVisibility(GONE);
                    }
                } else {
                    buttonResidualizedContainer.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Hides the four price views first, then lets the third element of PriceUtil's array choose
     * the display: 2 hides everything, 1 uses dealer text with money formatting, and 0 uses
     * consumer text with whole-unit formatting.
     */
    private void populatePrice() {
        tvPrice.setVisibility(GONE);
        tvPriceNote.setVisibility(GONE);
        tvPricingNoteDetails.setVisibility(GONE);
        tvMonthly.setVisibility(GONE);

        Double[] price = new PriceUtil(context).getProductPrice(product, dealer, priceMap);
        // A null array hides the price block, the same as flag 2.
        if (price != null) {
            if (price[2] == 2) {
                //hide this item
                tvPricingType.setVisibility(GONE);

                tvPrice.setVisibility(GONE);
                tvPriceNote.setVisibility(GONE);
                tvPricingNoteDetails.setVisibility(GONE);
                tvMonthly.setVisibility(GONE);
            } else if (price[2] == 0 || price[2] == 1) {
                tvPricingType.setVisibility(View.VISIBLE);
                tvPrice.setVisibility(View.VISIBLE);
                tvPriceNote.setVisibility(View.VISIBLE);
                tvPricingNoteDetails.setVisibility(View.VISIBLE);
                if (price[2] == 1) {
                    tvPricingType.setText(getResources().getString(R.string.dealerPricingType));
                    tvPriceNote.setText(getResources().getString(R.string.dealerPriceNote));
                    tvPricingNoteDetails.setText(getResources().getString(R.string.dealer_item_pricing_note));

                    // A missing flat price is shown as a formatted zero with the asterisk, not
                    // hidden.
                    Double flat = price[0] == null ? 0 : price[0];
                    String retailStr = NumberFormatUtil.moneyFormat().format(flat);
                    tvPrice.setText(retailStr + "*");

                    // The monthly line appears only for a positive value; for {1299.0, 45.5, 1.0},
                    // both the flat and monthly amounts are shown with decimals.
                    if (price[1] != null && !(price[1] <= 0)) {
                        tvMonthly.setVisibility(View.VISIBLE);
                        String monthlyStr = NumberFormatUtil.moneyFormat().format(price[1]);
                        tvMonthly.setText(monthlyStr + "/mo.*");
                    }
                } else {
                    tvPricingType.setText(getResources().getString(R.string.consumerPricingType));
                    tvPriceNote.setText(getResources().getString(R.string.consumerPriceNote));
                    tvPricingNoteDetails.setText(getResources().getString(R.string.consumer_item_pricing_note));


                    Double flat = price[0] == null ? 0 : price[0];
                    // Consumer prices use the no-decimal format for both the flat and monthly
                    // amounts.
                    String retailStr = NumberFormatUtil.moneyFormatNoDecimal().format(flat);
                    tvPrice.setText(retailStr + "*");

                    if (price[1] != null && !(price[1] <= 0)) {
                        tvMonthly.setVisibility(View.VISIBLE);
                        String monthlyStr = NumberFormatUtil.moneyFormatNoDecimal().format(price[1]);
                        tvMonthly.setText(monthlyStr + "/mo.*");
                    }
                }
            }
        } else {
            //hide this item
            tvPricingType.setVisibility(GONE);

            tvPrice.setVisibility(GONE);
            tvPriceNote.setVisibility(GONE);
            tvPricingNoteDetails.setVisibility(GONE);
            tvMonthly.setVisibility(GONE);
        }

    }

    private void showDealerPrice() {
        Double flat = null;
        Double monthly = null;

        boolean isNote = true;

        if (priceMap == null) {
            isNote = false;
        } else {
            Double[] price = priceMap.get(product.getProductId());

            if (price != null && price.length >= 2) {
                flat = price[0];
                monthly = price[1];

            }

            if (flat == null) {
                flat = product.getPrice();
                monthly = ProductPriceUtil.getDefaultTermPrice(product, vehicle);
                isNote = false;
            }
        }
        if (flat != null) {

            tvPrice.setVisibility(View.VISIBLE);
            tvPriceNote.setVisibility(View.VISIBLE);
            tvPricingNoteDetails.setVisibility(View.VISIBLE);
            if (flat != null) {
                String retailStr = NumberFormatUtil.moneyFormat().format(flat);
                tvPrice.setText(retailStr + "*");
            }
            if (monthly != null) {
                tvMonthly.setVisibility(View.VISIBLE);
                String monthlyStr = NumberFormatUtil.moneyFormat().format(monthly);
                tvMonthly.setText(monthlyStr + "/mo.*");
            }
            if (isNote) {
                // Add note
                String note = buildInterestNote();

                tvPricingNoteDetails.setText(note);
            } else {
                // Add note

                String note = buildDefaultInterestNote();
                tvPricingNoteDetails.setText(note);
            }
        }
    }

    /**
     * Recomputes only the price block, for example after priceMap's contents change; it does not
     * touch features or wish-list labels.
     */
    public void refresh() {
        populatePrice();
    }

    private void showMSRPPrice() {
        Double flat = product.getPrice();
        Double monthly = ProductPriceUtil.getDefaultTermPrice(product, vehicle);

        if (flat != null) {

            tvPrice.setVisibility(View.VISIBLE);
            tvPriceNote.setVisibility(View.VISIBLE);
            tvPricingNoteDetails.setVisibility(View.VISIBLE);
            if (flat != null) {
                String retailStr = NumberFormatUtil.moneyFormat().format(flat);
                tvPrice.setText(retailStr + "*");
            }
            if (monthly != null) {
                tvMonthly.setVisibility(View.VISIBLE);
                String monthlyStr = NumberFormatUtil.moneyFormat().format(monthly);
                tvMonthly.setText(monthlyStr + "/mo.*");
            }

            // Add note

            String note = buildDefaultInterestNote();
            tvPricingNoteDetails.setText(note);
        }
    }

    private String buildInterestNote() {
        StringBuilder sb = new StringBuilder();

        if (chart != null) {
            if (chart.getInterestRate() != null && chart.getTerm() != null) {
                sb.append("*");
                sb.append(chart.getInterestRate() + "% Interest rate for ");
                sb.append(chart.getTerm() + " Months.");
            }
            if (chart.getValidity() != null) {
                sb.append(" Valid until " + chart.getValidity() + ".");
            }
            sb.append(getResources().getString(R.string.dealer_item_pricing_note));
        }
        return sb.toString();
    }

    private String buildDefaultInterestNote() {
        StringBuilder sb = new StringBuilder();

        if (vehicle != null) {
            if (vehicle.getInterestRate() != null && vehicle.getTerm() != null) {
                sb.append("*");
                sb.append(vehicle.getInterestRate() + "% Interest rate for ");
                sb.append(vehicle.getTerm() + " Months.");
            }
            if (vehicle.getValidity() != null) {
                sb.append(" Valid until " + vehicle.getValidity() + ".");
            }
            sb.append(getResources().getString(R.string.dealer_item_pricing_note));
        }
        return sb.toString();
    }

    /**
     * Posts the product so a receiver can open the wish list; this view changes no state of its
     * own.
     */
    private void clickCart() {
        EventBus.getDefault().post(new OnViewCartEvent(product));
    }

    /**
     * When onCart is true the remove event is posted, otherwise the add event; on phones cartMap
     * is also edited and the label updated at once.
     */
    private void clickAdd(Product product) {
        if (onCart) {
            EventBus.getDefault().post(new OnRemoveProductToCart(product));
            // On tablets only the event is posted; cartMap, onCart and the label stay as they were
            // until toggleCartAction runs on the next expansion.
            if (!ResourceUtil.isTablet()) {
                cartMap.remove(product.getProductId());
            }
        } else {
            EventBus.getDefault().post(new OnAddProductToCartEvent(product));
            if (!ResourceUtil.isTablet()) {
                cartMap.put(product.getProductId(), product.getName());
            }
        }

        if (!ResourceUtil.isTablet()) {
            toggleCartAction();
        }
    }

    /**
     * Collapses without posting an item event, unlike the closing branch of toggleItem.
     */
    public void hideDetails() {
        mainContainer.setVisibility(View.GONE);
        itemOpen = false;
    }

    /**
     * Forcing itemOpen to false makes toggleItem always take its opening branch, even if the row
     * is already open, so the open event is posted again.
     */
    public void showDetails() {
        itemOpen = false;
        toggleItem();
    }

    public boolean isItemOpen() {
        return itemOpen;
    }

    /**
     * Cleans the text, then splits it on ARRAY_DELIMIT; for "<ul><li>A</li><li>B</li></ul>Note",
     * cleaning leaves "A</li>B</li></ul>Note", the first part becomes bullets A and B, and "Note"
     * becomes one item prefixed with a newline.
     */
    private void setBulletedText(String text, boolean initialItem) {
        String feature = cleanString(text);

        if (feature != null && !feature.isEmpty()) {
            // String.split takes a regex, but this delimiter has no special characters, so it
            // matches literally; trailing empty parts are dropped.
            String[] list = feature.split(ARRAY_DELIMIT);

            if (list != null && list.length > 0) {
                for (String item : list) {
                    if (item != null) {
                        if (item.contains(LIST_DELIMIT)) {
                            renderList(item, initialItem);
                        } else {
                            BulletedText bt;
                            // The flag chooses the container and layout: the first feature segment
                            // goes to the large container, the second to the small one.
                            if (initialItem) {
                                bt = new BulletedText(context, "\n" + item.trim(), R.layout.bulleted_text, false);
                                featureContainer.addView(bt);
                            } else {
                                bt = new BulletedText(context, "\n" + item.trim(), R.layout.bulleted_text_small, false);
                                featureContainer2.addView(bt);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates one bullet per LIST_DELIMIT-separated part, skipping blank parts, so "A</li>B</li>"
     * yields two bullets.
     */
    private void renderList(String item, boolean initialItem) {
        if (item != null && !item.isEmpty()) {
            String[] listArr = item.split(LIST_DELIMIT);

            if (listArr != null && listArr.length > 0) {
                for (String tempItem : listArr) {
                    if (tempItem != null && !tempItem.trim().isEmpty()) {
                        BulletedText bt;
                        if (initialItem) {
                            bt = new BulletedText(context, tempItem.trim(), R.layout.bulleted_text);
                            featureContainer.addView(bt);
                        } else {
                            bt = new BulletedText(context, tempItem.trim(), R.layout.bulleted_text_small);
                            featureContainer2.addView(bt);
                        }
                    }
                }
            }
        }
    }

    /**
     * Deletes each REMOVE_CHARS entry, then turns every run of tabs, newlines and carriage returns
     * into a single space; null comes back as null.
     */
    private String cleanString(String text) {
        if (text != null) {
            for (String ch : REMOVE_CHARS) {
                text = text.replace(ch, "");
            }

            text = text.replaceAll("[\\t\\n\\r]+", " ");
        }

        return text;
    }

    /**
     * The product counts as listed when cartMap holds a non-null value for its id; btnAdd is
     * selected only when it is not listed. With a null cartMap, onCart and the label keep their
     * previous state.
     */
    public void toggleCartAction() {
        if (cartMap != null) {
            onCart = (cartMap.get(product.getProductId()) != null);
            if (onCart) {
                tvAddCart.setText("Remove from Wish List");
                btnAdd.setSelected(false);
            } else {
                tvAddCart.setText("Add to Wish List");
                btnAdd.setSelected(true);
            }
        }
    }

    // Scales the main image height to the parent's width
    private void resizeImage() {
        try {
            View parentView = (View) getParent();
            if (parentView == null) {
                return;
            }

            double parentViewWidth = parentView.getWidth();
            double height = parentViewWidth * scaleHeight;
            imageView.getLayoutParams().height = (int) height;

            imageView.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The product this row shows; null for rows built through the AttributeSet constructors.
     */
    public Product getProduct() {
        return product;
    }
}
