/*
 * @Keep keeps this task record's class and fields from shrinker renaming; fileName is nullable.
 */
package com.zenvivo.recorder.bean

import androidx.annotation.Keep

@Keep
data class RssListBean(
    val taskStatus: Int,
    val fileName: String?,
    val timeLen: Int,
    val createTime: Long
)
