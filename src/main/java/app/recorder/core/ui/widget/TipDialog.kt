/*
 * Builds a confirm dialog from plain fields rather than fragment arguments. The Builder writes the
 * texts and the middle-button flag into one TipDialog, and onCreateDialog turns them into an
 * AlertDialog. onSaveInstanceState stores them under tip_ keys, so a recreated fragment rebuilds
 * the same dialog. The two listeners are not part of the saved state and must be set again on a
 * recreated dialog.
 */
package app.recorder.core.ui.widget

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * A question with cancel and confirm buttons, and a middle button when asked for. Made by its
 * Builder; each button reports to the OnButtonClickListener, and closing to the OnDismissListener.
 */
class TipDialog : DialogFragment() {

    interface OnButtonClickListener {
        fun onMiddleClick()
        fun onConfirmClick()
        fun onCancel()
    }

    interface OnDismissListener {
        fun onDismiss()
    }

    private var content = ""
    private var cancelText = ""
    private var confirmText = ""
    private var middleText = ""
    private var showMiddle = false
    private var buttonClickListener: OnButtonClickListener? = null
    private var dismissListener: OnDismissListener? = null

    fun setOnButtonClickListener(listener: OnButtonClickListener) {
        buttonClickListener = listener
    }

    fun setOnDismissListener(listener: OnDismissListener) {
        dismissListener = listener
    }

    fun showDialog(manager: FragmentManager, tag: String) {
        show(manager, tag)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // On recreation the saved values replace the fields. A missing key gives an empty string,
        // and a missing flag leaves the middle button hidden.
        savedInstanceState?.let {
            content = it.getString("tip_content") ?: ""
            cancelText = it.getString("tip_cancel_text") ?: ""
            confirmText = it.getString("tip_confirm_text") ?: ""
            middleText = it.getString("tip_middle_text") ?: ""
            showMiddle = it.getBoolean("tip_show_middle", false)
        }
        val builder = AlertDialog.Builder(requireContext())
            .setMessage(content)
            .setNegativeButton(cancelText) { _, _ -> buttonClickListener?.onCancel() }
            .setPositiveButton(confirmText) { _, _ -> buttonClickListener?.onConfirmClick() }
        // The neutral button is added only when showMiddle is true, so setting middleText alone
        // shows nothing.
        if (showMiddle) {
            builder.setNeutralButton(middleText) { _, _ -> buttonClickListener?.onMiddleClick() }
        }
        return builder.create()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("tip_content", content)
        outState.putString("tip_cancel_text", cancelText)
        outState.putString("tip_confirm_text", confirmText)
        outState.putString("tip_middle_text", middleText)
        outState.putBoolean("tip_show_middle", showMiddle)
    }

    /**
     * Runs however the dialog closes, including after an AlertDialog button, so the dismiss
     * listener also fires after onConfirmClick or onCancel.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss()
    }

    class Builder {
        /**
         * Each Builder wraps one dialog, so build returns the same instance every time, and a
         * later setter still changes it.
         */
        private val dialog = TipDialog()

        fun setContent(content: String) = apply { dialog.content = content }
        fun setCancelText(text: String) = apply { dialog.cancelText = text }
        fun setConfirmText(text: String) = apply { dialog.confirmText = text }
        fun setMiddleText(text: String) = apply { dialog.middleText = text }
        fun setShowMiddle(show: Boolean) = apply { dialog.showMiddle = show }
        fun build(): TipDialog = dialog
    }
}
