/*
 * Fragment and Context helpers that dim the host window, start activities and show a login prompt
 * dialog. The three jumpToLogin variants build the same two-button MessageDialog. They differ only
 * in the message and in which Activity is passed to IdeaCloudUtils.goLoginPage.
 */
package com.zenvivo.recorder.util.extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager

import androidx.fragment.app.Fragment

import com.zenvivo.recorder.R
import com.zenvivo.recorder.util.IdeaCloudUtils

import app.ui.MessageDialog

/**
 * Every step is null-safe, so this does nothing while the fragment has no activity.
 */
fun Fragment.bgTransparent(alpha: Float) {
    val window = activity?.window
    val params = window?.attributes
    params?.alpha = alpha
    window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    // Reassigning the attributes is what applies the new alpha to the window. Changing params
    // alone has no effect.
    window?.attributes = params
}

fun Fragment.jump(cls: Class<*>, bundle: Bundle? = null) {
    val intent = Intent(context, cls)
    if (bundle != null) {
        intent.putExtras(bundle)
    }
    // Fragment.startActivity requires the fragment to be attached to a host.
    startActivity(intent)
}

fun Fragment.jumpToLogin() {
    MessageDialog.openDefault(context)
        .withMessage("您还未登录，请跳转至登录页面")
        .withCancelText("取消")
        .withConfirmText("去登录")
        .setOnButtonClick { dialog, id ->
            when (id) {
                R.id.action_button_2 -> {
                    // Only action_button_2 opens the login page. Any button click dismisses the
                    // dialog.
                    IdeaCloudUtils.goLoginPage(activity)
                }
            }
            dialog.dismiss()
        }
}

fun Fragment.jumpToLogin(msg: String) {
    MessageDialog.openDefault(context)
        .withMessage(msg)
        .withCancelText("取消")
        .withConfirmText("去登录")
        .setOnButtonClick { dialog, id ->
            when (id) {
                R.id.action_button_2 -> {
                    IdeaCloudUtils.goLoginPage(activity)
                }
            }
            dialog.dismiss()
        }
}

/**
 * The "not logged in" dialog with the caller's message; its confirm button opens the login page
 * when this context is an Activity.
 */
fun Context.jumpToLogin(msg: String) {
    MessageDialog.openDefault(this)
        .withMessage(msg)
        .withCancelText("取消")
        .withConfirmText("去登录")
        .setOnButtonClick { dialog, id ->
            if (id == R.id.action_button_2 && this is Activity) {
                IdeaCloudUtils.goLoginPage(this)
            }
            dialog.dismiss()
        }
}
