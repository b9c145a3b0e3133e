package app.shared.recorder.ui.helper.dialog

import android.content.Context
import app.dialog2.PopupActions
import app.ui.PolicyDialog
import com.zenvivo.recorder.R

/**
 * Shows the popup that follows an import when automatic transfer is off: it asks whether to
 * transcribe the imported record now. "Now" closes it and goes on through onDismiss; "later",
 * back and outside taps end through onRefresh.
 */
class DialogManager {
    companion object {
        fun showPopup(context: Context, actions: PopupActions) {
            val dialog = PolicyDialog.openWithoutConfirm(context)
                .withTitle("导入成功")
                .withExtraText("是否立即转写该文件？")
                .withCancelText("稍后")
                .withRightText("立即转写")
            dialog.setOnCancelClick { popup, id ->
                popup.dismiss()
                if (id == R.id.action_button_2) actions.onDismiss() else actions.onRefresh()
            }
            dialog.setOnCancelListener { actions.onRefresh() }
        }
    }
}
