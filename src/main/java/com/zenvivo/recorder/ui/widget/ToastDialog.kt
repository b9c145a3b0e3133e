/*
 * Shows a small centered dialog as a timed toast with text and an optional icon. If the icon is
 * -1, a loading circle spins instead. The companion helpers build a dialog, fill it in and show
 * it. They then start a main-thread coroutine that waits the given duration and dismisses the
 * dialog if it is still showing. The layout is applied in show(), after super.show(). dismiss()
 * stops the rotation, and detaching the root view also dismisses the dialog.
 */
package com.zenvivo.recorder.ui.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView

import com.zenvivo.recorder.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ToastDialog(context: Context) : Dialog(context, R.style.toast_dialog) {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var rootView: View
    private var tvToastText: TextView
    private var imgToastImg: ImageView
    /**
     * One rotation is shared by setImageResource and show: it turns endlessly about the view's
     * center, once every two seconds.
     */
    private var rotate: RotateAnimation
    private val displayMetrics: DisplayMetrics

    init {
        displayMetrics = context.resources.displayMetrics
        rotate = RotateAnimation(
                0f,
                360f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
        ).apply {
            duration = 2000//旋转持续时间
            repeatCount = Animation.INFINITE //无限旋转
            interpolator = LinearInterpolator()
            fillAfter = true
        }

        // Inflated without a parent. When the view leaves its window, the listener dismisses the
        // dialog so its state matches the view.
        rootView = inflater.inflate(R.layout.layout_toast_dialog, null).also {
            it.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {

                }

                override fun onViewDetachedFromWindow(v: View) {
                    dismiss()
                }
            })
        }

        tvToastText = rootView.findViewById(R.id.tvToastText)!!
        imgToastImg = rootView.findViewById(R.id.imgToastImg)!!
    }

    /**
     * Empty text keeps whatever text the layout already holds.
     */
    fun setText(text: String) {
        if (!TextUtils.isEmpty(text)) {
            tvToastText.text = text
        }
    }

    fun setImageResource(resourceId: Int) {
        imgToastImg.visibility = View.VISIBLE
        // -1 picks the built-in loading drawable and attaches the rotation, which show() then
        // starts.
        if (resourceId == -1) {
            imgToastImg.setImageResource(R.drawable.ic_load_circle)
            imgToastImg.animation = rotate
        } else {
            imgToastImg.setImageResource(resourceId)
        }
    }

    override fun show() {
        super.show()
        // Only the -1 path attaches an animation, so any other icon stays still.
        if (imgToastImg.animation != null) {
            imgToastImg.startAnimation(rotate)//开始动画
        }
        //设置dialog整体布局
        val window = window
        val wlp = window!!.attributes
        // The window takes half the screen width and a fifth of its height, e.g. 540x480 pixels on
        // a 1080x2400 screen.
        wlp.width = (displayMetrics.widthPixels * 0.5).toInt()
        wlp.height = (displayMetrics.heightPixels * 0.2).toInt()
        wlp.gravity = Gravity.CENTER
        window!!.attributes = wlp
        // The content view is set after super.show() and after the window attributes are applied.
        window!!.setContentView(rootView)
    }

    override fun dismiss() {
        // The rotation is stopped before the window goes away.
        imgToastImg.clearAnimation()
        super.dismiss()
    }

    companion object {
        @JvmStatic
        fun showText(
                context: Context,
                text: String,
                duration: Long
        ) {
            // Returns early for a destroyed or finishing activity, so no window is attached to it.
            if (context is Activity) {
                if (context.isDestroyed || context.isFinishing) {
                    return
                }
            }
            ToastDialog(context).apply {
                setText(text)
                show()
                // delay suspends on the main thread without blocking it. The isShowing check skips
                // dismiss when the dialog has already closed.
                GlobalScope.launch(Dispatchers.Main) {
                    delay(duration)
                    if (isShowing) {
                        dismiss()
                    }
                }
            }
        }

        @JvmStatic
        fun showImgText(
                context: Context,
                text: String,
                resId: Int,
                duration: Long
        ) {
            if (context is Activity) {
                if (context.isDestroyed || context.isFinishing) {
                    return
                }
            }
            ToastDialog(context).apply {
                setText(text)
                // Pass -1 as resId to get the spinning loader.
                setImageResource(resId)
                show()
                GlobalScope.launch(Dispatchers.Main) {
                    delay(duration)
                    if (isShowing) {
                        dismiss()
                    }
                }
            }
        }

    }

}
