package com.zenvivo.recorder.entity

import androidx.annotation.Keep

/**
 * @Description:奖励数据
 */
@Keep
data class RewardData(
  val rewardType: Int,
  val rewardNumber: Int
  )
