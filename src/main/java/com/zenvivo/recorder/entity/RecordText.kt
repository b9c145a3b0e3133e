/*
 * Pairs the displayed recognition text with its time point, raw result and model type.
 */
package com.zenvivo.recorder.entity

data class RecordText(
  val text: String,// 业务层显示文本
  val updateTime: String,// 时间点
  val asrResult: String,// 波抽象接口原始返回信息
  val modelType: Int
)
