/*
 * Pairs a presenter with the cart (wish list) screen. The view forwards user actions to the
 * Presenter: edits of the customer info and dealer, the dealer search by ZIP, item removal and
 * the consumer and dealer-mode sends; it asks the Presenter for each row's dealer price and
 * chart. The Presenter sends results back through View methods that load the items, dealer and
 * customer info, show or hide the customer and sales-rep panels, waits and messages, and lead
 * to the order-complete panel.
 */
package com.prirario.accessories.view.cart;

import com.prirario.model.CartItem;
import com.prirario.model.Chart;
import com.prirario.model.Dealer;
import com.prirario.model.OrderDetail;
import com.prirario.model.Orders;
import com.prirario.model.ProductPrice;
import com.prirario.model.UserInfo;

import java.util.List;

public interface CartContract {
    interface View {
        void showMessage(String title, String message);
        void loadCartItems(List<CartItem> cartItems, Dealer dealer);
        void initUserPanel(UserInfo userInfo);
        void editUserInfo(UserInfo userInfo);
        void loadUserInfo(UserInfo userInfo);
        void loadDealer(Dealer dealer);
        void editDealerInfo(Dealer dealer);
        void showWaitDialog(boolean show);
        void onNearestDealerFinishQuery(List<Dealer> dealers);
        void removePendingPanel();
        void gotoCartSentMessage(Dealer dealer, String salesComment, Orders order, List<OrderDetail> items);
        void hideUserInfo();
        void showSalesRepInfo();
        void hideSalesRepInfo();
        void clearSalesRep();
        void showRemovedAllCartItem();
    }

    interface Presenter {
        void load(boolean inDealerMode);
        void onClickEditInfoBtn();
        void onClickEditDealerBtn();
        void onZipBtnClick(String zip);
        void onSendBtnClick(UserInfo userInfo, String comment);
        void onClickDealerClear();
        void onClickDealerSend(String salesRepName, String salesRepEmail, String customerName,
                               String customerEmail, String customerPhone,
                               String customerOtherEmail1, String customerOtherEmail2,
                               String comment, String emailSales, String emailFAndI, String emailParts,
                               boolean sendToSales, boolean sendToService, boolean sendToFAndI);
        void removedAllCartItem();
        void doRemovedAllCartItem();
        void removedCartItem(CartItem cartItem);
        Chart getDealerItemChart(Long dealerId, Long vehicleId);
        ProductPrice getDealerProductPrice(Long dealerId, Long productId);
        void onClickSaveInfo(UserInfo userInfo);
    }
}
