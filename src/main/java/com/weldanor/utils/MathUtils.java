/*
 * Provides BigDecimal helpers built on double arithmetic and on compareTo, plus fixed-decimal text
 * formatting. The comparison helpers use compareTo, so values that differ only in scale, like 2.0
 * and 2.00, count as equal.
 */
package com.weldanor.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MathUtils {


    public static BigDecimal sqrt(BigDecimal A) {
        // Starts from the double square root and applies one Newton step, x + (A − x²)/(2x),
        // computed in double, so precision stays near double's. A zero estimate returns at once,
        // avoiding division by zero. A negative A gives NaN, which the BigDecimal constructor
        // rejects.
        BigDecimal initial = new BigDecimal(Math.sqrt(A.doubleValue()));
        if (initial.signum() == 0) return initial;
        return initial.add(new BigDecimal(A.subtract(initial.multiply(initial)).doubleValue() / (initial.doubleValue() * 2)));
    }

    public static BigDecimal pow(BigDecimal value, int power) {
        // Computed in double, so results beyond double range become Infinity and the constructor
        // throws NumberFormatException.
        return new BigDecimal(Math.pow(value.doubleValue(), power));
    }

    public static boolean equals(BigDecimal bigValue0, BigDecimal bigValue1) {
        return bigValue0.compareTo(bigValue1) == 0;
    }

    public static boolean greaterThan(BigDecimal bigValue0, BigDecimal bigValue1) {
        return bigValue0.compareTo(bigValue1) > 0;
    }

    public static boolean lowerThan(BigDecimal bigValue0, BigDecimal bigValue1) {
        return bigValue0.compareTo(bigValue1) < 0;
    }

    public static boolean greaterOrEqualsThan(BigDecimal bigValue0, BigDecimal bigValue1) {
        return bigValue0.compareTo(bigValue1) >= 0;
    }

    public static boolean lowerOrEqualsThan(BigDecimal bigValue0, BigDecimal bigValue1) {
        return bigValue0.compareTo(bigValue1) <= 0;
    }

    public static boolean notEquals(BigDecimal bigValue0, BigDecimal bigValue1) {
        return bigValue0.compareTo(bigValue1) != 0;
    }

    public static String formatPlacesAfterDigit(double value, int placesAfterDigit) {
        String pattern = "#0";

        // For 2 places the pattern becomes "#0.00"; zero or negative places leave "#0", a whole
        // number.
        if (placesAfterDigit > 0) {
            pattern = pattern + ".";
            for (int i = 0; i < placesAfterDigit; i++)
                pattern = pattern + "0";
        }

        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        String outputFormat = decimalFormat.format(value);
        // DecimalFormat follows the default locale, which may use a comma as decimal separator;
        // replacing it gives a dot, so 3.14159 with 2 places becomes "3.14".
        outputFormat = outputFormat.replaceAll(",", ".");

        return outputFormat;
    }

}
