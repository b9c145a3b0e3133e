/*
 * One filter choice: a name plus an optional integer type.
 */
package com.zenvivo.recorder.bean

data class FilterItem(
    val name: String,
    val type: Int?
)
