/*
 * Returns new dollar formats on each call: 7.5 prints as $7.50, or as $8 without decimals.
 */
package com.prirario.accessories.util;

import java.text.DecimalFormat;

public class NumberFormatUtil {

    public static DecimalFormat moneyFormat(){
        return new DecimalFormat("$0.00");
    }

    public static DecimalFormat moneyFormatNoDecimal(){
        return new DecimalFormat("$0");
    }

}
