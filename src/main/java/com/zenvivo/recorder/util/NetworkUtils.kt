/*
 * Classifies the current connection as wifi, wwan or none from the connectivity service's network
 * info.
 */
package com.zenvivo.recorder.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import app.model.state.NetworkType

object NetworkUtils {
    fun getNetworkType(context: Context): NetworkType {
        val mConnectivityManager = context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val mNetworkInfo = mConnectivityManager.activeNetworkInfo
        // With an active network, reports wifi when the Wi-Fi interface is connecting or
        // connected. Every other active network counts as wwan. No active network gives none.
        return if (mNetworkInfo != null) {
            //wwan 数据连接（移动网络） wifi 无线保真
            val networkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            val state = networkInfo?.state
            if (state == NetworkInfo.State.CONNECTING || state == NetworkInfo.State.CONNECTED) {
                NetworkType.wifi
            }else{
                NetworkType.wwan
            }
        }else {
            NetworkType.none
        }
    }
}
