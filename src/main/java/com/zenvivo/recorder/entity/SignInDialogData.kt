/*
 * Describes the sign-in dialog: today's status, total signed days, the month, today's reward and a
 * list of per-day rewards built from the nested Reward type.
 */
package com.zenvivo.recorder.entity

import androidx.annotation.Keep

/**
 * @Description:签到dialog数据
 */
@Keep
data class SignInDialogData(
  val todaySign: Boolean?,
  val allSignDay: Int?,
  val nowMonth: Int?,
  val todayRewardType: Int,
  val todayRewardNumber: Int,
  val rewardContentList: List<Reward>?
) {
  @Keep
  data class Reward(
    val day: Int?,//本月几号
    val signRewardType: Int?,
    val signRewardNumber: Int?,
    val rewardPicPath: String?
    )
}
