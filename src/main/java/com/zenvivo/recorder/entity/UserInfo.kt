/*
 * Holds user identity strings; splitInfo fills them from the raw userInfo text and clear resets
 * all three.
 */
package com.zenvivo.recorder.entity

data class UserInfo(
    var userId: String = "",
    var userInfo: String = "",
    var userName: String = ""
) {

    fun clear(){
        userId = ""
        userInfo = ""
        userName = ""
    }

    /**
     * Takes the text between each tag and the next ";", so "userid=7;u_name=a;" gives "7" and "a";
     * if a tag is missing, index[1] throws.
     */
    fun splitInfo() {
        var index = userInfo.split("userid=")
        userId = index[1].split(";")[0]

        index = userInfo.split("u_name=")
        userName = index[1].split(";")[0]
    }
}
