/*
 * Builds a reward-center screen showing the coin balance, remaining time, sign-in day count,
 * today's reward and two tabbed product pages. Taps, pull-to-refresh, onResume, becoming visible
 * and a posted ClearEvent call the SignInPresenter, which is created as an EarnTimePresenter. The
 * presenter answers through the SignInView callbacks, which fill the views and open dialogs. Each
 * dialog and the reward animator live in fields, so onDestroy can close them. setListeners must
 * run after initView because it uses the found views, and it assigns mProductListFragment, which
 * showSignInTotal needs.
 */
package app.keyword

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.zenvivo.recorder.R
import com.zenvivo.recorder.entity.SignInDialogData
import com.zenvivo.recorder.ui.activity.CoinDetailListActivity
import com.zenvivo.recorder.ui.activity.TimeCardActivity
import com.zenvivo.recorder.util.AppUtil
import com.zenvivo.recorder.util.StatusBarUtil
import com.zenvivo.recorder.util.extension.jump
import com.zenvivo.recorder.util.onClickDebounced
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import app.core.callback.BaseMvpFragment
import app.core.storage.MmkvHelper
import app.dialog.GiftDialog
import app.dialog.InputDialog
import app.dialog.SignInDialog
import app.dialog.VipRewardDialog
import app.earn.presenter.EarnTimePresenter
import app.earn.view.SignInPresenter
import app.earn.view.SignInView
import app.model.event.ClearEvent
import app.ui.MessageDialog2
import app.ui.TabPagerAdapter
import org.greenrobot.eventbus.Subscribe

/**
 * Implements OnRefreshListener itself so it can pass `this` straight to the refresh layout in
 * setListeners.
 */
class RewardCenterFragment : BaseMvpFragment<SignInPresenter>(), SignInView,
    OnRefreshListener {

    private var coinLayout: RelativeLayout? = null
    private var coinCountText: TextView? = null
    private var helpIcon: ImageView? = null

    private var timeCardLayout: LinearLayout? = null
    private var remainTimeText: TextView? = null

    private var signInLayout: LinearLayout? = null
    private var signInDaysText: TextView? = null
    private var signInButton: TextView? = null

    private var storeTipLayout: LinearLayout? = null

    private var rewardLayout: LinearLayout? = null
    private var rewardIcon: ImageView? = null
    private var rewardCountText: TextView? = null

    private var titleBarLayout: FrameLayout? = null
    private var refreshLayout: SmartRefreshLayout? = null

    private var tabLayout: TabLayout? = null

    private var viewPager: ViewPager? = null
    private var exchangeLayout: LinearLayout? = null

    private var rewardDialog: GiftDialog? = null
    private var messageDialog: MessageDialog2? = null
    private var signInSuccessDialog: SignInDialog? = null
    private var exchangeCodeDialog: InputDialog? = null
    private var timeCardDialog: VipRewardDialog? = null
    /**
     * Kept so that a restarted float animation cancels the earlier endless one, and so onDestroy
     * can stop it.
     */
    private var rewardAnimator: ObjectAnimator? = null

    /**
     * Assigned only in setListeners; calling showSignInTotal before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mProductListFragment: ExchangeProductFragment
    /**
     * The order must match titleRes in setListeners: index 0 is ProductListFragment under the
     * integral-mall title, and index 1 is the exchange fragment under the billing-mall title.
     */
    private val fragments: ArrayList<Fragment> = ArrayList()

    override fun getLayoutResId(): Int {
        return R.layout.fragment_reward_center_layout
    }

    override fun initView(view: View) {
        super.initView(view)

        coinLayout = view.findViewById(R.id.layout_coin)
        coinCountText = view.findViewById(R.id.text_coin_num)
        helpIcon = view.findViewById(R.id.image_time_help)

        timeCardLayout = view.findViewById(R.id.layout_time_card)
        remainTimeText = view.findViewById(R.id.text_remain_time)

        signInLayout = view.findViewById(R.id.layout_sign_in)
        signInDaysText = view.findViewById(R.id.text_sign_days)
        signInButton = view.findViewById(R.id.text_sign_in)

        storeTipLayout = view.findViewById(R.id.layout_store_tip)

        rewardLayout = view.findViewById(R.id.layout_reward)
        rewardIcon = view.findViewById(R.id.image_reward)
        rewardCountText = view.findViewById(R.id.text_reward_num)

        titleBarLayout = view.findViewById(R.id.layout_title)
        refreshLayout = view.findViewById(R.id.refreshLayout)

        tabLayout = view.findViewById(R.id.tab_layout)
        viewPager = view.findViewById(R.id.view_pager)

        exchangeLayout = view.findViewById(R.id.layout_exchange)
    }

    override fun setListeners() {
        super.setListeners()

        StatusBarUtil.adapterTitleBar(getHostActivity(), titleBarLayout)
        // Pull-down refresh only; paging is turned off.
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setOnRefreshListener(this)

        coinLayout?.onClickDebounced {
            jump(CoinDetailListActivity::class.java)
        }

        helpIcon?.onClickDebounced {
            showTipDialog(
                context,
                getString(R.string.speech_text_yue_dou_tip_title),
                getString(R.string.speech_text_yue_dou_tip_content)
            )
        }

        timeCardLayout?.onClickDebounced {
            jump(TimeCardActivity::class.java)
        }

        signInLayout?.onClickDebounced {
            // Only this tap passes true to setReminder; the refresh, resume, visibility and
            // reward-dialog paths all pass false.
            presenter.setReminder(true)
        }

        signInButton?.onClickDebounced {
            // Both the button and the reward area load the sign-in history.
            // setSignInButtonState(false) makes the button unclickable once today is signed.
            presenter.loadSignInHistory()
        }

        rewardLayout?.onClickDebounced {
            presenter.loadSignInHistory()
        }

        exchangeLayout?.onClickDebounced {
            showExchangeDialog(context)
        }

        storeTipLayout?.onClickDebounced {
            showTipDialog(
                context,
                getString(R.string.speech_text_store_tip_title),
                getString(R.string.speech_text_store_tip_content1)
            )
        }

        val exchangeProductList = ExchangeProductFragment.Companion().newInstance(0)
        mProductListFragment = exchangeProductList
        // Reloads sign-in info when the exchange page's dialog closes, so the coin and time totals
        // reflect the exchange.
        exchangeProductList.setDismissCallback {
            presenter.loadSignInInfo()
        }

        fragments.add(ProductListFragment())
        fragments.add(exchangeProductList)

        // If the host activity is null, no adapter is set and the tabs stay empty.
        getHostActivity()?.run {
            val titleRes = arrayOf(getString(R.string.txt_integral_mall), getString(R.string.txt_billing_mall))
            viewPager?.adapter = TabPagerAdapter(childFragmentManager, fragments, titleRes)
            tabLayout?.setupWithViewPager(viewPager)
        }

    }

    override fun createPresenter(): SignInPresenter {
        return EarnTimePresenter(this)
    }

    /**
     * A null coin shows "--" but still passes 0 to the product page. A null duration shows the
     * hour and minute placeholders.
     */
    override fun showSignInTotal(coin: Int?, userDuration: Int?) {
        remainTimeText?.text = formatDuration(userDuration)
        coinCountText?.text = coin?.toString() ?: "--"
        mProductListFragment.setCoinNum(coin ?: 0)
    }

    override fun showSignInDialog(
        signInDialogData: SignInDialogData,
        showSignInSuccess: Boolean
    ) {
        signInDaysText?.text = signInDialogData.allSignDay?.toString() ?: "0"
        // Comparing a Boolean? with false sends null to the else branch, so an unknown state is
        // shown as already signed.
        if (signInDialogData.todaySign == false) {
            setSignInButtonState(true)
            showRewardInfo(signInDialogData.todayRewardType, signInDialogData.todayRewardNumber)
        } else {
            setSignInButtonState(false)
            rewardLayout?.visibility = View.GONE
        }

        if (showSignInSuccess) {
            // Any earlier success dialog is dismissed before it is replaced. The new dialog's
            // callback reloads the sign-in history.
            context?.run {
                signInSuccessDialog?.dismiss()
                signInSuccessDialog =
                    SignInDialog(this, signInDialogData) { presenter.loadSignInHistory() }
                signInSuccessDialog?.show()
            }
        }
    }

    override fun hideSignInDialog() {
        coinCountText?.text = "--"
        // Resets both totals to the same placeholder formatDuration builds for a null duration.
        remainTimeText?.text = "--${context?.getString(R.string.txt_hour)}--${
            context?.getString(
                R.string.txt_minute
            )
        }"
    }

    override fun showSignInMessage(message: String?) {
        // A null or empty message falls back to a fixed default warning text.
        if (message.isNullOrEmpty()) {
            showWarningDialog("无效的兑换码")
        } else {
            showWarningDialog(message)
        }
    }

    override fun showSignInError() {
        signInDaysText?.text = "--"
        setSignInButtonState(false)
        rewardLayout?.visibility = View.GONE
    }

    override fun showSignInFailed() {
        showWarningDialog("签到失败！")
    }

    override fun showSignInReward(rewardNum: Int, userDuration: Int) {
        // Closes the code-entry dialog first. A rewardNum above 99, e.g. 100, opens the time-card
        // dialog with userDuration. Otherwise, e.g. 30, opens the gift dialog with type 1.
        exchangeCodeDialog?.dismiss()
        if (rewardNum > 99) {
            showBuyTimeCardDialog(userDuration)
        } else {
            showRewardDialog(context, userDuration, rewardNum, 1)
        }
    }

    override fun showSignInProgress(
        progressMax: Int,
        progressCur: Int,
        signInType: Int
    ) {
        // progressCur goes into GiftDialog's duration slot and progressMax into its reward-count
        // slot.
        showRewardDialog(context, progressCur, progressMax, signInType)
    }

    /**
     * Splits seconds into whole hours and leftover minutes and drops the remaining seconds. For
     * example, 5400 gives 1 hour and 30 minutes, and 3599 gives 0 and 59. A null duration yields
     * the placeholder.
     */
    private fun formatDuration(duration: Int?): String {
        val hour = duration?.let { it / 3600 }
        val min = duration?.let { (it % 3600) / 60 }

        return if (hour == null || min == null) {
            "--${context?.getString(R.string.txt_hour)}--${context?.getString(R.string.txt_minute)}"
        } else {
            "${hour}${context?.getString(R.string.txt_hour)}$min${context?.getString(R.string.txt_minute)}"
        }
    }

    // Time-card image for a reward duration given in seconds
    private fun getRewardIcon(duration: Int?): Int? {
        // Only exact matches give an image; e.g. 5400 returns null, and showRewardInfo then hides
        // the icon.
        return when (duration) {
            1800 -> R.drawable.time_card_for_half_hour
            3600 -> R.drawable.time_card_for_one_hour
            7200 -> R.drawable.time_card_for_two_hours
            10800 -> R.drawable.time_card_for_three_hours
            18000 -> R.drawable.time_card_for_five_hours
            36000 -> R.drawable.time_card_for_ten_hours

            else -> null
        }
    }

    private fun showRewardDialog(context: Context?, duration: Int, rewardNum: Int, rewardType: Int) {
        context?.run {
            rewardDialog = GiftDialog(this, duration, rewardNum, rewardType)
            // Closing the gift dialog reloads the sign-in info so the granted reward shows in the
            // totals.
            rewardDialog?.setOnDismissListener {
                presenter.loadSignInInfo()
                presenter.setReminder(false)
            }
            rewardDialog?.show()
        }
    }

    /**
     * Type 0 shows a 50dp currency icon and "+N" in red. Type 1 looks up a time-card image by
     * rewardNum and sizes it 93×38dp. Any other type changes neither icon nor text, but the layout
     * is still shown and animated.
     */
    private fun showRewardInfo(rewardType: Int, rewardNum: Int) {
        rewardLayout?.visibility = View.VISIBLE
        rewardIcon?.visibility = View.VISIBLE
        if (rewardType == 0) {
            val layoutParams = rewardIcon?.layoutParams
            // Uses the fragment's context for pixel sizes that depend on screen density.
            layoutParams?.width = context?.resources?.getDimensionPixelSize(R.dimen.dp_50)!!
            layoutParams?.height = context?.resources?.getDimensionPixelSize(R.dimen.dp_50)!!
            rewardIcon?.setLayoutParams(layoutParams)
            rewardIcon?.setBackgroundResource(R.drawable.icon_rmb)
            rewardCountText?.visibility = View.VISIBLE
            context?.let { rewardCountText?.setTextColor(it.getColor(R.color.red)) }
            rewardCountText?.text = "+$rewardNum"
        } else if (rewardType == 1) {
            rewardCountText?.visibility = View.VISIBLE
            getRewardIcon(rewardNum)?.run {
                val layoutParams = rewardIcon?.layoutParams
                layoutParams?.width = context?.resources?.getDimensionPixelSize(R.dimen.dp_93)!!
                layoutParams?.height = context?.resources?.getDimensionPixelSize(R.dimen.dp_38)!!
                rewardIcon?.setLayoutParams(layoutParams)
                rewardIcon?.setBackgroundResource(this)
            } ?: run {
                rewardIcon?.visibility = View.GONE
            }

            context?.let { rewardCountText?.setTextColor(it.getColor(R.color.buy_time_card_text_color)) }
            // The multiplier comes from a stored member flag: ×2 for members, ×1 otherwise or when
            // the flag is missing.
            rewardCountText?.text = if (MmkvHelper.defaultStore().decodeBool("USER_IS_MEMBER", false)) "×2" else "×1"
        }
        startRewardAnimation()
    }

    private fun startRewardAnimation() {
        rewardLayout?.let {
            // Cancelling first keeps repeated calls from stacking several endless animators on the
            // same view.
            rewardAnimator?.cancel()
            // Moves the layout between -10 and +10 pixels on the Y axis, each way over 2000 ms,
            // reversing with no end until cancelled.
            val animator = ObjectAnimator.ofFloat(it, "translationY", -10f, 10f)
            rewardAnimator = animator
            animator.duration = 2000
            animator.repeatCount = ValueAnimator.INFINITE
            animator.repeatMode = ValueAnimator.REVERSE
            animator.start()
        }
    }

    /**
     * Reloads the same data as onResume.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        presenter.loadSignInInfo()
        presenter.setReminder(false)
        // The spinner closes after a fixed 1000 ms delay and does not wait for the load to finish.
        this.refreshLayout?.finishRefresh(1000)
    }

    private fun showTipDialog(
        context: Context?,
        title: String?,
        message: String?
    ) {
        context?.run {
            // Only one tip dialog is open at a time; the previous one is dismissed before it is
            // replaced.
            messageDialog?.dismiss()
            messageDialog = MessageDialog2(this, title, message, "确定")
            messageDialog?.show()
        }
    }

    private fun showExchangeDialog(context: Context?) {
        context?.run {
            exchangeCodeDialog?.dismiss()
            // The entered code goes to exchangeGiftPack; showSignInReward later dismisses this
            // dialog.
            exchangeCodeDialog = InputDialog(this) {
                presenter.exchangeGiftPack(it)
            }
            exchangeCodeDialog?.show()
        }
    }

    /**
     * Unlike the other dialogs, the previous instance is not dismissed here, only replaced in the
     * field.
     */
    private fun showBuyTimeCardDialog(noviceDays: Int) {
        context?.run {
            timeCardDialog = VipRewardDialog(this, noviceDays)
            timeCardDialog?.show()
        }
    }

    override fun onDestroy() {
        // Closes every dialog field and the endless animator so none of them outlives the
        // fragment.
        super.onDestroy()
        rewardDialog?.dismiss()
        messageDialog?.dismiss()
        signInSuccessDialog?.dismiss()
        exchangeCodeDialog?.dismiss()
        timeCardDialog?.dismiss()
        rewardAnimator?.cancel()
        rewardAnimator = null
    }

    override fun onResume() {
        super.onResume()
        // Each return to the screen reloads the totals and the sign-in state.
        presenter.loadSignInInfo()
        presenter.setReminder(false)
    }

    private fun setSignInButtonState(enable: Boolean) {
        // The button's text size depends on the language: the 13sp dimension for "zh" and 10sp
        // otherwise. The size is passed in pixels because getDimensionPixelSize has already scaled
        // it.
        if (AppUtil.getLanguageType() == "zh") {
            signInButton?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.sp_13).toFloat()
            )
        } else {
            signInButton?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.sp_10).toFloat()
            )
        }

        if (enable) {
            signInButton?.setBackgroundResource(R.drawable.sign_in_button_selector)
            signInButton?.setText(getString(R.string.txt_sign_in))
            // The clickable state tracks the sign-in state, so an already-signed day ignores taps
            // on the button.
            signInButton?.setClickable(true)
        } else {
            signInButton?.setBackgroundResource(R.drawable.sign_in_button_default_selector)
            signInButton?.setText(getString(R.string.text_signed_in))
            signInButton?.setClickable(false)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The isViewCreated check stops presenter calls when the hint changes before the view
        // exists.
        if (isViewCreated() && isVisibleToUser) {
            presenter.loadSignInInfo()
            presenter.setReminder(false)
        }
    }

    /**
     * Runs when a ClearEvent is posted on EventBus and reloads the sign-in info so a bought time
     * card shows in the totals.
     */
    @Subscribe
    public fun buyTimeCardSuccess(event: ClearEvent) {
        presenter.loadSignInInfo()
    }
}
