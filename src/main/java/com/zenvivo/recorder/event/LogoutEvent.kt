/*
 * Building this event clears the login flag and removes the stored USER_INFO entry.
 */
package com.zenvivo.recorder.event

import com.zenvivo.recorder.base.AppStateProvider
import com.zenvivo.recorder.sp.HexinSp

class LogoutEvent {
    init {
        AppStateProvider.getInstance().setLogin(false)
        HexinSp.remove("USER_INFO")
    }
}
