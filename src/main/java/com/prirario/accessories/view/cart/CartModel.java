/*
 * Contract for the cart screen's data: listing, updating and deleting stored cart items, each able
 * to throw DaoException, plus order submission and an alternative-contact lookup whose outcomes
 * come back through the nested callback interfaces rather than return values.
 */
package com.prirario.accessories.view.cart;

import com.prirario.exception.DaoException;
import com.prirario.exception.RemoteServiceException;
import com.prirario.model.CartItem;
import com.prirario.model.OrderDetail;
import com.prirario.model.Orders;

import java.util.List;
import java.util.Map;

public interface CartModel {
    interface CartModelEvent {
        void onSendOrderSuccess();

        void onSendOrderError(String error);
    }

    interface ServerCallEvent {
        void onSuccess(String response);

        void onError(String error);
    }

    List<CartItem> getCartItems() throws DaoException;

    void updateCartItem(CartItem item) throws DaoException;

    void deleteCartItem(CartItem item) throws DaoException;

    void deleteAllItems() throws DaoException;

    void sendOrder(Orders order, List<OrderDetail> orderDetailList, CartModel.CartModelEvent cartModelEvent,
                   Map<String, Object> requestParams) throws RemoteServiceException;

    void getAlternativeContact(ServerCallEvent callEvent) throws RemoteServiceException;
}
