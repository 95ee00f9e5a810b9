/*
 * Defines how the vehicle screen sends an order to a customer and how the view reports progress
 * and result messages.
 */
package com.prirario.accessories.view.vehicle;

import com.prirario.model.OrderDetail;
import com.prirario.model.Orders;

import java.util.List;

public interface MainVehicleContract {

    interface Presenter{
        void sendOrderToCustomer(Orders orders, List<OrderDetail> orderDetails);
    }

    interface View {
        void showMessage(String message);
        void showProgress();
        void hideProgress();
    }
}
