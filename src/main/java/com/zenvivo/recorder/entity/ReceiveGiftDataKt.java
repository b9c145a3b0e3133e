package com.zenvivo.recorder.entity;

/**
 * 领取赠送语音豆状态值：成功
 */
public final class ReceiveGiftDataKt {
    /**
     * Success state value is 1, as stated in the class comment.
     */
    private static final int RECEIVE_STATE_SUCCESS = 1;
}
