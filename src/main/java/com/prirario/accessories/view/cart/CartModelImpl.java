/*
 * Implements the cart data contract with a CartItemDao fetched from DaoFactory on every call, and
 * with the remote sync service for orders and alternative contacts. Each remote call is wrapped in
 * a GenericAsyncTask: the worker performs the call and returns a value, and the callback checks
 * the result and forwards either the value or the failure message to the caller's event object.
 * Order submission also writes an info log before sending, then an info or warning log once the
 * outcome is known.
 */
package com.prirario.accessories.view.cart;

import com.prirario.dao.CartItemDao;
import com.prirario.dao.DaoFactory;
import com.prirario.exception.DaoException;
import com.prirario.exception.RemoteServiceException;
import com.prirario.model.CartItem;
import com.prirario.model.OrderDetail;
import com.prirario.model.Orders;
import com.prirario.service.RemoteServiceFactory;
import com.prirario.service.hessian.ServiceParamUtil;
import com.prirario.util.android.ApplicationEventBuilder;
import com.prirario.util.android.AsyncTaskCallback;
import com.prirario.util.android.AsyncTaskResult;
import com.prirario.util.android.AsyncTaskWorker;
import com.prirario.util.android.GenericAsyncTask;

import java.util.List;
import java.util.Map;

public class CartModelImpl implements CartModel {

    @Override
    public List<CartItem> getCartItems() throws DaoException {
        CartItemDao cartItemDao = DaoFactory.getDao(CartItemDao.class);
        return cartItemDao.list(CartItem.class);
    }

    @Override
    public void updateCartItem(CartItem item) throws DaoException {
        CartItemDao cartItemDao = DaoFactory.getDao(CartItemDao.class);

        cartItemDao.update(item);
    }

    @Override
    public void deleteCartItem(CartItem item) throws DaoException {
        CartItemDao cartItemDao = DaoFactory.getDao(CartItemDao.class);
        cartItemDao.delete(item);
    }

    @Override
    public void deleteAllItems() throws DaoException {
        CartItemDao cartItemDao = DaoFactory.getDao(CartItemDao.class);
        cartItemDao.deleteAll(CartItem.class);
    }

    @Override
    public void sendOrder(final Orders order, final List<OrderDetail> orderDetails, final CartModelEvent event,
                          final Map<String, Object> requestParams) throws RemoteServiceException {

        // The outcome reaches the caller only through event, from the callback below, never as a
        // return value of this method.
        GenericAsyncTask<Void> sendOrderTask = new GenericAsyncTask<>();

        sendOrderTask.setWorker(new AsyncTaskWorker<Void>() {
            @Override
            public Void doJob() throws RemoteServiceException {
                {
                    ApplicationEventBuilder applicationLogEventBuilder =
                            ApplicationEventBuilder.createEventLogger(null, ApplicationEventBuilder.
                                            NameTag.INFO, "Sending Order Request",
                                    getClass().getSimpleName() + " - sendOrder", "Send order request");

                    applicationLogEventBuilder.sendEventLog(applicationLogEventBuilder.generateApplicationLog(), false);
                    // Calls the private overload, which turns any failure into
                    // RemoteServiceException so that doJob's throws clause holds.
                    sendOrder(order, orderDetails, requestParams);
                }
                return null;
            }
        });

        sendOrderTask.setCallback(new AsyncTaskCallback<Void>() {
            @Override
            public void onFinish(AsyncTaskResult<Void> result) {
                if (result.isSuccess()) {
                    ApplicationEventBuilder applicationLogEventBuilder =
                            ApplicationEventBuilder.createEventLogger(null, ApplicationEventBuilder.
                                            NameTag.INFO, "Order Request Sent",
                                    getClass().getSimpleName() + " - sendOrder", "Send order request");

                    applicationLogEventBuilder.sendEventLog(applicationLogEventBuilder.generateApplicationLog(), false);

                    event.onSendOrderSuccess();
                } else {
                    // On failure the log carries the full throwable, while the caller receives
                    // only its message, which is null when the exception was built without one.
                    ApplicationEventBuilder applicationLogEventBuilder =
                            ApplicationEventBuilder.createEventLogger(result.getThrowable(), ApplicationEventBuilder.
                                            NameTag.WARNING, "Order Request Failure",
                                    getClass().getSimpleName() + " - sendOrder", "Send order request");

                    applicationLogEventBuilder.sendEventLog(applicationLogEventBuilder.generateApplicationLog(), false);

                    event.onSendOrderError(result.getThrowable().getMessage());
                }
            }
        });

        sendOrderTask.execute();
    }

    /**
     * Sends the database version and make from ServiceParamUtil along with the order, its details
     * and the extra request parameters; catching Throwable rewraps errors as well as exceptions.
     */
    private void sendOrder(Orders order, List<OrderDetail> orderDetailList, Map<String, Object> requestParams)
            throws RemoteServiceException {
        try {
            RemoteServiceFactory.getSyncServiceInstance()
                    .sendOrder(ServiceParamUtil.dbVersion, ServiceParamUtil.make, order, orderDetailList, requestParams);
        } catch (Throwable throwable) {
            throw new RemoteServiceException(throwable);
        }
    }

    /**
     * Same worker-and-callback pattern as order submission but without logging; the worker's
     * string result is handed to onSuccess unchanged.
     */
    @Override
    public void getAlternativeContact(final ServerCallEvent event) throws RemoteServiceException {
        GenericAsyncTask<String> getAlternativeContactAsyncTask = new GenericAsyncTask<>();

        AsyncTaskWorker<String> getAlternativeContactWorker = new AsyncTaskWorker<String>() {
            @Override
            public String doJob() throws Throwable {
                return RemoteServiceFactory.getSyncServiceInstance()
                        .getAlternativeContact(ServiceParamUtil.dbVersion, ServiceParamUtil.make, null);
            }
        };

        getAlternativeContactAsyncTask.setWorker(getAlternativeContactWorker);

        getAlternativeContactAsyncTask.setCallback(new AsyncTaskCallback<String>() {
            @Override
            public void onFinish(AsyncTaskResult<String> result) {
                if (result.isSuccess()) {
                    event.onSuccess(result.getResult());
                } else {
                    // Failures become onError with the throwable's message only.
                    event.onError(result.getThrowable().getMessage());
                }
            }
        });

        getAlternativeContactAsyncTask.execute();
    }
}
