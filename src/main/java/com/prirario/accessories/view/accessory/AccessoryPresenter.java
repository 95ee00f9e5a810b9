/*
 * Loads everything the accessory screen needs and hands it to the view in one populateProducts
 * call. Products for the vehicle are grouped by category, priced for the current dealer using the
 * chart's term column, and paired with the vehicle and the current cart contents. Any failure
 * becomes a single error message. cartUpdate rebuilds only the cart map and sends it through
 * updateCartMap.
 */
package com.prirario.accessories.view.accessory;

import com.prirario.accessories.util.ProductPriceUtil;
import com.prirario.accessories.view.cart.CartModel;
import com.prirario.accessories.view.cart.CartModelImpl;
import com.prirario.accessories.view.vehicle.VehicleModel;
import com.prirario.accessories.view.vehicle.VehicleModelImpl;
import com.prirario.exception.DaoException;
import com.prirario.model.CartItem;
import com.prirario.model.Chart;
import com.prirario.model.Dealer;
import com.prirario.model.Product;
import com.prirario.model.ProductPrice;
import com.prirario.model.Vehicle;
import com.prirario.util.android.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AccessoryPresenter implements AccessoryContract.Presenter {
    private AccessoryContract.View view;
    private AccessoryModel model;
    private VehicleModel vehicleModel;
    private CartModel cartModel;

    public AccessoryPresenter(AccessoryContract.View view) {
        this.view = view;
        this.model = new AccessoryModelImpl();
        this.vehicleModel = new VehicleModelImpl();
        this.cartModel = new CartModelImpl();
    }

    @Override
    public void load(Long vehicleId, String category) {
        // Only the vehicle id is passed on, so products for every category are loaded.
        populateProduct(vehicleId);
    }

    private void populateProduct(Long vehicleId) {
        try {
            List<Product> productList = model.getProductByCategory(vehicleId);
            Dealer dealer = model.getCurrentDealer();
            // LinkedHashMap keeps categories in the order first met in productList; the categories
            // list is then sorted separately for display.
            Map<String, List<Product>> productMap = new LinkedHashMap<String, List<Product>>();
            List<String> categories = new ArrayList<>();
            Map<Long, Double[]> priceMap = new HashMap<>();

            Integer termColumn = null;
            Chart chart = getChart(dealer, vehicleId);
            Vehicle vehicle = vehicleModel.getVehicle(vehicleId);

            if (chart != null) {
                termColumn = chart.getTermColumn();
            }

            if (productList != null && !productList.isEmpty()) {
                for (Product product : productList) {
                    if (productMap.get(product.getCategory()) == null) {
                        productMap.put(product.getCategory(), new ArrayList<Product>());
                    }
                    productMap.get(product.getCategory()).add(product);
                    // Without a dealer, priceMap stays empty. With one, each product maps to its
                    // base and term price, or to null when no price record exists.
                    if (dealer != null) {
                        priceMap.put(product.getProductId(), getProductPrice(product.getProductId(), dealer.getDealerId(), termColumn));
                    }
                }
                categories.addAll(productMap.keySet());
                Collections.sort(categories);
            }

            view.populateProducts(categories, productMap, priceMap, getChart(dealer, vehicleId), vehicle, getCartMap(), dealer);
        } catch (DaoException ex) {
            view.showMessage("Error loading accessories.");
            LogUtil.error(ex.getMessage(), ex);
        } catch (Throwable throwable) {
            view.showMessage("Error loading accessories.");
            LogUtil.error(throwable.getMessage(), throwable);
        }
    }

    /**
     * Returns a two-element array: index 0 is the stored price and index 1 the term price for
     * termColumn, which is null when there is no chart.
     */
    private Double[] getProductPrice(Long productId, Long dealerId, Integer termColumn) throws DaoException {
        ProductPrice productPrice = model.getProductPrice(productId, dealerId);
        return productPrice == null ? null : new Double[]{productPrice.getPrice(), ProductPriceUtil.getTermPrice(productPrice, termColumn)};
    }


    /**
     * Needs a dealer, its id and a vehicle id; if any of them is missing, no query is made and the
     * result is null.
     */
    private Chart getChart(Dealer dealer, Long vehicleId) throws DaoException {
        return dealer != null && dealer.getDealerId() != null && vehicleId != null ? model.getChart(dealer.getDealerId(), vehicleId) : null;
    }

    /**
     * Maps each cart item's saved product id to its product name, skipping items that are null or
     * lack a product. A DaoException leaves the map as built so far, possibly empty.
     */
    private Map<Long, String> getCartMap() {

        Map<Long, String> cartMap = new HashMap<>();

        try {
            List<CartItem> cartItems = cartModel.getCartItems();

            if (cartItems != null && !cartItems.isEmpty()) {
                for (CartItem cartItem : cartItems) {
                    if (cartItem != null &&
                            cartItem.getProduct() != null) {

                        cartMap.put(cartItem.getSavedProduct().getProductId(), cartItem.getProduct().getName());
                    }
                }
            }
        } catch (DaoException e) {
            e.printStackTrace();
        }

        return cartMap;
    }

    @Override
    public void cartUpdate() {
        view.updateCartMap(getCartMap());
    }
}
