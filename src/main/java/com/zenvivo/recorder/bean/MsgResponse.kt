/*
 * Pairs a total count with a nullable list of MsgInfo entries.
 */
package com.zenvivo.recorder.bean

data class MsgResponse(
    val total: Int,
    val array: List<MsgInfo>?,
)
