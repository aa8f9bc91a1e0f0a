/*
 * Mutable holder of the order the game wants paid: created empty, filled through setters and read
 * by the pay plug-in. Unset fields stay null, price stays 0 and fixedPayments stays false, since
 * nothing here sets defaults or checks values.
 */
package com.galsavan.android.fusion.open.parameters;

/**
 * The order the game asks to pay for. The price is in fen.
 */
public class PaymentParameters {
    private String cpOrderId;
    /**
     * An int in fen, so 6 yuan is 600 and the largest possible order is Integer.MAX_VALUE fen.
     */
    private int price;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    /**
     * A plain String; nothing here checks that it is a URL.
     */
    private String notifyUrl;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Free text stored without any parsing.
     */
    private String extension;
    /**
     * Coin number, VIP level and role level are kept as Strings, the same type as GameRole's
     * balance, VIP level and role level.
     */
    private String roleCoinNum;
    private String roleVip;
    private String roleLevel;
    /**
     * Stays false until setFixedPayments is called.
     */
    private boolean fixedPayments;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    /**
     * The amount in fen.
     */
    public int getPrice() {
        return price;
    }

    /**
     * No check is made, so 0 or a negative price is stored as given.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getRoleCoinNum() {
        return roleCoinNum;
    }

    public void setRoleCoinNum(String roleCoinNum) {
        this.roleCoinNum = roleCoinNum;
    }

    public String getRoleVip() {
        return roleVip;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public boolean isFixedPayments() {
        return fixedPayments;
    }

    public void setFixedPayments(boolean fixedPayments) {
        this.fixedPayments = fixedPayments;
    }
}
