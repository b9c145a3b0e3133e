/*
 * Carries a file id, sample rate, time length, identifier and format, all nullable.
 */
package com.zenvivo.recorder.bean

import androidx.annotation.Keep

@Keep
data class CheckMd5Bean(
    val fileId: Int?,
    val sampleRate: Int?,
    val timeLen: Int?,
    val identifier: String?,
    val format: String?

)
