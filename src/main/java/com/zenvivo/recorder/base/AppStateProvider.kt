package com.zenvivo.recorder.base

import com.zenvivo.recorder.entity.UserInfo

class AppStateProvider {
    var user = UserInfo()

    // Login state is derived from the stored user info; the backing field only records the last value set.
    var isLogin: Boolean = false
        set(value) {
            field = value

            // Setting true has no effect on the getter, which reads only the stored user info.
            if (!value) {
                clearUser()
            }
        }
    get() {
        return ! user.getUserInfo().isEmpty()
    }

    private fun clearUser() {
        user.clear()
    }

    companion object {
        /**
         * Synchronized lazy, so threads share one instance.
         */
        val instance: AppStateProvider by lazy {
            AppStateProvider()
        }
    }
}
