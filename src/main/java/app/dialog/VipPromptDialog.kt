/*
 * Shows a prompt that cannot be cancelled, with its text built from a duration in seconds. Each of
 * its three buttons dismisses it first. The callback gets false from the open-VIP button and true
 * from the consult button; cancel only dismisses. Each button also records its own tracking event.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import app.tracking.CbasTracker
import com.zenvivo.recorder.R
import com.zenvivo.recorder.util.onClickDebounced

class VipPromptDialog(
    context: Context,
    private val durationSeconds: Int,
    private val callback: ((Boolean) -> Unit)?
) : Dialog(context, R.style.dialog_common) {

    private var openVipButton: TextView? = null
    private var cancelButton: TextView? = null
    private var consultButton: TextView? = null
    private var contentView: TextView? = null

    init {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_vip_prompt, null))
        window?.apply {
            attributes = attributes?.apply {
                width = context.resources.getDimensionPixelSize(R.dimen.dimen_300dp)
            }
        }
        // Back and outside taps are turned off, so a button press is the only way to close the
        // prompt.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        bindViews()
        bindActions()
    }

    private fun bindActions() {
        // Integer division first gives whole minutes, then each product is cut down to an Int. For
        // example, 150 seconds gives 2 minutes, so the two format arguments are 1 and 0.
        contentView?.text = getContext().getString(R.string.vip_prompt_desc).format(
            (0.6 * (durationSeconds / 60)).toInt(),
            (0.1 * (durationSeconds / 60)).toInt()
        )
        openVipButton?.onClickDebounced {
            CbasTracker.trackClick("voiceclub_idyun_zwzjs_vippop_openvip")
            dismiss()
            callback?.invoke(false)
        }
        consultButton?.onClickDebounced {
            CbasTracker.trackClick("voiceclub_idyun_zwzjs_vippop_startzx")
            dismiss()
            callback?.invoke(true)
        }
        cancelButton?.onClickDebounced {
            CbasTracker.trackClick("voiceclub_idyun_zwzjs_vippop_cancel")
            dismiss()
        }
    }

    private fun bindViews() {
        openVipButton = findViewById(R.id.openVipButton)
        cancelButton = findViewById(R.id.cancelButton)
        consultButton = findViewById(R.id.consultButton)
        contentView = findViewById(R.id.contentView)
    }
}
