/*
 * Carries out the cart screen's actions for a CartContract.View, reading the cart from
 * CartModelImpl, the current dealer, charts and prices from AccessoryModelImpl, and the customer
 * info and nearest dealers from SettingModelImpl. load fills the view and remembers whether dealer
 * mode is on; later reloads after clearing or sending reuse that flag. Both send paths check the
 * dealer, the items and the contact fields, build an Orders record and pass it to sendOrder.
 * sendOrder prices each item, sends the order and empties the cart, then fetches the alternative
 * contact before the view moves to the sent message.
 */
package com.prirario.accessories.view.cart;

import com.prirario.accessories.App;
import com.prirario.accessories.util.PriceUtil;
import com.prirario.accessories.view.accessory.AccessoryModel;
import com.prirario.accessories.view.accessory.AccessoryModelImpl;
import com.prirario.accessories.view.setting.SettingModel;
import com.prirario.accessories.view.setting.SettingModelImpl;
import com.prirario.events.OnAddProductToCartEvent;
import com.prirario.exception.DaoException;
import com.prirario.exception.RemoteServiceException;
import com.prirario.model.CartItem;
import com.prirario.model.Chart;
import com.prirario.model.Dealer;
import com.prirario.model.OrderDetail;
import com.prirario.model.Orders;
import com.prirario.model.Product;
import com.prirario.model.ProductPrice;
import com.prirario.model.UserInfo;
import com.prirario.util.android.InputUtil;
import com.prirario.util.android.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CartPresenter implements CartContract.Presenter {

    private CartContract.View view;
    private CartModel model;
    private AccessoryModel accessoryModel;
    private SettingModel settingModel;
    /**
     * Set only by load; reloads after clearing the cart or sending an order reuse it, so it stays
     * false until load has run.
     */
    private boolean inDealerMode;

    /**
     * All three models are created here, one set per presenter, and are never replaced.
     */
    public CartPresenter(CartContract.View view) {
        this.view = view;
        this.model = new CartModelImpl();
        this.accessoryModel = new AccessoryModelImpl();
        this.settingModel = new SettingModelImpl();
    }

    @Override
    public void load(boolean inDealerMode) {
        this.inDealerMode = inDealerMode;
        try {
            List<CartItem> cartItems = getCartItems();
            // The dealer may be null; it goes to the view as is, and only the send paths reject a
            // missing dealer.
            Dealer dealer = accessoryModel.getCurrentDealer();
            view.loadCartItems(cartItems, dealer);
            view.loadDealer(dealer);

            // Dealer mode swaps the customer panel for the sales-rep panel; otherwise the saved
            // user info drives both the panel setup and its fields.
            if (inDealerMode) {
                view.hideUserInfo();
                view.showSalesRepInfo();
            } else {
                UserInfo userInfo = settingModel.getUserInfo();
                view.initUserPanel(userInfo);
                view.loadUserInfo(userInfo);
                view.hideSalesRepInfo();
            }
        } catch (DaoException e) {
            LogUtil.error(e.getMessage(), e);
            view.showMessage(e.getMessage(), "Cancel");
        } catch (Throwable t) {
            // Any other failure, including one thrown by the view, is logged and shown the same
            // way as a data error.
            LogUtil.error(t.getMessage(), t);
            view.showMessage(t.getMessage(), "Cancel");
        }
    }

    private List<CartItem> getCartItems() throws DaoException {
        List<CartItem> cartItems = model.getCartItems();
        // A null list from the model becomes an empty one, so callers can test isEmpty without a
        // null check.
        return cartItems == null ? new ArrayList<CartItem>() : cartItems;
    }

    @Override
    public void onClickEditInfoBtn() {
        try {
            view.editUserInfo(settingModel.getUserInfo());
        } catch (DaoException e) {
            LogUtil.error(e.getMessage(), e);
            view.showMessage(e.getMessage(), "Cancel");
        } catch (Throwable t) {
            LogUtil.error(t.getMessage(), t);
            view.showMessage(t.getMessage(), "Cancel");
        }
    }

    @Override
    public void onClickSaveInfo(UserInfo userInfo) {
        // Checks run in order and stop at the first failure: null info, then a blank name, then a
        // blank email; only a complete record is saved and shown again.
        if (userInfo == null) {
            view.showMessage("Invalid user info data", "Cancel");
        } else if (InputUtil.isNullOrEmpty(userInfo.getName())) {
            view.showMessage("Name is required", "Go");
        } else if (InputUtil.isNullOrEmpty(userInfo.getEmail())) {
            view.showMessage("Email is required", "Go");
        } else {
            try {
                settingModel.saveUserInfo(userInfo);
                view.loadUserInfo(userInfo);
            } catch (DaoException e) {
                // A failed save is shown but, unlike the other handlers, not logged.
                view.showMessage(e.getMessage(), "Cancel");
            }
        }
    }

    @Override
    public void onClickEditDealerBtn() {
        try {
            view.editDealerInfo(accessoryModel.getCurrentDealer());
        } catch (DaoException e) {
            LogUtil.error(e.getMessage(), e);
            view.showMessage("Error loading Dealer. " + e.getMessage(), "Cancel");
        } catch (Throwable t) {
            LogUtil.error(t.getMessage(), t);
            view.showMessage(t.getMessage(), "Cancel");
        }
    }

    @Override
    public void onZipBtnClick(String value) {
        if (value != null && !value.isEmpty()) {
            view.showWaitDialog(true);
            // The wait dialog opened above is closed in both callbacks: on success before the
            // dealer list reaches the view, and on error before the message.
            settingModel.getNearestDealers(value, new SettingModel.SettingModelEventHandler() {
                @Override
                public void onNearestDealerDownloadFinish(List<Dealer> list) {
                    view.showWaitDialog(false);
                    view.onNearestDealerFinishQuery(list);
                }

                @Override
                public void onNearestDealerDownloadError(String msg, Throwable t) {
                    view.showWaitDialog(false);
                    view.showMessage(msg, "Cancel");
                    LogUtil.error(msg, t);
                }
            });
        } else {
            view.showMessage("ZIP CODE is required", "Go");
        }
    }

    @Override
    public void removedCartItem(CartItem cartItem) {
        try {
            // The pending panel is removed only after the delete succeeds; on failure it stays and
            // the error is shown.
            model.deleteCartItem(cartItem);
            view.removePendingPanel();
        } catch (DaoException e) {
            LogUtil.error(e.getMessage(), e);
            view.showMessage("Error removing item. " + e.getMessage(), "Cancel");
        }
    }

    @Override
    public void removedAllCartItem() {
        // Only asks the view to confirm; the delete itself happens in doRemovedAllCartItem.
        view.showRemovedAllCartItem();
    }

    @Override
    public void doRemovedAllCartItem() {
        try {
            model.deleteAllItems();
            // Reloading with the stored mode refreshes the list, so the view shows the empty cart.
            load(inDealerMode);
        } catch (DaoException e) {
            LogUtil.error(e.getMessage(), e);
            view.showMessage("Error clearing cart. " + e.getMessage(), "Cancel");
        }
    }

    /**
     * Returns null on a data error, the same value sendOrder passes when a product has no vehicle
     * id.
     */
    @Override
    public Chart getDealerItemChart(Long dealerId, Long vehicleId) {
        try {
            return accessoryModel.getChart(dealerId, vehicleId);
        } catch (DaoException e) {
            LogUtil.error(e.getMessage(), e);
            return null;
        }
    }

    @Override
    public ProductPrice getDealerProductPrice(Long dealerId, Long productId) {
        try {
            // The model call takes productId before dealerId, the reverse of this method's
            // parameters; on a data error null is returned.
            return accessoryModel.getProductPrice(productId, dealerId);
        } catch (DaoException e) {
            LogUtil.error(e.getMessage(), e);
            return null;
        }
    }

    @Override
    public void onSendBtnClick(UserInfo userInfo, String comment) {
        try {
            Dealer dealer = accessoryModel.getCurrentDealer();
            List<CartItem> cartItems = getCartItems();
            // Checks stop at the first failure, in this order: dealer, non-empty cart, name,
            // email. For example, an empty cart with a blank name reports only the empty cart.
            if (dealer == null) {
                view.showMessage("Dealer is required", "Go");
            } else if (cartItems.isEmpty()) {
                view.showMessage("Your cart is empty", "Go");
            } else if (userInfo == null || InputUtil.isNullOrEmpty(userInfo.getName())) {
                view.showMessage("Name is required", "Go");
            } else if (InputUtil.isNullOrEmpty(userInfo.getEmail())) {
                view.showMessage("Email is required", "Go");
            } else {
                // Only the customer fields and comment are filled here; the sales-rep and routing
                // fields are not set for a consumer send.
                Orders order = new Orders();
                order.setDealerId(dealer.getDealerId());
                order.setCustomerName(userInfo.getName());
                order.setCustomerEmail(userInfo.getEmail());
                order.setCustomerPhone(userInfo.getContactNumber());
                order.setCustomerAddress(userInfo.getAddress());
                order.setCustomerZipCode(userInfo.getZipCode());
                order.setComment(comment);
                sendOrder(dealer, order, cartItems);
            }
        } catch (DaoException e) {
            LogUtil.error(e.getMessage(), e);
            view.showMessage(e.getMessage(), "Cancel");
        } catch (Throwable t) {
            LogUtil.error(t.getMessage(), t);
            view.showMessage(t.getMessage(), "Cancel");
        }
    }

    @Override
    public void onClickDealerClear() {
        view.clearSalesRep();
    }

    @Override
    public void onClickDealerSend(String salesRepName, String salesRepEmail, String customerName,
                                  String customerEmail, String customerPhone,
                                  String customerOtherEmail1, String customerOtherEmail2,
                                  String comment, String emailSales, String emailFAndI, String emailParts,
                                  boolean sendToSales, boolean sendToService, boolean sendToFAndI) {
        try {
            Dealer dealer = accessoryModel.getCurrentDealer();
            List<CartItem> cartItems = getCartItems();
            // Same dealer and cart checks as the consumer send, then the sales-rep name and email;
            // the customer fields are not checked and may be blank.
            if (dealer == null) {
                view.showMessage("Dealer is required", "Go");
            } else if (cartItems.isEmpty()) {
                view.showMessage("Your cart is empty", "Go");
            } else if (InputUtil.isNullOrEmpty(salesRepName)) {
                view.showMessage("Sales Representative name is required", "Go");
            } else if (InputUtil.isNullOrEmpty(salesRepEmail)) {
                view.showMessage("Sales Representative email is required", "Go");
            } else {
                // Every argument is copied onto the order unchanged, including the three routing
                // flags.
                Orders order = new Orders();
                order.setDealerId(dealer.getDealerId());
                order.setSalesRep(salesRepName);
                order.setSalesRepEmail(salesRepEmail);
                order.setCustomerName(customerName);
                order.setCustomerEmail(customerEmail);
                order.setCustomerPhone(customerPhone);
                order.setCustomerOtherEmail1(customerOtherEmail1);
                order.setCustomerOtherEmail2(customerOtherEmail2);
                order.setComment(comment);
                order.setEmailSales(emailSales);
                order.setEmailFAndI(emailFAndI);
                order.setEmailParts(emailParts);
                order.setSendToSales(sendToSales);
                order.setSendToService(sendToService);
                order.setSendToFAndI(sendToFAndI);
                sendOrder(dealer, order, cartItems);
            }
        } catch (DaoException e) {
            LogUtil.error(e.getMessage(), e);
            view.showMessage(e.getMessage(), "Cancel");
        } catch (Throwable t) {
            LogUtil.error(t.getMessage(), t);
            view.showMessage(t.getMessage(), "Cancel");
        }
    }

    // One detail per cart item, priced as the cart shows it; then the order goes out with the
    // wait dialog up. On success the cart is emptied before the alternative contact is asked.
    private void sendOrder(final Dealer dealer, final Orders order, List<CartItem> cartItems) throws RemoteServiceException {
        final List<OrderDetail> orderDetails = new ArrayList<>();
        PriceUtil priceUtil = new PriceUtil(App.getContext());
        for (CartItem cartItem : cartItems) {
            OrderDetail orderDetail = new OrderDetail();
            orderDetail.setProductId(cartItem.getProductId());
            Product product = cartItem.getProduct();
            // Items without a product keep only their product id and get no price.
            if (product != null) {
                Chart chart = null;
                // A chart is looked up only when the product names a vehicle with an id;
                // otherwise, or if the lookup fails, null goes to the price calculation.
                if (product.getVehicleId() != null && product.getVehicleId().getId() != null) {
                    chart = getDealerItemChart(dealer.getDealerId(), product.getVehicleId().getId());
                }
                ProductPrice productPrice = getDealerProductPrice(dealer.getDealerId(), product.getProductId());
                // Index 0 of the array returned by getProductPrice becomes the detail's price.
                orderDetail.setPrice(priceUtil.getProductPrice(product, dealer, chart, productPrice)[0]);
            }
            orderDetails.add(orderDetail);
        }

        // The dialog stays up through the send and, on success, through the alternative-contact
        // call; each ending path closes it.
        view.showWaitDialog(true);
        try {
            model.sendOrder(order, orderDetails, new CartModel.CartModelEvent() {
                @Override
                public void onSendOrderSuccess() {
                    try {
                        // A failure to empty the cart is only logged; the order has already gone
                        // out, so the sent message is still shown.
                        model.deleteAllItems();
                    } catch (DaoException e) {
                        LogUtil.error(e.getMessage(), e);
                    }
                    // Posted only after the delete attempt, with a null product, so subscribers
                    // must handle that null.
                    EventBus.getDefault().post(new OnAddProductToCartEvent(null));
                    // Reloading before showOrderSent puts the emptied cart on screen while the
                    // alternative contact is fetched.
                    load(inDealerMode);
                    showOrderSent(dealer, order, orderDetails);
                }

                @Override
                public void onSendOrderError(String error) {
                    LogUtil.error(error, new Exception(error));
                    view.showWaitDialog(false);
                    view.showMessage("Error sending wish list. " + error, "Cancel");
                }
            }, new HashMap<String, Object>());
        } catch (RemoteServiceException e) {
            // Reached when the send cannot start: the dialog is closed and the exception rethrown,
            // so the calling handler's Throwable catch logs and shows it.
            view.showWaitDialog(false);
            throw e;
        }
    }

    /**
     * Whatever the alternative-contact call returns, the view ends on the sent message with the
     * same dealer, order and details; the response becomes the sales comment on success, and null
     * is passed on error or if the call throws.
     */
    private void showOrderSent(final Dealer dealer, final Orders order, final List<OrderDetail> orderDetails) {
        try {
            model.getAlternativeContact(new CartModel.ServerCallEvent() {
                @Override
                public void onSuccess(String response) {
                    view.showWaitDialog(false);
                    view.gotoCartSentMessage(dealer, response, order, orderDetails);
                }

                @Override
                public void onError(String error) {
                    LogUtil.error(error, new Exception(error));
                    view.showWaitDialog(false);
                    view.gotoCartSentMessage(dealer, null, order, orderDetails);
                }
            });
        } catch (RemoteServiceException e) {
            LogUtil.error(e.getMessage(), e);
            view.showWaitDialog(false);
            view.gotoCartSentMessage(dealer, null, order, orderDetails);
        }
    }
}
