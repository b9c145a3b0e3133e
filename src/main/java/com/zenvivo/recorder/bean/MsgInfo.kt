/*
 * Immutable record of one notification message; the read flag is stored as an Int.
 */
package com.zenvivo.recorder.bean

data class MsgInfo(
    val notifyId:String,
    val notifyTitle:String,
    val notifyText:String,
    val sendTimeStr:String,
    val senderName:String,
    val notifyRead:Int,
)
