/*
 * Stand-in for the vivo union SDK (sign-in and billing): the result of an order, as pay, query and the order handler give it.
 * A plain stand-in that lets the project's code run, not the SDK itself.
 */
package com.vivo.unionsdk.open;

public class OrderResultInfo {
    private String cpOrderNumber;
    private String transNo;
    private String productPrice;
    private int resultCode;

    OrderResultInfo(String cpOrderNumber, String transNo, String productPrice, int resultCode) {
        this.cpOrderNumber = cpOrderNumber;
        this.transNo = transNo;
        this.productPrice = productPrice;
        this.resultCode = resultCode;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getTransNo() {
        return transNo;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "OrderResultInfo{cpOrderNumber=" + cpOrderNumber
                + ", transNo=" + transNo
                + ", productPrice=" + productPrice
                + ", resultCode=" + resultCode + "}";
    }
}
