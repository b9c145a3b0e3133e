/*
 * Builds a sign-in dialog from optional SignInDialogData: a rounded cover image, a title and count
 * chosen by UI language, a five-column reward grid and a sign-in button. Whether today is already
 * signed decides how that button looks and whether it can be clicked. The sign-in button and the
 * reward adapter's callback both dismiss the dialog and then run the caller's callback. The help
 * button opens a rules dialog on top. Views must be bound before populate, which runs once from
 * the constructor.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.storage.MmkvHelper
import app.ui.MessageDialog2
import app.ui.SpaceItemDecoration
import app.ui.adapter.SignInRewardAdapter
import com.zenvivo.recorder.R
import com.zenvivo.recorder.entity.SignInDialogData
import com.zenvivo.recorder.util.AppUtil
import com.zenvivo.recorder.util.GlideUtils
import com.zenvivo.recorder.util.onClickDebounced

/**
 * 签到
 **/
class SignInDialog(context: Context, val data: SignInDialogData?, val callback: (() -> Unit)?) :
    Dialog(context, R.style.dialog_common) {

    private var helpButton: ImageView? = null
    private var titleView: TextView? = null
    private var countView: TextView? = null
    private var signInButton: TextView? = null
    private var closeButton: TextView? = null
    private var subtitleView: TextView? = null
    private var coverImage: ImageView? = null
    private var rewardList: RecyclerView? = null

    init {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_sign_in, null))
        window?.apply {
            attributes = attributes?.apply {
                width = context.resources.getDimensionPixelSize(R.dimen.dimen_360dp)
                height = context.resources.getDimensionPixelSize(R.dimen.dimen_528dp)
            }
        }
        // Close, back press or an outside tap dismiss the dialog without ever calling the
        // callback.
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        bindViews()
        populate()
    }

    private fun populate() {
        val context = getContext()
        coverImage?.let {
            GlideUtils.loadRoundImage(
                it.context,
                R.mipmap.bg_dialog_sign_in,
                it,
                it.context.resources.getDimensionPixelSize(R.dimen.dimen_6dp)
            )
        }
        // With "zh" the title takes only the month, and the day count goes into its own view with
        // a space on each side. Otherwise one string takes the day count and then the month, and
        // the count and subtitle views are hidden. For example, allSignDay 3 gives the count text
        // " 3 ". Null data formats as 0.
        if (AppUtil.getLanguageType() == "zh") {
            titleView?.text =
                context.getString(R.string.sign_in_title).format(data?.nowMonth ?: 0)
            countView?.text = " ${data?.allSignDay ?: 0} "
        } else {
            titleView?.text = context.getString(R.string.sign_in_title)
                .format(data?.allSignDay ?: 0, data?.nowMonth ?: 0)
            countView?.visibility = View.GONE
            subtitleView?.visibility = View.GONE
        }

        // Five items per row. The spacing decoration is added only once, because populate runs
        // only from init.
        val layoutManager = GridLayoutManager(context, 5)
        rewardList?.layoutManager = layoutManager
        rewardList?.addItemDecoration(
            SpaceItemDecoration(
                context.resources.getDimensionPixelSize(
                    R.dimen.dimen_10dp
                )
            )
        )
        // The adapter gets the total signed days and today's sign state, which defaults to true
        // when data is null. Its item callback closes the dialog and runs the caller's callback,
        // just like the sign-in button.
        val adapter = SignInRewardAdapter(
            context,
            data?.allSignDay ?: 0,
            data?.todaySign ?: true
        ) {
            dismiss()
            callback?.invoke()
        }
        rewardList?.adapter = adapter
        adapter.setData(data?.rewardContentList ?: ArrayList())
        helpButton?.setOnClickListener {
            showRules(it)
        }
        closeButton?.setOnClickListener {
            closeDialog(it)
        }
        signInButton?.onClickDebounced {
            dismiss()
            callback?.invoke()
        }

        // Null data or a null todaySign takes the else branch, so the button stays clickable. Its
        // label then depends on a stored USER_IS_MEMBER flag, which reads as false when it is
        // absent.
        if (data?.todaySign == true) {
            signInButton?.setClickable(false)
            signInButton?.text = context.getString(R.string.sign_in_today)
            signInButton?.setBackgroundResource(R.mipmap.btn_ch_sign_in_bg)
        } else {
            signInButton?.setClickable(true)
            if (MmkvHelper.defaultStore().decodeBool("USER_IS_MEMBER", false)) {
                signInButton?.text = context.getString(R.string.sign_in_vip)
            } else {
                signInButton?.text = context.getString(R.string.sign_in_button_name)
            }
            signInButton?.setBackgroundResource(R.mipmap.btn_forget_valid_bg)
        }
    }

    private fun showRules(view: View?) {
        val messageDialog = MessageDialog2(
            getContext(),
            getContext().getString(R.string.sign_in_rules),
            getContext().getString(R.string.sign_in_rules_message),
            "确定"
        )
        messageDialog.show()
    }

    private fun closeDialog(view: View?) {
        dismiss()
    }

    private fun bindViews() {
        helpButton = findViewById(R.id.help_button);
        closeButton = findViewById(R.id.close_button);
        titleView = findViewById(R.id.title_before_view);
        countView = findViewById(R.id.title_count_view);
        rewardList = findViewById(R.id.reward_list);
        signInButton = findViewById(R.id.sign_button);
        subtitleView = findViewById(R.id.subtitle_view);
        coverImage = findViewById(R.id.cover_image);
    }
}
