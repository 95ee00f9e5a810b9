/*
 * Bundles the dealer, the alternative contact text, the order and the order details, matching the
 * parameters of CartContract.View.gotoCartSentMessage. Each is stored by reference in the
 * constructor and has a getter but no setter, so the four values never change after construction.
 */
package com.prirario.events;

import com.prirario.model.Dealer;
import com.prirario.model.OrderDetail;
import com.prirario.model.Orders;

import java.util.List;

public class OnOrderSubmitComplete {
    private Dealer dealer;
    private String alternativeContact;
    private Orders orders;
    private List<OrderDetail> items;

    public OnOrderSubmitComplete(Dealer dealer, String alternativeContact, Orders orders, List<OrderDetail> items) {
        this.dealer = dealer;
        this.alternativeContact = alternativeContact;
        this.orders = orders;
        this.items = items;
    }

    public Dealer getDealer() {
        return dealer;
    }

    public String getAlternativeContact() {
        return alternativeContact;
    }

    public Orders getOrders() {
        return orders;
    }

    public List<OrderDetail> getItems() {
        return items;
    }
}
