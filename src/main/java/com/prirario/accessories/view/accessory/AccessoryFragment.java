/*
 * Shows a vehicle's accessories as an expandable list grouped by category, with a detail panel for
 * the selected product. setVehicleInfo asks the presenter to load, and the presenter calls back
 * populateProducts. That method stores pricing, chart, vehicle, dealer and cart data, installs the
 * adapter, expands groups and, after layout, clicks either the requested product or a default row.
 * A child click opens that row, closes the previous one and rebuilds the detail panel as a
 * ProductButton built from the stored data. While started, the fragment listens on the EventBus
 * for cart updates, refreshing the cart map and the panel's cart action.
 */
package com.prirario.accessories.view.accessory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prirario.accessories.R;
import com.prirario.accessories.util.PreferenceHelper;
import com.prirario.accessories.util.ResourceUtil;
import com.prirario.accessories.view.adapter.AccessoriesExpandableAdapter;
import com.prirario.accessories.view.vehicleSelection.ProductButton;
import com.prirario.events.OnActivateTimeout;
import com.prirario.events.OnCartUpdateTablet;
import com.prirario.model.Chart;
import com.prirario.model.Dealer;
import com.prirario.model.Product;
import com.prirario.model.Vehicle;
import com.prirario.util.android.CustomRelativeExpandableListView;
import com.prirario.util.android.DialogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccessoryFragment extends Fragment implements AccessoryContract.View {
    private View view;
    private ExpandableListView listView;
    private PreferenceHelper preferenceHelper;
    private Long vehicleId;
    private String category;
    private FrameLayout detailContainer;
    private AccessoryContract.Presenter presenter;
    private Map<Long, Double[]> priceMap;
    private Chart chart;
    private Vehicle vehicle;
    private ProductButton selectedAccessory;
    private Map<Long, String> cartMap;
    private Dealer dealer;
    private CustomRelativeExpandableListView customRelativeExpandableListView;
    private AccessoriesExpandableAdapter adapter;
    private Product selectedProduct;
    /**
     * The row whose details are showing; onChildItemClick closes it when a different row opens.
     */
    private AccessoryListItem currentSelectedItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_accessory, container, false);
        return this.view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter, helper and views are created here, so setVehicleInfo must not be called
        // before this point, or presenter is still null.
        presenter = new AccessoryPresenter(this);
        preferenceHelper = new PreferenceHelper(getContext());
        detailContainer = view.findViewById(R.id.detailContainer);
        customRelativeExpandableListView = view.findViewById(R.id.customRelativeExpandableListView);
        listView = customRelativeExpandableListView.getExpandableListView();
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                AccessoryListItem item = (AccessoryListItem) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
                onChildItemClick(item);
                return false;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so cart events only arrive while the
        // fragment is started.
        EventBus.getDefault().register(this);
        // In dealer mode, each start also broadcasts a request to activate the timeout.
        if (preferenceHelper.getInDealerMode()) {
            EventBus.getDefault().post(new OnActivateTimeout(true));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void setVehicleInfo(Long vehicleId, String category, Product selectedProduct) {
        this.vehicleId = vehicleId;
        this.category = category;
        this.selectedProduct = selectedProduct;
        // Loads when either argument is set; with both null, nothing is requested and the list
        // keeps its previous contents.
        if (vehicleId != null || category != null) {
            presenter.load(vehicleId, category);
        }
    }

    @Override
    public void showMessage(String message) {
        DialogUtil.show(getContext(), "Accessories", message);
    }

    @Override
    public void populateProducts(final List<String> categories, Map<String, List<Product>> productMap, Map<Long, Double[]> priceMap,
                                 Chart chart, Vehicle vehicle, Map<Long, String> cartMap, Dealer dealer) {
        this.priceMap = priceMap;
        this.chart = chart;
        this.vehicle = vehicle;
        this.dealer = dealer;
        this.cartMap = cartMap;
        // The title is the year and model joined by a space: year 2020 with model "X" gives "2020
        // X", a blank model leaves "2020", and a missing year with model "X" gives " X".
        if (ResourceUtil.isTablet() && vehicle != null) {
            TextView textViewCarModel = view.findViewById(R.id.textViewCarModel);

            String title = vehicle.getYear() != null ? String.valueOf(vehicle.getYear()) : "";
            title = ((vehicle.getModel() == null || vehicle.getModel().trim().isEmpty()) ?
                    title : title.concat(" ").concat(vehicle.getModel()));
            textViewCarModel.setText(title);
        }

        adapter = new AccessoriesExpandableAdapter(getContext(), categories, buildListItem(productMap));
        listView.setAdapter(adapter);

        int selectIndex;
        // With a requested category, group 0 is collapsed, only that category's group is expanded,
        // and the default click target is one past its group index. Otherwise every group is
        // expanded and the target is flat position 1, which is the first child of group 0 when
        // that group is expanded.
        if (this.category != null && (categories != null && !categories.isEmpty())) {
            listView.collapseGroup(0);
            int itemIndex = categories.indexOf(this.category);
            listView.expandGroup(itemIndex, true);
            selectIndex = categories.indexOf(this.category) + 1;
        } else if (categories != null && !categories.isEmpty()) {
            for (int i = 0; i < categories.size(); i++) {
                listView.expandGroup(i, false);
            }
            selectIndex = 1;
        } else {
            selectIndex = 1;
        }

        final int finalSelectIndexAt = selectIndex;
        // Posted so the click runs after the list has laid out its rows, when getChildAt can
        // return them. A requested product is clicked at its flat position, derived from its group
        // and child index through a packed position; subtracting the first visible position gives
        // its index among on-screen children. Otherwise the default flat position is clicked with
        // a newly built view. performItemClick on a child position reaches the child-click
        // listener and so onChildItemClick.
        listView.post(new Runnable() {
            @Override
            public void run() {
                if (selectedProduct != null) {
                    Integer[] groupItemIndex = adapter.getGroupAndItemByProduct(selectedProduct);

                    long packedPosition = ExpandableListView.getPackedPositionForChild(groupItemIndex[0], groupItemIndex[1]);
                    int flatPosition = listView.getFlatListPosition(packedPosition);
                    int relPosition = flatPosition - listView.getFirstVisiblePosition();

                    long id = listView.getExpandableListAdapter().getChildId(groupItemIndex[0], groupItemIndex[1]);
                    View v = listView.getChildAt(relPosition);

                    listView.performItemClick(v, flatPosition, id);
                } else {
                    listView.performItemClick(
                            listView.getAdapter().getView(finalSelectIndexAt, null, null),
                            finalSelectIndexAt,
                            listView.getItemIdAtPosition(finalSelectIndexAt));
                }
            }
        });
    }


    public Long getVehicleId() {
        return vehicleId;
    }

    /**
     * Replaces whatever the panel held with a new ProductButton for the product, built from the
     * data last stored by populateProducts; the button prepares its details even when the
     * container is missing.
     */
    private void loadDetails(Product product) {
        if (detailContainer != null) {
            detailContainer.removeAllViews();
        }
        selectedAccessory = new ProductButton(getContext(), product, priceMap, chart, vehicle, cartMap, dealer);
        selectedAccessory.showDetails();
        if (detailContainer != null) {
            detailContainer.addView(selectedAccessory);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnCartUpdate(OnCartUpdateTablet event) {
        if (event != null) {

            // cartUpdate refreshes cartMap synchronously through updateCartMap before the panel
            // toggles its cart action.
            presenter.cartUpdate();

            if (selectedAccessory != null) {
                selectedAccessory.toggleCartAction();
            }
        }
    }

    @Override
    public void updateCartMap(Map<Long, String> cartMap) {

        // The map is refilled in place rather than replaced, so the same object earlier passed to
        // ProductButton in loadDetails now holds the new contents.
        if (this.cartMap == null) {
            this.cartMap = new HashMap<>();
        }

        this.cartMap.clear();
        this.cartMap.putAll(cartMap);
    }

    /**
     * A visible position returns the on-screen child at pos minus the first visible position; a
     * position outside that window gets a new view from the adapter, with nothing to recycle.
     */
    public View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    private Integer getSelectedIndex() {

        for (int i = 0; i < listView.getCount(); i++) {
            System.out.println("Item count : " + i);
            View v;
            v = getViewByPosition(i, listView);

            if (v != null && v.getTag() != null
                    && v.getTag() instanceof AccessoryListItem) {
                AccessoryListItem item = (AccessoryListItem) v.getTag();
                if (item.isOpen()) {
                    return i;
                }
            }

        }

        return null;
    }

    /**
     * Categories come out in the TreeMap's alphabetical key order, each with its products sorted
     * by name ignoring case; categories whose list is null or empty are left out. The sort happens
     * in place, so the lists inside productMap are reordered too.
     */
    private TreeMap<String, List<AccessoryListItem>> buildListItem(Map<String, List<Product>> productMap) {
        TreeMap<String, List<AccessoryListItem>> childList = new TreeMap<String, List<AccessoryListItem>>();

        Map<String, List<Product>> treeProductMap = new TreeMap<>(productMap);
        if (productMap != null && !productMap.isEmpty()) {
            for (String c : treeProductMap.keySet()) {
                List<Product> tempProductList = productMap.get(c);
                if (tempProductList != null && !tempProductList.isEmpty()) {
                    List<AccessoryListItem> tempList = new ArrayList<>();
                    Collections.sort(tempProductList, new Comparator<Product>() {
                        @Override
                        public int compare(Product o1, Product o2) {
                            return o1.getName().compareToIgnoreCase(o2.getName());
                        }
                    });
                    for (Product p : tempProductList) {
                        AccessoryListItem item = new AccessoryListItem(p);
                        tempList.add(item);
                    }
                    childList.put(c, tempList);
                }


            }
        }
        return childList;
    }

    /**
     * Acts only on a row that is not already open, so clicking the row already showing does
     * nothing. It opens the row, closes the previously selected one, redraws the list so the open
     * state shows, and loads the product's details.
     */
    private void onChildItemClick(AccessoryListItem item) {

        if (!item.isOpen()) {
            boolean nowOpen = !item.isOpen();
            item.setOpen(nowOpen);


            if (currentSelectedItem != null) {
                if (item.equals(currentSelectedItem)) {
                    currentSelectedItem.setOpen(nowOpen);
                } else {
                    currentSelectedItem.setOpen(false);
                }
            }


            ((AccessoriesExpandableAdapter) listView.getExpandableListAdapter()).notifyDataSetChanged();

            loadDetails(item.getProduct());
            currentSelectedItem = item;
        }


    }
}
