package com.galsavan.android.fusion.net.request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The pay order request sent to the fusion server as a form.
 */
public class PayRequest {
    private String appId;
    private String appKey;
    private String channelId;
    private long time;
    private String uKey;
    private String cpOrderId;
    private String currency;
    private int price;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String notifyUrl;
    private String productId;
    private String productName;
    private String productDesc;
    private String subject;
    private String extension;
    private String sign;
    private boolean fixedPayments;
    private int zoneId;
    private String zoneDesc;
    private String sdkVersion;
    private String accessSdkVersion;
    private int widthPixels;
    private int heightPixels;
    private float density;
    private int densityDpi;
    private float scaledDensity;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUKey(String uKey) {
        this.uKey = uKey;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setFixedPayments(boolean fixedPayments) {
        this.fixedPayments = fixedPayments;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneDesc(String zoneDesc) {
        this.zoneDesc = zoneDesc;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setAccessSdkVersion(String accessSdkVersion) {
        this.accessSdkVersion = accessSdkVersion;
    }

    public void setWidthPixels(int widthPixels) {
        this.widthPixels = widthPixels;
    }

    public void setHeightPixels(int heightPixels) {
        this.heightPixels = heightPixels;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public void setDensityDpi(int densityDpi) {
        this.densityDpi = densityDpi;
    }

    public void setScaledDensity(float scaledDensity) {
        this.scaledDensity = scaledDensity;
    }

    /**
     * Every field keyed by its name, as text; a null field gives "".
     */
    public Map<String, String> toParams() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("appId", text(appId));
        params.put("appKey", text(appKey));
        params.put("channelId", text(channelId));
        params.put("time", text(time));
        params.put("uKey", text(uKey));
        params.put("cpOrderId", text(cpOrderId));
        params.put("currency", text(currency));
        params.put("price", text(price));
        params.put("roleId", text(roleId));
        params.put("roleName", text(roleName));
        params.put("serverId", text(serverId));
        params.put("serverName", text(serverName));
        params.put("notifyUrl", text(notifyUrl));
        params.put("productId", text(productId));
        params.put("productName", text(productName));
        params.put("productDesc", text(productDesc));
        params.put("subject", text(subject));
        params.put("extension", text(extension));
        params.put("sign", text(sign));
        params.put("fixedPayments", text(fixedPayments));
        params.put("zoneId", text(zoneId));
        params.put("zoneDesc", text(zoneDesc));
        params.put("sdkVersion", text(sdkVersion));
        params.put("accessSdkVersion", text(accessSdkVersion));
        params.put("widthPixels", text(widthPixels));
        params.put("heightPixels", text(heightPixels));
        params.put("density", text(density));
        params.put("densityDpi", text(densityDpi));
        params.put("scaledDensity", text(scaledDensity));
        return params;
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
