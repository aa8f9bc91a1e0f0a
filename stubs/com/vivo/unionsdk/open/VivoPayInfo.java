/*
 * Stand-in for the vivo union SDK (sign-in and billing): the order handed to pay, built with
 * VivoPayInfo.Builder. A plain stand-in that lets the project's code run, not the SDK itself.
 */
package com.vivo.unionsdk.open;

/**
 * Holds the order fields a caller sets through Builder; getters exist only for the order number,
 * notify URL, amount, product name and description, signature and extUid, and pay reads the number
 * and amount. build returns the one instance the Builder made, so every build of that Builder
 * gives the same object, and setters called after build still change it.
 */
public class VivoPayInfo {
    private String appId;
    private String cpOrderNo;
    private String extInfo;
    private String notifyUrl;
    private String orderAmount;
    private String productDesc;
    private String productName;
    private String balance;
    private String vipLevel;
    private String roleLevel;
    private String party;
    private String roleId;
    private String roleName;
    private String serverName;
    private String vivoSignature;
    private String extUid;


    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    /**
     * The amount in fen.
     */
    public String getOrderAmount() {
        return orderAmount;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getVivoSignature() {
        return vivoSignature;
    }

    public String getExtUid() {
        return extUid;
    }

    public static class Builder {
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setAppId(String appId) {
            info.appId = appId;
            return this;
        }

        public Builder setCpOrderNo(String cpOrderNo) {
            info.cpOrderNo = cpOrderNo;
            return this;
        }

        public Builder setExtInfo(String extInfo) {
            info.extInfo = extInfo;
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            info.notifyUrl = notifyUrl;
            return this;
        }

        public Builder setOrderAmount(String orderAmount) {
            info.orderAmount = orderAmount;
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            info.productDesc = productDesc;
            return this;
        }

        public Builder setProductName(String productName) {
            info.productName = productName;
            return this;
        }

        public Builder setBalance(String balance) {
            info.balance = balance;
            return this;
        }

        public Builder setVipLevel(String vipLevel) {
            info.vipLevel = vipLevel;
            return this;
        }

        public Builder setRoleLevel(String roleLevel) {
            info.roleLevel = roleLevel;
            return this;
        }

        public Builder setParty(String party) {
            info.party = party;
            return this;
        }

        public Builder setRoleId(String roleId) {
            info.roleId = roleId;
            return this;
        }

        public Builder setRoleName(String roleName) {
            info.roleName = roleName;
            return this;
        }

        public Builder setServerName(String serverName) {
            info.serverName = serverName;
            return this;
        }

        public Builder setVivoSignature(String vivoSignature) {
            info.vivoSignature = vivoSignature;
            return this;
        }

        public Builder setExtUid(String extUid) {
            info.extUid = extUid;
            return this;
        }

        public VivoPayInfo build() {
            return info;
        }
    }
}
