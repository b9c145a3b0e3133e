package com.zenvivo.recorder.entity;

/**
 * Alipay order made by the server: orderStr is handed to the Alipay SDK, orderNumber is used to
 * ask for the payment result.
 */
public class PayOrderInfo {
    private String orderStr;
    private String orderNumber;

    public String getOrderStr() {
        return orderStr;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    @Override
    public String toString() {
        return "PayOrderInfo{orderNumber='" + orderNumber + "'}";
    }
}
