package app.keyword

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.zenvivo.recorder.R
import com.zenvivo.recorder.entity.User
import com.zenvivo.recorder.entity.UserLimit
import com.zenvivo.recorder.ui.activity.CooperationActivity
import com.zenvivo.recorder.ui.activity.CustomerServiceActivity
import com.zenvivo.recorder.ui.activity.FeedbackActivity
import com.zenvivo.recorder.ui.activity.HelpDocumentActivity
import com.zenvivo.recorder.ui.activity.LocalFileActivity
import com.zenvivo.recorder.ui.activity.MessageActivity
import com.zenvivo.recorder.ui.activity.MineSetActivity
import com.zenvivo.recorder.ui.activity.MyOrderListActivity
import com.zenvivo.recorder.ui.activity.PayOrderActivity
import com.zenvivo.recorder.ui.activity.PersonalDataActivity
import com.zenvivo.recorder.ui.activity.ProductIntroduceAcitivity
import com.zenvivo.recorder.ui.activity.RecycleStandActivity
import com.zenvivo.recorder.ui.activity.ShareGiftActivity
import com.zenvivo.recorder.ui.activity.TimeCardActivity
import com.zenvivo.recorder.ui.activity.VipCenterActivity
import com.zenvivo.recorder.util.DateUtils
import com.zenvivo.recorder.util.LogUtils
import com.zenvivo.recorder.util.StatusBarUtil
import com.zenvivo.recorder.util.TimeConversionUtil
import com.zenvivo.recorder.util.UmAgentUtils
import com.zenvivo.recorder.util.extension.jump
import app.core.callback.BaseMvpFragment
import app.core.storage.MmkvHelper
import app.model.event.CacheInitializer
import app.tracking.BuryPointTracker
import app.tracking.CbasTracker
import app.earn.presenter.UserInfoPresenter
import app.earn.view.UserLimitPresenter
import app.earn.view.UserLimitView
import app.summary.viewmodel.MessageCenterViewModel
import kotlinx.android.synthetic.main.fragment_user.*
import org.greenrobot.eventbus.Subscribe

class MineFragment : BaseMvpFragment<UserLimitPresenter>(), UserLimitView, View.OnClickListener {
    override fun getPageName(): String = "voiceclub_idyun_me"
    lateinit var messageViewModel: MessageCenterViewModel
    override fun getLayoutId(): Int = R.layout.fragment_user

    override fun onActivityCreated() {
        super.onActivityCreated()
        StatusBarUtil.adapterTitleBar(activity, flyt_title_bar_container)
        // Scoped to the host activity, so the unread count is shared with other fragments of the
        // same activity.
        messageViewModel = ViewModelProvider(requireActivity()).get(MessageCenterViewModel::class.java)
        messageViewModel.getUnreadCount().observe(this) { updateMessageBadge(it) }
    }

    private fun updateMessageBadge(count: Int) {
        if (count > 0) {
            // Counts from 1 to 99 are shown as they are, padded with a space on each side.
            // Anything above 99 is capped at " 99+ " so the badge keeps a fixed width.
            val text = if (count in 1..99) " $count " else " 99+ "
            tv_msg_num?.text = text
            tv_msg_num?.visibility = View.VISIBLE
        } else {
            // Zero or negative counts hide the badge with INVISIBLE rather than GONE, so the title
            // bar layout does not shift when messages arrive.
            tv_msg_num?.visibility = View.INVISIBLE
        }
    }

    /**
     * 监听账号注销成功事件
     */
    @Subscribe
    fun logoutSuccess(event: CacheInitializer) {
        // After the account is deleted, the intro screen is started and the host is finished, so
        // the back button cannot return to this page.
        val intent = Intent(activity, ProductIntroduceAcitivity::class.java)
        activity?.startActivity(intent)
        activity?.finish()
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        rl_logined.setOnClickListener(this)
        view_message.setOnClickListener(this)

        view_bdyp.setOnClickListener(this)
        view_hsz.setOnClickListener(this)
        view_help.setOnClickListener(this)
        view_order.setOnClickListener(this)
        view_time_card.setOnClickListener(this)
        view_yjfk.setOnClickListener(this)
        view_hp.setOnClickListener(this)
        view_cooperation.setOnClickListener(this)
        view_share.setOnClickListener(this)
        view_share.setMenuRightText(resources.getText(R.string.free_share))
        view_jlq.setOnClickListener(this)
        view_set.setOnClickListener(this)

        pay_order.setOnClickListener(this)
        rl_layout_head.setOnClickListener(this)
        ivWeb.setOnClickListener(this)

        // The storage row gets no click listener, so its jump arrow is hidden.
        view_storage.setJumpImageVisibility(View.GONE)
    }

    fun buildVipHintText(): SpannableString {
        val contactText = getString(R.string.vip_hint)
        val spannableString = SpannableString(contactText)
        // Without a context the hint is returned plain, with no colour.
        context?.let {
            val textColor = ContextCompat.getColor(it, R.color.colorBF2647)
            // The colour covers only the character at index 14, because the end index 15 is
            // exclusive. This depends on how the vip_hint string is laid out. setSpan throws if
            // the string is shorter than 15 characters.
            spannableString.setSpan(
                ForegroundColorSpan(textColor),
                14,
                15,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }

    /**
     * Each view that showVipStyle changes is reset here, so switching from member to non-member
     * fully restores the plain look.
     */
    fun showNonVipStyle() {
        context?.let {
            iv_setting_vip_bg.setBackgroundResource(R.drawable.mine_top_bg_icon)
            iv_vip.setImageResource(R.drawable.member_non_icon)
            rl_logined.setBackgroundResource(R.drawable.mine_vip_bg_n)
            tv_vip_hint.text = buildVipHintText()
            tv_vip_hint.setTextColor(ContextCompat.getColor(it, R.color.color_5E5E60))
            iv_vip_time.setImageResource(R.drawable.vip_time_n)
            tv_vip_time_desc.setTextColor(ContextCompat.getColor(it, R.color.color_6CAC1C))
            iv_fast_speed.setImageResource(R.drawable.vip_velocity_n)
            tv_fast_speed.setTextColor(ContextCompat.getColor(it, R.color.color_6CAC1C))
            iv_ai_summary.setImageResource(R.drawable.vip_summary_n)
            tv_ai_summary.setTextColor(ContextCompat.getColor(it, R.color.color_6CAC1C))
            iv_rewards.setImageResource(R.drawable.vip_rewards_n)
            tv_rewards.setTextColor(ContextCompat.getColor(it, R.color.color_6CAC1C))
            iv_vip_rights.setImageResource(R.drawable.vip_righs_n)
            tv_vip_rights_value.setTextColor(ContextCompat.getColor(it, R.color.color_6CAC1C))
            tv_open_vip.text = getString(R.string.open_vip)
            tv_vip_effective_time.visibility = View.GONE
            recognize_time_card.setBackgroundResource(R.drawable.time_card_n)
            tv_recognize_name.text = it.getString(R.string.recog_time_remain)
            sb_recognize_value.setProgressDrawableTiled(
                ContextCompat.getDrawable(it, R.drawable.mine_progress_bg_n)
            )
        }
    }

    /**
     * Mirrors showNonVipStyle view for view. It also shows the expiry line that the non-member
     * style hides.
     */
    fun showVipStyle(memberEffectiveTime: Long) {
        context?.let {
            iv_setting_vip_bg.setBackgroundResource(R.drawable.mine_top_bg_icon_black)
            iv_vip.setImageResource(R.drawable.member_icon)
            rl_logined.setBackgroundResource(R.drawable.mine_vip_bg)
            tv_vip_hint.text = getString(R.string.booked_vip)
            tv_vip_hint.setTextColor(ContextCompat.getColor(it, R.color.mine_time_count))
            iv_vip_time.setImageResource(R.drawable.vip_time_s)
            tv_vip_time_desc.setTextColor(ContextCompat.getColor(it, R.color.color_E5C690))
            iv_fast_speed.setImageResource(R.drawable.vip_velocity_s)
            tv_fast_speed.setTextColor(ContextCompat.getColor(it, R.color.color_E5C690))
            iv_ai_summary.setImageResource(R.drawable.vip_summary_s)
            tv_ai_summary.setTextColor(ContextCompat.getColor(it, R.color.color_E5C690))
            iv_rewards.setImageResource(R.drawable.vip_rewards_s)
            tv_rewards.setTextColor(ContextCompat.getColor(it, R.color.color_E5C690))
            iv_vip_rights.setImageResource(R.drawable.vip_rights_s)
            tv_vip_rights_value.setTextColor(ContextCompat.getColor(it, R.color.color_E5C690))
            tv_open_vip.text = getString(R.string.renewal)
            tv_vip_effective_time.visibility = View.VISIBLE
            // memberEffectiveTime is taken as seconds and multiplied by 1000 for the millisecond
            // timestamp DateUtils formats. For example, 86400 becomes 86400000.
            tv_vip_effective_time.text = String.format(
                it.getString(R.string.speech_text_period_of_validity),
                DateUtils.formatDate(memberEffectiveTime * 1000, "yyyy-MM-dd")
            )
            recognize_time_card.setBackgroundResource(R.drawable.time_card_s)
            tv_recognize_name.text = it.getString(R.string.unlimited_recognition)
            sb_recognize_value.setProgressDrawableTiled(
                ContextCompat.getDrawable(it, R.drawable.mine_progress_bg_s)
            )
        }
    }


    override fun onResume() {
        super.onResume()
        // Refreshed on every resume, so changes made in the activities opened from this page show
        // up on return.
        presenter.loadUser()
        presenter.getUserLimit()
        presenter.checkUserLimit()
    }


    override fun showUser(user: User?) {
        if (user == null) {
            // With no user, only the account name falls back to the cached copy. The avatar and
            // the VIP or non-VIP styling stay as they were.
            tv_login_account?.text = MmkvHelper.defaultStore().decodeString("USER_NAME", "")
        } else {
            // Profile fields are stored so the name can still be shown when a later load returns
            // null.
            MmkvHelper.defaultStore().encode("USER_NAME", user.nickName)
            MmkvHelper.defaultStore().encode("USER_IMAGE", user.userPhoto)
            MmkvHelper.defaultStore().encode("USER_IS_MEMBER", user.isMember)
            MmkvHelper.defaultStore().encode("USER_EFFECTIVE_TIME", user.memberEffectiveTime)
            tv_login_account?.text = user.nickName
            updateUserImage(user.userPhoto)
            if (user.isMember) {
                showVipStyle(user.memberEffectiveTime)
            } else {
                showNonVipStyle()
            }
        }
    }


    override fun createPresenter(): UserInfoPresenter {
        return UserInfoPresenter(this)
    }

    @SuppressLint("SetTextI18n")
    override fun showUserLimit(userLimit: UserLimit?) {
        // The fields are cleared first, so a null userLimit leaves them blank instead of showing
        // stale values from an earlier load.
        view_storage.setMenuRightText("")
        tv_used_time.text = ""
        tv_total_time.text = ""
        userLimit?.apply {
            // max is set before progress because the bar clamps progress to the current max.
            // Setting progress first could cut it to the previous day's limit.
            sb_recognize_value.max = userLimit.timeLimitToday
            sb_recognize_value.progress = userLimit.timeUsedToday
            view_storage.setMenuRightText("${TimeConversionUtil.convertTime(userLimit.timeUsed)}/${TimeConversionUtil.convertTime(userLimit.timeLimit)} ")
            tv_used_time.text =
                String.format(
                    resources.getString(
                        R.string.speech_text_time_used
                    ), TimeConversionUtil.convertTime(userLimit.timeUsedToday)
                )
            tv_total_time.text = String.format(
                resources.getString(
                    R.string.speech_text_time_total
                ), TimeConversionUtil.convertTime(userLimit.timeLimitToday)
            )
        }
    }


    /**
     * count is passed through TimeConversionUtil before it is put into the available-time text.
     */
    override fun showRemainingCount(count: Int) {
        view_time_card.setMenuRightText(
            String.format(
                resources.getString(R.string.speech_text_time_available),
                TimeConversionUtil.convertTime(count)
            )
        )
    }

    /**
     * Clears the time-card text instead of leaving an old value.
     */
    override fun showLimitEmpty() {
        view_time_card.setMenuRightText("")
    }

    fun updateUserImage(imgUrl: String?) {
        LogUtils.d("getUserInfo--> updateUserImage" + imgUrl)
        // Both disk and memory caching are turned off, so a changed photo served under the same
        // URL is fetched again on each load.
        val memoryCache = DiskCacheStrategy.NONE
        imgUrl?.let {
            // The synthetic view reference is null once the fragment's view is gone. In that case
            // the image request is skipped.
            if (iv_head == null) return
            context?.let {
                val options = RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.user_ic_head)
                    .error(R.drawable.user_ic_head)
                    .circleCrop()
                    .dontAnimate()
                    .diskCacheStrategy(memoryCache)
                    .skipMemoryCache(true)
                Glide.with(it)
                    .load(imgUrl)
                    .apply(options)
                    .into(iv_head)
            }
        }
    }


    override fun onClick(v: View?) {
        if (v == view_message) {
            jump(MessageActivity::class.java)
        } else if (v == view_set) {
            CbasTracker.trackClick("voiceclub_idyun_me_funcList_set")
            jump(MineSetActivity::class.java)
        } else if (v == rl_layout_head) {
            BuryPointTracker.trackEvent("idy_my.info.click")
            jump(PersonalDataActivity::class.java)
        } else if (v == view_time_card) {
            CbasTracker.trackClick("voiceclub_idyun_me_funcList_TimeCard")
            jump(TimeCardActivity::class.java)
        } else if (v == view_share) {
            CbasTracker.trackClick("voiceclub_idyun_me_funcList_share")
            jump(ShareGiftActivity::class.java)
        } else if (v == view_order) {
            CbasTracker.trackClick("voiceclub_idyun_me_funcList_Orders")
            jump(MyOrderListActivity::class.java)
        } else if (v == pay_order) {
            jump(PayOrderActivity::class.java)
        } else if (v == view_bdyp) {
            CbasTracker.trackClick("voiceclub_idyun_me_funcList_LocalAudio")
            //友盟统计
            UmAgentUtils.onEvent(context, "wode_bendi")
            jump(LocalFileActivity::class.java)
        } else if (v == view_hsz) {
            CbasTracker.trackClick("voiceclub_idyun_me_funcList_RecycleBin")
            jump(RecycleStandActivity::class.java)
        } else if (v == view_help) {
            CbasTracker.trackClick("voiceclub_idyun_me_funcList_HelpDoc")
            jump(HelpDocumentActivity::class.java)
        } else if (v == view_yjfk) {
            CbasTracker.trackClick("voiceclub_idyun_me_funcList_feedback")
            jump(FeedbackActivity::class.java)
        } else if (v == view_hp) {
            try {
                // Opens this app's page in the installed app store.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context?.packageName))
                // NEW_TASK makes the store open in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: Exception) {
                LogUtils.e(e.toString())
            }
        } else if (v == view_cooperation) {
            jump(CooperationActivity::class.java)
        } else if (v == view_jlq) {
            CbasTracker.trackClick("voiceclub_idyun_me_funcList_lxkf")
            jump(CustomerServiceActivity::class.java)
        } else if (v == ivWeb) {
            BuryPointTracker.trackEvent("idy_my.web.click")
        } else if (v == rl_logined) {
            CbasTracker.trackClick("voiceclub_idyun_me_mainbutton_vipCenter")
            jump(VipCenterActivity::class.java)
        }
    }
}
