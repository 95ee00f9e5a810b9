/*
 * Declares the remote sync contract that the app calls through a Hessian proxy. It covers fetching
 * charts, dealers, vehicles, products and prices, looking up single dealers, sending an order with
 * its detail lines, logging events, and reading server time, display images and the app version.
 * Most methods take a make string and a schema version string, in the forms ServiceParamUtil
 * holds, plus a free-form params map. The list fetches also take a last-sync Date and a last id of
 * the matching kind.
 */
package com.prirario.service;

import com.prirario.model.ApplicationLog;
import com.prirario.model.Chart;
import com.prirario.model.Dealer;
import com.prirario.model.OrderDetail;
import com.prirario.model.Orders;
import com.prirario.model.Product;
import com.prirario.model.ProductPrice;
import com.prirario.model.Vehicle;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface ISyncService {
    List<Chart> getCharts(String make, String dbVersion, java.util.Date lastSync, Long lastChartId, Map<String, Object> params);
    List<Dealer> getDealers(String make, String dbVersion, java.util.Date lastSync, Long lastDealerId, Map<String, Object> params);
    List<Dealer> getNearestDealers(String make, String dbVersion, String postcode, Map<String, Object> params);
    Dealer getDealerByCode(String make, String dbVersion, String dealer, Map<String, Object> params);
    Dealer getDealerByNumber(String make, String dbVersion, String dealerCode, Map<String, Object> params);
    String getAlternativeContact(String make, String dealerCode, Map<String, Object> params);
    List<Vehicle> getVehicles(String make, String dbVersion, java.util.Date lastSync, Long lastVehicleId, Map<String, Object> params);
    List<Product> getProducts(String make, String dbVersion, java.util.Date lastSync, Long lastProductId, Map<String, Object> params);
    List<ProductPrice> getProductPrices(String make, String dbVersion, java.util.Date lastSync, Long lastPriceId, Map<String, Object> params);
    void sendOrder(String make, String dbVersion, Orders order, List<OrderDetail> orderDetails, Map<String, Object> params);
    /**
     * The result nests a list of maps keyed by Long, and each value is a list of Long-to-String
     * maps.
     */
    List<Map<Long, List<Map<Long, String>>>> getCarYears(String make, String dbVersion, Map<String, Object> params);
    Date getServerTime();
    void logMessage(ApplicationLog applicationLog);
    Map<String, String> getDisplayImages(String make, Map<String, Object> params);
    String appVersion(String make, Map<String, Object> params);
}
