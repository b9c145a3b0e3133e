/*
 * Runs an Alipay purchase from creating the order to confirming it with the server, and reports
 * the outcome to one PayListener. requestOrderInfo asks the backend for an order for the logged-in
 * user and checks it. It then passes the order string to pay, which runs the Alipay SDK on an IO
 * thread and hands the result map to handlePayResult on the main thread. On a success status, the
 * order number is saved under "order_num" and aLiPayConfirm asks the backend whether the order is
 * really paid. Every stage shares one wait dialog: showWaitDialog replaces it, and the notify
 * methods dismiss it.
 */
package com.zenvivo.recorder.util.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.CheckOrderInfo;
import com.zenvivo.recorder.entity.PayOrderInfo;
import com.zenvivo.recorder.retrofit.ErrorMsg;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.PayApi;
import com.zenvivo.recorder.util.ActivityManager;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.apm.custom.pay.PayEventMonitorHelper;
import com.zenvivo.recorder.util.apm.custom.pay.PayMonitorLog;

import app.core2.UserSession;
import app.core.storage.MmkvHelper;
import app.ui.toast.ToastFactory;
import app.ui.toast.ToastDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * 支付处理
 */
public class MobileSecurePayer {
    /** 支付结果回调 */
    private PayListener payListener = null;
    /** 支付等待对话框 */
    private ToastDialog mWaitDialog;
    /** 上下文 */
    private Context mContext;

    /**
     * The context supplies strings, dialogs and toasts; the activity handed to PayTask comes from
     * ActivityManager instead.
     */
    public MobileSecurePayer(Context context) {
        mContext = context;
    }

    /**
     * Queries the "alipay" channel for orderNumber and turns the reply into one notify call: paid
     * leads to success, while unpaid, a non-1 status or a network error lead to failure.
     */
    private void aLiPayConfirm(String orderNumber) {
        LogUtils.d("aLiPayConfirm");
        RM.getInstance().create(PayApi.class).checkPayResult("alipay", orderNumber)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NetObserver<NetData<CheckOrderInfo>>() {
            @Override
            public void onError(ErrorMsg errorMsg) {
                LogUtils.e("aLiPayConfirm onError");
                PayEventMonitorHelper.INSTANCE
                        .onEvent(PayMonitorLog.CHECK_PAY_RESULT_ERROR, "aLiPayConfirm onError code=" + errorMsg.getStatus_code()
                                + ",msg=" + errorMsg.getStatus_msg());
                // The server's message is passed on, so the generic failure toast appears only
                // when that message is empty.
                notifyPayFailed(errorMsg.getStatus_msg());
            }

            @Override
            public void onNext(NetData<CheckOrderInfo> checkOrderInfoNetData) {
                LogUtils.d("aLiPayConfirm data=data");
                if (checkOrderInfoNetData.status_code == 1) {
                    if (checkOrderInfoNetData.data != null) {
                        // The key is removed before the paid check, so any reply that carries data
                        // clears the order number saved in handlePayResult, whether or not the
                        // order is paid.
                        MmkvHelper.defaultStore().remove("order_num");

                        if (checkOrderInfoNetData.data.isPay()) {
                            PayEventMonitorHelper.INSTANCE.recordPaySuccess("alipay");
                            notifyPaySuccess();
                        } else {
                            PayEventMonitorHelper.INSTANCE.onEvent(PayMonitorLog.CHECK_PAY_RESULT_ERROR, "aLiPayConfirm not pay");
                            // A non-empty message makes notifyPayFailed skip its generic toast;
                            // the listener still gets the failure.
                            notifyPayFailed("未支付");
                        }
                    }
                } else {
                    PayEventMonitorHelper.INSTANCE
                            .onEvent(PayMonitorLog.CHECK_PAY_RESULT_ERROR, "aLiPayConfirm data error code=" + checkOrderInfoNetData.status_code
                                    + ",msg=" + checkOrderInfoNetData.status_msg);
                    notifyPayFailed("数据返回错误");
                }
            }
        });
    }

    /**
     * Returns true only for status_code 1 with non-null data, a non-empty order string and a
     * non-empty order number; for example, status 1 with an empty orderStr returns false.
     */
    private boolean checkOrderData(NetData<PayOrderInfo> orderInfoNetData) {
        if (orderInfoNetData == null || orderInfoNetData.status_code != 1
                || orderInfoNetData.data == null
                || TextUtils.isEmpty(orderInfoNetData.data.getOrderStr())
                || TextUtils.isEmpty(orderInfoNetData.data.getOrderNumber())) {
            return false;
        }
        return true;
    }

    /**
     * The result map comes from payV2, and its status sits under "resultStatus". Every entry is
     * logged before the status is checked.
     */
    private void handlePayResult(String orderNumber, Map<String, String> result) throws Exception {
        String resultStatus = result.get(PayConstant.PAY_RESULT);
        for (Map.Entry<String, String> item : result.entrySet()) {
            LogUtils.e("pay result key=" + item.getKey() + ",value=" + item.getValue());
        }
        // TextUtils.equals accepts null, so a map with no "resultStatus" key takes the failure
        // branch.
        if (TextUtils.equals(resultStatus, PayConstant.ALIPAY_PAY_SUCCESS)) {
            // The order number is stored before the server check starts, and it stays stored until
            // a confirmation reply with data removes it.
            MmkvHelper.defaultStore().encode("order_num", orderNumber);
            showWaitDialog(mContext.getResources().getString(R.string.waiting_confirm_order));
            aLiPayConfirm(orderNumber);
        } else {
            PayEventMonitorHelper.INSTANCE
                    .onEvent(PayMonitorLog.ALIPAY_PAY_ERROR, "pay error resultStatus=" + resultStatus);
            // 判断resultStatus 为非"9000"则代表可能支付失败
            LogUtils.e("pay result failed=");
            // 交易失败
            notifyPayFailed("");
        }
    }

    /**
     * Any current dialog is dismissed first, so the field only ever holds the latest dialog and
     * older ones are not left on screen.
     */
    private void showWaitDialog(String tip) {
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
        }
        mWaitDialog = ToastFactory.makeLoadingToast(mContext,tip);
        mWaitDialog.show();
    }

    /**
     * An empty msg shows the generic pay_failed toast; a non-empty msg is only logged. In both
     * cases the dialog is dismissed and the listener is told.
     */
    public void notifyPayFailed(String msg) {
        LogUtils.d("notifyPayFailed msg=" + msg);
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
        }
        if (TextUtils.isEmpty(msg)) {
            ToastFactory.makeSuccessToast(mContext,mContext.getResources().getString(R.string.pay_failed)).show();
        }
        if (payListener != null) {
            payListener.notifyPayFailed();
        }
    }


    public void notifyPaySuccess() {
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
        }
        if (payListener != null) {
            payListener.notifyPaySuccess();
        }
    }

    /**
     * strOrderInfo is the order string from the server, and orderNumber is what the server check
     * uses. payV2 blocks until the Alipay flow ends, so it is subscribed on Schedulers.io(). The
     * result is observed on the main thread, where dialogs and toasts are shown.
     */
    @SuppressLint("CheckResult")
    public void pay(String strOrderInfo, final String orderNumber) {
        LogUtils.d("pay strOrderInfo=" + strOrderInfo + ",orderNumber=" + orderNumber);
        // PayTask needs an activity, so without one the flow fails at once, before any SDK work
        // begins.
        if (ActivityManager.getInstance().currentActivity() == null) {
            PayEventMonitorHelper.INSTANCE.onEvent(PayMonitorLog.OTHER_ERROR, "pay ActivityManager.getInstance().currentActivity() == null");
            notifyPayFailed("");
            return;
        }

        // The source emits exactly one result and never completes. An exception thrown by payV2
        // reaches the error consumer below.
        Observable.<Map<String, String>>create(emitter -> {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(ActivityManager.getInstance().currentActivity());
            // 调用支付接口，获取支付结果
            Map<String, String> result = alipay.payV2(strOrderInfo, true);
            LogUtils.d("pay result=" + result);
            emitter.onNext(result);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            // If handlePayResult throws, RxJava sends the exception to the error consumer, which
            // reports a generic failure.
            handlePayResult(orderNumber, result);
        }, throwable -> {
            LogUtils.e("pay error=" + throwable);
            notifyPayFailed("");
        });

    }

    /**
     * Entry point of the flow. With an empty user id it fails at once, before any dialog or
     * request.
     */
    public void requestOrderInfo(int productId) {
        String userId = UserSession.Companion.getLazyInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            PayEventMonitorHelper.INSTANCE.onEvent(PayMonitorLog.OTHER_ERROR, "requestOrderInfo userId is empty");
            LogUtils.e("requestOrderInfo userId is empty=");
            notifyPayFailed("");
            return;
        }
        // This dialog is replaced by the pay_alipay one once the order is valid, and later by the
        // confirm dialog or by a dismissal.
        showWaitDialog(mContext.getResources().getString(R.string.waiting_get_order));
        RM.getInstance().create(PayApi.class).getOrderInfo(userId, productId, 2)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NetObserver<NetData<PayOrderInfo>>() {
            @Override
            public void onError(ErrorMsg errorMsg) {
                PayEventMonitorHelper.INSTANCE
                        .onEvent(PayMonitorLog.CREATE_ORDER_ERROR, "requestOrderInfo onError code ="
                                + errorMsg.getStatus_msg() + ",code=" + errorMsg.getStatus_code());
                LogUtils.d("requestOrderInfo onError");
                notifyPayFailed("");
            }

            @Override
            public void onNext(NetData<PayOrderInfo> data) {
                LogUtils.d("requestOrderInfo data=" + data.data);
                // checkOrderData tests status_code again, but a non-1 status is logged separately
                // here with its message.
                if (data.status_code == 1) {
                    if (checkOrderData(data)) {
                        showWaitDialog(mContext.getResources().getString(R.string.pay_alipay));
                        pay(data.data.getOrderStr(), data.data.getOrderNumber());
                    } else {
                        PayEventMonitorHelper.INSTANCE.onEvent(PayMonitorLog.CREATE_ORDER_ERROR, "requestOrderInfo order is invalid");
                        LogUtils.d("requestOrderInfo !checkOrderData");
                        notifyPayFailed("");
                    }
                } else {
                    PayEventMonitorHelper.INSTANCE
                            .onEvent(PayMonitorLog.CREATE_ORDER_ERROR, "requestOrderInfo data.status_code =" + data.status_code
                                    + ",msg=" + data.status_msg);
                    notifyPayFailed("");
                }
            }
        });

    }

    /**
     * Holds one listener only, and a new call replaces the old one; null is allowed because every
     * notify path checks for it.
     */
    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    /**
     * Callbacks come on the thread that reports the outcome. For network and SDK results that is
     * the main thread.
     */
    public interface PayListener {
        /**
         * 支付成功
         */
        void notifyPaySuccess();

        /**
         * 支付失败(包括支付取消，支付错误)
         */
        void notifyPayFailed();
    }
}
