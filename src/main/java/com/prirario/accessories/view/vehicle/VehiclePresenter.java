/*
 * Drives the vehicle screen. load checks the installed app version against the server.
 * receivedVehicleId finds the position of a vehicle in the list. onVehicleValueChange loads the
 * vehicle, its custom and stock images, and a category-grouped product list with dealer prices,
 * the dealer's chart and the current cart. cartUpdate rebuilds only the cart map. The presenter
 * creates its four models itself and holds no other state, so each call re-queries the data. DAO
 * failures are turned into showQueryVehiclesError messages instead of being thrown.
 */
package com.prirario.accessories.view.vehicle;

import com.prirario.accessories.util.ProductPriceUtil;
import com.prirario.accessories.view.accessory.AccessoryModel;
import com.prirario.accessories.view.accessory.AccessoryModelImpl;
import com.prirario.accessories.view.cart.CartModel;
import com.prirario.accessories.view.cart.CartModelImpl;
import com.prirario.accessories.view.vehicleSelection.VehicleSelectionModel;
import com.prirario.accessories.view.vehicleSelection.VehicleSelectionModelImpl;
import com.prirario.exception.DaoException;
import com.prirario.model.CartItem;
import com.prirario.model.Chart;
import com.prirario.model.Dealer;
import com.prirario.model.Product;
import com.prirario.model.ProductPrice;
import com.prirario.model.Vehicle;
import com.prirario.util.android.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VehiclePresenter implements VehicleContract.Presenter{

    private VehicleContract.View view;

    private VehicleModel model;

    private VehicleSelectionModel selectionModel;

    private AccessoryModel accessoryModel;

    private CartModel cartModel;

    /**
     * Creates concrete models directly, so every instance queries the same DAO-backed data.
     */
    public VehiclePresenter(VehicleContract.View view) {
        this.view = view;

        this.model = new VehicleModelImpl();

        this.selectionModel = new VehicleSelectionModelImpl();

        this.accessoryModel = new AccessoryModelImpl();

        this.cartModel = new CartModelImpl();
    }

    @Override
    public void dealerYearChange(String dealerYear) {
        view.loadDealerCars(dealerYear);
    }

    /**
     * Only triggers the version check; its outcome reaches the view later through the model
     * callback, not through a return value.
     */
    @Override
    public void load(boolean checkVersion, int appVersion) {
        // check app version number with server
        checkVersion(appVersion);
    }

    @Override
    public void receivedVehicleId(Long vehicleId) {

        try {
            List<Vehicle> vehicleList = model.getVehicleList();

            // Stays -1 when the list is null or empty or no id matches, and is passed to the view
            // as is.
            int vehicleIndex = -1;

            // get the index of the vehicle id from the data list of vehicles
            if(vehicleList != null && ! vehicleList.isEmpty()) {
                int counter = 0;
                // The loop does not stop at a match, so with duplicate ids the last one wins; for
                // example, ids [5, 7, 5] and vehicleId 5 give index 2. A null vehicleId never
                // matches under equals, so it leaves -1.
                for(Vehicle v : vehicleList) {
                    if(v.getId().equals(vehicleId)) {
                        vehicleIndex = counter;
                    }
                    counter ++;
                }
            }

            view.populateVehicle(vehicleList, vehicleIndex);

        } catch(DaoException ex) {
            view.showQueryVehiclesError(ex.getMessage());
        }

    }

    /**
     * Splits the image field on the literal "||"; for example "a.jpg||b.jpg" gives ["a.jpg",
     * "b.jpg"], a value with no separator gives one element, and String.split drops trailing
     * empties, so "a.jpg||" gives ["a.jpg"]. A null product or image gives null.
     */
    private String[] buildImageList(Product product) {
        if(product != null && product.getImage() != null) {
            return product.getImage().split("\\|\\|");
        } else {
            return null;
        }
    }

    @Override
    public void onVehicleValueChange(Long vehicleId) {

        try {
            Vehicle vehicle = model.getVehicle(vehicleId);
            // The CUSTOM and STOCK products supply the two image lists sent to loadVehicle.
            Product product1 = model.getActiveProductWithCategory(vehicleId, "CUSTOM");
            Product product2 = model.getActiveProductWithCategory(vehicleId, "STOCK");

            view.loadVehicle(vehicle, buildImageList(product1), buildImageList(product2));
            // Runs after loadVehicle and catches its own errors, so a product failure never undoes
            // the vehicle display or reaches the catch below.
            populateProduct(vehicleId, vehicle);

        } catch(DaoException ex) {
            view.showQueryVehiclesError(ex.getMessage());
        }

    }

    /**
     * Returns the distinct non-null categories in order of first appearance; for example
     * categories [A, B, A, null] give [A, B]. The contains check is linear, so the cost grows
     * quadratically with the list size.
     */
    private List<String> buildCategory(List<Product> productList) {

        List<String> categoryList = new ArrayList<String>();

        if(productList != null && !productList.isEmpty()) {
            for(Product p : productList) {
                if(p.getCategory() != null && !categoryList.contains(p.getCategory()))
                    categoryList.add(p.getCategory());
            }
        }

        return categoryList;
    }

    private void populateProduct(Long vehicleId, Vehicle vehicle) {

        try{

            List<Product> productList = accessoryModel.getProductByCategory(vehicleId);
            Dealer dealer = accessoryModel.getCurrentDealer();

            // Insertion order is kept, so categoryList follows the order in which each category
            // first appears in productList.
            Map<String, List<Product>> productMap = new LinkedHashMap<String, List<Product>>();
            List<String> categoryList = new ArrayList<String>();
            Map<Long, Double[]> priceModelMap = new HashMap<Long, Double[]>();

            // Remains null when there is no chart, and is then passed as null to
            // ProductPriceUtil.getTermPrice.
            Integer termColumn = null;
            Chart chart = getChart(dealer, vehicleId);
            if(chart!=null) {
                termColumn = chart.getTermColumn();
            }

            if(productList != null && ! productList.isEmpty()) {

                for(Product product : productList) {

                    // build the category
                    if(productMap.get(product.getCategory()) == null) {
                        productMap.put(product.getCategory(), new ArrayList<Product>());
                    }

                    productMap.get(product.getCategory()).add(product);

                    // Without a current dealer no prices are looked up and the price map stays
                    // empty.
                    if(dealer != null) {
                        // The value is null when the dealer has no price for the product, and a
                        // repeated product id overwrites the earlier entry.
                        priceModelMap.put(product.getProductId(), getProductPrice(product.getProductId(), dealer.getDealerId(), termColumn));
                    }

                }//inner loop

                // build the list of category
                categoryList.addAll(productMap.keySet());
            }

            // Built even when the product list is empty, so the view always gets the current cart.
            Map<Long, String> cartModelMap = getCartMap();

            // populate the category on the view
            view.populateProducts(categoryList, productMap, priceModelMap, getChart(dealer, vehicleId), vehicle, cartModelMap, dealer);

        } catch(DaoException ex) {
            // When the exception message is null, string concatenation shows the text "null" after
            // the prefix.
            view.showQueryVehiclesError("Error loading accessories. " + ex.getMessage());
            LogUtil.error(ex.getMessage(), ex);

        } catch(Throwable ex) {
            // Any other failure is reported the same way so the screen always gets a message.
            view.showQueryVehiclesError("Error loading accessories. " + ex.getMessage());
            LogUtil.error(ex.getMessage(), ex);
        }

    }

    private Double[] getProductPrice(Long productId, Long dealerId, Integer termColumn) throws DaoException {

        ProductPrice productPrice = accessoryModel.getProductPrice(productId, dealerId);

        Double[] priceModel = null;
        if(productPrice != null) {
            // Index 0 is the base price and index 1 is the term price that ProductPriceUtil
            // derives for the chart's term column.
            priceModel = new Double[] {productPrice.getPrice(), ProductPriceUtil.getTermPrice(productPrice, termColumn)};
        }

        return priceModel;
    }

    private Chart getChart(Dealer dealer, Long vehicleId) throws DaoException {

        // No query is made unless the dealer, its id and the vehicle id are all present; otherwise
        // the result is null.
        if(dealer!=null && dealer.getDealerId()!=null && vehicleId!=null) {
            return accessoryModel.getChart(dealer.getDealerId(), vehicleId);
        }
        return null;
    }

    /**
     * Maps the saved product id to the product name for every cart item that has a product; later
     * items with the same id overwrite earlier ones.
     */
    private Map<Long,String> getCartMap(){
        Map<Long, String> cartModelMap = new HashMap<Long, String>();

        List<CartItem> cartProductList = null;
        try {

            cartProductList = cartModel.getCartItems();

            if(cartProductList != null && ! cartProductList.isEmpty()) {
                // populate the cart map
                for(CartItem cp : cartProductList) {
                    if(cp != null && cp.getProduct() != null)
                        cartModelMap.put(cp.getSavedProduct().getProductId(), cp.getProduct().getName());
                }
            }

        } catch (DaoException ex) {
            // A DAO failure is only printed, and an empty map is returned so the view shows an
            // empty cart.
            ex.printStackTrace();
        }

        return cartModelMap;
    }

    @Override
    public void cartUpdate() {
        // Rebuilds the whole map from storage instead of applying the single change.
        view.updateCartMap(getCartMap());
    }

    /*
     * Compares the installed app version with the version reported by the server.
     * If the server version is higher, the view is told that an update is needed;
     * otherwise, or when the check fails, the silent update is run.
     */
    private void checkVersion(final int currentAppVersion) {

        // The server's latest version for the ANDROID platform arrives in the callback, so load
        // returns before either branch runs.
        selectionModel.getVersion("ANDROID", new VehicleSelectionModel.VersionEvent() {
            @Override
            public void success(String latestVersion) {

                // A missing version shows an error and skips the silent update.
                if(latestVersion  == null) {
                    view.showQueryVehiclesError("Unable to check client application version");
                } else {

                    // An unparsable value stays 0, so any installed version of 0 or more takes the
                    // silent-update branch; for example "abc" leads to runSilentUpdate, while "12"
                    // with installed 10 leads to showNeedUpdate(10, 12).
                    int serverVersion = 0;
                    try {
                        serverVersion = Integer.parseInt(latestVersion);
                    } catch(Exception ex) {
                        //do nothing, since we want to set this to zero in case of an error
                    }

                    // Equal versions count as up to date and run the silent update.
                    if(currentAppVersion < serverVersion) {
                        view.showNeedUpdate(currentAppVersion, serverVersion);
                    } else {
                        selectionModel.runSilentUpdate();
                    }
                }
            }

            @Override
            public void fail(String error) {
                // A failed check is not shown to the user; it falls back to the silent update.
                selectionModel.runSilentUpdate();
            }
        });

    }

}
