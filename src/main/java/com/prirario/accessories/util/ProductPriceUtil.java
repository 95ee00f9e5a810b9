/*
 * Static helpers that pick one of five term prices by a column number from 1 to 5. The first reads
 * a ProductPrice at a given column. The second reads a Product's own term prices at the vehicle's
 * term column. Neither rounds its result.
 */
package com.prirario.accessories.util;

import com.prirario.model.Product;
import com.prirario.model.ProductPrice;
import com.prirario.model.Vehicle;

public class ProductPriceUtil {

    /**
     * A null ProductPrice, a null column or a column outside 1 to 5 returns null. The chosen value
     * is passed back as stored, so it can itself be null.
     */
    public static Double getTermPrice(ProductPrice productPrice, Integer termColumn) {
        Double termPrice = null;
        if (productPrice != null && termColumn != null) {
            if (termColumn == 1) {
                termPrice = productPrice.getTermPrice1();
            } else if (termColumn == 2) {
                termPrice = productPrice.getTermPrice2();
            } else if (termColumn == 3) {
                termPrice = productPrice.getTermPrice3();
            } else if (termColumn == 4) {
                termPrice = productPrice.getTermPrice4();
            } else if (termColumn == 5) {
                termPrice = productPrice.getTermPrice5();
            }
        }

        return termPrice;
    }

    /**
     * Applies the same column rule to the product's term prices, with the column taken from the
     * vehicle. A null product, a null vehicle or a null column returns null.
     */
    public static Double getDefaultTermPrice(Product product, Vehicle vehicle) {
        Double termPrice = null;
        if (product != null && vehicle != null && vehicle.getTermColumn() != null) {
            if (vehicle.getTermColumn() == 1) {
                termPrice = product.getTermPrice1();
            } else if (vehicle.getTermColumn() == 2) {
                termPrice = product.getTermPrice2();
            } else if (vehicle.getTermColumn() == 3) {
                termPrice = product.getTermPrice3();
            } else if (vehicle.getTermColumn() == 4) {
                termPrice = product.getTermPrice4();
            } else if (vehicle.getTermColumn() == 5) {
                termPrice = product.getTermPrice5();
            }
        }

        return termPrice;
    }
}
