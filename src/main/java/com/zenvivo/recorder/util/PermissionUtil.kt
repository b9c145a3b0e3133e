package com.zenvivo.recorder.util

import android.app.Activity
import android.content.Context
import com.zenvivo.recorder.util.permission.HeXinPermission
import com.zenvivo.recorder.util.permission.OnPermission
import com.zenvivo.recorder.util.permission.Permission

object PermissionUtil {

    /**
     * Calls result(true) when the picture storage permissions are held, asking for them first when
     * context is an Activity; result(false) when they are refused or cannot be asked for.
     */
    fun checkPicturePermission(context: Context?, result: (Boolean) -> Unit) {
        val permissions = Permission.getPictureStoragePermission()
        if (context != null && HeXinPermission.isHasPermission(context, *permissions)) {
            result(true)
            return
        }
        if (context !is Activity) {
            result(false)
            return
        }
        HeXinPermission.with(context).permission(*permissions).request(object : OnPermission {
            override fun hasPermission(granted: List<String>?, denied: List<String>?, permanentlyDenied: List<String>?) {
                result(HeXinPermission.isHasPermission(context, *permissions))
            }

            override fun noPermission() {
                result(false)
            }
        })
    }
}
