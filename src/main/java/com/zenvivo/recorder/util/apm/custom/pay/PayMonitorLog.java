/*
 * Enumerates payment failure kinds, each pairing an event id with a Chinese message. The id
 * other_error also appears in RecordMonitorLog and UploadMonitorLog, so the id alone does not show
 * which enum it came from.
 */
package com.zenvivo.recorder.util.apm.custom.pay;

/**
 * 支付-eventId常量定义
 *
 * ============================================
 * module:   com.zenvivo.recorder.util.apm.custom.pay
 * className:    PayMonitorLog
 * ============================================
 */
public enum PayMonitorLog {
    ALIPAY_PAY_ERROR("alipay_pay_error", "支付宝支付失败"),
    CREATE_ORDER_ERROR("create_order_error", "创建订单失败"),
    CHECK_PAY_RESULT_ERROR("check_pay_result_error", "校验支付结果失败"),
    OTHER_ERROR("other_error", "其他错误");

    private final String eventId;
    private final String msg;

    PayMonitorLog(String eventId, String msg) {
        this.eventId = eventId;
        this.msg = msg;
    }

    public String getEventId() {
        return eventId;
    }

    public String getMsg() {
        return msg;
    }
}
