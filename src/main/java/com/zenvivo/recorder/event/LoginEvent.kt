/*
 * Building this event logs the user in: it parses the JSON user data, publishes it to app state
 * and saves it to HexinSp.
 */
package com.zenvivo.recorder.event

import com.google.gson.Gson
import com.zenvivo.recorder.base.AppStateProvider
import com.zenvivo.recorder.base.BaseEventBus
import com.zenvivo.recorder.entity.UserInfo
import com.zenvivo.recorder.sp.HexinSp

class LoginEvent(data: String) : BaseEventBus() {
    init {
        try {
            // The login flag is set before parsing, so it stays true even when the JSON fails and
            // the catch swallows the error.
            AppStateProvider.getInstance().setLogin(true)
            val info = Gson().fromJson(data, UserInfo::class.java)
            info.splitInfo()
            AppStateProvider.getInstance().setUser(info)
            HexinSp.saveData("USER_INFO", data)
            HexinSp.saveData("USER_NAME", info.userName)
        } catch (e: Exception) {
            // malformed user data is ignored
        }
    }
}
