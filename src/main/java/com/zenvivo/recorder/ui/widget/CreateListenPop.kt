/*
 * Bottom popup for naming and creating a new listen list, acting as the view side of
 * CreateListenContract with a CreateListenPresenter built in init. Either show method fills the
 * name field, dims the host activity and anchors the popup at the bottom of parent; any dismissal
 * restores full opacity through the dismiss listener. Confirm checks the name, builds a TbListen
 * and passes it to the presenter, which reports back through updateAfterCreate and showInfo; the
 * outcome is broadcast as a CreateListenEvent on the default EventBus.
 */
package com.zenvivo.recorder.ui.widget

import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.view.inputmethod.InputMethodManager

import com.zenvivo.recorder.R
import com.zenvivo.recorder.entity.TbListen
import com.zenvivo.recorder.event.CreateListenEvent
import com.zenvivo.recorder.ui.contract.CreateListenContract
import com.zenvivo.recorder.ui.pre.CreateListenPresenter
import com.zenvivo.recorder.util.DisplayUtil

import org.greenrobot.eventbus.EventBus

/**
 * 新建听单的PopupWindow
 */
open class CreateListenPop(val context: Activity, val parent: View) :
    PopupWindow(context), View.OnClickListener, CreateListenContract.View {
    private lateinit var mPresenter: CreateListenContract.Presenter

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_create_listen, null)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // Three quarters of the screen height, multiplied before dividing in integer math, e.g.
        // 2400 px gives 7200 / 4 = 1800 px.
        height = DisplayUtil.screenHeight(context) * 3 / 4

        // Focusable lets the name field take keyboard input; outside touches dismiss the popup,
        // which fires the alpha restore set below.
        isFocusable = true
        isOutsideTouchable = true

        update()
        contentView.apply {
            findViewById<TextView>(R.id.tv_cancel)!!.setOnClickListener(this@CreateListenPop)
            findViewById<ImageView>(R.id.iv_confirm)!!.setOnClickListener(this@CreateListenPop)
        }
        setBackgroundDrawable(BitmapDrawable())
        setAnimationStyle(R.style.bottomFadeAnimation)
        setOnDismissListener { bgTransparent(1f) }

        mPresenter = CreateListenPresenter(this)
    }

    /**
     * Dims or undims the whole activity window by writing alpha into its layout attributes; the
     * show methods pass 0.4 and the dismiss listener passes 1.
     */
    fun bgTransparent(alpha: Float) {
        val window = context?.window
        val layoutParams = window?.attributes//透明度（0.0-1.0，0透明，1不透明）
        layoutParams?.alpha = alpha
        window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)//背景变暗
        window?.attributes = layoutParams
    }

    fun showPopRename(text: String) {
        contentView.findViewById<EditText>(R.id.et_listen_name)!!.setText(text)
        bgTransparent(0.4f)
        showAtLocation(parent, Gravity.BOTTOM, 0, 0)
    }

    fun showPop() {
        contentView.findViewById<EditText>(R.id.et_listen_name)!!.setText("")
        bgTransparent(0.4f)
        showAtLocation(parent, Gravity.BOTTOM, 0, 0)
    }

    override fun updateAfterCreate(code: Int, listen: TbListen) {
        //通知创建结果
        EventBus.getDefault().post(CreateListenEvent(code, listen))
    }

    override fun showInfo(code: Int, msg: String) {
        // Only code 2 produces a toast; any other code is ignored.
        if (code == 2) {
            ToastDialog.showImgText(context, msg, R.drawable.ic_record_error_dialog, 2000)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_cancel -> {
                val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(contentView.findViewById<EditText>(R.id.et_listen_name)!!.windowToken, 2)
                dismiss()
            }
            R.id.iv_confirm -> {
                // An empty name keeps the popup open and shows an error; the check is on length
                // only, so a name made of spaces passes.
                if (contentView.findViewById<EditText>(R.id.et_listen_name)!!.text.isEmpty()) {
                    showInfo(2, "听单名称不能为空")
                    return
                }
                val listen = TbListen()
                val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(contentView.findViewById<EditText>(R.id.et_listen_name)!!.windowToken, 2)
                listen.setMenuName(contentView.findViewById<EditText>(R.id.et_listen_name)!!.text.toString())
                // The popup closes right after the request, without waiting for the presenter's
                // result.
                mPresenter.createListen(listen)
                dismiss()
            }
            else -> {
            }
        }
    }

}
