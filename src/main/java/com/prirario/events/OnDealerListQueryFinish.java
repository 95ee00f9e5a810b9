/*
 * Wraps a dealer list by reference; the list is neither copied nor checked for null.
 */
package com.prirario.events;

import com.prirario.model.Dealer;

import java.util.List;

public class OnDealerListQueryFinish {
    private List<Dealer> list;

    public OnDealerListQueryFinish(List<Dealer> list) {
        this.list = list;
    }

    public List<Dealer> getList() {
        return list;
    }
}
