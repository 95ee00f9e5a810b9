/*
 * Stand-in for the maker's sync service: com.prirario.service.ISyncService answered from the
 * data file of stubs/server-data (data.json), for the stand-in server StubSyncServer.
 *
 * The data file holds the entities with their field names (Hessian sends fields by name, so
 * those names are the wire format): a product names its vehicle with "vId", a price and a chart
 * their dealer with "dId", and each answer gets the Vehicle or Dealer objects the app reads
 * (Product.getSavedVehicle(), ProductPrice/Chart.getSavedDealer()). Dates are ISO instants.
 *
 * Every caller in the app passes (dbVersion, make, ...) where ISyncService declares
 * (make, dbVersion, ...); the parameters below are named after what arrives.
 */
package com.prirario.stub;

import com.prirario.model.ApplicationLog;
import com.prirario.model.Chart;
import com.prirario.model.Dealer;
import com.prirario.model.OrderDetail;
import com.prirario.model.Orders;
import com.prirario.model.Product;
import com.prirario.model.ProductPrice;
import com.prirario.model.Vehicle;
import com.prirario.service.ISyncService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class StubSyncService implements ISyncService {

    /** data.json as maps, lists, strings, numbers and booleans. */
    private final Map<String, Object> data;

    /** What sendOrder and logMessage received, one line each. */
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    /** Set through the server's /admin/version: the version appVersion answers instead of the data's. */
    private volatile String versionOverride;

    public StubSyncService(Path dataFile) throws java.io.IOException, JSONException {
        this.data = table(plain(new JSONTokener(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).nextValue()));
    }

    // ---- catalogue

    @Override
    public List<Vehicle> getVehicles(String dbVersion, String make, Date lastSync, Long vehicleId, Map<String, Object> params) {
        List<Vehicle> result = new ArrayList<>();
        for (Map<String, Object> json : rows("vehicles")) {
            Vehicle vehicle = fill(new Vehicle(), json);
            if ((vehicleId == null || vehicleId.equals(vehicle.getId())) && changedSince(vehicle.getDateModified(), lastSync)) {
                result.add(vehicle);
            }
        }
        return result;
    }

    @Override
    public List<Product> getProducts(String dbVersion, String make, Date lastSync, Long vehicleId, Map<String, Object> params) {
        List<Product> result = new ArrayList<>();
        for (Map<String, Object> json : rows("products")) {
            Product product = fill(new Product(), json);
            if ((vehicleId == null || vehicleId == product.getVId()) && changedSince(product.getDateModified(), lastSync)) {
                product.setVehicleId(vehicle(product.getVId()));
                result.add(product);
            }
        }
        return result;
    }

    /** The prices of the dealer in params "dealerId" (a String) for the products of the vehicle. */
    @Override
    public List<ProductPrice> getProductPrices(String dbVersion, String make, Date lastSync, Long vehicleId, Map<String, Object> params) {
        Long dealerId = params != null && params.get("dealerId") != null ? Long.valueOf(params.get("dealerId").toString()) : null;
        List<ProductPrice> result = new ArrayList<>();
        for (Map<String, Object> json : rows("productPrices")) {
            ProductPrice price = fill(new ProductPrice(), json);
            Long productVehicleId = productVehicleId(price.getProductId());
            if ((dealerId == null || dealerId.equals(price.getDId()))
                    && (vehicleId == null || vehicleId.equals(productVehicleId))
                    && changedSince(price.getDateModified(), lastSync)) {
                price.setVehicleId(productVehicleId);
                price.setDealerId(dealer(price.getDId()));
                result.add(price);
            }
        }
        return result;
    }

    /** The charts of every dealer for the vehicle. */
    @Override
    public List<Chart> getCharts(String dbVersion, String make, Date lastSync, Long vehicleId, Map<String, Object> params) {
        List<Chart> result = new ArrayList<>();
        for (Map<String, Object> json : rows("charts")) {
            Chart chart = fill(new Chart(), json);
            if ((vehicleId == null || vehicleId == chart.getVId()) && changedSince(chart.getDateModified(), lastSync)) {
                // Chart's to-one setter takes dId from the dealer's local id: give the attached
                // copy the server's dealer id there, which is what dId holds
                Dealer dealer = dealer(chart.getDId());
                dealer.setLocalId(dealer.getDealerId());
                chart.setDealerId(dealer);
                result.add(chart);
            }
        }
        return result;
    }

    /** Model years in ascending order, each a map of its year to the list of "vehicle id -> model||image". */
    @Override
    public List<Map<Long, List<Map<Long, String>>>> getCarYears(String dbVersion, String make, Map<String, Object> params) {
        Map<Long, List<Map<Long, String>>> years = new TreeMap<>();
        for (Map<String, Object> json : rows("vehicles")) {
            Vehicle vehicle = fill(new Vehicle(), json);
            String name = vehicle.getModel() + (vehicle.getType() == null ? "" : " " + vehicle.getType());
            Map<Long, String> car = new HashMap<>();
            car.put(vehicle.getId(), name + "||" + vehicle.getHomeImage());
            years.computeIfAbsent(vehicle.getYear(), year -> new ArrayList<>()).add(car);
        }
        List<Map<Long, List<Map<Long, String>>>> result = new ArrayList<>();
        for (Map.Entry<Long, List<Map<Long, String>>> year : years.entrySet()) {
            Map<Long, List<Map<Long, String>>> entry = new HashMap<>();
            entry.put(year.getKey(), year.getValue());
            result.add(entry);
        }
        return result;
    }

    // ---- dealers

    /** The dealers changed since lastSync (no caller sends a lastDealerId). */
    @Override
    public List<Dealer> getDealers(String dbVersion, String make, Date lastSync, Long lastDealerId, Map<String, Object> params) {
        List<Dealer> result = new ArrayList<>();
        for (Map<String, Object> json : rows("dealers")) {
            Dealer dealer = fill(new Dealer(), json);
            if (changedSince(dealer.getDateModified(), lastSync)) {
                result.add(dealer);
            }
        }
        return result;
    }

    /** The dealers by distance from the ZIP code's position, zipDistance in miles; none for an unknown ZIP. */
    @Override
    public List<Dealer> getNearestDealers(String dbVersion, String make, String zip, Map<String, Object> params) {
        List<Dealer> result = new ArrayList<>();
        Map<String, Object> position = null;
        for (Map<String, Object> json : rows("zips")) {
            if (json.get("zip").equals(zip)) {
                position = json;
            }
        }
        if (position == null) {
            return result;
        }
        for (Map<String, Object> json : rows("dealers")) {
            Dealer dealer = fill(new Dealer(), json);
            dealer.setZipDistance(miles(((Number) position.get("lat")).doubleValue(), ((Number) position.get("lng")).doubleValue(),
                    dealer.getLat(), dealer.getLng()));
            result.add(dealer);
        }
        result.sort(Comparator.comparingDouble(Dealer::getZipDistance));
        return result;
    }

    @Override
    public Dealer getDealerByCode(String dbVersion, String make, String dealerCode, Map<String, Object> params) {
        return dealerWithCode(dealerCode);
    }

    @Override
    public Dealer getDealerByNumber(String dbVersion, String make, String dealerCode, Map<String, Object> params) {
        return dealerWithCode(dealerCode);
    }

    // ---- settings

    @Override
    public String getAlternativeContact(String dbVersion, String make, Map<String, Object> params) {
        return (String) table(data.get("contacts")).get(make);
    }

    @Override
    public Date getServerTime() {
        return new Date();
    }

    /** "SPLASH_IMAGE" and "CONFIRM_IMAGE" as "version|file" for the platform (the app sends "ANDROID"). */
    @Override
    public Map<String, String> getDisplayImages(String platform, Map<String, Object> params) {
        Map<String, String> result = new HashMap<>();
        Map<String, Object> images = table(table(data.get("displayImages")).get(platform));
        if (images != null) {
            for (Map.Entry<String, Object> image : images.entrySet()) {
                result.put(image.getKey(), (String) image.getValue());
            }
        }
        return result;
    }

    /** The current version code of the platform's app (the app sends "ANDROID"). */
    @Override
    public String appVersion(String platform, Map<String, Object> params) {
        String override = versionOverride;
        return override != null ? override : (String) table(data.get("appVersions")).get(platform);
    }

    // ---- what the app sends

    @Override
    public void sendOrder(String dbVersion, String make, Orders order, List<OrderDetail> orderDetails, Map<String, Object> params) {
        StringBuilder details = new StringBuilder("[");
        if (orderDetails != null) {
            for (OrderDetail detail : orderDetails) {
                details.append(details.length() > 1 ? ", " : "").append(describe(detail));
            }
        }
        record("ORDER make=" + make + " order=" + describe(order) + " details=" + details + "] params=" + params);
    }

    @Override
    public void logMessage(ApplicationLog applicationLog) {
        record("LOG " + describe(applicationLog));
    }

    void setVersionOverride(String version) {
        versionOverride = version;
    }

    /** What arrived so far, one line each. */
    String received() {
        StringBuilder text = new StringBuilder();
        synchronized (received) {
            for (String line : received) {
                text.append(line).append('\n');
            }
        }
        return text.toString();
    }

    private void record(String line) {
        String oneLine = line.replace("\r", "").replace("\n", "\\n");
        received.add(oneLine);
        System.out.println(oneLine);
    }

    /** "{field=value, ...}" of the fields Hessian sent that are set. */
    private static String describe(Object object) {
        if (object == null) {
            return "null";
        }
        StringBuilder text = new StringBuilder("{");
        for (Field field : object.getClass().getDeclaredFields()) {
            if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0) {
                continue;
            }
            field.setAccessible(true);
            try {
                Object value = field.get(object);
                if (value != null) {
                    text.append(text.length() > 1 ? ", " : "").append(field.getName()).append('=')
                            .append(value instanceof Date ? ((Date) value).toInstant() : value);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return text.append('}').toString();
    }

    // ---- the data

    private List<Map<String, Object>> rows(String name) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object row : (List<?>) data.get(name)) {
            rows.add(table(row));
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> table(Object value) {
        return (Map<String, Object>) value;
    }

    /** The JSON value as plain Java: objects as maps, arrays as lists, null for JSON null. */
    private static Object plain(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(((JSONObject) json).get(key)));
            }
            return map;
        } else if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(plain(((JSONArray) json).get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }

    private Vehicle vehicle(long id) {
        for (Map<String, Object> json : rows("vehicles")) {
            if (((Number) json.get("id")).longValue() == id) {
                return fill(new Vehicle(), json);
            }
        }
        throw new IllegalStateException("data.json: no vehicle " + id);
    }

    private Dealer dealer(Long dealerId) {
        for (Map<String, Object> json : rows("dealers")) {
            if (dealerId != null && ((Number) json.get("dealerId")).longValue() == dealerId) {
                return fill(new Dealer(), json);
            }
        }
        throw new IllegalStateException("data.json: no dealer " + dealerId);
    }

    private Dealer dealerWithCode(String dealerCode) {
        for (Map<String, Object> json : rows("dealers")) {
            if (json.get("dealerCode").equals(dealerCode)) {
                return fill(new Dealer(), json);
            }
        }
        return null;
    }

    private Long productVehicleId(Long productId) {
        for (Map<String, Object> json : rows("products")) {
            if (productId != null && ((Number) json.get("productId")).longValue() == productId) {
                return ((Number) json.get("vId")).longValue();
            }
        }
        throw new IllegalStateException("data.json: no product " + productId);
    }

    private static boolean changedSince(Date dateModified, Date lastSync) {
        return lastSync == null || dateModified.after(lastSync);
    }

    /** Great-circle distance in miles. */
    private static double miles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Sets each field named in the JSON object, converted to the field's type. */
    private static <T> T fill(T entity, Map<String, Object> json) {
        for (Map.Entry<String, Object> value : json.entrySet()) {
            try {
                Field field = entity.getClass().getDeclaredField(value.getKey());
                field.setAccessible(true);
                field.set(entity, convert(value.getValue(), field.getType()));
            } catch (NoSuchFieldException | IllegalAccessException e) {
                throw new IllegalStateException("data.json: " + entity.getClass().getSimpleName() + " has no field " + value.getKey(), e);
            }
        }
        return entity;
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null) {
            return null;
        } else if (type == String.class) {
            return value.toString();
        } else if (type == Date.class) {
            return Date.from(Instant.parse(value.toString()));
        } else if (type == Long.class || type == long.class) {
            return ((Number) value).longValue();
        } else if (type == Integer.class || type == int.class) {
            return ((Number) value).intValue();
        } else if (type == Short.class || type == short.class) {
            return ((Number) value).shortValue();
        } else if (type == Double.class || type == double.class) {
            return ((Number) value).doubleValue();
        } else if (type == Boolean.class || type == boolean.class) {
            return (Boolean) value;
        }
        throw new IllegalStateException("data.json: no conversion to " + type);
    }
}
