// Stand-in for the com.yoake photo-manager SDK (not served): its number formatting.
package com.yoake.photo.manager.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Utils {
    /** The number rounded to the places, as text ("1.50"). */
    public static String formatPoint(double value, int places) {
        return new BigDecimal(value).setScale(places, RoundingMode.HALF_UP).toPlainString();
    }
}
