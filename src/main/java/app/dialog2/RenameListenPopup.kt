/*
 * Reuses the listen-name popup to rename an existing listen list on the server. showForListen
 * remembers the entity and pre-fills its current name. Confirming with a non-empty name hides the
 * keyboard, starts updateName and closes the popup at once. updateName sends the request on an IO
 * thread. On a success code it writes the new name into the entity and notifies OnRenameListener;
 * otherwise it reports the server message or a network error through showListenResult.
 */
package app.dialog2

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
import com.zenvivo.recorder.retrofit.service.ListenApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlin.coroutines.CoroutineContext

class RenameListenPopup(context: Activity, parent: View) :
    ListenNamePopupWindow(context, parent), CoroutineScope {

    /**
     * Replaced by showForListen only while the popup is hidden; confirm reads its menuId.
     */
    private var listen = TbListen()
    var listener: OnRenameListener? = null

    override fun onClick(v: View?) {
        if (v?.id == R.id.iv_confirm) {
            val etName = contentView.findViewById<EditText>(R.id.et_listen_name)!!
            // An empty name keeps the popup open and shows a message instead of sending a request.
            if (etName.text.isEmpty()) {
                showListenResult(2, activity.getString(R.string.text_name_cannot_be_empty))
                return
            }
            val inputManager = activity
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(
                etName.windowToken, InputMethodManager.HIDE_NOT_ALWAYS
            )
            updateName(listen.menuId, etName.text.toString())
            // Dismissed before the reply arrives, so the outcome is reported afterwards through
            // the listener or showListenResult.
            dismiss()
        } else if (v?.id == R.id.tv_cancel) {
            val inputManager = activity
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(
                contentView.findViewById<EditText>(R.id.et_listen_name)!!.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
            dismiss()
        }
    }

    fun updateName(listId: Int, name: String) {
        // Captured so the response updates the entity that was renamed, even if showForListen
        // later swaps in another one.
        val target = listen
        val listenApi = RM.getInstance().create(
            ListenApi::class.java
        )
        listenApi.updateListenName(listId, name)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NetObserver<NetData<Any>>() {
                override fun onNext(data: NetData<Any>) {
                    // 1 is the only code treated as success; the entity's name changes only after
                    // the server accepts it.
                    if (data.status_code == 1) {
                        target.menuName = name
                        listener?.onRenamed(target)
                    } else {
                        showListenResult(2, data.status_msg)
                    }
                }

                override fun onError(msg: ErrorMsg) {
                    showListenResult(2, activity.getString(R.string.network_not_connect_try_later))
                }
            })
    }

    fun showForListen(entity: TbListen) {
        contentView.findViewById<TextView>(R.id.tv_tip_content)!!.visibility = View.GONE
        if (!isShowing) {
            listen = entity
            contentView.findViewById<EditText>(R.id.et_listen_name)!!.setText(entity.menuName)
            setWindowAlpha(0.4f)
            showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
        }
    }

    /**
     * Backs coroutineContext; its initializer runs before the init block below, in declaration
     * order.
     */
    private val scope = MainScope()
    interface OnRenameListener {
        fun onRenamed(listen: TbListen)
    }

    init {
        (contentView.findViewById<View>(R.id.tv_title) as TextView).text =
            context.getString(R.string.rename)
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

}
