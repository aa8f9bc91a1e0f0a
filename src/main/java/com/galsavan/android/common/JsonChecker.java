package com.galsavan.android.common;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON格式检测
 */
public class JsonChecker {

    /**
     * True when the whole text is a JSON object or a JSON array.
     */
    public static boolean isJsonString(String value) {
        if (value == null) {
            return false;
        }
        String text = value.trim();
        try {
            if (text.startsWith("{")) {
                new JSONObject(text);
                return true;
            }
            if (text.startsWith("[")) {
                new JSONArray(text);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
