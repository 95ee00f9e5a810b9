/*
 * Pairs the accessory screen with its presenter: load fills the view through populateProducts or
 * showMessage, and cartUpdate pushes a fresh product-id-to-name cart map back through
 * updateCartMap.
 */
package com.prirario.accessories.view.accessory;

import com.prirario.model.Chart;
import com.prirario.model.Dealer;
import com.prirario.model.Product;
import com.prirario.model.Vehicle;

import java.util.List;
import java.util.Map;

public interface AccessoryContract {
    interface View {
        public void showMessage(String message);

        public void populateProducts(List<String> categories, Map<String, List<Product>> productMap, Map<Long, Double[]> priceMap,
                                     Chart chart, Vehicle vehicle, Map<Long, String> cartMap, Dealer dealer);

        void updateCartMap(Map<Long, String> cartMap);
    }

    interface Presenter {
        public void load(final Long vehicleId, final String category);

        void cartUpdate();
    }
}
