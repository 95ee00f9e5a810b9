/*
 * Checks PriceUtil.getProductPrice, which turns a product, a dealer's price mode, the dealer-mode
 * preference and a map from product id to the dealer's {price, monthly} into {price, monthly, mode
 * flag}. The @Before builds product 1011 on vehicle 101, with an MSRP of 498.5 and a term price of
 * 11 in column 3. Each test changes preferences through PreferenceHelper and then reads the
 * results through PriceUtil.
 */
package com.prirario.accessories.util;

import static org.junit.Assert.assertArrayEquals;

import com.prirario.accessories.App;
import com.prirario.model.Dealer;
import com.prirario.model.Product;
import com.prirario.model.Vehicle;
import org.robolectric.RobolectricTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Map;

/** The price a product's details show: {price, monthly, 0 MSRP / 1 dealer / 2 hidden}. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PriceUtilTest {

    /**
     * Built on the same application context as each PriceUtil, so the preferences it sets are the
     * ones the assertions depend on.
     */
    private PreferenceHelper settings;
    private Product product;
    /**
     * In dealer mode the expected monthly values are worked out from the 475 and the payment
     * settings, not taken from this 10.
     */
    private final Map<Long, Double[]> dealerPrices = Collections.singletonMap(1011L, new Double[]{475.0, 10.0});

    @Before
    public void product() {
        settings = new PreferenceHelper(RuntimeEnvironment.getApplication());
        Vehicle vehicle = new Vehicle();
        vehicle.setId(101L);
        // Column 3 matches termPrice3 below, whose 11.0 is the monthly value expected alongside
        // the MSRP.
        vehicle.setTermColumn(3);
        product = new Product();
        product.setProductId(1011L);
        product.setVehicleId(vehicle);
        // Expected back as 499.0, so the MSRP is shown as a whole number.
        product.setPrice(498.5);
        product.setTermPrice3(11.0);
    }

    @Test
    public void dealerPriceOnlyForPriceMode1InDealerMode() {
        PriceUtil prices = new PriceUtil(RuntimeEnvironment.getApplication());
        // Without dealer mode, the dealer's own price is passed over even in price mode 1, and the
        // flag stays 0.
        assertArrayEquals(new Double[]{499.0, 11.0, 0.0}, prices.getProductPrice(product, dealer(1), dealerPrices));

        settings.setInDealerMode(true);
        // 475 / 48 * (1 + 0.035 / 12)^48 = 11.38, the default terms and rate, rounded up
        assertArrayEquals(new Double[]{475.0, 12.0, 1.0}, prices.getProductPrice(product, dealer(1), dealerPrices));
        settings.setPaymentTerms(36);
        settings.setInterestRate(0F);
        // With 36 terms and 0% interest, 475 / 36 = 13.19, which is rounded up to 14.
        assertArrayEquals(new Double[]{475.0, 14.0, 1.0}, prices.getProductPrice(product, dealer(1), dealerPrices));
        // without the dealer's own price the MSRP shows
        assertArrayEquals(new Double[]{499.0, 11.0, 0.0}, prices.getProductPrice(product, dealer(1), Collections.emptyMap()));
    }

    @Test
    public void priceMode0ShowsTheMsrpAndPriceMode2Nothing() {
        settings.setInDealerMode(true);
        PriceUtil prices = new PriceUtil(RuntimeEnvironment.getApplication());
        assertArrayEquals(new Double[]{499.0, 11.0, 0.0}, prices.getProductPrice(product, dealer(0), dealerPrices));
        // In price mode 2 both values are null and the flag is 2, even in dealer mode and with a
        // dealer price present.
        assertArrayEquals(new Double[]{null, null, 2.0}, prices.getProductPrice(product, dealer(2), dealerPrices));

        // a dealer's MSRP without a term price gets the monthly payment from the dealer's terms
        product.setTermPrice3(0.0);
        settings.setPaymentTerms(36);
        settings.setInterestRate(0F);
        // The monthly value comes from the MSRP over the dealer's terms: 499 / 36 = 13.86, rounded
        // up to 14.
        assertArrayEquals(new Double[]{499.0, 14.0, 0.0}, prices.getProductPrice(product, dealer(0), dealerPrices));
    }

    private static Dealer dealer(int priceMode) {
        Dealer dealer = new Dealer();
        dealer.setPriceMode((short) priceMode);
        return dealer;
    }
}
