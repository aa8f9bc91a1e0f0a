package com.galsavan.android.common;

/**
 * 数字转换
 */
public class Numeric {

    /**
     * Parses the text as an int; null or text that is not a number gives the default.
     */
    public static int convertToNumber(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Parses the text as a float; null or text that is not a number gives the default.
     */
    public static float convertToNumber(String value, float defaultValue) {
        try {
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
