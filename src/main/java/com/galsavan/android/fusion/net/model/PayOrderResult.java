package com.galsavan.android.fusion.net.model;

/**
 * The order the fusion server created for a payment.
 */
public class PayOrderResult {
    private String tn;
    private String orderId;
    private String cpOrderId;
    private String notifyUrl;
    private String userId;
    private String time;
    private String upAlipayPrivateRsa;
    private String product;

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUpAlipayPrivateRsa() {
        return upAlipayPrivateRsa;
    }

    public void setUpAlipayPrivateRsa(String upAlipayPrivateRsa) {
        this.upAlipayPrivateRsa = upAlipayPrivateRsa;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }
}
