/*
 * Converts loosely typed values, such as parsed JSON fields, with a default for null or unparsable
 * input.
 */
package com.cybebex.bixin.utils;

public class TypeConverUtils {

    public static int convertToInt(Object value, int defValue) {
        if (value == null) {
            return defValue;
        }
        try {
            // Parsing as double accepts decimals, then the cast truncates toward zero: "3.9" gives
            // 3 and "-2.5" gives -2. Values beyond the int range saturate, and "NaN" gives 0.
            return (int) Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static String convertToString(Object value, String defValue) {
        return value == null ? defValue : value.toString();
    }
}
