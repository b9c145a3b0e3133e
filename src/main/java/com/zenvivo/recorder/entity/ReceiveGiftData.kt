/*
 * Holds a gift-claim result; isReceiveSuccess is true only when receiveSuccess is 1, and null
 * counts as failure.
 */
package com.zenvivo.recorder.entity

import androidx.annotation.Keep

@Keep
data class ReceiveGiftData(
  val receiveSuccess: Int?,//是否成功领取
  val cardName: String?,//卡名字
  val duration: Int?,//权益有效天数
  val effectiveTime: Long?//权益有效时长
) {

  fun isReceiveSuccess(): Boolean{
    return receiveSuccess == 1
  }
}
