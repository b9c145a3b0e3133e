/*
 * Keeps one shared user record in a lazily created singleton and reports login status from whether
 * that record's user info is empty. Setting login to true changes nothing the getter reads.
 */
package com.zenvivo.recorder.base

import com.zenvivo.recorder.entity.UserInfo

class AppStateProvider {
    @get:JvmName("user") @set:JvmName("user")
    var user = UserInfo()

    // Login state is derived from the stored user info; the backing field only records the last value set.
    @get:JvmName("loginState") @set:JvmName("loginState")
    var isLogin: Boolean = false
        set(value) {
            field = value

            if (!value) {
                // Empties the existing object in place, so references obtained earlier through
                // getUser see it cleared too.
                clearUser()
            }
        }
    get() {
        return ! user.userInfo.isEmpty()
    }

    fun getUser() = user

    fun setUser(user: UserInfo) {
        this.user = user
    }

    fun isLogin() = isLogin

    fun setLogin(isLogin: Boolean) {
        this.isLogin = isLogin
    }

    private fun clearUser() {
        user.clear()
    }

    companion object {
        @get:JvmName("instance")
        val instance: AppStateProvider by lazy {
            AppStateProvider()
        }

        @JvmStatic
        fun getInstance() = instance
    }
}
