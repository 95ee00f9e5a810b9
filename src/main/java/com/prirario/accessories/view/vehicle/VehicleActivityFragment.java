/*
 * Shows one vehicle's page: an image slider, a vehicle picker, and the vehicle's accessories
 * grouped by category. It also relays user choices to other screens over EventBus. A
 * VehiclePresenter created in onActivityCreated is driven from here, and it answers through the
 * VehicleContract.View callbacks populateVehicle, loadVehicle, loadDealerCars, populateProducts
 * and updateCartMap. PreferenceHelper picks the header mode: a customer spinner with an extra
 * add-vehicle row, dealer year and model spinners, or a change-vehicle control in presentation
 * mode. On phones, products sit in an ExpandableListView whose height is set by hand after each
 * expand or collapse; on tablets, each category becomes a CategoryButton.
 */
package com.prirario.accessories.view.vehicle;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.prirario.accessories.R;
import com.prirario.accessories.util.BundleKeys;
import com.prirario.accessories.util.PreferenceHelper;
import com.prirario.accessories.util.ResourceUtil;
import com.prirario.accessories.view.accessory.AccessoryListItem;
import com.prirario.accessories.view.adapter.AccessoriesExpandableAdapter;
import com.prirario.accessories.view.adapter.SpinnerAdapter;
import com.prirario.accessories.view.adapter.SpinnerAdapterKeyValue;
import com.prirario.accessories.view.vehicleSelection.CategoryButton;
import com.prirario.accessories.view.vehicleSelection.ProductButton;
import com.prirario.events.ActivityEvent;
import com.prirario.events.OnAccessoryItemClick;
import com.prirario.events.OnCartUpdate;
import com.prirario.events.OnCategoryClickEvent;
import com.prirario.events.OnDealerChangeMode;
import com.prirario.events.OnPresentationChangeVehicle;
import com.prirario.events.OnSelectCategoryProductItemEvent;
import com.prirario.events.OnSelectViewChartInProductEvent;
import com.prirario.events.OnSelectedVehicleChange;
import com.prirario.events.OnShowVehicle;
import com.prirario.events.OnUpdateProductInfo;
import com.prirario.events.OnViewChart;
import com.prirario.events.OnViewSettingsPage;
import com.prirario.events.OnWatchVideoClick;
import com.prirario.model.Chart;
import com.prirario.model.Dealer;
import com.prirario.model.Product;
import com.prirario.model.Vehicle;
import com.prirario.util.android.ActivityUtil;
import com.prirario.util.android.CustomScrollableView;
import com.prirario.util.android.DialogUtil;
import com.prirario.util.android.InputUtil;
import com.prirario.util.android.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment representing the Vehicle page.
 */
public class VehicleActivityFragment extends Fragment implements VehicleContract.View {

    private VehicleSlider slider;
    private ExpandableListView expandableListViewCategories;
    private AccessoriesExpandableAdapter adapter;
    private PreferenceHelper preferenceHelper;
    /**
     * Sentinel id given to the pseudo vehicle appended in customer mode; selecting the spinner row
     * with this id opens the add-vehicle flow instead of changing the vehicle.
     */
    private final long ADD_VEHICLE_ID = -999;
    private Spinner spinner;
    private Button btnAll, btnVideo, btnChart;
    /**
     * Root of the inflated layout, kept from onCreateView so that initUI and populateProducts can
     * look up child views later.
     */
    private View view;
    private LinearLayout layoutCategories;
    private Spinner spinnerYear, spinnerModel;
    /**
     * Vehicles from the last populateVehicle call; buildDealerCars filters this list by year to
     * fill the model spinner.
     */
    private List<Vehicle> vehicleList;
    /**
     * Years in the same newest-first order as the year spinner's strings, so an index in this list
     * is also a spinner position.
     */
    private List<Long> yearList;
    private Long selectedVehicleYear;
    /**
     * Rows currently in the model spinner, one single-entry map per row; getIndexOfVehicleModel
     * searches these rows, so buildDealerCars must run first.
     */
    private List<Map<Long, String>> modelSpinnerMapList;
    private List<CategoryButton> categoryButtonList;
    /**
     * True while all categories are expanded; toggleViewAll reads this flag to decide whether to
     * collapse or expand, then flips it.
     */
    private boolean isViewAll;
    /**
     * Set when a child click leaves a row open; the list's layout listener then does the delayed
     * height fix and scroll once, and clears the flag.
     */
    private boolean isExecuted = false;
    private Map<Long, Double[]> productPriceMap;
    /**
     * cartMap is this fragment's own instance, refilled in place by updateCartMap and passed to
     * the buttons it builds; productCartMap keeps the presenter's map as it was received.
     */
    private Map<Long, String> cartMap, productCartMap;
    private Chart productChart;
    private Vehicle productVehicle;
    /**
     * Last product button reported by OnAccessoryItemClick or chosen by changeSelectedAccessory;
     * cart updates toggle it, and the post-layout step scrolls to it.
     */
    private ProductButton selectedAccessory;
    /**
     * The only open row in the phone list, or null; onChildItemClick keeps at most one row open by
     * closing this one when another opens.
     */
    private AccessoryListItem currentSelectedItem;
    /**
     * Found on first use by walking up from an accessory view, then reused.
     */
    private NestedScrollView parentScroll;
    private ImageView imgChange;
    private TextView tvChange;
    /**
     * Model name passed by the launching activity; loadDealerCars preselects it in the model
     * spinner once, then clears it.
     */
    private String selectedModel;
    private VehicleContract.Presenter presenter;
    /**
     * Set by onShowItemDetails before products load; it makes loadVehicle skip its collapse and
     * makes populateProducts open the chosen product instead.
     */
    private boolean isShowItemDetails;
    private Product selectedProduct;
    private Dealer productDealer;

    /**
     * Callbacks from each CategoryButton: a plain click re-syncs the view-all toggle, and a tablet
     * click forwards the category and product as an event.
     */
    CategoryButton.CategoryButtonAction categoryEvent = new CategoryButton.CategoryButtonAction() {
        @Override
        public void onClick() {
            checkCategories();
        }

        @Override
        public void onClickOnTablet(String category, Product selectedProduct) {
            EventBus.getDefault().post(new OnCategoryClickEvent(category,selectedProduct));
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_vehicle, container, false);
        return view;
    }

    /**
     * Preferences and the presenter are created before initUI because showHeaderOptions reads the
     * preferences, and cartMap must exist before populateProducts hands it to buttons.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        preferenceHelper = new PreferenceHelper(getActivity());
        presenter = new VehiclePresenter(this);
        cartMap = new HashMap<>();
        categoryButtonList = new ArrayList<>();
        initUI();
    }

    private void initUI() {
        spinner = view.findViewById(R.id.spinner);
        slider = view.findViewById(R.id.slider);
        btnAll = view.findViewById(R.id.buttonViewAll);
        btnVideo = view.findViewById(R.id.buttonVideo);
        btnChart = view.findViewById(R.id.buttonApplicationChart);
        layoutCategories = view.findViewById(R.id.linearLayoutContainer);
        spinnerYear = view.findViewById(R.id.spinnerYear);
        spinnerModel = view.findViewById(R.id.spinnerModel);
        imgChange = view.findViewById(R.id.imageViewChange);
        tvChange = view.findViewById(R.id.textViewChange);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Items in this spinner are treated as Long vehicle ids; the sentinel row opens
                // the add-vehicle flow, and any other row broadcasts the change and reloads
                // through the presenter.
                if (parent.getSelectedItem() != null) {
                    Object o = parent.getSelectedItem();
                    if (o.equals(ADD_VEHICLE_ID)) {
                        checkAddVehicle();
                    } else {
                        Long vehicleId = (Long) o;
                        EventBus.getDefault().post(new OnSelectedVehicleChange(vehicleId));
                        presenter.onVehicleValueChange(vehicleId);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // One listener serves every header button by comparing view ids. On tablets, View All
        // posts a category event with both fields null instead of expanding the local list.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == btnAll.getId()) {

                    if (ResourceUtil.isTablet()) {
                        EventBus.getDefault().post(new OnCategoryClickEvent(null,null));
                    } else {
                        toggleViewAll();
                    }

                } else if (btnVideo != null && view.getId() == btnVideo.getId()) {

                    goToVideo();

                } else if (imgChange != null && view.getId() == imgChange.getId()) {

                    changeVehicle();

                } else if (tvChange != null && view.getId() == tvChange.getId()) {

                    changeVehicle();

                } else if (btnChart != null && view.getId() == btnChart.getId()) {
                    goToChart();
                }
            }
        };

        btnAll.setOnClickListener(clickListener);
        btnVideo.setOnClickListener(clickListener);
        btnChart.setOnClickListener(clickListener);
        // The change-vehicle image and text only get click handling on tablets.
        if(ResourceUtil.isTablet()){
            imgChange.setOnClickListener(clickListener);
            tvChange.setOnClickListener(clickListener);
        }

        AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // A year change only asks the presenter to rebuild the model list; the vehicle
                // itself changes when the model spinner then fires.
                if (parent.getId() == spinnerYear.getId()) {
                    String year = parent.getSelectedItem().toString();
                    presenter.dealerYearChange(year);
                } else if (parent.getId() == spinnerModel.getId()) {

                    // In presentation mode the model spinner does not drive the vehicle selection
                    if (preferenceHelper.getInDealerMode() && preferenceHelper.getPresentationMode()) {

                    } else {
                        Long vehicleId = (Long) spinnerModel.getSelectedItem();
                        presenter.onVehicleValueChange(vehicleId);
                        EventBus.getDefault().post(new OnSelectedVehicleChange(vehicleId));
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };

        spinnerYear.setOnItemSelectedListener(onItemSelectedListener); //spinnerYear
        spinnerModel.setOnItemSelectedListener(onItemSelectedListener); //spinnerModel

        showHeaderOptions();
    }

    /**
     * Hides every header control, then shows one set: the change-vehicle control in dealer
     * presentation mode, the year and model spinners in dealer mode otherwise, or the customer
     * spinner outside dealer mode.
     */
    private void showHeaderOptions() {
        spinner.setVisibility(View.INVISIBLE);
        spinnerModel.setVisibility(View.INVISIBLE);
        spinnerYear.setVisibility(View.INVISIBLE);
        if (imgChange != null) imgChange.setVisibility(View.INVISIBLE);
        if (tvChange != null) tvChange.setVisibility(View.INVISIBLE);

        if (preferenceHelper.getInDealerMode() && preferenceHelper.getPresentationMode()) {
            imgChange.setVisibility(View.VISIBLE);
            tvChange.setVisibility(View.VISIBLE);
        } else if (preferenceHelper.getInDealerMode() && !preferenceHelper.getPresentationMode()) {
            spinnerModel.setVisibility(View.VISIBLE);
            spinnerYear.setVisibility(View.VISIBLE);
        } else {
            spinner.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means the subscribers below only receive
        // events while the fragment is started. The presenter reloads on each start, given the
        // dealer flag and the app version.
        EventBus.getDefault().register(this);
        presenter.load(preferenceHelper.getInDealerMode(), ActivityUtil.getVersion(getContext()));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onViewChart(OnSelectViewChartInProductEvent event) {
        if (event != null) {
            goToChart();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateProductInfo(OnUpdateProductInfo event) {
        if (event != null) {
            // Only the tablet branch of populateProducts fills categoryButtonList, so on phones
            // this handler has nothing to refresh.
            if (categoryButtonList != null && !categoryButtonList.isEmpty()) {
                for (CategoryButton categoryButton : categoryButtonList) {
                    if (categoryButton.getProductButtonList() != null && !categoryButton.getProductButtonList().isEmpty()) {
                        for (ProductButton productButton : categoryButton.getProductButtonList()) {
                            productButton.refresh();
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityStartEvent(ActivityEvent.OnStartEvent event) {
        if (event != null) {
            Bundle bundle = event.getBundle();

            LogUtil.debug("Vehicle id from Vehicle Activity: " + bundle.getLong(BundleKeys.VEHICLE_ID));
            LogUtil.debug("Vehicle model from Vehicle Activity: " + bundle.getString(BundleKeys.VEHICLE_MODEL));

            // The model is stored rather than applied, because the model spinner is only filled
            // later, in loadDealerCars.
            selectedModel = bundle.getString(BundleKeys.VEHICLE_MODEL);

            presenter.receivedVehicleId(bundle.getLong(BundleKeys.VEHICLE_ID));
        }
    }

    /**
     * With no threadMode, EventBus calls this on the posting thread; it only records the button so
     * a later cart update can toggle it.
     */
    @Subscribe
    public void OnAccessoryItemSelect(OnAccessoryItemClick event) {
        if (event != null) {
            if (event.getSelectedAccessory() != null) {
                selectedAccessory = event.getSelectedAccessory();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnCartUpdate(OnCartUpdate event) {
        if (event != null) {

            // The presenter is asked to reload cart state, and the accessory last clicked flips
            // its cart control right away.
            presenter.cartUpdate();

            if (selectedAccessory != null) {
                selectedAccessory.toggleCartAction();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnVehicleShow(OnShowVehicle event) {
        if (event != null) {
            showHeaderOptions();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnDealerModeChange(OnDealerChangeMode event) {
        if (event != null) {

            // Outside presentation mode, the vehicle in the model spinner is re-applied after the
            // mode change; in presentation mode the spinner is left alone.
            if (!preferenceHelper.getPresentationMode()) {
                Long vehicleId = (Long) spinnerModel.getSelectedItem();
                presenter.onVehicleValueChange(vehicleId);
                EventBus.getDefault().post(new OnSelectedVehicleChange(vehicleId));
            }
        }
    }

    @Override
    public void populateVehicle(List<Vehicle> vehicleList, int selectedIndex) {
        this.vehicleList = vehicleList;
        // In dealer mode, the year spinner is filled and set to the selected vehicle's year. That
        // selection's listener then drives the model spinner through dealerYearChange. In
        // presentation mode the vehicle is also pushed directly, since the model spinner does not
        // drive selection there.
        if (preferenceHelper.getInDealerMode()) {
            SpinnerAdapter spinnerAdapter = new SpinnerAdapter(getActivity(), buildYearList(vehicleList));
            spinnerYear.setAdapter(spinnerAdapter);

            if (selectedIndex >= 0) {
                selectedVehicleYear = this.vehicleList.get(selectedIndex).getYear();

                // indexOf returns -1 when the year is absent, which would be an invalid spinner
                // position, so the selection is only set for a found year.
                if (yearList.indexOf(selectedVehicleYear) >= 0) {
                    spinnerYear.setSelection(yearList.indexOf(selectedVehicleYear));
                }

                if (preferenceHelper.getPresentationMode()) {
                    Vehicle vehicle = vehicleList.get(selectedIndex);
                    presenter.onVehicleValueChange(vehicle.getId());
                    EventBus.getDefault().post(new OnSelectedVehicleChange(vehicle.getId()));
                }
            }
        } else {
            if (vehicleList == null) {
                vehicleList = new ArrayList<>();
            }

            // Appends a pseudo vehicle with the sentinel id as the last row, so the picker always
            // offers an add-vehicle choice; checkAddVehicle treats a count of one as no real
            // vehicles.
            Vehicle vehicle = new Vehicle();
            vehicle.setId(ADD_VEHICLE_ID);
            vehicle.setModel("Add another vehicle");
            vehicleList.add(vehicle);
            SpinnerAdapterKeyValue spinnerAdapter = new SpinnerAdapterKeyValue(getContext(), buildCarList(vehicleList));
            spinner.setAdapter(spinnerAdapter);

            if (selectedIndex >= 0) spinner.setSelection(selectedIndex);
        }
    }

    @Override
    public void loadVehicle(Vehicle vehicle, String[] customImages, String[] stockImages) {

        // The slider gets the vehicle and both image sets before its refresh; goToVideo and
        // goToChart later read the vehicle back from the slider.
        slider.setVehicle(vehicle);
        slider.setImagesCustom(customImages);
        slider.setImagesStock(stockImages);
        slider.refresh();

        if (vehicle!=null && vehicle.getVideo() != null && !vehicle.getVideo().isEmpty()) {
            btnVideo.setVisibility(View.VISIBLE);
        } else {
            btnVideo.setVisibility(View.GONE);
        }

        // Setting the flag to true and then toggling always ends collapsed: hideAll runs, the
        // button reads SHOW ALL ACCESSORIES, and the flag becomes false. This is skipped when a
        // product's details are about to be opened.
        isViewAll = true;
        if (!isShowItemDetails) {
            toggleViewAll();
        }
    }

    @Override
    public void showQueryVehiclesError(String message) {
        DialogUtil.show(getContext(), "Accessories", message);
    }

    @Override
    public void loadDealerCars(String selectedYear) {

        // When item details are pending in dealer mode, the year saved in populateVehicle is used
        // instead of the year the spinner reported.
        final String year = (isShowItemDetails && preferenceHelper.getInDealerMode()) ? selectedVehicleYear.toString() : selectedYear;

        SpinnerAdapterKeyValue spinnerAdapter = new SpinnerAdapterKeyValue(getActivity(), buildDealerCars(year));
        spinnerModel.setAdapter(spinnerAdapter);

        // The pending model is cleared only when a row matches, so a model with no match stays
        // pending for the next year change.
        if (selectedModel != null && !selectedModel.trim().isEmpty()) {
            Integer index = getIndexOfVehicleModel(selectedModel);
            if (index != null) {
                spinnerModel.setSelection(index);
                selectedModel = null;
            }
        }
    }

    /**
     * Builds one row per vehicle labelled year, model and type, each separated by a space, keyed
     * by vehicle id. For example, year 2021, model Coupe and type Sport give "2021 Coupe Sport"; a
     * null year leaves a leading space, and a null type is dropped.
     */
    private List<Map<Long, String>> buildCarList(List<Vehicle> vehicleList) {
        List<Map<Long, String>> list = new ArrayList<>();

        if (vehicleList != null && !vehicleList.isEmpty()) {
            for (Vehicle vehicle : vehicleList) {
                Map<Long, String> map = new HashMap<>();

                String years = vehicle.getYear() == null ? "" : String.valueOf(vehicle.getYear());
                String combinedModel = years + " " + vehicle.getModel();

                if (vehicle.getType() != null) {
                    combinedModel = combinedModel + " " + vehicle.getType();
                }

                map.put(vehicle.getId(), combinedModel);
                list.add(map);
            }
        }

        return list;
    }

    /**
     * The TreeSet drops duplicate years and sorts them ascending, and the list is then reversed so
     * the newest year comes first. For example, 2019, 2021, 2019 become ["2021", "2019"]. With an
     * empty or null list, yearList keeps its previous value.
     */
    private List<String> buildYearList(List<Vehicle> vehicleList) {
        List<String> list = new ArrayList<>();

        if (vehicleList != null && !vehicleList.isEmpty()) {
            Set<Long> years = new TreeSet<>();
            for (Vehicle vehicle : vehicleList) {
                years.add(vehicle.getYear());
            }

            List<Long> tempYearList = new ArrayList<>(years);
            Collections.sort(tempYearList);
            Collections.reverse(tempYearList);

            for (Long year : tempYearList) {
                list.add(String.valueOf(year));
            }

            yearList = tempYearList;
        }

        return list;
    }

    /**
     * Keeps only vehicles whose year, as a string, equals the chosen year, labelled as model plus
     * an optional space and type. The result replaces modelSpinnerMapList, and a null year yields
     * an empty list.
     */
    private List<Map<Long, String>> buildDealerCars(String selectedYear) {
        modelSpinnerMapList = new ArrayList<>();

        if (vehicleList != null && !vehicleList.isEmpty()) {
            for (Vehicle vehicle : vehicleList) {
                if (selectedYear != null && selectedYear.equals(String.valueOf(vehicle.getYear()))) {
                    Map<Long, String> map = new HashMap<>();
                    String add = vehicle.getType() == null ? "" : " " + vehicle.getType();
                    String combinedModel = vehicle.getModel() + add;
                    map.put(vehicle.getId(), combinedModel);
                    modelSpinnerMapList.add(map);
                }
            }
        }

        return modelSpinnerMapList;
    }

    /**
     * Returns the first row whose label matches the given model, ignoring case and surrounding
     * spaces, or null if none does. Labels include the type, so "coupe sport " matches the row
     * "Coupe Sport". The inner break only leaves the entry loop; the outer check stops the count.
     */
    private Integer getIndexOfVehicleModel(String model) {
        Integer index = null;
        int count = 0;
        for (Map<Long, String> map : modelSpinnerMapList) {
            for (Map.Entry<Long, String> entry : map.entrySet()) {
                if (entry.getValue().trim().equalsIgnoreCase(model.trim())) {
                    index = count;
                    break;
                }
            }
            if (index != null) break;
            count++;
        }

        return index;
    }

    /**
     * Each call swaps between collapsed and expanded and sets the button text to the action it
     * will do next.
     */
    private void toggleViewAll() {
        if (isViewAll) {
            hideAll();
            btnAll.setText("SHOW ALL ACCESSORIES");
        } else {
            viewAll();
            btnAll.setText("HIDE ALL ACCESSORIES");
        }

        isViewAll = !isViewAll;
    }

    /**
     * Expands every group without animation, then resizes the list to its new full height; without
     * the resize, the fixed layout height would clip the opened rows.
     */
    private void viewAll() {

        if (expandableListViewCategories != null && expandableListViewCategories.getAdapter() != null) {
            AccessoriesExpandableAdapter adapter = (AccessoriesExpandableAdapter) expandableListViewCategories.getExpandableListAdapter();

            for (int i = 0; i < adapter.getGroupCount(); i++) {
                expandableListViewCategories.expandGroup(i, false);
            }

            adapter.notifyDataSetChanged();
            setListViewHeightOnExpandChildItem(expandableListViewCategories);
        }
    }

    /**
     * Collapses every group and shrinks the list to the height of its group headers plus dividers.
     */
    private void hideAll() {
        if (expandableListViewCategories != null && expandableListViewCategories.getAdapter() != null) {
            AccessoriesExpandableAdapter adapter = (AccessoriesExpandableAdapter) expandableListViewCategories.getExpandableListAdapter();

            for (int i = 0; i < adapter.getGroupCount(); i++) {
                expandableListViewCategories.collapseGroup(i);
            }

            adapter.notifyDataSetChanged();
            setListViewHeightOnExpandChildItem(expandableListViewCategories);
        }
    }

    /**
     * A second video link wins when it is non-blank and InputUtil accepts it as a URL, and it is
     * flagged as special. Otherwise the main link is used, trimmed. A missing or blank result
     * shows a dialog instead of posting.
     */
    public void goToVideo() {
        String selectedUrl = null;
        boolean isSpecialVideoLink = false;

        if (slider != null && slider.getVehicle() != null) {
            String video = slider.getVehicle().getVideo();
            String video2 = slider.getVehicle().getVideo2();

            if(video2 != null && !video2.trim().isEmpty() && InputUtil.isValidURL(video2.trim())){
                selectedUrl = video2.trim();
                isSpecialVideoLink = true;
            }else if (video != null){
                selectedUrl = video.trim();
            }
        }

        if (selectedUrl != null && !selectedUrl.isEmpty()) {
            EventBus.getDefault().post(new OnWatchVideoClick(selectedUrl, isSpecialVideoLink));
        } else {
            DialogUtil.show(getContext(), "Accessories", "No video available");
        }
    }

    /**
     * Posts the slider vehicle's application chart if it is non-empty; otherwise, with no vehicle
     * or no chart, a dialog is shown.
     */
    public void goToChart() {
        String chart = (slider != null && slider.getVehicle() != null) ? slider.getVehicle().getApplicationChart() : null;

        if (chart != null && !chart.isEmpty()) {
            EventBus.getDefault().post(new OnViewChart(chart));
        } else {
            DialogUtil.show(getContext(), "Accessories", "No chart available");
        }
    }

    @Override
    public void populateProducts(List<String> categories, Map<String, List<Product>> map, Map<Long, Double[]> productPriceMap, Chart chart, Vehicle vehicle, Map<Long, String> cartMap, Dealer dealer) {
        // These values are kept so that ProductButtons created later, when a row is opened, get
        // the same prices, chart, vehicle and dealer.
        this.productPriceMap = productPriceMap;
        this.productCartMap = cartMap;
        this.productChart = chart;
        this.productVehicle = vehicle;
        this.productDealer = dealer;

        updateCartMap(cartMap);

        // Sorts the caller's category list in place, ignoring case, so both the list groups and
        // the tablet buttons appear alphabetically.
        Collections.sort(categories, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareToIgnoreCase(o2);
            }
        });

        // Phones get a fresh adapter and listeners on each call; tablets rebuild the category
        // buttons from scratch, sharing this.cartMap with each one.
        if (!ResourceUtil.isTablet()) {
            adapter = new AccessoriesExpandableAdapter(getContext(), categories, buildListItem(map));
            expandableListViewCategories = view.findViewById(R.id.expandableListViewCategories);
            expandableListViewCategories.setAdapter(adapter);

            expandableListViewCategories.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    // Returning false lets the list toggle the group itself; the height is set
                    // beforehand for the state the group will have after toggling.
                    setListViewHeight(parent, groupPosition);
                    return false;
                }
            });

            expandableListViewCategories.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // The click is consumed after opening or closing the product row.
                    onChildItemClick(parent, (AccessoryListItem) parent.getExpandableListAdapter().getChild(groupPosition, childPosition));
                    return true;
                }
            });

            // This listener finishes the work onChildItemClick could not do before the opened row
            // existed. After the next layout with the flag set, it posts through the row's product
            // button to resize the list, redraw it and scroll to the selected accessory. With no
            // open row, it only resizes.
            expandableListViewCategories.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (isExecuted) {
                        if (currentSelectedItem != null) {
                            currentSelectedItem.getProductButton().post(new Runnable() {
                                @Override
                                public void run() {
                                    isExecuted = false;
                                    setListViewHeightOnExpandChildItem(expandableListViewCategories);
                                    ((AccessoriesExpandableAdapter) expandableListViewCategories.getExpandableListAdapter()).notifyDataSetChanged();

                                    if (selectedAccessory != null) changeSelectedAccessory(selectedAccessory);
                                }
                            });
                        } else {
                            setListViewHeightOnExpandChildItem(expandableListViewCategories);
                            isExecuted = false;
                        }
                    }
                }
            });
            // A pending product from onShowItemDetails is opened instead of the default collapsed
            // layout, and the flag is cleared so that later loads behave normally.
            if (isShowItemDetails){
                showItemDetails();
                isShowItemDetails = false;
            }else {
                adapter.notifyDataSetChanged();
                setExpandableListViewHeight(expandableListViewCategories);
            }

        } else {
            layoutCategories.removeAllViews();
            categoryButtonList.clear();
            if (categories != null && !categories.isEmpty()) {
                for (String category : categories) {
                    CategoryButton categoryButton = new CategoryButton(getContext(), category, map.get(category), productPriceMap, productChart, productVehicle, this.cartMap, productDealer);
                    categoryButton.setEvent(categoryEvent);
                    layoutCategories.addView(categoryButton);
                    categoryButtonList.add(categoryButton);
                }
            }
        }
    }

    @Subscribe
    public void onSelectCategoryProductItem(OnSelectCategoryProductItemEvent event){
        // Turns the product's group and child into a packed position, then a flat position.
        // Subtracting the first visible position gives the row's index among on-screen children;
        // for example, flat 7 with first visible 3 gives child 4. The simulated click then runs
        // the normal child-click path.
        if (event != null && event.getProduct() != null){
            AccessoriesExpandableAdapter adapter = (AccessoriesExpandableAdapter) expandableListViewCategories.getExpandableListAdapter();
            Integer[] groupAndItem = adapter.getGroupAndItemByProduct(event.getProduct());

            long position = ExpandableListView.getPackedPositionForChild(groupAndItem[0], groupAndItem[1]);
            int flatPosition = expandableListViewCategories.getFlatListPosition(position);
            int newPosi = flatPosition - expandableListViewCategories.getFirstVisiblePosition();
            long id = expandableListViewCategories.getExpandableListAdapter().getChildId(groupAndItem[0], groupAndItem[1]);
            View v = expandableListViewCategories.getChildAt(newPosi);
            expandableListViewCategories.performItemClick(v, flatPosition, id);
        }
    }

    /**
     * Clicking an open row closes it and forgets the selection. Clicking a closed row opens it,
     * closes any other open row, and gives it a new ProductButton built from the stored product
     * data. Either way the list redraws.
     */
    private void onChildItemClick(ExpandableListView parent, AccessoryListItem accessoryListItem) {

        if (accessoryListItem.isOpen()) {
            accessoryListItem.setOpen(false);
            accessoryListItem.setProductButton(null);
            if (currentSelectedItem != null) {
                if (accessoryListItem.equals(currentSelectedItem)) {
                    //do nothing;
                } else {
                    currentSelectedItem.setOpen(false);
                }
            }

            currentSelectedItem = null;
        } else {
            boolean open = !accessoryListItem.isOpen();
            accessoryListItem.setOpen(open);
            if (currentSelectedItem != null) {
                if (accessoryListItem.equals(currentSelectedItem)) {
                    currentSelectedItem.setOpen(open);
                } else {
                    currentSelectedItem.setOpen(false);
                    currentSelectedItem.setProductButton(null);
                }
            }

            accessoryListItem.setProductButton(new ProductButton(getContext(), accessoryListItem.getProduct(), productPriceMap, productChart, productVehicle, cartMap, productDealer));

            currentSelectedItem = accessoryListItem;
        }

        AccessoriesExpandableAdapter adapter = (AccessoriesExpandableAdapter) parent.getExpandableListAdapter();
        adapter.notifyDataSetChanged();
        // The flag is cleared before the post, so a layout pass already queued cannot act on the
        // previous click.
        isExecuted = false;

        // Posting waits for the redraw. With nothing open, the height can be fixed now; with a row
        // open, the layout listener does it after the new button is laid out.
        expandableListViewCategories.post(new Runnable() {
            @Override
            public void run() {
                if (currentSelectedItem == null) {
                    setListViewHeightOnExpandChildItem(expandableListViewCategories);
                    isExecuted = false;
                } else {
                    isExecuted = true;
                }
            }
        });
    }

    /**
     * Sums the collapsed height of each group header and applies it, then scrolls the outer scroll
     * view to the top. Any exception while measuring is printed and ignored.
     */
    private void setExpandableListViewHeight(ExpandableListView listView) {

        try {
            ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
            int totalHeight = 0;

            for (int i = 0; i < listAdapter.getGroupCount(); i++) {
                totalHeight = totalHeight + measureGroupHeight(listView, i);
            }

            setExpandableListViewHeight(listView, totalHeight);
            refreshParentScrollView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Integer measureGroupHeight(ExpandableListView listView, Integer groupIndex) {
        // Builds a throwaway header view and measures it with both specs at 0, which is
        // UNSPECIFIED mode, giving the header's natural height.
        View groupItem = listView.getExpandableListAdapter().getGroupView(groupIndex,false, null, listView);
        groupItem.measure(0, 0);
        return groupItem.getMeasuredHeight();
    }

    private void setExpandableListViewHeight(ExpandableListView listView, int height) {
        int groupCount;
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        groupCount = listView.getExpandableListAdapter().getGroupCount();
        // Adds one divider between each pair of groups. For example, three headers of 60 px with 2
        // px dividers give 180 + 4 = 184. A result below 10, such as with zero groups, is replaced
        // by 200.
        int listViewHeight = height + (listView.getDividerHeight() * (groupCount - 1));
        if (listViewHeight < 10) listViewHeight = 200;
        params.height = listViewHeight;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    private void refreshParentScrollView() {

        // Depends on the host activity having a CustomScrollableView with this id; the scroll is
        // posted so it runs after the pending layout.
        CustomScrollableView customScrollableView = getActivity().findViewById(R.id.customScrollView);
        final NestedScrollView scrollView = customScrollableView.getScrollView();
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_UP);
            }
        });
    }

    /**
     * Measures every header, plus every child of each expanded group, at the list's current width
     * with unbounded height. It then sets the list height to that sum plus the dividers between
     * groups, so no row is clipped or left as empty space.
     */
    private void setListViewHeightOnExpandChildItem(ExpandableListView listView) {
        ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY);
        listView.measure(desiredWidth, 0);
        int totalHeight = 0;

        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            View groupItem = listAdapter.getGroupView(i, false, null, listView);
            groupItem.measure(desiredWidth, 0);
            totalHeight = totalHeight + groupItem.getMeasuredHeight();

            if (listView.isGroupExpanded(i)) {
                int childCount = listAdapter.getChildrenCount(i);
                for (int j = 0; j < childCount; j++) {
                    View listItem = listAdapter.getChildView(i, j, (j == childCount - 1), null, listView);
                    listItem.measure(desiredWidth, 0);
                    totalHeight = totalHeight + listItem.getMeasuredHeight();
                }
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();

        int listViewHeight = totalHeight + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
        params.height = listViewHeight;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    // Computes the list height as it will be after the clicked group toggles its expanded state
    private void setListViewHeight(ExpandableListView listView, int group) {
        ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY);
        int totalHeight = 0;

        for (int i = 0; i < listAdapter.getGroupCount(); i++) {

            View groupItem = listAdapter.getGroupView(i, false, null, listView);
            groupItem.measure(desiredWidth, 0);
            totalHeight = totalHeight + groupItem.getMeasuredHeight();

            // Counts a group's children when it is expanded and not the clicked group, or
            // collapsed and the clicked group. For example, with group 1 expanded, clicking group
            // 1 leaves its children out, because it is about to collapse.
            if (listView.isGroupExpanded(i) && i != group || !listView.isGroupExpanded(i) && i == group) {
                int childCount = listAdapter.getChildrenCount(i);
                for (int j = 0; j < childCount; j++) {
                    View listItem = listAdapter.getChildView(i, j, (j == childCount - 1), null, listView);
                    listItem.measure(desiredWidth, View.MeasureSpec.makeMeasureSpec(0, 0));
                    totalHeight = totalHeight + listItem.getMeasuredHeight();
                }
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();

        int listViewHeight = totalHeight + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));

        params.height = listViewHeight;

        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Groups are keyed in TreeMap order, and each group's products are sorted by name, ignoring
     * case, before being wrapped as list items. Categories with null or empty product lists are
     * skipped. The caller's product lists are sorted in place.
     */
    private TreeMap<String, List<AccessoryListItem>> buildListItem(Map<String, List<Product>> map) {
        TreeMap<String, List<AccessoryListItem>> accessoryListItemMap = new TreeMap<>();
        TreeMap<String, List<Product>> productTreeMap = new TreeMap<>(map);

        if (map != null && !map.isEmpty()) {
            for (String key : productTreeMap.keySet()) {
                List<Product> productList = productTreeMap.get(key);

                if (productList != null && !productList.isEmpty()) {
                    List<AccessoryListItem> accessoryListItemList = new ArrayList<>();

                    Collections.sort(productList, new Comparator<Product>() {
                        @Override
                        public int compare(Product lhs, Product rhs) {
                            return lhs.getName().compareToIgnoreCase(rhs.getName());
                        }
                    });

                    for (Product product : productList) {
                        AccessoryListItem accessoryListItem = new AccessoryListItem(product);
                        accessoryListItemList.add(accessoryListItem);
                    }

                    accessoryListItemMap.put(key, accessoryListItemList);
                }
            }
        }

        return accessoryListItemMap;
    }

    /**
     * Hides the details of the previously stored button, stores the new one, and scrolls once the
     * new view has been laid out.
     */
    private void changeSelectedAccessory(ProductButton accessory) {
        if (this.selectedAccessory != null) this.selectedAccessory.hideDetails();

        this.selectedAccessory = accessory;

        accessory.post(new Runnable() {
            @Override
            public void run() {
                scrollToAccessoryItem(accessory);
            }
        });
    }

    /**
     * Scrolls the page so the nearest ConstraintLayout around the accessory comes into view.
     * Nothing happens if either the container or a NestedScrollView ancestor is missing.
     */
    private void scrollToAccessoryItem(ProductButton viewToFind) {
        final ConstraintLayout constraintLayout = findViewCategoryContainer(viewToFind);
        if (parentScroll == null) parentScroll = findParentScrollView(viewToFind);

        if (parentScroll != null && constraintLayout != null) {
            parentScroll.post(new Runnable() {
                @Override
                public void run() {
                    parentScroll.requestChildFocus(constraintLayout, constraintLayout);
                }
            });
        }
    }

    /**
     * Walks up the parent chain and returns the first NestedScrollView, or null at the top.
     */
    private NestedScrollView findParentScrollView(View viewToFind) {
        View tempView = null;

        if (viewToFind != null) tempView = viewToFind;

        while (tempView.getParent() != null) {
            tempView = (View) tempView.getParent();

            if (tempView instanceof NestedScrollView) {
                return (NestedScrollView) tempView;
            }
        }

        return null;
    }

    /**
     * Walks up the parent chain and returns the nearest ConstraintLayout ancestor, or null at the
     * top.
     */
    private ConstraintLayout findViewCategoryContainer(View viewToFind) {
        View tempView = null;

        if (viewToFind != null) tempView = viewToFind;

        while (tempView.getParent() != null) {
            tempView = (View) tempView.getParent();

            if (tempView instanceof ConstraintLayout) {
                return (ConstraintLayout) tempView;
            }
        }

        return null;
    }

    /**
     * Refills the existing map rather than assigning a new one, so the buttons that were handed
     * this.cartMap keep the same instance.
     */
    @Override
    public void updateCartMap(Map<Long, String> cartMap) {
        if (this.cartMap == null) {
            this.cartMap = new HashMap<>();
        } else {
            this.cartMap.clear();
            this.cartMap.putAll(cartMap);
        }
    }

    // Syncs the "view all" toggle when every category shares the same visibility
    private void checkCategories() {
        // allTrue takes the first button's visibility, and allMatch is set when any button differs
        // from it. When all agree, the flag is set opposite to that state and then toggled. For
        // example, all visible sets false, the toggle expands, and the button reads HIDE ALL
        // ACCESSORIES.
        if(categoryButtonList != null && categoryButtonList.size() > 0) {
            boolean allTrue = true;
            boolean allMatch = false;

            allTrue = categoryButtonList.get(0).isItemVisible();

            for(CategoryButton c : categoryButtonList) {
                if(allTrue == !c.isItemVisible()) {
                    allMatch = true;
                }
            }

            if(allMatch == false) {
                isViewAll = !allTrue;
                toggleViewAll();
            }
        }
    }

    private void checkAddVehicle() {
        // A count of one or fewer means only the add-vehicle row is present, so the user is told
        // first and sent to settings from the dialog button. Otherwise settings open directly.
        if (spinner.getAdapter().getCount() <= 1) {
            DialogUtil.show(getContext(), "Accessories", "Your vehicle list is empty. Please add vehicle on the settings page", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EventBus.getDefault().post(new OnViewSettingsPage("addVehicle"));
                }
            }, "Add vehicle", null);
        } else {

            EventBus.getDefault().post(new OnViewSettingsPage("addVehicle"));
        }
    }

    @Override
    public void showNeedUpdate(int current, int minimum) {
        // A dialog that cannot be cancelled, so the user must choose. Update opens the store app
        // through a market link and falls back to the web store page when no app handles it. Exit
        // sends the user to the home screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                final String appPackageName = getContext().getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }

            }
        });

        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        builder.setTitle("New version available");
        builder.setMessage("Please update to continue using the app");
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * The change itself is handled by whichever subscriber receives this event.
     */
    private void changeVehicle() {
        EventBus.getDefault().post(new OnPresentationChangeVehicle());
    }

    /**
     * Only records the request; it takes effect on the next loadVehicle, loadDealerCars and
     * populateProducts calls.
     */
    public void onShowItemDetails(Product product) {
        isShowItemDetails = true;
        selectedProduct = product;
    }

    /**
     * On phones, expands the product's group and resizes the list so the row exists. It then
     * simulates a click on it, which opens it through onChildItemClick. The product is cleared
     * afterwards on all devices.
     */
    private void showItemDetails(){
        if (!ResourceUtil.isTablet()){
            AccessoriesExpandableAdapter adapter = (AccessoriesExpandableAdapter) expandableListViewCategories.getExpandableListAdapter();
            Integer[] groupAndItem = adapter.getGroupAndItemByProduct(selectedProduct);
            expandableListViewCategories.expandGroup(groupAndItem[0]);
            adapter.notifyDataSetChanged();
            setListViewHeightOnExpandChildItem(expandableListViewCategories);

            long position = ExpandableListView.getPackedPositionForChild(groupAndItem[0], groupAndItem[1]);
            int flatPosition = expandableListViewCategories.getFlatListPosition(position);
            int newPosi = flatPosition - expandableListViewCategories.getFirstVisiblePosition();
            long id = expandableListViewCategories.getExpandableListAdapter().getChildId(groupAndItem[0], groupAndItem[1]);
            View v = expandableListViewCategories.getChildAt(newPosi);
            expandableListViewCategories.performItemClick(v, flatPosition, id);
        }
        selectedProduct = null;
    }
}
