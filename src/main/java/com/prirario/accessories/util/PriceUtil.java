/*
 * Works out the price a product shows, as an array of three values: the price, the term price and
 * a source flag. Flag 0 means manufacturer figures, 1 means a dealer price and 2 means no price at
 * all. Both public overloads branch on the dealer's price mode. In mode 1 they read the stored
 * dealer-mode preference to choose between dealer and manufacturer figures. Dealer prices come
 * from a single ProductPrice or from a map keyed by product id. A term price is either read from
 * the product's term column picked by its vehicle, or computed as a compounded monthly instalment
 * from the payment terms and rate held in preferences.
 */
package com.prirario.accessories.util;

import android.content.Context;

import com.prirario.model.Chart;
import com.prirario.model.Dealer;
import com.prirario.model.Product;
import com.prirario.model.ProductPrice;

import java.util.Map;

public class PriceUtil {

    private Context context;

    private PreferenceHelper preferenceHelper;

    public PriceUtil(Context context) {
        this.context = context;
        preferenceHelper = new PreferenceHelper(context);
    }

    // Returns {price, term price, price source flag}.
    public Double[] getProductPrice(Product product, Dealer dealer, Chart chart, ProductPrice productPrice) {
        // Only the price-mode 2 branch keeps this array. Every other branch replaces it with the
        // one returned by a helper.
        Double[] prices = new Double[3];

        // Price mode 2 returns no price and no term price, only flag 2.
        if (dealer != null && dealer.getPriceMode() != null && dealer.getPriceMode().shortValue() == 2) {
            prices[0] = null;
            prices[1] = null;
            prices[2] = 2D;
        } else if (dealer != null && dealer.getPriceMode() != null && dealer.getPriceMode().shortValue() == 1) {
            // In mode 1, dealer prices are used only while the app is in dealer mode. Otherwise
            // manufacturer figures are shown.
            if (preferenceHelper.getInDealerMode()) {
                prices = getProductDealerPrice(product, chart, productPrice);
            } else {
                prices = getProductManufacturerPrice(product);
            }
        } else if (dealer != null && dealer.getPriceMode() != null && dealer.getPriceMode().shortValue() != 0) {
            // A null dealer, a null mode, mode 0 or any mode other than 1 and 2 falls through to
            // manufacturer figures.
            prices = getProductManufacturerPrice(product);
        } else {
            prices = getProductManufacturerPrice(product);
        }

        return prices;
    }

    public Double[] getProductPrice(Product product, Dealer dealer, Map<Long, Double[]> pricesMap) {
        Double[] prices = new Double[3];

        if (dealer != null && dealer.getPriceMode() != null && dealer.getPriceMode().shortValue() == 2) {
            prices[0] = null;
            prices[1] = null;
            prices[2] = 2D;
        } else if (dealer != null && dealer.getPriceMode() != null && dealer.getPriceMode().shortValue() == 1) {
            // Same rule as the other overload, except that dealer prices come from the map instead
            // of a single ProductPrice.
            if (preferenceHelper.getInDealerMode()) {
                prices = getProductDealerPrice(product, pricesMap);
            } else {
                prices = getProductManufacturerPrice(product);
            }
        } else if (dealer != null && dealer.getPriceMode() != null && dealer.getPriceMode().shortValue() != 0) {
            prices = getProductManufacturerPrice(product);
        } else {
            prices = getProductManufacturerPrice(product);
        }

        return prices;
    }

    @Deprecated
    private Double getTermPrice(ProductPrice productPrice, Chart chart) {
        return null;
    }

    private Double[] getProductDealerPrice(Product product, Chart chart, ProductPrice productPrice) {
        Double[] prices = new Double[3];
        if (productPrice != null) {
            prices[0] = productPrice.getPrice();

            // A null, zero or negative dealer price counts as absent. NaN also fails the > 0 test,
            // so it counts as absent too. The product's own price is then used unrounded with flag
            // 0.
            if (prices[0] == null || !(prices[0] > 0)) {
                prices[0] = product.getPrice();
                prices[1] = getDefaultTermPrice(product);
                prices[2] = 0D;
            } else {
                // The term price is derived from the dealer price itself rather than read from a
                // term column.
                prices[1] = computeInterest(productPrice.getPrice());
                prices[2] = 1D;
            }
        } else {
            prices[0] = product.getPrice();
            prices[1] = getDefaultTermPrice(product);
            prices[2] = 0D;
        }

        return prices;
    }

    private Double[] getProductDealerPrice(Product product, Map<Long, Double[]> pricesMap) {
        Double[] prices = new Double[3];

        if (pricesMap != null) {
            // Each map value is a price array keyed by product id. Only its first element is read.
            // A missing key gives null, which leads to the manufacturer fallback.
            Double[] dealerPrices = pricesMap.get(product.getProductId());

            if (dealerPrices != null && dealerPrices[0] != null && dealerPrices[0] > 0) {
                prices[0] = dealerPrices[0];
                prices[1] = computeInterest(dealerPrices[0]);
                prices[2] = 1D;
            } else {
                prices = getProductManufacturerPrice(product);
            }
        } else {
            prices = getProductManufacturerPrice(product);
        }

        return prices;
    }

    private Double[] getProductManufacturerPrice(Product product) {
        // The manufacturer price is rounded up to a whole unit, so 19.2 becomes 20.0.
        return new Double[]{
                Math.ceil(product.getPrice()),
                getDefaultTermPrice(product),
                0D
        };
    }

    private Double getDefaultTermPrice(Product product) {
        Double termPrice = null;
        if (product != null && product.getVehicleId() != null) {

            // Term columns are numbered 1 to 5. Any other value, or null, leaves the term price
            // null before the dealer-mode check below.
            Integer termColumn = product.getVehicleId().getTermColumn();
            if (termColumn != null && termColumn == 1) {
                termPrice = product.getTermPrice1();
            } else if (termColumn != null && termColumn == 2) {
                termPrice = product.getTermPrice2();
            } else if (termColumn != null && termColumn == 3) {
                termPrice = product.getTermPrice3();
            } else if (termColumn != null && termColumn == 4) {
                termPrice = product.getTermPrice4();
            } else if (termColumn != null && termColumn == 5) {
                termPrice = product.getTermPrice5();
            }

            // In dealer mode, a missing or zero column value is replaced by an instalment computed
            // from the product price. Outside dealer mode it stays null.
            if (preferenceHelper.getInDealerMode()
                    && (termPrice == null || termPrice == 0D)) {
                termPrice = computeInterest(product.getPrice());
            }
        }

        // A term price read from a column is rounded up here. A null term price is returned as
        // null.
        return termPrice != null ? Math.ceil(termPrice) : null;
    }

    // Spreads the price over the payment terms with monthly compounded interest, rounded up.
    private Double computeInterest(Double productPrice) {
        // A new helper is built on every call, so the payment terms and rate are read fresh each
        // time.
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        Double paymentTerms = (double) preferenceHelper.getPaymentTerms().intValue();
        double interestRate = preferenceHelper.getInterestRate() / 100 / 12;
        // Example: price 1200, 12 terms and a rate returned as 12.0 give a monthly rate of 0.01.
        // That yields 100 × 1.01^12 ≈ 112.68, which rounds up to 113.0.
        return Math.ceil((productPrice / paymentTerms) * Math.pow((1 + interestRate), paymentTerms));
    }
}
