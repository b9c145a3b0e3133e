package com.zenvivo.recorder.entity

import androidx.annotation.Keep

/**
 * @Description:签到返回数据
 */
@Keep
data class SignInData(
  val signCheck: Int,
  val signRewardNumber: Int,
  val signRewardType: Int,
  val memberTimes: Int = 1)
