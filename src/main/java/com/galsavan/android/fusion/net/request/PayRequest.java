/*
 * Collects the fields of a pay order request as name-value strings for FusionNetwork.post to send
 * as a form. Each setter puts one key, and numbers and booleans become text through "" +:
 * setPrice(600) stores "600" and setFixedPayments(true) stores "true". Only the keys whose setters
 * were called are sent.
 */
package com.galsavan.android.fusion.net.request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The pay order request sent to the fusion server as a form: every value set, keyed by its name
 * (a null value is sent empty).
 */
public class PayRequest {
    /**
     * A LinkedHashMap keeps keys in the order they were first set, so the form fields go out in
     * that order. Setting a key again replaces its value without moving it.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public void setAppId(String appId) {
        params.put("appId", appId);
    }

    public void setAppKey(String appKey) {
        params.put("appKey", appKey);
    }

    public void setChannelId(String channelId) {
        params.put("channelId", channelId);
    }

    /**
     * The long is stored as decimal text, so 12345 becomes "12345".
     */
    public void setTime(long time) {
        params.put("time", "" + time);
    }

    public void setUKey(String uKey) {
        params.put("uKey", uKey);
    }

    public void setCpOrderId(String cpOrderId) {
        params.put("cpOrderId", cpOrderId);
    }

    public void setCurrency(String currency) {
        params.put("currency", currency);
    }

    /**
     * There is no range check, so zero or a negative price is sent as given.
     */
    public void setPrice(int price) {
        params.put("price", "" + price);
    }

    public void setRoleId(String roleId) {
        params.put("roleId", roleId);
    }

    public void setRoleName(String roleName) {
        params.put("roleName", roleName);
    }

    public void setServerId(String serverId) {
        params.put("serverId", serverId);
    }

    public void setServerName(String serverName) {
        params.put("serverName", serverName);
    }

    public void setNotifyUrl(String notifyUrl) {
        params.put("notifyUrl", notifyUrl);
    }

    public void setProductId(String productId) {
        params.put("productId", productId);
    }

    public void setProductName(String productName) {
        params.put("productName", productName);
    }

    public void setProductDesc(String productDesc) {
        params.put("productDesc", productDesc);
    }

    public void setSubject(String subject) {
        params.put("subject", subject);
    }

    public void setExtension(String extension) {
        params.put("extension", extension);
    }

    /**
     * The sign is stored like any other field; nothing here computes it.
     */
    public void setSign(String sign) {
        params.put("sign", sign);
    }

    public void setFixedPayments(boolean fixedPayments) {
        params.put("fixedPayments", "" + fixedPayments);
    }

    public void setZoneId(int zoneId) {
        params.put("zoneId", "" + zoneId);
    }

    public void setZoneDesc(String zoneDesc) {
        params.put("zoneDesc", zoneDesc);
    }

    public void setSdkVersion(String sdkVersion) {
        params.put("sdkVersion", sdkVersion);
    }

    public void setAccessSdkVersion(String accessSdkVersion) {
        params.put("accessSdkVersion", accessSdkVersion);
    }

    public void setWidthPixels(int widthPixels) {
        params.put("widthPixels", "" + widthPixels);
    }

    public void setHeightPixels(int heightPixels) {
        params.put("heightPixels", "" + heightPixels);
    }

    /**
     * The float follows Java's float-to-string rules, so a density of 2 is sent as "2.0".
     */
    public void setDensity(float density) {
        params.put("density", "" + density);
    }

    public void setDensityDpi(int densityDpi) {
        params.put("densityDpi", "" + densityDpi);
    }

    public void setScaledDensity(float scaledDensity) {
        params.put("scaledDensity", "" + scaledDensity);
    }

    /**
     * Returns the map itself, not a copy, so a caller changing it changes this request, and later
     * setter calls still show up in it.
     */
    public Map<String, String> toParams() {
        return params;
    }
}
