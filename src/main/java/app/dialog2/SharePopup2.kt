/*
 * Shows a bottom share popup that fetches a share code for a file or a menu and copies it to the
 * clipboard. show checks login and the id, stores the target, entry source and id, dims the
 * activity and opens the popup. Tapping the link row records a tracking event for the source and
 * calls requestShareCode. That coroutine runs the blocking request on the IO dispatcher; back on
 * the main thread it copies the code, notifies ShareListener and dismisses. Any dismissal restores
 * the window alpha and cancels running requests through the shared MainScope.
 */
package app.dialog2

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.core2.UserSession
import app.tracking.BuryPointTracker
import app.ui.toast.ToastFactory
import com.zenvivo.recorder.R
import com.zenvivo.recorder.retrofit.NetData
import com.zenvivo.recorder.retrofit.RM
import com.zenvivo.recorder.retrofit.service.ShareApi
import com.zenvivo.recorder.util.extension.jumpToLogin
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class SharePopup2(context: Activity, parent: View) : PopupWindow(context), View.OnClickListener, CoroutineScope {

    companion object
    val activity: Activity = context
    private val anchor: View = parent

    //分享目标(0文件，1菜单)
    private var shareTarget = 0

    //分享入口
    private var source = 0
    /**
     * Set by show, which returns early on a null or empty id, so requests never start from an
     * empty id after showing.
     */
    private var shareId: String = ""
    var listener: ShareListener? = null

    init {
        val inflater = LayoutInflater.from(context)
        contentView = inflater.inflate(R.layout.popup_share2, null)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        //PopupWindow获取焦点(键盘才可以弹出，否则会被窗体遮罩)
        isFocusable = true
        isOutsideTouchable = true
        update()
        setBackgroundDrawable(BitmapDrawable())
        animationStyle = R.style.popup_window_anim
        // Restores full window alpha and cancels any running request however the popup is closed.
        setOnDismissListener {
            setWindowAlpha(1.0f)
            scope.coroutineContext.cancelChildren()
        }

        contentView.findViewById<LinearLayout>(R.id.ll_share_url)!!.setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.tv_close)!!.setOnClickListener(this)
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Sets the alpha of the whole activity window: show passes 0.4 to fade it behind the popup,
     * and dismissal passes 1.0 to restore it. Reassigning attributes is what applies the change to
     * the window.
     */
    fun setWindowAlpha(alpha: Float) {
        val window = activity.window
        if (window != null) {
            val lp = window.attributes
            if (lp != null) {
                lp.alpha = alpha
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.attributes = lp
        }
    }

    private val scope = MainScope()

    fun requestShareCode() {
        //异步下载数据
        launch {
            try {
                // execute() blocks, so it runs on Dispatchers.IO. body() is null for an
                // unsuccessful HTTP response, and a shareTarget other than 0 or 1 also yields
                // null.
                val result: NetData<String>? = withContext(Dispatchers.IO) {
                    when (shareTarget) {
                        1 -> {
                            val userId = UserSession.getInstance().loadUserInfo()?.userId.orEmpty()
                            val userName = UserSession.getInstance().loadUserInfo()?.userName.orEmpty()
                            RM.getInstance().create(ShareApi::class.java)
                                .getShareMenuMsgCode(shareId, userId, userName)
                                .execute()
                                .body()
                        }

                        0 -> {
                            val userId = UserSession.getInstance().loadUserInfo()?.userId.orEmpty()
                            val userName = UserSession.getInstance().loadUserInfo()?.userName.orEmpty()
                            RM.getInstance().create(ShareApi::class.java)
                                .getShareFilesMsgCode(shareId, userId, userName)
                                .execute()
                                .body()
                        }

                        else -> null
                    }
                }
                // A null result or any status_code other than 1 does nothing, which leaves the
                // popup open with no message.
                if(result!=null && result.status_code==1) {
                    val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("Label", result.data))
                    ToastFactory.makeWarningToast(
                        activity,
                        activity.getString(R.string.copy_code_success)
                    ).show()
                    listener?.onShareFinished()
                    dismiss()
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
                ToastFactory.makeToastResIcon(activity, R.string.network_not_connect_try_later).show()
                listener?.onShareFinished()
                dismiss()
            }
        }
    }

    fun show(shareTarget: Int, shareId: String?, source: Int) {
        // An empty user id counts as not logged in and routes to login without showing the popup.
        val userId: String = UserSession.getInstance().getUserId()
        val noLogin = userId.isEmpty()
        if (noLogin) {
            activity.jumpToLogin("需要登录才能使用分享音频功能，是否去登录？")
            return
        }
        if (shareId.isNullOrEmpty()) {
            ToastFactory.makeSuccessToast(activity, "有文件未上传,不支持分享").show()
            return
        }
        // These are stored even when the popup is already showing, so a second call retargets the
        // next request without reopening the popup.
        this.shareTarget = shareTarget
        this.source = source
        this.shareId = shareId
        if (!isShowing) {
            setWindowAlpha(0.4f)
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
        }
    }

    override fun onClick(v: View?) {
        // Views are compared by identity, and each one is looked up again in the content view on
        // every click.
        if (v == contentView.findViewById<LinearLayout>(R.id.ll_share_url)) {
            // Sources 0, 1 and 2 each log a different event; any other source logs nothing but
            // still requests the code.
            if (source == 0) {
                BuryPointTracker.trackEvent("idy_audio.checkbox.share.link.click")
            } else if (source == 2) {
                BuryPointTracker.trackEvent("idy_listeninglist_details.share.link.share")
            } else if (source == 1) {
                BuryPointTracker.trackEvent("idy_audio_details.share.link.share")
            }
            requestShareCode()
        } else if (v == contentView.findViewById<TextView>(R.id.tv_close)) {
            dismiss()
        }
    }

    interface ShareListener {
        fun onShareFinished()
    }
}
