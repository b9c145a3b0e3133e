/*
 * Shows a fixed-width confirmation dialog. Confirm dismisses it and then runs the optional
 * callback; cancel only dismisses. The constructor inflates the layout, sizes the window and turns
 * off cancelling. It then finds the buttons before attaching handlers, since the safe calls would
 * skip handlers on views that are still null.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.zenvivo.recorder.R
import com.zenvivo.recorder.util.onClickDebounced

class ConfirmDialog(
    context: Context,
    private val callback: (() -> Unit)?
) : Dialog(context, R.style.dialog_common) {

    private var confirmButton: TextView? = null
    private var cancelButton: TextView? = null

    init {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null))
        window?.apply {
            attributes = attributes?.apply {
                width = context.resources.getDimensionPixelSize(R.dimen.dimen_300dp)
            }
        }
        // Back press and outside taps cannot close it, so the two buttons are the only way out.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        bindViews()
        bindActions()
    }

    private fun bindActions() {
        confirmButton?.onClickDebounced {
            dismiss()
            callback?.invoke()
        }
        cancelButton?.onClickDebounced {
            dismiss()
        }
    }

    private fun bindViews() {
        confirmButton = findViewById(R.id.confirmButton)
        cancelButton = findViewById(R.id.cancelButton)
    }
}
