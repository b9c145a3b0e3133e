/*
 * Asks the user to confirm a deletion and tells the callback whether the checkbox was ticked. In
 * folder mode the message changes and the checkbox is hidden, so the callback always gets false.
 * Otherwise it gets the last value stored by the checkbox listener. Construction inflates and
 * sizes the window, finds the views, then sets the text and handlers. Cancel dismisses without
 * calling back.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import app.tracking.CbasTracker
import com.zenvivo.recorder.R
import com.zenvivo.recorder.util.onClickDebounced

class FileDeleteDialog(
    context: Context,
    private val folderMode: Boolean,
    private val callback: ((Boolean) -> Unit)?
) : Dialog(context, R.style.dialog_common) {
    /**
     * Holds the checkbox state and starts false, so confirming without touching the box passes
     * false.
     */
    private var checked = false;

    private var messageView: TextView? = null
    private var cancelButton: TextView? = null
    private var checkBox: CheckBox? = null
    private var confirmButton: TextView? = null

    init {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_file_delete, null))
        window?.apply {
            attributes = attributes?.apply {
                width = context.resources.getDimensionPixelSize(R.dimen.dimen_300dp)
            }
        }
        // Cancelling is turned off, so only the confirm and cancel buttons can close the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        bindViews()
        bindActions()
    }

    private fun bindActions() {
        if (folderMode) {
            messageView?.text = context.getString(R.string.file_delete_folder_desc)
            checkBox?.visibility = View.GONE
        } else {
            messageView?.text = context.getString(R.string.file_delete_desc)
            checkBox?.visibility = View.VISIBLE
        }
        confirmButton?.onClickDebounced {
            CbasTracker.trackClick("voiceclub_idyun_global_filedelete_delConfirm")
            dismiss()
            // Folder mode ignores checked and always reports false, because the checkbox was
            // hidden there.
            if (folderMode) {
                callback?.invoke(false)
            } else {
                callback?.invoke(checked)
            }
        }
        cancelButton?.onClickDebounced {
            CbasTracker.trackClick("voiceclub_idyun_global_filedelete_delCancel")
            dismiss()
        }
        // Each toggle records a tracking event and stores the new state, so ticking and then
        // unticking gives false again.
        checkBox?.setOnCheckedChangeListener { buttonView, isChecked ->
            CbasTracker.trackClick("voiceclub_idyun_global_filedelete_completedelete")
            checked = isChecked
        }
    }

    private fun bindViews() {
        messageView = findViewById(R.id.messageView)
        cancelButton = findViewById(R.id.cancelButton)
        checkBox = findViewById(R.id.checkBox)
        confirmButton = findViewById(R.id.confirmButton)
    }
}
