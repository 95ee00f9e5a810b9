/*
 * Shows the shopping cart and acts as the view half of a presenter contract: it forwards taps to a
 * CartPresenter and draws what the presenter sends back (cart rows, totals, dealer, user or
 * sales-rep details, dialogs). The layout is inflated in onCreateView, then onActivityCreated
 * creates the preference helper and runs initUI, which builds the presenter and wires every click.
 * Each onStart registers on EventBus and asks the presenter to load, and onStop unregisters. The
 * dealer-mode flag in PreferenceHelper decides which panels, labels and send button apply. Other
 * screens hear about navigation, item changes and submitted orders only through EventBus posts.
 */
package com.prirario.accessories.view.cart;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirario.accessories.R;
import com.prirario.accessories.util.NumberFormatUtil;
import com.prirario.accessories.util.PreferenceHelper;
import com.prirario.accessories.util.PriceUtil;
import com.prirario.accessories.view.adapter.CartRecyclerAdapter;
import com.prirario.accessories.view.dealerSetting.SalesRepInfoPanel;
import com.prirario.accessories.view.setting.UserInfoPanel;
import com.prirario.accessories.view.terms.TermsActivity;
import com.prirario.events.OnActivateTimeout;
import com.prirario.events.OnAddProductToCartEvent;
import com.prirario.events.OnCategoryClickEvent;
import com.prirario.events.OnDealerListQueryFinish;
import com.prirario.events.OnLayoutDone;
import com.prirario.events.OnOrderSubmitComplete;
import com.prirario.events.OnSelectedDealerChange;
import com.prirario.events.OnShowVehicleDetails;
import com.prirario.model.CartItem;
import com.prirario.model.Chart;
import com.prirario.model.Dealer;
import com.prirario.model.OrderDetail;
import com.prirario.model.Orders;
import com.prirario.model.ProductPrice;
import com.prirario.model.UserInfo;
import com.prirario.util.android.ActivityUtil;
import com.prirario.util.android.CustomScrollableView;
import com.prirario.util.android.DialogUtil;
import com.prirario.util.android.InputUtil;
import com.prirario.widget.SimpleProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CartFragment extends Fragment implements CartContract.View {

    /**
     * Root of the inflated layout; initUI finds every child view through it, so it must be set
     * before onActivityCreated runs.
     */
    private View view;
    /**
     * Created in initUI, so it stays null until onActivityCreated; refresh guards against that,
     * while onStart relies on it already existing.
     */
    private CartContract.Presenter presenter;
    /**
     * Created lazily by initUserPanel or editUserInfo and then reused; it sits inside
     * userInfoContainer only while the user is editing.
     */
    private UserInfoPanel userPanel;
    /**
     * Built on the first showSalesRepInfo call and reused on later calls.
     */
    private SalesRepInfoPanel salesRepPanel;
    private FrameLayout userInfoContainer;
    private Button btnEditInfo;
    private TextView tvUser, tvDealer, tvShopping, tvTotal, tvMonthlyTotal, tvClear, tvTerms, tvDealerLabel, tvUserInfoLabel, tvPricingNoteDetails;
    private Button btnEditDealer, btnZip, btnSend, btnDealerSend, btnDealerClear;
    private EditText etZip;
    private EditText etComment;
    private CheckBox checkAgree;
    private View zipContainer;
    private RecyclerView cartListView;
    private SimpleProgressDialog progress;
    /**
     * Row most recently removed through the adapter; updateTotal takes it out of cartItems when
     * removePendingPanel is called.
     */
    private CartItem removedItem;
    private PreferenceHelper preferenceHelper;
    private ConstraintLayout monthlyContainer;
    private CustomScrollableView customScrollableViewCart;
    /**
     * Dealer and item list from the last loadCartItems call, kept so updateTotal can recompute
     * totals without another presenter load.
     */
    private Dealer dealer;
    private List<CartItem> cartItems;

    public CartFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_cart, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must exist before initUI, which reads the dealer-mode flag to decide whether the
        // edit-dealer button is shown.
        preferenceHelper = new PreferenceHelper(getContext());
        initUI();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means events reach this fragment only while
        // it is started; the load runs on every start, so coming back to the screen refreshes the
        // cart.
        EventBus.getDefault().register(this);
        presenter.load(preferenceHelper.getInDealerMode());

    }

    @Override
    public void onResume() {
        super.onResume();
        // In dealer mode every resume posts OnActivateTimeout(true); showMessage posts the same
        // event after a dialog.
        if (preferenceHelper.getInDealerMode()) {
            EventBus.getDefault().post(new OnActivateTimeout(true));
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode makes the reload and the view updates it triggers run on the UI thread,
     * whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedDealerChange(OnSelectedDealerChange event) {
        if (event != null) {
            presenter.load(preferenceHelper.getInDealerMode());
        }

    }

    private void initUI() {
        presenter = new CartPresenter(this);
        userInfoContainer = view.findViewById(R.id.linearLayoutUserInfo);
        btnEditInfo = view.findViewById(R.id.buttonEditInfo);
        tvUser = view.findViewById(R.id.textViewUser);
        tvDealer = view.findViewById(R.id.textViewDealer);
        tvShopping = view.findViewById(R.id.textViewShopping);
        tvTotal = view.findViewById(R.id.textViewTotal);
        tvPricingNoteDetails = view.findViewById(R.id.textViewPricingNoteDetails);
        btnEditDealer = view.findViewById(R.id.buttonEditDealer);
        zipContainer = view.findViewById(R.id.zipContainer);
        btnZip = view.findViewById(R.id.buttonZip);
        etZip = view.findViewById(R.id.editTextZip);
        btnSend = view.findViewById(R.id.buttonSend);
        tvDealerLabel = view.findViewById(R.id.textViewDealerLabel);
        tvUserInfoLabel = view.findViewById(R.id.textViewUserInfoLabel);
        btnDealerSend = view.findViewById(R.id.buttonSendDealer);
        btnDealerClear = view.findViewById(R.id.buttonClear);
        tvClear = view.findViewById(R.id.textViewClear);
        tvMonthlyTotal = view.findViewById(R.id.textViewMonthlyTotal);
        monthlyContainer = view.findViewById(R.id.layoutMonthlyContainer);
        etComment = view.findViewById(R.id.editTextComment);
        checkAgree = view.findViewById(R.id.checkboxAgree);
        tvTerms = view.findViewById(R.id.textViewTerms);
        customScrollableViewCart = view.findViewById(R.id.customScrollableViewCart);
        cartListView = view.findViewById(R.id.cartListView);
        // One listener serves every clickable view by comparing view IDs, so a new button needs
        // both a branch here and a setOnClickListener call below.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == btnEditInfo.getId()) {
                    presenter.onClickEditInfoBtn();
                } else if (v.getId() == tvShopping.getId()) {
                    gotoAccessories();
                } else if (v.getId() == btnEditDealer.getId()) {
                    presenter.onClickEditDealerBtn();
                } else if (v.getId() == btnZip.getId()) {
                    presenter.onZipBtnClick(etZip.getText().toString());
                } else if (v.getId() == btnSend.getId()) {
                    // Sending is blocked until the terms box is ticked; if the user panel was
                    // never created, null user info is passed to the presenter.
                    if (!checkAgree.isChecked()) {
                        showAgreeToTerms();
                    } else {
                        presenter.onSendBtnClick(userPanel == null ? null : userPanel.getUserInfo(), etComment.getText().toString());
                    }
                } else if (v.getId() == btnDealerClear.getId()) {
                    presenter.onClickDealerClear();
                } else if (v.getId() == btnDealerSend.getId()) {
                    dealerSend();
                } else if (v.getId() == tvClear.getId()) {
                    presenter.removedAllCartItem();
                } else if (v.getId() == tvTerms.getId()) {
                    gotoTerms();
                }
            }
        };
        btnEditInfo.setOnClickListener(onClickListener);
        tvShopping.setOnClickListener(onClickListener);
        btnEditDealer.setOnClickListener(onClickListener);
        btnZip.setOnClickListener(onClickListener);
        btnSend.setOnClickListener(onClickListener);
        btnDealerClear.setOnClickListener(onClickListener);
        btnDealerSend.setOnClickListener(onClickListener);
        tvClear.setOnClickListener(onClickListener);
        tvTerms.setOnClickListener(onClickListener);
        // In dealer mode the dealer cannot be changed from this screen.
        if (preferenceHelper.getInDealerMode()) {
            btnEditDealer.setVisibility(View.GONE);
        } else {
            btnEditDealer.setVisibility(View.VISIBLE);
        }
        TextView.OnEditorActionListener zipEditorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only soft-keyboard actions (null key event) with Done start the ZIP lookup, and
                // hardware key events are ignored; returning true marks every action as handled,
                // so TextView's default handling does not run.
                if (event == null) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        presenter.onZipBtnClick(etZip.getText().toString());
                    }
                }
                return true;
            }
        };
        etZip.setOnEditorActionListener(zipEditorActionListener);
    }

    /**
     * The keep-shopping and clear links make sense only for a cart with items, so loadCartItems
     * hides them when the list is empty.
     */
    private void showCartHeaderButtons(boolean show) {
        if (!show) {
            tvShopping.setVisibility(View.GONE);
            tvClear.setVisibility(View.GONE);
        } else {
            tvShopping.setVisibility(View.VISIBLE);
            tvClear.setVisibility(View.VISIBLE);
        }
    }

    private void gotoAccessories() {
        // Posts a category event with NO_CHANGE and a null category rather than naming a
        // particular category.
        EventBus.getDefault().post(new OnCategoryClickEvent(OnCategoryClickEvent.NO_CHANGE, null));
    }

    @Override
    public void showMessage(String title, String message) {
        // In dealer mode the timeout event is posted again after the dialog appears, the same as
        // onResume does.
        DialogUtil.show(getContext(), "Accessories", title, message);
        if (preferenceHelper.getInDealerMode()) {
            EventBus.getDefault().post(new OnActivateTimeout(true));
        }
    }

    /**
     * A new adapter is built on every call; building its pricing map also updates the total and
     * note labels as a side effect, and OnLayoutDone is posted once the adapter is attached.
     */
    @Override
    public void loadCartItems(List<CartItem> cartItems, Dealer dealer) {
        this.cartItems = cartItems;
        this.dealer = dealer;
        if (cartItems == null || cartItems.isEmpty()) {
            showCartHeaderButtons(false);
        } else {
            showCartHeaderButtons(true);
        }
        CartRecyclerAdapter cartRecyclerAdapter = new CartRecyclerAdapter(getContext(), this.cartItems, dealer, generateCartItemMap(this.cartItems, dealer));
        cartRecyclerAdapter.setActionListener(new CartRecyclerAdapter.ActionListener() {
            @Override
            public void onItemSelect(CartItem cartItem) {
                EventBus.getDefault().post(new OnShowVehicleDetails(cartItem.getProduct()));
            }

            @Override
            public void onItemRemove(CartItem cartItem) {
                // Remembered before the presenter removes it, so that removePendingPanel can later
                // update the local list and totals.
                removedItem = cartItem;
                presenter.removedCartItem(cartItem);
            }
        });
        cartListView.setHasFixedSize(true); // model changes won't affect layout size
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        cartListView.setLayoutManager(layout);
        // Turns off the RecyclerView's own nested scrolling.
        cartListView.setNestedScrollingEnabled(false);
        cartListView.setAdapter(cartRecyclerAdapter);
        EventBus.getDefault().post(new OnLayoutDone());
    }

    /**
     * For each item, when a dealer is set and the product has a vehicle id, the dealer chart and
     * product price are fetched from the presenter and stored under the keys chart and
     * productPrice for the adapter. PriceUtil returns two prices: index 0 is added to the total
     * and index 1 to the monthly total. Example: two items with first prices 100.0 and 250.5 and
     * null second prices give a total of 350.5, shown money-formatted with a trailing asterisk,
     * and the monthly row is hidden.
     */
    private Map<CartItem, Map<String, Object>> generateCartItemMap(List<CartItem> items, Dealer dealer) {
        boolean hasDealerPrice = false;
        Map<CartItem, Map<String, Object>> cartItemsMap = new HashMap<>();
        double total = 0;
        double monthlyTotal = 0;
        for (CartItem item : items) {
            Map<String, Object> map = new HashMap<>();
            Chart chart = null;
            ProductPrice productPrice = null;
            if (dealer != null) {
                // If any link in the product chain is null, chart and productPrice stay null and
                // the item is still priced with those nulls.
                if (item.getProduct() != null && item.getProduct().getVehicleId() != null && item.getProduct().getVehicleId().getId() != null) {
                    chart = presenter.getDealerItemChart(dealer.getDealerId(), item.getProduct().getVehicleId().getId());
                    productPrice =  presenter.getDealerProductPrice(dealer.getDealerId(), item.getProduct().getProductId());
                }
            }
            map.put("chart", chart);
            map.put("productPrice", productPrice);
            // Keys are CartItem objects in a HashMap, so items that compare equal share one entry
            // and the later one overwrites the earlier.
            cartItemsMap.put(item, map);
            Double[] price = new PriceUtil(getContext()).getProductPrice(item.getProduct(), dealer, chart, productPrice);
            if (price[0] != null) {
                total = total + price[0];
                // A single item with a non-null first price is enough to switch the footnote to
                // the dealer pricing note.
                hasDealerPrice = true;
            }

            if (price[1] != null) {
                monthlyTotal = monthlyTotal + price[1];
            }
        }
        if (hasDealerPrice) {
            tvPricingNoteDetails.setText(getResources().getString(R.string.dealer_item_pricing_note));
        } else {
            tvPricingNoteDetails.setText(getResources().getString(R.string.consumer_item_pricing_note));
        }
        tvTotal.setText(NumberFormatUtil.moneyFormat().format(total).concat("*"));
        // The monthly row appears only when the summed monthly total is positive; zero or a
        // negative sum hides it.
        if (monthlyTotal <= 0) {
            monthlyContainer.setVisibility(View.GONE);
        } else {
            monthlyContainer.setVisibility(View.VISIBLE);
            tvMonthlyTotal.setText(NumberFormatUtil.moneyFormat().format(monthlyTotal).concat("/mo.*"));
        }
        return cartItemsMap;
    }

    @Override
    public void initUserPanel(UserInfo userInfo) {
        if (userPanel != null) {
            userPanel.setUserInfo(userInfo);
            return;
        }
        userPanel = new UserInfoPanel(getContext());
        userPanel.setHandler(new UserInfoPanel.UserInfoPanelHandler() {
            @Override
            public void userInfoPanelOnClickSave(UserInfo userInfo) {
                presenter.onClickSaveInfo(userInfo);
            }

            @Override
            public void fieldChangeFocus(View view) {
                customScrollableViewCart.requestFocus(view);
            }
        });
        userPanel.setUserInfo(userInfo);
    }

    @Override
    public void editUserInfo(UserInfo userInfo) {
        // Same setup as initUserPanel, for when editing is requested before the panel was
        // initialised.
        if (userPanel == null) {
            userPanel = new UserInfoPanel(getContext());
            userPanel.setHandler(new UserInfoPanel.UserInfoPanelHandler() {
                @Override
                public void userInfoPanelOnClickSave(UserInfo userInfo) {
                    presenter.onClickSaveInfo(userInfo);
                }

                @Override
                public void fieldChangeFocus(View view) {
                    customScrollableViewCart.requestFocus(view);
                }
            });
        }
        if (userPanel.getParent() == null) {
            tvUser.setVisibility(View.GONE);
            userInfoContainer.addView(userPanel);
            userPanel.setUserInfo(userInfo);
            btnEditInfo.setSelected(true);
        } else {
            userInfoContainer.removeView(userPanel);
            tvUser.setVisibility(View.VISIBLE);
            loadUserInfo(userInfo);
            btnEditInfo.setSelected(false);
        }
    }

    @Override
    public void loadUserInfo(UserInfo userInfo) {
        btnEditInfo.setVisibility(View.VISIBLE);
        tvUserInfoLabel.setVisibility(View.VISIBLE);
        btnSend.setVisibility(View.VISIBLE);
        StringBuilder builder = new StringBuilder();
        int textColor = ResourcesCompat.getColor(getResources(), R.color.colorPrimaryDark, null);
        if (userPanel != null && userPanel.getParent() != null) {
            userInfoContainer.removeView(userPanel);
        }
        tvUser.setVisibility(View.VISIBLE);
        if (userInfo == null) {
            builder.append("*No information available\nClick edit to enter your information.");
            textColor = ResourcesCompat.getColor(getResources(), R.color.colorAccent, null);
        } else {
            if (!InputUtil.isNullOrEmpty(userInfo.getName())) {
                builder.append(userInfo.getName() + "\n");
            }
            if (!InputUtil.isNullOrEmpty(userInfo.getContactNumber())) {
                builder.append(userInfo.getContactNumber() + "\n");
            }
            if (!InputUtil.isNullOrEmpty(userInfo.getEmail())) {
                builder.append(userInfo.getEmail() + "\n");
            }
            if (!InputUtil.isNullOrEmpty(userInfo.getZipCode())) {
                builder.append("ZIP Code: " + userInfo.getZipCode());
            }
        }
        tvUser.setText(builder.toString());
        tvUser.setTextColor(textColor);
        btnEditInfo.setSelected(false);
        // In consumer mode the panel is also removed from any other parent it may have, not only
        // userInfoContainer.
        if(!preferenceHelper.getInDealerMode()) {
            if (userPanel != null && userPanel.getParent() != null) {
                ((ViewGroup) userPanel.getParent()).removeView(userPanel);
            }
        }
    }

    @Override
    public void loadDealer(Dealer dealer) {
        if(preferenceHelper.getInDealerMode()) {
            tvDealerLabel.setText("Your Dealership:");
        } else {
            tvDealerLabel.setText("Grab Your Loot:");
        }
        tvDealer.setVisibility(View.VISIBLE);
        zipContainer.setVisibility(View.GONE);
        btnEditDealer.setSelected(false);
        StringBuilder builder = new StringBuilder();
        int textColor = ResourcesCompat.getColor(getResources(), R.color.colorPrimaryText, null);
        if (dealer == null) {
            builder.append("*No dealer selected\n" +
                    "Click edit to select dealer.");
            textColor = ResourcesCompat.getColor(getResources(), R.color.colorAccent, null);
        } else {
            builder.append(dealer.getDisplayName() + "\n");
            builder.append(dealer.getDisplayAddress());
        }
        tvDealer.setText(builder.toString());
        tvDealer.setTextColor(textColor);
    }

    /**
     * Called from outside the fragment; the null check covers calls made before initUI has created
     * the presenter.
     */
    public void refresh() {
        if (presenter != null) {
            presenter.load(preferenceHelper.getInDealerMode());
        }
    }

    @Override
    public void editDealerInfo(Dealer dealer) {
        if (zipContainer.getVisibility() == View.GONE) {
            tvDealer.setVisibility(View.INVISIBLE);
            zipContainer.setVisibility(View.VISIBLE);
            btnEditDealer.setSelected(true);
        } else {
            tvDealer.setVisibility(View.VISIBLE);
            zipContainer.setVisibility(View.GONE);
            btnEditDealer.setSelected(false);
            loadDealer(dealer);
        }
    }

    @Override
    public void showWaitDialog(boolean show) {
        if (show) {
            showDialog();
        } else {
            hideDialog();
        }
    }

    /**
     * The dialog is created once and reused for later waits.
     */
    private void showDialog() {
        if (progress == null) {
            progress = new SimpleProgressDialog(getActivity());
        }
        progress.show();
    }

    /**
     * Does nothing if the dialog was never shown.
     */
    public void hideDialog() {
        if (progress != null) {
            progress.hide();
        }
    }

    @Override
    public void onNearestDealerFinishQuery(List<Dealer> dealers) {
        EventBus.getDefault().post(new OnDealerListQueryFinish(dealers));
    }

    @Override
    public void removePendingPanel() {
        if (removedItem != null) {
            updateTotal();
        }
        EventBus.getDefault().post(new OnAddProductToCartEvent(null));
    }

    /**
     * Drops the removed item from the cached list, which is the same list object the adapter was
     * given in loadCartItems, and asks the adapter to redraw. generateCartItemMap is then run only
     * for its label updates; its returned map is discarded.
     */
    private void updateTotal() {
        if (cartListView != null) {
            if(cartListView.getAdapter() != null && cartListView.getAdapter().getItemCount() > 0) {
                cartItems.remove(removedItem);
                cartListView.getAdapter().notifyDataSetChanged();
                generateCartItemMap(cartItems, dealer);
            }
        }
    }


    @Override
    public void gotoCartSentMessage(Dealer dealer, String salesComment, Orders order, List<OrderDetail> items) {
        if(preferenceHelper.getInDealerMode()) {
            preferenceHelper.setHistoryEmailSales(order.getSalesRepEmail());
            preferenceHelper.setHistoryNameSales(order.getSalesRep());
        }
        EventBus.getDefault().post(new OnOrderSubmitComplete(dealer, salesComment, order, items));
    }

    @Override
    public void hideUserInfo() {
        btnEditInfo.setVisibility(View.GONE);
        tvUser.setVisibility(View.GONE);
        tvUserInfoLabel.setVisibility(View.GONE);
        if (userPanel != null && userPanel.getParent() != null) {
            userInfoContainer.removeView(userPanel);
        }
        btnSend.setVisibility(View.GONE);
    }

    @Override
    public void showSalesRepInfo() {
        if (salesRepPanel == null) {
            salesRepPanel = new SalesRepInfoPanel(getContext());
            salesRepPanel.setActionHandler(new SalesRepInfoPanel.SalesRepInfoPanelAction() {
                @Override
                public void fieldChangeFocus(View view) {
                    customScrollableViewCart.requestFocus(view);
                }
            });
        } else {
            salesRepPanel.generateAutoCompleteList();
        }
        if (salesRepPanel.getParent() != null) {
            ((FrameLayout) salesRepPanel.getParent()).removeView(salesRepPanel);
        }
        userInfoContainer.addView(salesRepPanel);
        btnDealerClear.setVisibility(View.VISIBLE);
        btnDealerSend.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSalesRepInfo() {
        if (salesRepPanel != null && salesRepPanel.getParent() != null) {
            userInfoContainer.removeView(salesRepPanel);
        }
        btnDealerClear.setVisibility(View.GONE);
        btnDealerSend.setVisibility(View.GONE);
    }

    @Override
    public void clearSalesRep() {
        if (salesRepPanel != null) {
            salesRepPanel.clear();
        }
    }

    private void dealerSend() {
        // Sends nothing until the sales-rep panel exists; the sales rep, customer, recipient
        // addresses and send-to flags are read from PreferenceHelper, not from the panel's views.
        if (salesRepPanel != null && preferenceHelper != null) {
            if (!checkAgree.isChecked()) {
                showAgreeToTerms();
            } else {
                presenter.onClickDealerSend(preferenceHelper.getSalesRefName(), preferenceHelper.getSalesRefEmail(), preferenceHelper.getSalesRefCustomerName(),
                        preferenceHelper.getSalesRefCustomerEmail(), preferenceHelper.getSalesRefCustomerPhone(),
                        preferenceHelper.getSalesRefCustomerOtherEmail1(), preferenceHelper.getSalesRefCustomerOtherEmail2(),
                        etComment.getText().toString(), preferenceHelper.getEmailSales(), preferenceHelper.getEmailFAndI(), preferenceHelper.getEmailParts(),
                        preferenceHelper.getSendToSales(), preferenceHelper.getSendToService(), preferenceHelper.getSendToFAndI());
            }
        }
    }

    private void showAgreeToTerms() {
        // Uses a single OK button whose listener is empty, so tapping it only closes the dialog.
        DialogUtil.show(getContext(),"Accessories", "You need to agree on the Terms and Condition to send order",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }, "Ok", null);
    }

    @Override
    public void showRemovedAllCartItem() {
               new AlertDialog.Builder(getContext())
                .setMessage("Clear cart items?")
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.doRemovedAllCartItem();
                        EventBus.getDefault().post(new OnAddProductToCartEvent(null));
                    }
                }).create().show();
    }

    private void consumerSend() {
        userPanel.getUserInfo();
    }

    private void gotoTerms() {
        // Opens TermsActivity from the terms link.
        ActivityUtil.gotoActivity(getContext(), TermsActivity.class);
    }
}
