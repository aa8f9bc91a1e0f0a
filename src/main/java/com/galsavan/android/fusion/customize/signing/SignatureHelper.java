/*
 * Produces request signatures by dropping empty values and the signature fields with filterParams,
 * joining the rest as sorted key=value pairs with toQueryString, and hashing that string with md5
 * together with the hashed key. createSignature chains the three steps, so a change in any of them
 * changes every signature.
 */
package com.galsavan.android.fusion.customize.signing;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignatureHelper {

    /**
     * Returns null for null input and, if MD5 or UTF-8 is unavailable, the input itself unhashed;
     * otherwise 32 lowercase hex characters.
     */
    public static String md5(String str) {
        byte[] data;
        if (str == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(str.getBytes("utf-8"));
            data = digest.digest();
        }
        catch (NoSuchAlgorithmException e) {
            return str;
        }
        catch (UnsupportedEncodingException e2) {
            return str;
        }

        StringBuffer md5Buffer = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            // Masking with 255 turns a signed byte into 0..255; single-digit results get a leading
            // zero, so byte 0x0A gives "0a" and every byte contributes two characters.
            if (Integer.toHexString(data[i] & 255).length() == 1)
                md5Buffer.append("0").append(Integer.toHexString(data[i] & 255));
            else
                md5Buffer.append(Integer.toHexString(data[i] & 255));
        }
        return md5Buffer.toString();
    }

    public static String createSignature(Map<String, String> map, String key) {
        String query = toQueryString(filterParams(map), true, false);

        // Signature is md5(query + "&" + md5(key)); e.g. {b=2, a=1} hashes "a=1&b=2&" followed by
        // the hex of md5(key).
        return md5(query + "&" + md5(key));
    }

    /**
     * Natural String order is case-sensitive, so "B" sorts before "a"; the last pair gets no
     * trailing "&" and an empty map yields an empty string.
     */
    public static String toQueryString(Map<String, String> map, boolean enableSort, boolean ifUrlEncoder) {
        List<String> list = new ArrayList<>(map.keySet());
        if (enableSort) {
            Collections.sort(list);
        }
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            String key = list.get(i);
            String value = map.get(key);
            if (ifUrlEncoder) {
                // If encoding fails the value is used as is.
                try {
                    value = URLEncoder.encode(value, "utf-8");
                } catch (UnsupportedEncodingException e) {
                }
            }
            String ret;
            if (i == list.size() - 1) {
                ret = key + "=" + value;
            } else {
                ret = key + "=" + value + "&";
            }
            buffer.append(ret);
        }
        return buffer.toString();
    }

    public static Map<String, String> filterParams(Map<String, String> params) {
        Map<String, String> result = new HashMap<>();
        if ((params != null) && (params.size() > 0))
            for (String key : params.keySet()) {
                String value = params.get(key);
                // Null and empty values are dropped, as are keys signature and signMethod in any
                // letter case, so {a=1, b=, Signature=x} keeps only a=1.
                if ((value != null) && (!value.equals("")) && 
                    (!key.equalsIgnoreCase("signature")) && (!key.equalsIgnoreCase("signMethod"))) {
                    result.put(key, value);
                }
            }
        return result;
    }
}
