/*
 * Reuses the CreateListenPop layout as a rename dialog for one listen list. showPop fills the name
 * field from the given TbListen, and the OK button sends the new name through ListenService on the
 * io scheduler, handling the reply on the main thread. On status_code 1 that same TbListen object
 * gets the new name and is passed to renameListener. Any other reply, or a network error, goes to
 * showInfo with code 2. It also keeps one ToastDialog, created on first use, which showToastDialog
 * fills and shows and cancelToastDialog hides.
 */
package com.zenvivo.recorder.ui.widget

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import com.zenvivo.recorder.R
import com.zenvivo.recorder.entity.TbListen
import com.zenvivo.recorder.retrofit.ErrorMsg
import com.zenvivo.recorder.retrofit.NetData
import com.zenvivo.recorder.retrofit.NetObserver
import com.zenvivo.recorder.retrofit.RM
import com.zenvivo.recorder.retrofit.service.ListenService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

class RenameListenPop(context: Activity, parent: View) : CreateListenPop(context, parent),
    CoroutineScope by MainScope() {
    /**
     * Called on the main thread after a successful rename, with the TbListen already holding the
     * new name.
     */
    interface IRenameListener {
        fun callRenameListen(listen: TbListen)
    }

    /**
     * Placeholder until showPop sets the list to rename.
     */
    private var listen = TbListen()
    private var toastDialog: ToastDialog? = null
    var renameListener: IRenameListener? = null

    init {
        contentView.findViewById<TextView>(R.id.tv_title)!!.text =
            "重命名听单"
    }

    private fun updateListenName(menuId: Int, menuName: String) {
        // Captured before the request, so the reply updates the list it was sent for even if
        // showPop later sets another.
        val target = listen
        RM.getInstance().create(ListenService::class.java)
            .updateListenName(
                menuId,
                menuName
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NetObserver<NetData<Any>>() {
                override fun onNext(netData: NetData<Any>) {
                    if (netData.status_code == 1) {
                        target.menuName = menuName
                        renameListener?.callRenameListen(target)
                    } else {
                        showInfo(2, netData.status_msg)
                    }
                }

                override fun onError(msg: ErrorMsg?) {
                    showInfo(2, "当前无网络")
                }
            })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_cancel -> {
                val imm =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    contentView.findViewById<EditText>(R.id.et_listen_name)!!.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
                dismiss()
            }
            R.id.btn_ok -> {
                // An empty name stops here with a message; the popup stays open and no request is
                // sent.
                if (contentView.findViewById<EditText>(R.id.et_listen_name)!!.text.isEmpty()) {
                    showInfo(2, "听单名称不能为空")
                    return
                }

                val imm =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    contentView.findViewById<EditText>(R.id.et_listen_name)!!.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )

                val listenName =
                    contentView.findViewById<EditText>(R.id.et_listen_name)!!.text.toString()
                updateListenName(listen.menuId, listenName)
                // Closes without waiting for the server; the outcome arrives later through
                // renameListener or showInfo.
                dismiss()
            }
        }
    }

    fun showPop(listen: TbListen) {
        contentView.findViewById<TextView>(R.id.tv_tip_content)!!.visibility = View.GONE
        // While already showing, the call leaves listen and the typed text as they are; only the
        // tip is hidden.
        if (!isShowing) {
            this.listen = listen
            contentView.findViewById<EditText>(R.id.et_listen_name)!!.setText(listen.menuName)
            bgTransparent(0.4f)
            showAtLocation(parent, Gravity.BOTTOM, 0, 0)
        }
    }

    fun showToastDialog(text: String) {
        // Builds the dialog only on the first call and reuses it afterwards.
        toastDialog ?: ToastDialog(context).let { toastDialog = it }
        toastDialog?.let {
            it.setText(text)
            it.setCanceledOnTouchOutside(false)
            it.setCancelable(false)
            it.setImageResource(-1)
            it.show()
        }
    }

    /**
     * Does nothing when no dialog has been created yet or it is not showing.
     */
    fun cancelToastDialog() {
        toastDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

}
