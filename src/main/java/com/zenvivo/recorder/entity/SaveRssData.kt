/*
 * Immutable value holding a file ID, sample rate, time length, identifier and format.
 */
package com.zenvivo.recorder.entity

import androidx.annotation.Keep

/**
 * Keeps shrinking tools from removing or renaming this class.
 */
@Keep
data class SaveRssData(
    val fileId: String?,
    val sampleRate: Int,
    val timeLen: Long,
    val identifier: String?,
    val format: String?
)
