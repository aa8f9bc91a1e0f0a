/*
 * Linear search helper for String arrays.
 */
package com.galsavan.android.fusion.utils;

/**
 * 数组工具
 */
public class Arrays {

    public static boolean contain(String[] array, String value) {
        if (array == null) {
            return false;
        }
        for (String item : array) {
            // Equality is null-safe: a null value matches a null element, and a null array
            // contains nothing.
            if (item == null ? value == null : item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
