/*
 * Shows a bottom popup that, for a logged-in user, asks the server for a share code for a set of
 * files or a menu and copies the returned text to the clipboard. showPop must run first: it checks
 * login and the id, stores mode and id, dims the activity and shows the popup. Tapping the share
 * row starts a main-scope coroutine that runs the blocking Retrofit call on the IO dispatcher,
 * then back on the main thread copies the result, shows a toast, notifies shareListener and
 * dismisses. shareJob is shared by the request and by the dismiss and detach listeners, so closing
 * the popup or detaching parent cancels it.
 */
package com.zenvivo.recorder.ui.widget

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.zenvivo.recorder.R
import com.zenvivo.recorder.base.AppStateProvider
import com.zenvivo.recorder.retrofit.NetData
import com.zenvivo.recorder.retrofit.RM
import com.zenvivo.recorder.retrofit.service.ShareService
import com.zenvivo.recorder.util.extension.jumpToLogin
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The activity supplies the window to dim, the clipboard service and the context for toasts and
 * the login prompt; parent is the anchor view the popup is shown against.
 */
class SharePop(val context: Activity, val parent: View) : PopupWindow(context), OnClickListener, CoroutineScope by MainScope() {
    interface ISharedListener {
        /**
         * 分享结束时回调
         */
        fun shareComplete()
    }

    /**
     * Compared against the companion constants; any other value makes the request yield null, so
     * nothing is copied.
     */
    private var mode: Int = 0//SHARE_RECORDS 或 SHARE_LISTEN

    private var filesOrMenuId = ""//待分享的文件或菜单ID

    var shareListener: ISharedListener? = null

    /**
     * Each tap on the share row assigns a new job here, so the cancel calls only reach the latest
     * one.
     */
    private var shareJob: Job? = null


    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_window_share, null)
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        update()
        // Giving the popup a background lets outside touches dismiss it on older platform
        // versions.
        setBackgroundDrawable(BitmapDrawable())
        animationStyle = R.style.bottomFadeAnimation
        // Every dismiss path (outside touch, close button, share finished or failed) restores the
        // activity to full opacity, undoing the 0.4 dim set in showPop, and ends any pending request.
        setOnDismissListener {
            shareJob?.cancel()
            bgTransparent(1f)
        }
        // Detaching parent cancels the request but does not dismiss the popup.
        parent.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                shareJob?.cancel()
            }
        })

        // The layout must contain both ids, or the !! throws when the popup is built.
        contentView.findViewById<LinearLayout>(R.id.ll_share_url)!!.setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.tv_close)!!.setOnClickListener(this)
    }

    /**
     * Dims or restores the whole activity window; assigning attributes back is what applies the
     * new alpha.
     */
    private fun bgTransparent(alpha: Float) {
        val window = context.window
        if (window != null) {
            val lp = window.attributes
            lp?.alpha = alpha
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.attributes = lp
        }
    }

    /**
     * @param mode SHARE_RECORDS 或 SHARE_LISTEN
     * @param filesOrMenuId 待分享的文件或菜单ID
     */
    fun showPop(mode: Int, filesOrMenuId: String?) {
        // An empty userId is treated as logged out; the popup is not shown and mode and id are
        // left unchanged.
        if (AppStateProvider.getInstance().getUser().userId.isEmpty()) {
            context.jumpToLogin("\u9700\u8981\u767b\u5f55\u624d\u80fd\u4f7f\u7528\u5206\u4eab\u97f3\u9891\u529f\u80fd\uff0c\u662f\u5426\u53bb\u767b\u5f55\uff1f")
            return
        }
        // A null or empty id shows an error toast and returns before mode or id are stored.
        if (filesOrMenuId.isNullOrEmpty()) {
            ToastDialog.showImgText(
                context,
                "\u6709\u6587\u4ef6\u672a\u4e0a\u4f20,\u4e0d\u652f\u6301\u5206\u4eab",
                R.drawable.ic_record_error_dialog,
                2000
            )
            return
        }
        this.mode = mode
        this.filesOrMenuId = filesOrMenuId
        // If the popup is already open, only mode and id change, so the dim is not applied twice.
        // For example, showPop(SHARE_LISTEN, "a") then showPop(SHARE_RECORDS, "b") while open
        // makes the next tap request a files code for "b".
        if (!isShowing) {
            bgTransparent(0.4f)//背景变灰色
            showAtLocation(parent, Gravity.BOTTOM, 0, 0)
        }
    }

    private fun getShareCode() {
        shareJob = launch {
            try {
                // execute() blocks, so the call runs on the IO dispatcher; the result is null when
                // the body is absent or the mode is unknown.
                val response: NetData<String>? = withContext(Dispatchers.IO) {
                    if (mode == SHARE_LISTEN) {
                        RM.getInstance().create(ShareService::class.java)
                            .getShareMenuMsgCode(
                                filesOrMenuId,
                                AppStateProvider.getInstance().getUser().userId,
                                AppStateProvider.getInstance().getUser().userName
                            ).execute().body()
                    } else if (mode == SHARE_RECORDS) {
                        RM.getInstance().create(ShareService::class.java)
                            .getShareFilesMsgCode(
                                filesOrMenuId,
                                AppStateProvider.getInstance().getUser().userId,
                                AppStateProvider.getInstance().getUser().userName
                            )
                            .execute()
                            .body()
                    } else {
                        null
                    }
                }
                // Only status_code 1 counts as success; a null or other response leaves the popup
                // open with no toast and no callback.
                if (response != null && response.status_code == 1) {
                    //分享成功,复制到粘贴板
                    val clipboard =
                        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("Label", response.data)
                    clipboard.setPrimaryClip(clip)
                    ToastDialog.showImgText(
                        context,
                        "\u94fe\u63a5\u5df2\u590d\u5236",
                        R.drawable.ic_record_success_dialog,
                        2000
                    )
                    shareListener?.shareComplete()
                    dismiss()
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
                ToastDialog.showImgText(
                    context,
                    "\u5f53\u524d\u65e0\u7f51\u7edc",
                    R.drawable.ic_record_error_dialog,
                    2000
                )
                shareListener?.shareComplete()
                dismiss()
            }
        }
    }

    override fun onClick(v: View?) {
        // The clicked view is matched by looking up both ids again on each click.
        when (v) {
            contentView.findViewById<LinearLayout>(R.id.ll_share_url) -> {//分享录音内容
                getShareCode()
            }
            contentView.findViewById<TextView>(R.id.tv_close) -> {
                dismiss()
            }
            else -> {

            }
        }

    }

    companion object {
        /**
         * Passed to showPop as mode: 0 requests a files share code, 1 a menu share code.
         */
        const val SHARE_RECORDS = 0
        const val SHARE_LISTEN = 1
    }
}
