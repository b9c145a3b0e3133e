/*
 * Holds a speaker entry as an Int type and a name, with @Keep against shrinking.
 */
package com.zenvivo.recorder.bean

import androidx.annotation.Keep

@Keep
data class SpeakerSeparateBean(
    val type: Int,
    val name: String
)
