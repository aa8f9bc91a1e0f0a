/*
 * Holds one vivo pay order, set once in the constructor and read back by getters: its order
 * number, extra info, notify URL, amount, product text and the paying GameRole.
 */
package com.galsavan.android.fusion.customize.model;

/**
 * An order to pay through vivo; the amount is in fen.
 */
public class VivoOrder {
    private String cpOrderNumber;
    private String extInfo;
    private String notifyUrl;
    /**
     * The amount is a String, so no range or format is checked here; a price of 600 fen is held as
     * "600".
     */
    private String orderAmount;
    private String productName;
    private String productDesc;
    /**
     * Kept by reference, so the GameRole is not copied.
     */
    private GameRole roleInfo;

    public VivoOrder(String cpOrderNumber, String extInfo, String notifyUrl, String orderAmount,
                     String productName, String productDesc, GameRole roleInfo) {
        this.cpOrderNumber = cpOrderNumber;
        this.extInfo = extInfo;
        this.notifyUrl = notifyUrl;
        this.orderAmount = orderAmount;
        this.productName = productName;
        this.productDesc = productDesc;
        this.roleInfo = roleInfo;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public GameRole getRoleInfo() {
        return roleInfo;
    }
}
