/*
 * Holds the key names and status strings of the Alipay flow. handlePayResult reads the status
 * under PAY_RESULT and compares it with ALIPAY_PAY_SUCCESS.
 */
package com.zenvivo.recorder.util.pay;

public class PayConstant {

    public static final int BASE_ID = 0;
    /**
     * 支付宝支付
     */
    public static final int RQF_PAY = BASE_ID + 1;
    /**
     * 支付返回Code
     */
    public static final String PAY_RESULT = "resultStatus";
    public static final String ORDER_NUMBER = "orderNumber";
    /**
     * 支付宝返回码
     */
    public static final String ALIPAY_PAY_SUCCESS = "9000";
    public static final String ALIPAY_PAY_FAIL = "4000";

}
