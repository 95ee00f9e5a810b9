/*
 * Sends an order through CartModel with a customerOnly flag, wrapping the call in the view's
 * progress indicator. Outcomes reach the view in two ways: through the asynchronous
 * onSendOrderSuccess and onSendOrderError callbacks, or through exceptions thrown directly by
 * sendOrder. Every path hides the progress indicator and shows one message.
 */
package com.prirario.accessories.view.vehicle;

import com.prirario.accessories.view.cart.CartModel;
import com.prirario.accessories.view.cart.CartModelImpl;
import com.prirario.exception.RemoteServiceException;
import com.prirario.model.OrderDetail;
import com.prirario.model.Orders;
import com.prirario.util.android.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainVehiclePresenter implements MainVehicleContract.Presenter {

    private MainVehicleContract.View view;

    private CartModel model;

    public MainVehiclePresenter(MainVehicleContract.View view) {
        this.view = view;
        this.model = new CartModelImpl();
    }

    @Override
    public void sendOrderToCustomer(Orders orders, List<OrderDetail> orderDetailList) {
        Map<String, Object> args = new HashMap<>();
        // Extra option handed to CartModel.sendOrder; how it is read depends on CartModelImpl.
        args.put("customerOnly",true);

        try {
            // Shown before the call, so each callback and catch branch below must hide it again.
            view.showProgress();
            model.sendOrder(orders, orderDetailList, new CartModel.CartModelEvent() {
                @Override
                public void onSendOrderError(String error) {
                    // The error text is wrapped in a new Exception only so LogUtil gets a
                    // throwable to log.
                    LogUtil.error(error,new Exception(error));
                    view.hideProgress();
                    view.showMessage("Problem sending order to customer. ");
                }

                @Override
                public void onSendOrderSuccess() {
                    view.hideProgress();
                    view.showMessage("Success sending order to customer.");
                }
            }, args);

        } catch (RemoteServiceException ex) {
            // Handles failures thrown synchronously by sendOrder, as opposed to those reported
            // through onSendOrderError.
            view.hideProgress();
            view.showMessage("Problem sending orders. ");
            LogUtil.error(ex.getMessage(), ex);
        } catch (Throwable ex) {
            // Catches every other throwable as well, so the progress indicator is never left
            // showing.
            view.hideProgress();
            view.showMessage("Problem on sending orders. ");
            LogUtil.error(ex.getMessage(), ex);
        }
    }
}
