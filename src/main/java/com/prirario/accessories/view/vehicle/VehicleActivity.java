/*
 * Runs the main vehicle screen and swaps one shared sub-container between a base vehicle view,
 * seven fragments (settings, dealer settings, cart, accessories, video, presentation, chart) and
 * three floating panels. Navigation is driven mostly by EventBus subscriptions, which are only
 * live between onStart and onStop, plus the bottom menu clicks. The currentAttachedTag field
 * records which fragment is attached, and null means the base view is showing. switchFragment and
 * showVehicle both detach by that tag, so each path must update it right after switching. Choosing
 * a dealer stores it, downloads prices in the background, and sets isDealerChange so the next
 * showVehicle re-posts the vehicle start event.
 */
package com.prirario.accessories.view.vehicle;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.prirario.accessories.BaseActivity;
import com.prirario.accessories.R;
import com.prirario.accessories.util.BundleKeys;
import com.prirario.accessories.util.PreferenceHelper;
import com.prirario.accessories.util.ResourceUtil;
import com.prirario.accessories.util.UpdateManager;
import com.prirario.accessories.view.accessory.AccessoryFragment;
import com.prirario.accessories.view.cart.CartFragment;
import com.prirario.accessories.view.cart.OrderCompletePanel;
import com.prirario.accessories.view.chart.ApplicationChartFragment;
import com.prirario.accessories.view.dealerSetting.DealerSettingFragment;
import com.prirario.accessories.view.presentation.PresentationFragment;
import com.prirario.accessories.view.setting.DealerListPanel;
import com.prirario.accessories.view.setting.SettingFragment;
import com.prirario.accessories.view.vehicleSelection.VehicleSelectionActivity;
import com.prirario.accessories.view.video.VideoActivity;
import com.prirario.accessories.view.video.VideoFragment;
import com.prirario.dao.CartItemDao;
import com.prirario.dao.DaoFactory;
import com.prirario.dao.DealerDao;
import com.prirario.dao.VehicleDao;
import com.prirario.events.ActivityEvent;
import com.prirario.events.OnActivateTimeout;
import com.prirario.events.OnAddProductToCartEvent;
import com.prirario.events.OnCartUpdate;
import com.prirario.events.OnCartUpdateTablet;
import com.prirario.events.OnCategoryClickEvent;
import com.prirario.events.OnDealerListQueryFinish;
import com.prirario.events.OnFocusChangeEvent;
import com.prirario.events.OnLayoutDone;
import com.prirario.events.OnOrderSubmitComplete;
import com.prirario.events.OnPresentationChangeVehicle;
import com.prirario.events.OnPresentationSelectVehicle;
import com.prirario.events.OnReachedTimeout;
import com.prirario.events.OnRemoveProductToCart;
import com.prirario.events.OnSelectedDealerChange;
import com.prirario.events.OnSelectedVehicleChange;
import com.prirario.events.OnSettingClose;
import com.prirario.events.OnShowVehicle;
import com.prirario.events.OnShowVehicleDetails;
import com.prirario.events.OnUpdateProductInfo;
import com.prirario.events.OnViewCartEvent;
import com.prirario.events.OnViewChart;
import com.prirario.events.OnViewSettingsPage;
import com.prirario.events.OnWatchVideoClick;
import com.prirario.exception.DaoException;
import com.prirario.exception.RemoteServiceException;
import com.prirario.model.CartItem;
import com.prirario.model.Dealer;
import com.prirario.model.OrderDetail;
import com.prirario.model.Orders;
import com.prirario.model.Product;
import com.prirario.model.Vehicle;
import com.prirario.util.android.ActivityUtil;
import com.prirario.util.android.CustomScrollableView;
import com.prirario.util.android.DialogUtil;
import com.prirario.util.android.LogUtil;
import com.prirario.util.android.OrientationUtil;
import com.prirario.util.android.ProgressBarUtil;
import com.prirario.widget.SimpleProgressDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also serves as the presenter's view, so MainVehiclePresenter reports back through showProgress,
 * hideProgress and showMessage.
 */
public class VehicleActivity extends BaseActivity implements MainVehicleContract.View{

    /**
     * Vehicle the base view shows. It is set from the intent extra, from events, or from the
     * settings fragment. changeVehicle replaces null with -1 before posting it.
     */
    private Long selectedVehicleId;
    /**
     * Only used in presentation mode. When it is null, toggleVehicle shows the presentation
     * picker; when a vehicle has been picked, toggleVehicle shows that vehicle instead.
     */
    private Long presentingVehicleId;
    private ImageView imgLogo;
    private LinearLayout settingsMenuContainer;
    private LinearLayout cartMenuContainer;
    private LinearLayout carMenuContainer;
    private TextView tvCartCount;
    private FrameLayout layoutSubContainer;
    /**
     * Tag of the attached fragment, or null when the base vehicle view is showing. It must always
     * match what the fragment manager has attached, because the next switch detaches whatever
     * fragment this tag finds.
     */
    private String currentAttachedTag;
    /**
     * These tags are used both when the fragments are added in onCreate and in every later
     * findFragmentByTag lookup, so a tag must stay the same in both places.
     */
    private final String TAG_SETTING = "tagSetting";
    private final String TAG_DEALER_SETTING = "tagDealerSetting";
    private final String TAG_CART = "tagCart";
    private final String TAG_CHART = "tagChart";
    private final String TAG_ACCESSORIES = "tagAccessories";
    private final String TAG_VIDEO = "tagVideo";
    private final String TAG_PRESENTATION = "tagPresentation";

    private CustomScrollableView customScrollableView;
    private DealerListPanel dealerListPanel;
    private OrderCompletePanel orderCompletePanel;

    private NoVehiclePanel noVehiclePanel;

    private PreferenceHelper preferenceHelper;
    private MainVehicleContract.Presenter presenter;

    private SimpleProgressDialog progressDialog;

    private LinearLayout scrollSubContainer;
    private String selectedModel;
    /**
     * Static so that the static DealerPriceUpdateTask can dismiss it without holding the activity.
     * onDestroy dismisses it and clears it.
     */
    private static ProgressBarUtil progressBarUtil;
    /**
     * Set when a new dealer is saved. showVehicle then re-posts the start event so prices reload,
     * and clears the flag afterwards.
     */
    private boolean isDealerChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tablets and TVs are locked to landscape; every other device is locked to portrait.
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        boolean isTV = getResources().getBoolean(R.bool.isTV);
        if(isTablet || isTV)
            OrientationUtil.lockOrientationLandscape(this);
        else
            OrientationUtil.lockOrientationPortrait(this);

        setContentView(R.layout.activity_vehicle);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The window pans instead of resizing when the soft keyboard opens, so the layout keeps
        // its size.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        preferenceHelper = new PreferenceHelper(this);
        initUI();

        // Each fragment is created once, then added under its tag and detached in the same
        // transaction. Tag lookups can therefore always find an instance while none is visible,
        // and later navigation only attaches and detaches these same instances.
        SettingFragment settingFragment = new SettingFragment();
        CartFragment cartFragment = new CartFragment();
        AccessoryFragment accessoryFragment = new AccessoryFragment();
        VideoFragment videoFragment = new VideoFragment();
        DealerSettingFragment dealerSettingFragment = new DealerSettingFragment();
        PresentationFragment presentationFragment = new PresentationFragment();
        ApplicationChartFragment applicationChartFragment = new ApplicationChartFragment();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.subContainer, cartFragment, TAG_CART);
        fragmentTransaction.add(R.id.subContainer, accessoryFragment, TAG_ACCESSORIES);
        fragmentTransaction.add(R.id.subContainer, settingFragment, TAG_SETTING);
        fragmentTransaction.add(R.id.subContainer, dealerSettingFragment, TAG_DEALER_SETTING);
        fragmentTransaction.add(R.id.subContainer, videoFragment, TAG_VIDEO);
        fragmentTransaction.add(R.id.subContainer, presentationFragment, TAG_PRESENTATION);
        fragmentTransaction.add(R.id.subContainer, applicationChartFragment, TAG_CHART);

        fragmentTransaction.detach(cartFragment);
        fragmentTransaction.detach(accessoryFragment);
        fragmentTransaction.detach(settingFragment);
        fragmentTransaction.detach(videoFragment);
        fragmentTransaction.detach(dealerSettingFragment);
        fragmentTransaction.detach(presentationFragment);
        fragmentTransaction.detach(applicationChartFragment);

        fragmentTransaction.commit();
        progressDialog = new SimpleProgressDialog(this);

        // The presenter takes this activity as its view.
        presenter = new MainVehiclePresenter(this);
    }

    @Override
    public void onResume(){
        super.onResume();

        // Rewalks the whole view tree on every resume so views inflated since the last walk also
        // get the keyboard-hiding touch listener.
        setupKeyboard(findViewById(R.id.parent));
    }

    @Override
    protected void onStart(){
        super.onStart();
        // Registration here is paired with unregister in onStop, so events posted while the
        // activity is stopped are not delivered to it.
        EventBus.getDefault().register(this);
        loadCartCount();

        // The intent's vehicle id overrides the field on every start. Bundle.getLong returns 0
        // when the extras exist but lack the key, so the id becomes 0, not null.
        Bundle b = getIntent().getExtras();
        if(b != null){
            selectedVehicleId = b.getLong(BundleKeys.VEHICLE_ID);
        }

        initUser();
        onMenuSelectState(carMenuContainer, true);
        // In presentation mode, start goes through toggleVehicle. That shows the presentation
        // picker while presentingVehicleId is null.
        if(preferenceHelper.getPresentationMode())
            toggleVehicle();
    }

    /**
     * In dealer mode, the start event is posted only when at least one vehicle is stored;
     * otherwise the no-vehicle panel appears. The dealer timeout is also paused. Outside dealer
     * mode the start event is always posted. Any failure is shown as a dialog with the exception
     * message.
     */
    private void initUser() {
        try {
            if (preferenceHelper.getInDealerMode()) {

                VehicleDao vehicleDao = DaoFactory.getDao(VehicleDao.class);

                List<Vehicle> vehicleList = vehicleDao.list(Vehicle.class);
                if (vehicleList != null && vehicleList.size() > 0) {
                    changeVehicle();
                } else {
                    showNoVehiclePanel();
                }

                EventBus.getDefault().post(new OnActivateTimeout(false));

            } else {
                changeVehicle();
            }
        }catch(DaoException de){
            DialogUtil.show(this, "Accessories", de.getMessage());
        }catch(Throwable t){
            DialogUtil.show(this, "Accessories", t.getMessage());
        }
    }

    /**
     * Sends the current model and vehicle id to the vehicle views as an OnStartEvent. The null
     * check matters because Bundle.putLong takes a primitive, and unboxing a null Long would
     * throw. The model may still be null.
     */
    private void changeVehicle() {
        if (selectedVehicleId == null) {
            selectedVehicleId = -1L;
        }

        Bundle b = new Bundle();
        b.putString(BundleKeys.VEHICLE_MODEL, selectedModel);
        b.putLong(BundleKeys.VEHICLE_ID, selectedVehicleId);
        LogUtil.debug("Vehicle Activity's Vehicle Id : " + selectedVehicleId);
        EventBus.getDefault().post(new ActivityEvent.OnStartEvent(b));
    }

    @Override
    public void onStop(){
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Clears the static reference so a progress bar created by this activity is not kept after
        // it is destroyed.
        if(progressBarUtil != null) progressBarUtil.dismiss();
        progressBarUtil = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onViewChart(OnViewChart event){
        // A null event, or a null or blank URL, leaves the screen unchanged.
        if(event == null || event.getChartURL() == null || event.getChartURL().trim().isEmpty()){
            return;
        }

        removeFloatingPanels();

        ApplicationChartFragment fragment = (ApplicationChartFragment) getSupportFragmentManager().findFragmentByTag(TAG_CHART);
        // The URL is set before the fragment is attached by switchFragment.
        fragment.setUrl(event.getChartURL());
        switchFragment(fragment);
        currentAttachedTag = TAG_CHART;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedVehicleChange(OnSelectedVehicleChange event){
        if(event != null){
            // Only records the id. Nothing is posted, so the base view updates only when
            // changeVehicle runs later.
            selectedVehicleId = event.getVehicleId();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCategoryClick(OnCategoryClickEvent event){
        if(event != null){
            // Tablets open the accessory fragment with the clicked category and product; phones
            // return to the vehicle view instead.
            if(ResourceUtil.isTablet()) {
                toggleAccessory(event.getCategory(), event.getProduct());
            } else {
                toggleVehicle();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWatchVideoClick(OnWatchVideoClick event){
        if(event != null){
            String strVideo = event.getVideo();
            // YouTube links open in an external viewer through an intent; other videos are passed
            // to VideoActivity as a bundle string.
            if (event.isYouTubeVideo()){
                openYoutubeVideo(strVideo);
            } else {
                toggleVideo(strVideo);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddProductToCart(OnAddProductToCartEvent event){
        Product product = event.getProduct();
        try {
            if(product != null){
                CartItemDao cartItemDao = DaoFactory.getDao(CartItemDao.class);
                // Looks the product up first, so a product already in the cart is not saved again;
                // the user gets a snackbar message instead.
                CartItem cartItem = cartItemDao.findWithProductId(product.getProductId());
                if(cartItem == null) {
                    cartItem = new CartItem();
                    cartItem.setProductId(product.getProductId());
                    cartItemDao.save(cartItem);
                } else {
                    showSuccessAddProduct("Already in the cart");
                }
            }
            // The badge is refreshed even when the event carried no product. A DaoException shows
            // a dialog, while any other Throwable is only logged.
            loadCartCount();
        }catch (DaoException de){
            DialogUtil.show(this, "Accessories", "Error adding product to cart");
        }catch(Throwable t){
            LogUtil.error(t.getMessage(), t);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveProductToCart(OnRemoveProductToCart event){
        Product product = event.getProduct();
        try {
            if(product != null){
                CartItemDao cartItemDao = DaoFactory.getDao(CartItemDao.class);
                // Removing a product that is not in the cart does nothing except refresh the
                // count.
                CartItem cartItem = cartItemDao.findWithProductId(product.getProductId());
                if(cartItem != null) {
                    cartItemDao.delete(cartItem);
                }
            }
            loadCartCount();
        }catch (DaoException de){
            DialogUtil.show(this, "Accessories", "Error removing product from cart");
        }catch(Throwable t){
            LogUtil.error(t.getMessage(), t);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onViewCart(OnViewCartEvent event){
        if(event != null){
            if(event.getProduct() != null){
                toggleCartPanel(event.getProduct());
            } else {
                toggleCartPanel(null);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onViewSettings(OnViewSettingsPage event){
        if(event != null) {
            // Settings is opened first so the SettingFragment is attached before settingAddVehicle
            // calls into it. The next action is compared to "addVehicle" ignoring case, and in
            // dealer mode the call does nothing.
            toggleSettingPanel();

            if(event.getNextAction() != null && event.getNextAction().equalsIgnoreCase("addVehicle")){
                settingAddVehicle();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPresentationSelectVehicle(OnPresentationSelectVehicle event){
        if(event != null){
            // Setting presentingVehicleId makes the following toggleVehicle show the chosen
            // vehicle instead of the presentation picker.
            presentingVehicleId = event.getVehicleId();
            selectedVehicleId = event.getVehicleId();
            changeVehicle();
            toggleVehicle();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnPresentationChangeVehicle(OnPresentationChangeVehicle event){
        // Clearing the presented vehicle sends toggleVehicle back to the presentation picker,
        // provided dealer and presentation mode are on and vehicles exist.
        presentingVehicleId = null;
        toggleVehicle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnCartLayoutDone(OnLayoutDone event){
        if(event != null){
            // Reinstalls the keyboard-hiding listeners once the cart has laid out its views.
            setupKeyboard(findViewById(R.id.parent));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnSettingClose(OnSettingClose event){
        if(event != null){
            // Goes through showVehicle so a vehicle chosen in settings is picked up when settings
            // closes.
            showVehicle();
        }
    }

    private void initUI() {
        settingsMenuContainer = findViewById(R.id.moreMenuContainer);
        cartMenuContainer = findViewById(R.id.cartMenuContainer);
        carMenuContainer = findViewById(R.id.carMenuContainer);
        scrollSubContainer = findViewById(R.id.scrollSubContainer);
        tvCartCount = findViewById(R.id.textViewCount);
        layoutSubContainer = findViewById(R.id.subContainer);
        imgLogo = findViewById(R.id.imageViewLogo);
        customScrollableView = findViewById(R.id.customScrollView);

        // The badge stays hidden until loadCartCount finds a positive count.
        tvCartCount.setVisibility(View.GONE);

        // One listener serves all four controls and dispatches by view id. The logo and the car
        // menu both lead to the vehicle view. The menu highlight is updated before the content
        // switches.
        View.OnClickListener menuOnClickListener = new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                if (v.getId() == imgLogo.getId()) {
                    onToggleMenu(v);
                    toggleVehicle();
                } else if (v.getId() == settingsMenuContainer.getId()) {
                    onToggleMenu(v);
                    toggleSettingPanel();
                } else if (v.getId() == cartMenuContainer.getId()) {
                    onToggleMenu(v);
                    toggleCartPanel(null);
                } else if (v.getId() == carMenuContainer.getId()) {
                    onToggleMenu(v);
                    toggleVehicle();
                }
            }
        };

        settingsMenuContainer.setOnClickListener(menuOnClickListener);
        cartMenuContainer.setOnClickListener(menuOnClickListener);
        carMenuContainer.setOnClickListener(menuOnClickListener);
        imgLogo.setOnClickListener(menuOnClickListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFocusChange(OnFocusChangeEvent event){
        if(event != null && event.getView() != null)
            ActivityUtil.hideKeyboardByView(VehicleActivity.this, event.getView());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNearestDealerFinishQuery(OnDealerListQueryFinish event) {
        // The panel and its handler are built once and reused. Back removes the panel, and
        // choosing a dealer hands the dealer to saveSelectedDealer.
        if (dealerListPanel == null) {
            dealerListPanel = new DealerListPanel(this);
            dealerListPanel.setEventHandler(new DealerListPanel.DealerListPanelEventHandler() {
                @Override
                public void onBackClick() {
                    layoutSubContainer.removeView(dealerListPanel);
                }

                @Override
                public void onSelectDealer(Dealer dealer) {
                    saveSelectedDealer(dealer);
                }
            });
        }

        // Each query result replaces the panel's list before the panel is shown over the
        // sub-container.
        dealerListPanel.setDealerList(event.getList());
        layoutSubContainer.addView(dealerListPanel);

        // Hides the keyboard left open by the dealer search field, using the focused view's window
        // token.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderSubmitComplete(OnOrderSubmitComplete event){
        // The panel is created lazily and reused. Home returns to the vehicle view. Sending to the
        // customer pauses the dealer timeout before the presenter sends the order.
        if(orderCompletePanel == null){
            orderCompletePanel = new OrderCompletePanel(this);
            orderCompletePanel.setEvent(new OrderCompletePanel.OrderCompletePanelEvent() {
                @Override
                public void onClickHomeBtn() {
                    toggleVehicle();
                }

                @Override
                public void sendToCustomer(Orders order, List<OrderDetail> orderDetailList) {

                    if(preferenceHelper.getInDealerMode()){
                        EventBus.getDefault().post(new OnActivateTimeout(false));
                    }
                    presenter.sendOrderToCustomer(order, orderDetailList);
                }
            });
        }

        orderCompletePanel.setDealer(event.getDealer(), event.getAlternativeContact());
        orderCompletePanel.setOrders(event.getOrders(), event.getItems());
        layoutSubContainer.addView(orderCompletePanel);

        // While the order summary is shown in dealer mode, the inactivity timeout is turned on so
        // the screen can reset.
        if(preferenceHelper.getInDealerMode()){
            EventBus.getDefault().post(new OnActivateTimeout(true));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowProductDetail(OnShowVehicleDetails event){
        if(event != null && event.getProductVehicle() != null){
            // Takes the vehicle id and model from the product's vehicle. The start event is then
            // re-posted and the base view shown before the detail is opened.
            Long vehicleId = event.getProductVehicle().getVehicleId().getId();
            selectedModel = event.getProductVehicle().getVehicleId().getModel();

            if(!selectedVehicleId.equals(vehicleId)) {
                selectedVehicleId = vehicleId;
            }
            changeVehicle();
            toggleVehicle();
            // On tablets the detail opens in the accessory fragment. On phones the first
            // VehicleActivityFragment found among the manager's fragments shows it, and nothing
            // happens if there is none.
            if(ResourceUtil.isTablet()){
                toggleAccessory(event.getProductVehicle().getCategory(), event.getProductVehicle());
            } else {
                VehicleActivityFragment fragment = null;
                for(Fragment activeFragment : getSupportFragmentManager().getFragments()){
                    if(activeFragment instanceof VehicleActivityFragment){
                        fragment = (VehicleActivityFragment) activeFragment;
                        break;
                    }
                }
                if(fragment != null) {
                    fragment.onShowItemDetails(event.getProductVehicle());
                }
            }
        }
    }

    private void onToggleMenu(View view) {
        // Passing null counts as selecting the view in onMenuSelectState.
        onMenuSelectState(view, null);
    }

    /**
     * A selected value of true or null highlights the target menu: white background,
     * primary-colour text and icon, applied only if it is not already selected. False resets it.
     * Every visible menu other than the view is always cleared. For example, toggleAccessory
     * passes carMenuContainer with false, so all three menus end up unhighlighted. The logo is not
     * a menu layout, so it skips the target branch.
     */
    private void onMenuSelectState(View view, @Nullable Boolean selected) {
        List<LinearLayout> menuLayouts = new ArrayList<>(Arrays.asList(settingsMenuContainer, cartMenuContainer, carMenuContainer));

        if (view.getId() != imgLogo.getId()) {
            LinearLayout targetLayout = (LinearLayout) view;
            if ((selected != null && selected) || selected == null) {
                if (!targetLayout.isSelected()) {
                    targetLayout.setSelected(true);
                    targetLayout.setBackgroundColor(ResourceUtil.getColor(R.color.colorWhite));

                    // Each menu layout must contain children tagged "menu_name" and "menu_image",
                    // because they are looked up and recoloured without null checks.
                    TextView tvMenu = targetLayout.findViewWithTag("menu_name");
                    ImageView imvMenuIcon = targetLayout.findViewWithTag("menu_image");
                    tvMenu.setTextColor(ResourceUtil.getColor(R.color.colorPrimary));
                    imvMenuIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
                }
            } else {
                targetLayout.setSelected(false);
                targetLayout.setBackgroundColor(ResourceUtil.getColor(android.R.color.transparent));

                TextView tvMenu = targetLayout.findViewWithTag("menu_name");
                ImageView imvMenuIcon = targetLayout.findViewWithTag("menu_image");
                tvMenu.setTextColor(ResourceUtil.getColor(R.color.colorWhite));
                imvMenuIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorWhite));
            }
        }

        for(LinearLayout layout : menuLayouts) {
            if (layout.getVisibility() != View.GONE && layout.getId() != view.getId()) {
                layout.setSelected(false);
                layout.setBackgroundColor(ResourceUtil.getColor(android.R.color.transparent));

                TextView tvMenu = layout.findViewWithTag("menu_name");
                ImageView imvMenuIcon = layout.findViewWithTag("menu_image");
                tvMenu.setTextColor(ResourceUtil.getColor(R.color.colorWhite));
                imvMenuIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorWhite));
            }
        }
    }

    private void toggleSettingPanel(){
        removeFloatingPanels();
        // Dealer mode shows the dealer settings fragment; otherwise the user settings fragment is
        // shown.
        if (preferenceHelper.getInDealerMode()) {
            showDealerSetting();
        } else {
            showSetting();
        }
    }

    private void showSetting() {
        removeFloatingPanels();
        // Choosing the tab that is already attached does nothing. The vehicle id is handed over
        // only after switchFragment has attached the fragment.
        if(!TAG_SETTING.equals(currentAttachedTag)) {
            SettingFragment fragment = (SettingFragment) getSupportFragmentManager().findFragmentByTag(TAG_SETTING);
            switchFragment(fragment);

            fragment.setSelectedVehicleId(selectedVehicleId);
            currentAttachedTag = TAG_SETTING;
            onMenuSelectState(settingsMenuContainer, true);
        }
    }

    private void showDealerSetting() {
        removeFloatingPanels();
        if(!TAG_DEALER_SETTING.equals(currentAttachedTag)) {
            DealerSettingFragment dealerSettingFragment = (DealerSettingFragment) getSupportFragmentManager().findFragmentByTag(TAG_DEALER_SETTING);

            switchFragment(dealerSettingFragment);
            currentAttachedTag = TAG_DEALER_SETTING;
            onMenuSelectState(settingsMenuContainer, true);
        }
    }

    private void toggleCartPanel(Product product){
        removeFloatingPanels();
        // Switches only when the cart is not already attached, then highlights the cart menu.
        if(!TAG_CART.equals(currentAttachedTag)) {
            CartFragment fragment = (CartFragment) getSupportFragmentManager().findFragmentByTag(TAG_CART);
            switchFragment(fragment);
            currentAttachedTag = TAG_CART;
            onMenuSelectState(cartMenuContainer, true);
        }
    }

    private void toggleAccessory(String category, Product product) {
        // Unlike the settings and cart paths, this always re-switches, even when accessories are
        // already attached.
        AccessoryFragment fragment = (AccessoryFragment) getSupportFragmentManager().findFragmentByTag(TAG_ACCESSORIES);
        switchFragment(fragment);
        // NO_CHANGE keeps the fragment's earlier category and product. It only gives the fragment
        // the current vehicle when it has none yet.
        if(OnCategoryClickEvent.NO_CHANGE.equals(category)) {
            if(fragment.getVehicleId() == null) {
                fragment.setVehicleInfo(selectedVehicleId, null, null);
            }
        } else {
            fragment.setVehicleInfo(selectedVehicleId, category, product);
        }
        currentAttachedTag = TAG_ACCESSORIES;
        onMenuSelectState(carMenuContainer, false);
    }

    private void toggleVideo(String video) {
        Bundle bundle = new Bundle();
        bundle.putString(BundleKeys.VEHICLE_VIDEO, video);
        ActivityUtil.gotoActivity(this, VideoActivity.class, bundle);
    }

    private void openYoutubeVideo(String video) {
        // Opens the link with ACTION_VIEW. If no app can take it, or the launch fails in any other
        // way, a dialog is shown.
        Intent youtubeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(video));
        try {
            startActivity(youtubeIntent);
        }catch(Exception e){
            DialogUtil.show(this, "Accessories", "Unable to show video.");
        }
    }

    private void toggleVehicle(){
        // OnShowVehicle is posted before any branch, so listeners hear it even when the no-vehicle
        // panel ends up shown.
        removeFloatingPanels();
        EventBus.getDefault().post(new OnShowVehicle());

        try{
            if (preferenceHelper.getInDealerMode()) {
                // In dealer mode the inactivity timeout is paused on the vehicle screen, and the
                // stored vehicles decide what is shown.
                EventBus.getDefault().post(new OnActivateTimeout(false));

                VehicleDao vehicleDao = DaoFactory.getDao(VehicleDao.class);
                List<Vehicle> vehicleList = vehicleDao.list(Vehicle.class);
                if (vehicleList != null && vehicleList.size() > 0) {
                    if(preferenceHelper.getPresentationMode()) {
                        if(presentingVehicleId == null) {
                            showPresentationMode();
                            onMenuSelectState(carMenuContainer, true);
                        } else {
                            showVehicle();
                        }
                    } else {
                        showVehicle();
                    }
                } else {
                    showNoVehiclePanel();
                    if(currentAttachedTag != null) {
                        // With no vehicles, the attached fragment is detached and the tag cleared,
                        // leaving only the no-vehicle panel in the container.
                        getSupportFragmentManager().beginTransaction().detach(getSupportFragmentManager().findFragmentByTag(currentAttachedTag)).commitAllowingStateLoss();
                    }
                    currentAttachedTag = null;
                    onMenuSelectState(carMenuContainer, true);
                }
            } else {
                showVehicle();
            }

            // The car menu is highlighted on every path that finishes without an exception.
            onMenuSelectState(carMenuContainer, true);
        } catch(DaoException de) {
            DialogUtil.show(this, "Accessories", de.getMessage());
        } catch(Throwable t){
            DialogUtil.show(this, "Accessories", t.getMessage());
        }
    }

    private void showPresentationMode() {
        removeFloatingPanels();
        // There is no tag check here, so if the presentation fragment is already attached,
        // switchFragment detaches and reattaches it.
        PresentationFragment presentationFragment = (PresentationFragment) getSupportFragmentManager().findFragmentByTag(TAG_PRESENTATION);

        switchFragment(presentationFragment);
        currentAttachedTag = TAG_PRESENTATION;
        onMenuSelectState(carMenuContainer, true);
    }

    private void showVehicle() {
        // Acts only while the overlay container is visible. When the base view is already showing,
        // nothing runs, including the isDealerChange reset.
        if(scrollSubContainer.getVisibility() == View.VISIBLE){
            scrollSubContainer.setVisibility(View.GONE);
            boolean selectedVehicleChanged = false;

            // Take over the vehicle chosen in the settings page
            if(TAG_SETTING.equals(currentAttachedTag)){
                SettingFragment fragment = (SettingFragment) getSupportFragmentManager().findFragmentByTag(TAG_SETTING);
                if(fragment != null){
                    Long fragmentVehicleId = fragment.getSelectedVehicleId();
                    // For example, if settings holds 7 while the activity holds 5, the id becomes
                    // 7 and the start event is re-posted. If both hold 5, nothing changes. If
                    // settings holds null, the id becomes null, and changeVehicle then sends -1.
                    if(selectedVehicleId == null || fragmentVehicleId == null || !fragmentVehicleId.equals(selectedVehicleId)){
                        selectedVehicleId = fragmentVehicleId;
                        selectedVehicleChanged = true;
                    }
                }
            }

            if(isDealerChange || selectedVehicleChanged) {
                changeVehicle();
            }

            if(currentAttachedTag != null) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.detach(getSupportFragmentManager().findFragmentByTag(currentAttachedTag));
                fragmentTransaction.commitAllowingStateLoss();
                // Runs the detach at once, so the tag can be cleared and the product update posted
                // after the fragment is really gone.
                getSupportFragmentManager().executePendingTransactions();
            }
            isDealerChange = false;
            currentAttachedTag = null;
            onMenuSelectState(carMenuContainer, true);
            // Tells the base vehicle views to refresh their product data once the overlay is
            // closed.
            EventBus.getDefault().post(new OnUpdateProductInfo());
        }
    }

    /**
     * Detaches the fragment under the old currentAttachedTag and attaches the new one in a single
     * transaction, then executes it immediately. Callers can therefore call setters on the
     * fragment straight away, but they must update currentAttachedTag afterwards.
     * commitAllowingStateLoss lets this run even after instance state is saved.
     */
    private void switchFragment(Fragment fragment) {
        scrollSubContainer.setVisibility(View.VISIBLE);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if(currentAttachedTag != null) {
            fragmentTransaction.detach(getSupportFragmentManager().findFragmentByTag(currentAttachedTag));
        }
        fragmentTransaction.attach(fragment);
        fragmentTransaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

    private void loadCartCount(){
        try {
            CartItemDao cartItemDao = DaoFactory.getDao(CartItemDao.class);
            int cartCount = cartItemDao.cartCount();
            // A count of zero or less hides the badge; otherwise it shows the number.
            if(cartCount <= 0){
                tvCartCount.setVisibility(View.GONE);
            } else {
                tvCartCount.setText(String.valueOf(cartCount));
                tvCartCount.setVisibility(View.VISIBLE);
            }
            // Tablet and phone layouts listen for different cart-update events, so only the
            // matching one is posted.
            if(ResourceUtil.isTablet()) {
                EventBus.getDefault().post(new OnCartUpdateTablet());
            } else {
                EventBus.getDefault().post(new OnCartUpdate());
            }
        }catch (DaoException de){
            DialogUtil.show(this, "Accessories", "Error loading cart count");
        }catch(Throwable t){
            LogUtil.error(t.getMessage(), t);
        }
    }

    private void saveSelectedDealer(Dealer dealer) {
        if (dealer == null) {
            DialogUtil.show(this, "Accessories", "Invalid dealer record");
        } else {
            try {
                DealerDao dealerDao = DaoFactory.getDao(DealerDao.class);
                // All stored dealers are deleted before saving, so the chosen dealer replaces
                // whatever this path stored before.
                dealerDao.deleteAllDealer();
                dealerDao.save(dealer);

                // Stored in the static field so the background task can dismiss it when the price
                // download ends.
                progressBarUtil = ProgressBarUtil.create(this);
                progressBarUtil.show("Downloading product prices...");

                isDealerChange = true;

                DealerPriceUpdateTask task = new DealerPriceUpdateTask();
                // Runs on the shared thread pool rather than the serial AsyncTask executor.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            } catch (DaoException de) {
                DialogUtil.show(this, "Accessories", "Error saving dealer. " + de.getMessage());
            } catch (Throwable t) {
                DialogUtil.show(this, "Accessories", "Error saving dealer. " + t.getMessage());
            }
        }
        // The dealer list is removed whether or not saving succeeded.
        layoutSubContainer.removeView(dealerListPanel);
    }

    /**
     * Static, so it keeps no reference to the activity. It communicates only through the event bus
     * and the static progress field.
     */
    private static class DealerPriceUpdateTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... v) {
            try {
                UpdateManager updateManager = new UpdateManager();
                updateManager.updatedDealerProductPrices();
            } catch (RemoteServiceException re) {
                re.printStackTrace();
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Runs on the main thread and announces the dealer change whatever the result was,
            // then hides the progress bar if it still exists.
            EventBus.getDefault().post(new OnSelectedDealerChange());
            if(progressBarUtil != null) progressBarUtil.dismiss();
        }
    }

    /**
     * Removes each panel only while it is attached, so this can be called at the start of every
     * navigation path.
     */
    private void removeFloatingPanels(){
        if(dealerListPanel != null && dealerListPanel.getParent() != null){
            layoutSubContainer.removeView(dealerListPanel);
        }
        if(orderCompletePanel != null && orderCompletePanel.getParent() != null){
            layoutSubContainer.removeView(orderCompletePanel);
        }
        if(noVehiclePanel != null && noVehiclePanel.getParent() != null){
            layoutSubContainer.removeView(noVehiclePanel);
        }
    }

    @Override
    public void onBackPressed(){
        // Back is handled in order. An open dealer list is closed first. Next, an order summary or
        // any attached fragment returns to the vehicle view. At the base view, dealer mode goes to
        // VehicleSelectionActivity, and otherwise the default back runs.
        if(dealerListPanel != null && dealerListPanel.getParent() != null){
            layoutSubContainer.removeView(dealerListPanel);
        } else if(orderCompletePanel != null && orderCompletePanel.getParent() != null){
            toggleVehicle();
        } else if(currentAttachedTag != null){
            toggleVehicle();
        } else {
            currentAttachedTag = null;
            if(preferenceHelper.getInDealerMode()){
                ActivityUtil.gotoActivity(this, VehicleSelectionActivity.class, true);
            } else {
                super.onBackPressed();
            }
        }
    }

    private void showNoVehiclePanel(){
        // The container is made visible so the panel shows. The panel is built once and added only
        // if it is not already attached.
        scrollSubContainer.setVisibility(View.VISIBLE);
        if(noVehiclePanel == null){
            noVehiclePanel = new NoVehiclePanel(this);
        }
        if(noVehiclePanel.getParent() == null) {
            layoutSubContainer.addView(noVehiclePanel);
        }
    }

    private void showSuccessAddProduct(String message) {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.parent), message, Snackbar.LENGTH_LONG);
        TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
        // Text size 22 is in scaled pixels, the default unit of TextView.setTextSize(float).
        tv.setTextSize(22);

        View view = snackbar.getView();
        // This cast requires the snackbar's parent to be a CoordinatorLayout. The bottom margin is
        // raised by 100 pixels.
        CoordinatorLayout.LayoutParams params =(CoordinatorLayout.LayoutParams) view.getLayoutParams();
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin + 100);
        view.setLayoutParams(params);

        snackbar.show();
    }

    @Override
    public void showProgress() {
        // Safe to call before the dialog exists; it does nothing then.
        if(progressDialog != null)
            progressDialog.show();
    }

    @Override
    public void hideProgress() {
        if(progressDialog != null)
           progressDialog.hide();
    }

    @Override
    public void showMessage(String message) {
        DialogUtil.show(this, "Accessories", message);
        // After a presenter message in dealer mode, the inactivity timeout is restarted.
        if(preferenceHelper.getInDealerMode()) {
            EventBus.getDefault().post(new OnActivateTimeout(true));
        }
    }

    // Hides the soft keyboard when touching anywhere outside text fields
    public void setupKeyboard(View view) {
        // Works recursively. EditText and VehicleSlider get no listener, and VehicleSlider's
        // children are not visited. Each listener returns false so the touch still reaches the
        // view's own handling. setOnTouchListener replaces any listener the view already had.
        if (!(view instanceof EditText) && !(view instanceof VehicleSlider)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    ActivityUtil.hideSoftKeyboard(VehicleActivity.this);
                    return false;
                }
            });
        }

        if (view instanceof ViewGroup && !(view instanceof VehicleSlider)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupKeyboard(innerView);
            }
        }
    }

    private void settingAddVehicle() {
        // Only runs outside dealer mode. It relies on toggleSettingPanel having attached the
        // SettingFragment just before.
        if(!preferenceHelper.getInDealerMode()){
            SettingFragment settingFragment = (SettingFragment) getSupportFragmentManager().findFragmentByTag(TAG_SETTING);
            settingFragment.callAddVehicle();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReachedTimeout(OnReachedTimeout event){
        // When the dealer inactivity timeout fires, the screen returns to the vehicle view.
        if(event != null){
           toggleVehicle();
        }
    }

    /**
     * canScrollVertically(-1) checks for content above and canScrollVertically(1) for content
     * below; each indicator shows only in its direction. A null scroll view hides both indicators,
     * and a null indicator is skipped.
     */
    private void updateScrollIndicator(ScrollView scrollView, View indicatorDown, View indicatorUp) {
        if(scrollView == null){
            if(indicatorDown != null)
                indicatorDown.setVisibility(View.GONE);
            if(indicatorUp != null)
                indicatorUp.setVisibility(View.GONE);
            return;
        }

        if (scrollView.canScrollVertically(-1)) {
            if(indicatorUp != null)
                indicatorUp.setVisibility(View.VISIBLE);
        } else {
            if(indicatorUp != null)
                indicatorUp.setVisibility(View.GONE);
        }

        if (scrollView.canScrollVertically(1)) {
            if(indicatorDown != null)
                indicatorDown.setVisibility(View.VISIBLE);
        } else {
            if(indicatorDown != null)
                indicatorDown.setVisibility(View.GONE);
        }
    }
}
