/*
 * A bottom popup that takes a name for a new listen list, dims the activity while it is shown, and
 * logs edit, cancel and save actions to analytics. On save it builds a TbListen holding only the
 * typed name and passes it to a CreateListenPresenter. The popup is also that presenter's
 * ListenView, so results come back through the show methods below. showListen runs the optional
 * callback and then posts a ListenItemEvent on EventBus. showListenResult shows a warning toast
 * only for code 2.
 */
package app.dialog2

import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.zenvivo.recorder.R
import com.zenvivo.recorder.entity.TbListen
import com.zenvivo.recorder.util.DisplayUtil
import com.zenvivo.recorder.util.FileUtils
import com.zenvivo.recorder.util.UmAgentUtils
import app.model.event.ListenItemEvent
import app.earn.view.ListenPresenter
import app.earn.view.ListenView
import app.earn.presenter.CreateListenPresenter
import app.ui.toast.ToastFactory
import app.tracking.BuryPointTracker
import org.greenrobot.eventbus.EventBus

open class ListenNamePopupWindow @JvmOverloads constructor(
    val activity: Activity,
    val rootView: View,
    private val afterDismissCallback: (() -> Unit)? = null
) : PopupWindow(activity), View.OnClickListener, ListenView {
    /**
     * Assigned once in init, after the click listeners are attached, and never reassigned.
     */
    private var listenManager: ListenPresenter

    init {
        val inflater = LayoutInflater.from(activity)
        val width = ViewGroup.LayoutParams.MATCH_PARENT
        // Three quarters of the screen height. The multiply runs before the integer divide, so a
        // 2001 px screen gives 6003 / 4 = 1500 px.
        val height = DisplayUtil.screenHeight(activity) * 3 / 4
        setContentView(inflater.inflate(R.layout.popup_listen_name, null))
        setWidth(width)
        setHeight(height)
        setFocusable(true)
        setOutsideTouchable(true)
        update()
        setBackgroundDrawable(BitmapDrawable())
        //设置popupwindow的动画
        setAnimationStyle(R.style.BottomPopAnimation)
        // 设置popupWindow消失的监听
        setOnDismissListener { setWindowAlpha(1.0f) }
        val tvCancel = getContentView().findViewById<TextView>(R.id.tv_cancel)
        tvCancel!!.setOnClickListener(this)
        val ivConfirm = getContentView().findViewById<ImageView>(R.id.iv_confirm)
        ivConfirm!!.setOnClickListener(this)
        // The presenter gets this popup as its view, so its results arrive in the overrides below.
        listenManager = CreateListenPresenter(this)

        //统计用户编辑听单名称的次数
        getContentView().findViewById<EditText>(R.id.et_listen_name)!!
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(editable: Editable?) {
                    // Fires on every change, so one event is logged per keystroke or paste. The
                    // setText("") reset in showPopup also logs one.
                    UmAgentUtils.onEvent(activity, "tingdan_bianji")
                }
            })
        FileUtils.setEditTextInhibitInputSpeChats(
            activity,
            getContentView().findViewById<EditText>(R.id.et_listen_name), 15
        )
    }

    override fun showWarningDialog(warning: String) {
        val toast = ToastFactory.makeWarningToast(activity, warning)
        toast.show()
    }

    override fun showErrorToast(msg: String) {
        ToastFactory.makeWarningToast(activity, msg).show()
    }

    override fun showConfirmDialog(msg: String) {
        // Confirmations show the same warning toast as warnings.
        showWarningDialog(msg)
    }

    // The popup has no loading view of its own.
    override fun showLoading(msg: String) {}

    /**
     * Left empty because the popup has no loading view to hide.
     */
    override fun dismissLoading() {}

    /**
     * 设置窗口的透明度
     *
     * @param bgAlpha 透明度
     */
    fun setWindowAlpha(bgAlpha: Float) {
        val window = activity.window
        // If the window or its attributes are null, the alpha is not changed. FLAG_DIM_BEHIND is
        // added on every call and never cleared, so only alpha 1.0 removes the fade.
        if (window != null) {
            val lp = window.attributes
            if (lp != null) {
                lp.alpha = bgAlpha
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.attributes = lp
        }
    }

    /*
     * 显示PopupWindow
     */
    fun showPopup() {
        val etListenName = getContentView().findViewById<EditText>(R.id.et_listen_name)
        // Clears the name typed earlier, so the reused popup always opens empty.
        etListenName!!.setText("")
        setWindowAlpha(0.4f)
        // Drops the popup to the bottom of rootView's window with no offset. The 0.4 alpha set
        // just above is restored to 1.0 by the dismiss listener.
        showAtLocation(this.rootView, Gravity.BOTTOM, 0, 0)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_cancel -> {
                UmAgentUtils.onEvent(activity, "tingdan_quxiao")
                val imm =
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Hides the keyboard before dismissing, so it does not stay up over the activity.
                imm.hideSoftInputFromWindow(
                    getContentView().findViewById<EditText>(R.id.et_listen_name)!!
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS
                )
                dismiss()
            }

            R.id.iv_confirm -> {
                val text = getContentView().findViewById<EditText>(R.id.et_listen_name)!!.text

                // An empty name goes through showListenResult with code 2. This shows a warning
                // toast and returns early, so the popup stays open for another try.
                if (text.isEmpty()) {
                    val msg = activity.getString(R.string.text_name_cannot_be_empty)
                    showListenResult(2, msg)
                    return
                }

                UmAgentUtils.onEvent(activity, "tingdan_baocun")
                BuryPointTracker.trackEvent("idy_listeninglist.create.save.click")
                // Only menuName is set on this entity. Any other fields keep whatever TbListen's
                // constructor gives them.
                val listen = TbListen()
                val imm =
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    getContentView().findViewById<EditText>(R.id.et_listen_name)!!
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS
                )
                listen.menuName =
                    getContentView().findViewById<EditText>(R.id.et_listen_name)!!.text
                        .toString()
                listenManager.updateListen(listen)
                // Dismisses right away, without waiting for the presenter's answer. Later
                // callbacks still work because they use only the activity and EventBus.
                dismiss()
            }
        }
    }

    override fun showListen(operationType: Int, listen: TbListen) {
        // The callback runs before the event is posted, so the caller's own handling comes first.
        if (afterDismissCallback != null) {
            afterDismissCallback.invoke()
        }
        EventBus.getDefault().post(ListenItemEvent(operationType, listen))
    }

    override fun showListenResult(code: Int, msg: String) {
        // Any other code is ignored here.
        if (code == 2) {
            showWarningDialog(msg)
        }
    }
}
