package com.prirario.accessories.util;

import java.text.DecimalFormat;

public class NumberFormatUtil {

    public static DecimalFormat moneyFormat(){
        DecimalFormat decimalFormat = new DecimalFormat("$0.00");
        return decimalFormat;
    }

    public static DecimalFormat moneyFormatNoDecimal(){
        DecimalFormat decimalFormat = new DecimalFormat("$0");
        return decimalFormat;
    }

}
