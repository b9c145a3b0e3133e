/*
 * Holds nullable invite fields, a non-null shareReceive flag and a list of invited people, with
 * two helpers that turn the integer flags into Booleans.
 */
package com.zenvivo.recorder.entity

import androidx.annotation.Keep

@Keep
data class InviteData(
    val cardName: String?,
    val duration: Int?,
    val effectiveTime: Int?,
    val inviteUrl: String?,
    val newComer: Int?,
    val selfInviteCode: String?,
    val shareReceive: Int,
    val invitedUserPoList: List<InvitePeople>?
) {
    @Keep
    data class InvitePeople(
        val invitedName: String?,
        val invitedHeadUrl: String?
    )

    /*0没有领取*/
    fun hasNotReceive() = shareReceive == 0

    /**
     * True only when newComer is exactly 1, and null or any other value gives false.
     */
    fun isNewUser() =
        newComer != null && newComer == 1
}
