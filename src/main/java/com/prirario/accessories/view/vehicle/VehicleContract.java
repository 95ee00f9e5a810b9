/*
 * Contract between the vehicle screen and its presenter. The presenter receives user actions such
 * as the dealer year, vehicle choice and cart changes, and pushes vehicles, images, products,
 * prices and the cart contents back to the view.
 */
package com.prirario.accessories.view.vehicle;

import com.prirario.model.Chart;
import com.prirario.model.Dealer;
import com.prirario.model.Product;
import com.prirario.model.Vehicle;

import java.util.List;
import java.util.Map;

public interface VehicleContract {

    interface Presenter {
        // user changed to different dealer year
        void dealerYearChange(String year);

        // user changed cart
        void cartUpdate();

        /**
         * appVersion is the installed version that the presenter compares against the server's
         * version.
         */
        void load(boolean showUpgrade, int appVersion);

        // when the activity is created and receives the vehicleId, notify the presenter
        void receivedVehicleId(Long vehicleId);

        // user changed the vehicle value on the view.
        void onVehicleValueChange(Long vehicleId);
    }

    interface View {
        /**
         * Receives the year string passed unchanged from dealerYearChange.
         */
        void loadDealerCars(String dealerYear);
        // the server reports a newer app version than the installed one
        void showNeedUpdate(int appVersion, int serverVersion);
        // when the model has not loaded vehicle values.
        void showQueryVehiclesError(String message);
        /**
         * vehicleIndex is -1 when the requested id is not in the list.
         */
        void populateVehicle(List<Vehicle> vehicleList, int vehicleIndex);
        // the cart content changed
        void updateCartMap(Map<Long, String> cartMap);
        /**
         * Either image array is null when no active product exists for that category or it has no
         * image.
         */
        void loadVehicle(Vehicle vehicle, String[] customImageList, String[] stockImageList);
        /**
         * Each price entry is [base price, term price] keyed by product id; chart and dealer may
         * be null, and cartMap maps product id to product name.
         */
        void populateProducts(List<String> productCategoryList, Map<String, List<Product>> productMap, Map<Long, Double[]> productPriceMap,
                              Chart chart, Vehicle vehicle, Map<Long, String> cartMap, Dealer dealer);
    }
}
