/*
 * Runs the home tab of the recorder app. Setup starts a background banner load, a user-info
 * request, a one-time payment check, and LiveData observers for the unread count and the filter
 * list. A successful user-info response starts a dialog chain through the shared DialogQueue:
 * new-user gift, card gift, pro reward, daily sign-in, then a one-time tip and highlight guides.
 * Header buttons route through checkLogin, which either blocks with a privacy dialog or intro
 * screen or lets the click open the search, import, RSS, message, task or recorder screens. The
 * record list is a HomePageFragment inside a one-page pager, and this class drives its sort menu,
 * filter and refresh.
 */
package app.home

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.hybrid.core.page.route.PageRouter
import com.zenvivo.recorder.util.StringUtil
import sort.config.SortConfig
import app.core2.BaseFragment
import app.core2.UserSession
import app.tracking.CbasTracker
import app.core.storage.MmkvHelper
import app.dialog.GiftDialog
import app.dialog.GiftTimeDialog
import app.dialog.SignInDialog
import app.dialog.TipDialog2
import app.dialog.VipRewardDialog
import app.ui.MessageDialog2
import app.ui.PrivacyPolicyHelper
import app.dialog2.FilterPopup
import app.summary.viewmodel.FilterConditionViewModel
import app.summary.viewmodel.MessageCenterViewModel
import app.keyword.HomePageFragment
import app.dialog.queue.DialogQueue
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenvivo.recorder.R
import com.zenvivo.recorder.bean.FilterCondition
import com.zenvivo.recorder.bean.ImageBean
import com.zenvivo.recorder.entity.CheckOrderInfo
import com.zenvivo.recorder.entity.NotifyMsgData
import com.zenvivo.recorder.entity.SignInData
import com.zenvivo.recorder.entity.SignInDialogData
import com.zenvivo.recorder.entity.User
import com.zenvivo.recorder.event.AppBarScrollStatus
import com.zenvivo.recorder.recorder.RecorderStartActivity
import com.zenvivo.recorder.retrofit.ErrorMsg
import com.zenvivo.recorder.retrofit.NetData
import com.zenvivo.recorder.retrofit.NetObserver
import com.zenvivo.recorder.retrofit.RM
import com.zenvivo.recorder.retrofit.service.MessageApi
import com.zenvivo.recorder.retrofit.service.PayApi
import com.zenvivo.recorder.retrofit.service.StoreApi
import com.zenvivo.recorder.retrofit.service.UserApi
import com.zenvivo.recorder.ui.activity.BannerWebViewActivity
import com.zenvivo.recorder.ui.activity.CooperationActivity
import com.zenvivo.recorder.ui.activity.ImportRecordActivity
import com.zenvivo.recorder.ui.activity.InfoCollectActivity
import com.zenvivo.recorder.ui.activity.MainActivity
import com.zenvivo.recorder.ui.activity.MessageActivity
import com.zenvivo.recorder.ui.activity.ProductIntroduceAcitivity
import com.zenvivo.recorder.ui.activity.RssResolutionActivity
import com.zenvivo.recorder.ui.activity.SearchActivity
import com.zenvivo.recorder.ui.activity.ShareGiftActivity
import com.zenvivo.recorder.ui.activity.VipCenterActivity
import com.zenvivo.recorder.ui.widget.NoScrollViewPager
import com.zenvivo.recorder.ui.widget.SearchView
import com.zenvivo.recorder.util.ClickControl
import com.zenvivo.recorder.util.LogUtils
import com.zenvivo.recorder.util.PhoneInfoUtils
import com.zenvivo.recorder.util.RequestUtils
import com.zenvivo.recorder.util.StatusBarUtil
import com.zenvivo.recorder.util.extension.jump
import com.zenvivo.recorder.util.guide.GuideBuilder
import com.zenvivo.recorder.util.guide.component.RecordImportComponent
import com.zenvivo.recorder.util.onClickDebounced
import com.zenvivo.recorder.util.permission.HeXinPermission
import com.zenvivo.recorder.util.permission.OnPermission
import com.zenvivo.recorder.util.permission.Permission
import com.zenvivo.recorder.util.permission.PermissionUtils
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import java.util.ArrayList

/**
 * Lifecycle order matters: initView builds the list fragment and header listeners that initData's
 * observers and the later dialog chain rely on, and showRecordImportGuide needs headerTop from
 * initView.
 */
class HomeFragment : BaseFragment() {

    /**
     * Backing list for HomePagerAdapter; initView clears it and adds only listFragment, so the
     * pager always has exactly one page.
     */
    private val fragments = ArrayList<Fragment>()

    private var pagerAdapter: HomePagerAdapter? = null

    /**
     * Created in initView with this fragment and the root layout, and the target of every refresh,
     * sort-menu and list-guide call here; it stays null before initView, so those calls are
     * written null-safe.
     */
    private var listFragment: HomePageFragment? = null

    private var clickControl: ClickControl? = null
    private var banner: Banner<ImageBean, BannerImageAdapter<ImageBean>>? = null
    private var headerTop: LinearLayout? = null
    private var messageViewModel: MessageCenterViewModel? = null
    private var filterViewModel: FilterConditionViewModel? = null
    /**
     * Last value from the shared unread-count LiveData; any value above zero shows the red dot on
     * the message icon.
     */
    private var unreadCount = 0
    /**
     * Held so onDestroy can dismiss the sign-in reward dialog if it is still showing when the
     * fragment goes away.
     */
    private var rewardDialog: GiftDialog? = null
    private var pendingDialog: SignInDialog? = null
    /**
     * Replaced as a whole by loadBanners after each fetch; onBannerClick indexes into it by the
     * banner position, so it must match what setupBanner handed to the adapter.
     */
    private var bannerList = ArrayList<ImageBean>()
    /**
     * Posts work to the main thread, because the banner callback in loadBanners can arrive on the
     * worker thread started by loadBannersAsync.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Set true by a tap on either filter icon and cleared by the first filter-list emission, so an
     * emission that no tap asked for opens no popup.
     */
    private var filterRequested = false

    /**
     * Starts the three independent loads first, then connects the observers; the order among them
     * carries no dependency because each reports back asynchronously.
     */
    override fun initData() {
        super.initData()
        LogUtils.d("initData")
        StatusBarUtil.adapterTitleBar(getHostActivity(), requireView().findViewById<ViewGroup>(R.id.flyt_title_bar_container))
        loadBannersAsync(BANNER_PAGE)
        loadUserInfo()
        checkPayResult()
        // Both view models come from the activity's provider, so this fragment shares their
        // instances and data with other fragments of the same activity.
        messageViewModel = ViewModelProvider(requireActivity()).get(MessageCenterViewModel::class.java)
        messageViewModel!!.getUnreadCount().observe(this, Observer { count ->
            unreadCount = count
            if (unreadCount > 0) {
                requireView().findViewById<View>(R.id.ic_red)!!.visibility = View.VISIBLE
            } else {
                requireView().findViewById<View>(R.id.ic_red)!!.visibility = View.GONE
            }
        })
        // Errors from the filter load go to onConnectError, which shows a generic network message
        // whatever text arrives.
        filterViewModel = ViewModelProvider(requireActivity()).get(FilterConditionViewModel::class.java)
        // An emission of the filter list opens a popup only after a filter button, wired in
        // initClickListeners, requested the load.
        filterViewModel!!.filterConditions.observe(viewLifecycleOwner, Observer { list ->
            if (filterRequested) {
                filterRequested = false
                showFilterDialog(list)
            }
        })
        filterViewModel!!.errorMessage.observe(viewLifecycleOwner, Observer { message -> onConnectError(message) })
    }

    /**
     * Called before initData's observers use the views; it only wires layout, so the
     * network-driven parts stay empty until their responses come back.
     */
    override fun initView(view: View) {
        super.initView(view)
        LogUtils.d("initView")
        banner = view.findViewById(R.id.banner)
        headerTop = view.findViewById(R.id.ll_layout_header_top)
        val rootView: LinearLayout = requireView().findViewById(R.id.rootView)!!
        // The list fragment receives this fragment and the root layout, which lets it call back
        // here, for example into setRecordCount and setSearchMode.
        listFragment = HomePageFragment(this, rootView)
        fragments.clear()
        fragments.add(listFragment!!)
        // The pager adapter is attached only when the deprecated fragmentManager property is
        // non-null; otherwise the list page is never added to the pager.
        if (fragmentManager != null) {
            pagerAdapter = HomePagerAdapter(fragments, fragmentManager!!)
            requireView().findViewById<NoScrollViewPager>(R.id.vpContainer)!!.adapter = pagerAdapter
        }
        // Both filter icons start hidden; their click listeners are still set in
        // initClickListeners, so whatever makes them visible later gets working buttons.
        requireView().findViewById<ImageView>(R.id.img_filter_list)!!.visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.img_filter_list_small)!!.visibility = View.GONE
        initClickListeners()
    }

    /**
     * Dismisses dialogs this class holds a reference to before the base class tears down, so none
     * remains attached to a dead window.
     */
    override fun onDestroy() {
        rewardDialog?.dismiss()
        pendingDialog?.dismiss()
        super.onDestroy()
    }

    override fun initParams() {
        super.initParams()
        clickControl = ClickControl(1000L)
    }

    override fun getLayoutId(): Int {
        return R.layout.home_fragment
    }

    override fun getPageName(): String? {
        return "voiceclub_idyun_shouye"
    }

    /**
     * Gate in front of most header actions. If the privacy policy is not accepted it shows the
     * privacy dialog and returns false. If it is accepted but no USER_INFO string is stored it
     * opens the product introduction and returns false. Otherwise it returns true after trying the
     * one-time area upload.
     */
    private fun checkLogin(): Boolean {
        var isLogin = true
        if (PrivacyPolicyHelper.getInstance().isAgreed()) {
            val user_info = MmkvHelper.defaultStore().decodeString("USER_INFO", "")
            if (TextUtils.isEmpty(user_info)) {
                val intent = Intent(getHostActivity(), ProductIntroduceAcitivity::class.java)
                startActivity(intent)
                isLogin = false
            } else {
                // Each passing check calls this, but requestReadPhoneArea returns early once an
                // upload has succeeded, so in practice it uploads at most once after success.
                requestReadPhoneArea()
            }
        } else {
            PrivacyPolicyHelper.getInstance().showPrivacyDialog(context, EmptyLoginListener())
            isLogin = false
        }
        return isLogin
    }

    /**
     * Uses safe calls rather than requireView, so a count that arrives after the view is gone is
     * dropped instead of throwing; both the expanded and the compact header show the same "(n)"
     * text.
     */
    fun setRecordCount(count: Int) {
        view?.findViewById<TextView>(R.id.audio_record_num1)?.text = "($count)"
        view?.findViewById<TextView>(R.id.audio_record_num2)?.text = "($count)"
    }

    /**
     * Switches the header between the search bar (expanded) and the title plus right-hand buttons
     * (collapsed); the task-list icons are hidden in both states, so nothing shown here makes them
     * visible.
     */
    fun setSearchMode(isSearchMode: Boolean) {
        if (isSearchMode) {
            requireView().findViewById<SearchView>(R.id.sv_index)!!.visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.tv_title_name)!!.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_right_func_btn)!!.visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.img_task_list)!!.visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.img_task_list_float)!!.visibility = View.GONE
        } else {
            requireView().findViewById<SearchView>(R.id.sv_index)!!.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.tv_title_name)!!.visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_right_func_btn)!!.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.img_task_list)!!.visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.img_task_list_float)!!.visibility = View.GONE
        }
    }

    /**
     * With visible true the icon reflects isDescSort: the default list icon for type 0 descending,
     * the blue icon for any other combination, e.g. type 0 ascending or type 1 descending.
     */
    fun setupSortButtons(visible: Boolean) {
        if (visible) {
            requireView().findViewById<ImageView>(R.id.img_sort_list_small)!!.setOnClickListener { view -> onSortClick(view) }
            if (isDescSort()) {
                requireView().findViewById<ImageView>(R.id.img_sort_list_small)!!.setImageResource(R.drawable.icon_sort_list)
                requireView().findViewById<ImageView>(R.id.img_sort_list)!!.setImageResource(R.drawable.icon_sort_list)
            } else {
                requireView().findViewById<ImageView>(R.id.img_sort_list_small)!!.setImageResource(R.drawable.ic_sort_blue)
                requireView().findViewById<ImageView>(R.id.img_sort_list)!!.setImageResource(R.drawable.ic_sort_blue)
            }
            requireView().findViewById<ImageView>(R.id.img_sort_list_small)!!.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.img_sort_list)!!.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.img_sort_list)!!.setOnClickListener { view -> onSortListClick(view) }
        } else {
            requireView().findViewById<ImageView>(R.id.img_sort_list_small)!!.visibility = View.GONE
            // In the hidden state only the small icon gets a no-op listener; the large icon keeps
            // its previous listener while gone.
            requireView().findViewById<ImageView>(R.id.img_sort_list_small)!!.setOnClickListener { view -> onEmptyClick(view) }
            requireView().findViewById<ImageView>(R.id.img_sort_list)!!.visibility = View.GONE
        }
    }

    /**
     * Default sort means type 0 with order exactly "desc"; every other type or order string counts
     * as a custom sort for the icon choice.
     */
    private fun isDescSort(): Boolean {
        val sortTypeCategory = SortConfig.getInstance().getType()
        val sortStatus = SortConfig.getInstance().getOrder()
        return sortTypeCategory == 0 && "desc" == sortStatus
    }

    private fun setupTaskButtons() {
        requireView().findViewById<ImageView>(R.id.img_task_list)!!.setOnClickListener { view -> onTaskListClick(view) }
        requireView().findViewById<ImageView>(R.id.img_task_list_float)!!.setOnClickListener { view -> onTaskBoardClick(view) }
    }

    /**
     * Checks the permission state again before starting the recorder, so reaching it from the
     * permission callback with a partial grant starts nothing.
     */
    private fun startRecorderActivity() {
        if (PermissionUtils.askPermissionStates(context)) {
            val intent = Intent(getHostActivity(), RecorderStartActivity::class.java)
            startActivity(intent)
        }
    }

    fun refreshHomeList() {
        listFragment?.refreshRecordList()
    }

    /**
     * Without a stored user id nothing runs, and then the whole dialog chain (gifts, sign-in,
     * guides) is skipped for this setup.
     */
    private fun loadUserInfo() {
        val user_id = UserSession.getInstance().getUserId()
        if (user_id.isEmpty()) {
            return
        }
        val userApi: UserApi = RM.getInstance().create(UserApi::class.java)
        userApi.getUserInfo(user_id, "2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetObserver<NetData<User>>() {
                    override fun onNext(data: NetData<User>) {
                        val user = data.data
                        // Success requires status 1 and a non-null user; the member flag is stored
                        // locally, then the gift chain and the info-collect screen start together.
                        if (data.status_code == 1 && user != null) {
                            MmkvHelper.defaultStore().encode("USER_IS_MEMBER", user.isMember)
                            showUserGift(user)
                            openInfoCollect(user)
                        } else {
                            // Any failed or empty response, and any error below, still goes on to
                            // the sign-in step, so a user-info outage only drops the gift dialogs.
                            loadSignInData()
                        }
                    }

                    override fun onError(msg: ErrorMsg) {
                        super.onError(msg)
                        loadSignInData()
                    }
                })
    }

    /**
     * Last gift step: enqueues the pro reward dialog when blackProReceive is 1 and continues to
     * sign-in in its callback, otherwise goes to sign-in directly.
     */
    private fun showBlackProGift(context: Context, user: User) {
        if (user.blackProReceive == 1) {
            DialogQueue.companion.getInstance().enqueue(VipRewardDialog(context, user.blackProNumber), PRIORITY) {
                loadSignInData()
            }
        } else {
            loadSignInData()
        }
    }

    /**
     * Middle gift step: enqueues a timed gift dialog with user.duration when receiveSuccess is 1,
     * then moves to the pro reward step.
     */
    private fun showCardGift(context: Context, user: User) {
        if (user.receiveSuccess == 1) {
            DialogQueue.companion.getInstance().enqueue(createRewardPopup(context, user.duration), PRIORITY) {
                showBlackProGift(context, user)
            }
        } else {
            showBlackProGift(context, user)
        }
    }

    private fun createRewardPopup(context: Context, duration: Int): GiftTimeDialog {
        return GiftTimeDialog(context, duration)
    }

    /**
     * First gift step, and the only one that checks context for null; with no context the chain
     * stops here and sign-in is not loaded.
     */
    private fun showUserGift(user: User) {
        val context = context
        if (context != null) {
            if (user.showNewUserGift()) {
                // A missing cardInfo gives a duration of 0, so the popup is still shown when the
                // new-user gift flag alone asks for it.
                val duration = if (user.cardInfo != null) user.cardInfo!!.duration else 0
                DialogQueue.companion.getInstance().enqueue(createRewardPopup(context, duration), PRIORITY) {
                    showCardGift(context, user)
                }
            } else {
                showCardGift(context, user)
            }
        }
    }

    /**
     * Opens the info-collection screen unless both the identity and channel steps are done.
     * Example: identity true, channel false gives isFirstStep false, so the screen starts at the
     * channel step; identity false always gives true.
     */
    private fun openInfoCollect(user: User) {
        if (user.infoCollectIdentity && user.infoCollectChannel) {
            return
        }
        val isFirstStep = !user.infoCollectIdentity
        val intent = Intent(getHostActivity(), InfoCollectActivity::class.java)
        intent.putExtra("isFirstStep", isFirstStep)
        startActivity(intent)
        getHostActivity()?.overridePendingTransition(R.attr.srlTextSecondary, R.attr.srlTextSizeTime)
    }

    private var notifyLoading = false

    /**
     * Called from onVisibleStart, so it can fire each time the tab becomes visible; it needs a
     * user id and skips while a request is in flight.
     */
    private fun loadNotifyMsg() {
        val user_id = UserSession.getInstance().getUserId()
        if (user_id.isEmpty()) {
            return
        }
        // notifyLoading stops overlapping requests when visibility changes faster than the network
        // answers; both callbacks below reset it, so a failure does not block later calls.
        if (notifyLoading) {
            return
        }
        LogUtils.d("HomePageFragmentContainer getNotifyMsg")
        notifyLoading = true
        val reqObservable = RM.getInstance().create(MessageApi::class.java).getNotifyMsg(user_id, "2")
        reqObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetObserver<NetData<NotifyMsgData>>() {
                    override fun onNext(data: NetData<NotifyMsgData>) {
                        // A dialog is queued only for status 1 with a non-null notifyMsg; every
                        // other outcome calls showNotifyDialog with false, which does nothing.
                        notifyLoading = false
                        if (data.status_code == 1) {
                            val bean = data.data
                            val msg = bean?.notifyMsg
                            if (msg != null) {
                                showNotifyDialog(true, msg)
                            } else {
                                showNotifyDialog(false, null)
                            }
                        } else {
                            showNotifyDialog(false, null)
                        }
                    }

                    override fun onError(msg: ErrorMsg) {
                        super.onError(msg)
                        notifyLoading = false
                        showNotifyDialog(false, null)
                    }
                })
    }

    /**
     * Enqueues a message dialog with the notice title and text and a null completion callback, so
     * this dialog starts no further step.
     */
    private fun showNotifyDialog(needShow: Boolean, msg: NotifyMsgData.NotifyMsg?) {
        if (needShow) {
            val context: Context? = context
            if (context != null) {
                DialogQueue.companion.getInstance().enqueue(MessageDialog2(context,
                        msg?.notifyTitle, msg?.notifyText, "关闭"), PRIORITY, null)
            }
        }
    }

    /**
     * Sign-in step of the chain, reached from every branch of the user-info and gift flow; it also
     * needs a user id and stops silently without one.
     */
    private fun loadSignInData() {
        val user_id = UserSession.getInstance().getUserId()
        if (user_id.isEmpty()) {
            return
        }
        val storeApi: StoreApi = RM.getInstance().create(StoreApi::class.java)
        storeApi.getSignInData(user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetObserver<NetData<SignInDialogData>>() {
                    override fun onNext(data: NetData<SignInDialogData>) {
                        if (data.status_code == 1) {
                            val signInData = data.data
                            if (signInData == null) {
                                showSignInDialog(false, null)
                            } else if (signInData.todaySign == false) {
                                showSignInDialog(true, signInData)
                            } else {
                                showSignInDialog(false, null)
                            }
                        } else {
                            showSignInDialog(false, null)
                        }
                    }

                    override fun onError(msg: ErrorMsg) {
                        super.onError(msg)
                        showSignInDialog(false, null)
                    }
                })
    }

    /**
     * Both branches end in showGuide, but with needShow true and no context nothing is enqueued
     * and the guide is never reached.
     */
    private fun showSignInDialog(needShow: Boolean, data: SignInDialogData?) {
        if (needShow) {
            val context: Context? = context
            if (context != null) {
                DialogQueue.companion.getInstance().enqueue(SignInDialog(context, data) { signIn() }, PRIORITY) {
                    // The sign-in button inside the dialog calls signIn, while this callback moves
                    // the chain on to the guide.
                    showGuide()
                }
            }
        } else {
            showGuide()
        }
    }

    /**
     * Sends the current epoch milliseconds with the user id; a reward dialog appears only for
     * status 1 with signCheck 1, and this observer overrides no error handler.
     */
    private fun signIn() {
        val user_id: String = UserSession.getInstance().getUserId()
        val storeApi: StoreApi = RM.getInstance().create(StoreApi::class.java)
        storeApi.signIn(user_id, System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NetObserver<NetData<SignInData>>() {
                    override fun onNext(data: NetData<SignInData>) {
                        if (data.status_code == 1) {
                            val bean = data.data
                            if (bean != null && bean.signCheck == 1) {
                                showSignInRewardDialog(bean.signRewardNumber, bean.signRewardType, bean.memberTimes, false)
                            }
                        }
                    }
                })
    }

    /**
     * Public so other callers can show the same reward dialog; the instance is kept in
     * rewardDialog so onDestroy can dismiss it, and a null context shows nothing.
     */
    fun showSignInRewardDialog(rewardNumber: Int, rewardType: Int, customTime: Int, isLatest: Boolean) {
        val context: Context? = context
        if (context != null) {
            rewardDialog = GiftDialog(context, rewardNumber, rewardType, customTime, isLatest)
            rewardDialog!!.show()
        }
    }

    /**
     * Runs only when an order number was stored; the key is removed before the request, so each
     * stored order is checked once even if the request fails.
     */
    private fun checkPayResult() {
        val orderId = MmkvHelper.defaultStore().decodeString("order_num")
        if (TextUtils.isEmpty(orderId)) {
            return
        }
        // The result goes to AliPayCallback, which only logs it, so nothing in this screen changes
        // from the payment check.
        MmkvHelper.defaultStore().remove("order_num")
        val payApi: PayApi = RM.getInstance().create(PayApi::class.java)
        payApi.checkPayResult("alipay", orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AliPayCallback())
    }

    /**
     * Opens over the root layout; a change stores the selected ids in SortConfig and refreshes the
     * list so it reloads with the new filter.
     */
    private fun showFilterDialog(list: List<FilterCondition>) {
        val context: Context = requireContext()
        val root: View = requireView().findViewById(R.id.rootView)!!
        FilterPopup(context, root, list, object : FilterPopup.FilterListener {
            override fun onFilterChanged(selectList: List<Int?>?) {
                LogUtils.d(selectList.toString())
                SortConfig.getInstance().setList(selectList)
                listFragment?.refreshRecordList()
            }
        }).show()
    }

    /**
     * Ignores msg and always shows the localized network-unavailable warning.
     */
    fun onConnectError(msg: String) {
        // network not connected, try later
        val message = requireContext().getString(R.string.network_not_connect_try_later)
        showWarningDialog(message)
    }

    /**
     * An empty list hides the banner; a non-empty one gets a fresh adapter bound to bannerList, a
     * circle indicator and the click handler, and any exception is logged instead of crashing
     * setup.
     */
    private fun setupBanner() {
        try {
            val count = bannerList.size
            if (count > 0) {
                banner!!.visibility = View.VISIBLE
                banner!!.setAdapter(object : BannerImageAdapter<ImageBean>(bannerList) {
                    override fun onBindView(holder: BannerImageHolder, data: ImageBean?, position: Int, size: Int) {
                        // Each page loads its image with Glide scoped to this fragment,
                        // center-cropped and with a 30 px corner radius.
                        Glide.with(this@HomeFragment)
                                .load(data?.image)
                                .apply(RequestOptions.bitmapTransform(RoundedCorners(30)))
                                .centerCrop()
                                .into(holder.imageView)
                    }
                }).addBannerLifecycleObserver(this).setIndicator(CircleIndicator(requireContext()))
                banner!!.setOnBannerListener { data, position -> onBannerClick(data, position) }
            } else {
                banner!!.visibility = View.GONE
            }
        } catch (e: Exception) {
            LogUtils.e(e.toString())
        }
    }

    /**
     * Starts in search mode, matching the expanded app bar that the offset listener in
     * initClickListeners later tracks.
     */
    override fun afterInitView() {
        super.afterInitView()
        setSearchMode(true)
    }

    override fun onVisibleEnd() {
        super.onVisibleEnd()
        LogUtils.d("HomeFragment onInvisible")
    }

    /**
     * Every time the tab becomes visible, pending notices are fetched again; loadNotifyMsg drops
     * calls while one is still loading.
     */
    override fun onVisibleStart() {
        super.onVisibleStart()
        LogUtils.d("HomeFragment onVisible")
        loadNotifyMsg()
    }

    /**
     * Called once from initView after the pager is set up; the two search icons share one
     * behaviour, as do the two sort icons, the two filter icons and the two task icons.
     */
    private fun initClickListeners() {
        requireView().findViewById<SearchView>(R.id.sv_index)!!.setOnClickListener { view -> onSearchClick(view) }
        requireView().findViewById<ImageView>(R.id.img_search_small)!!.setOnClickListener { view -> onSearchSmallClick(view) }
        setupSortButtons(true)
        setupTaskButtons()
        requireView().findViewById<ImageView>(R.id.img_message)!!.onClickDebounced {
            if (!checkLogin()) return@onClickDebounced
            val intent = Intent(getHostActivity(), MessageActivity::class.java)
            startActivity(intent)
        }
        requireView().findViewById<ImageView>(R.id.img_filter_list_small)!!.onClickDebounced { filterRequested = true; filterViewModel!!.fetchFilterConditions() }
        requireView().findViewById<ImageView>(R.id.img_filter_list)!!.onClickDebounced { filterRequested = true; filterViewModel!!.fetchFilterConditions() }
        requireView().findViewById<LinearLayout>(R.id.llyt_record)!!.setOnClickListener { view -> onRecordClick(view) }
        requireView().findViewById<RelativeLayout>(R.id.rlyt_import)!!.setOnClickListener { view -> onImportClick(view) }
        requireView().findViewById<TextView>(R.id.tv_web_url)!!.setOnClickListener { view -> onCopyAddressClick(view) }
        requireView().findViewById<RelativeLayout>(R.id.rlyt_rss)!!.setOnClickListener { view -> onRssClick(view) }
        // Keeps the header mode in sync with the collapse state of the app bar as it scrolls.
        requireView().findViewById<AppBarLayout>(R.id.appBarLayout)!!.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val offset = Math.abs(verticalOffset)
            // The -1 margin treats the last pixel as collapsed. Example: with totalScrollRange
            // 300, offset 298 gives 298 < 299 so search mode, while 299 or 300 gives title mode.
            val isSearchMode = offset < Math.abs(appBarLayout.totalScrollRange) - 1
            setSearchMode(isSearchMode)
        })
    }

    private fun onEmptyClick(view: View) {}
    private fun onSearchClick(view: View) {
        if (checkLogin()) {
            CbasTracker.trackClick("voiceclub_idyun_shouye_dingbudaohanglan_searchBar")
            val intent = Intent(getHostActivity(), SearchActivity::class.java)
            startActivity(intent)
        }
    }

    private fun onSearchSmallClick(view: View) {
        if (checkLogin()) {
            CbasTracker.trackClick("voiceclub_idyun_shouye_dingbudaohanglan_searchBar")
            val intent = Intent(getHostActivity(), SearchActivity::class.java)
            startActivity(intent)
        }
    }

    private fun onSortClick(view: View) {
        CbasTracker.trackClick("voiceclub_idyun_shouye_listcontrol_sort")
        listFragment?.showSortMenu()
    }

    private fun onSortListClick(view: View) {
        CbasTracker.trackClick("voiceclub_idyun_shouye_listcontrol_sort")
        listFragment?.showSortMenu()
    }

    /**
     * Opens the hybrid task page with an environment code and the stored user info as cookie; the
     * non-null assertion on getUserInfo relies on checkLogin having found stored user info.
     */
    private fun onTaskListClick(view: View) {
        if (!checkLogin()) return
        CbasTracker.trackClick("voiceclub_idyun_shouye_dingbudaohanglan_Taskboard")
        val params: HashMap<String, Any> = HashMap()
        // environment is 1 when the stored environment_state flag is true and 2 otherwise,
        // including when the flag was never written.
        val isRelease = MmkvHelper.defaultStore().decodeBool("environment_state")
        var env = 2
        if (isRelease) {
            env = 1
        }
        params["environment"] = env
        params["cookie"] = UserSession.getInstance().getUserInfo()!!.userInfo
        PageRouter.open("/idiyun/audioDictation/audioDictationTask", params)
    }

    private fun onTaskBoardClick(view: View) {
        if (!checkLogin()) return
        CbasTracker.trackClick("voiceclub_idyun_shouye_dingbudaohanglan_Taskboard")
        val params: HashMap<String, Any> = HashMap()
        val isRelease = MmkvHelper.defaultStore().decodeBool("environment_state")
        var env = 2
        if (isRelease) {
            env = 1
        }
        params["environment"] = env
        params["cookie"] = UserSession.getInstance().getUserInfo()!!.userInfo
        PageRouter.open("/idiyun/audioDictation/audioDictationTask", params)
    }

    /**
     * Order: login gate, then the click limiter, then the permission check; a missing permission
     * goes to requestRecordPermission instead of starting the recorder.
     */
    private fun onRecordClick(view: View) {
        if (!checkLogin()) return
        val canCLick = clickControl?.canClick()!!
        if (!canCLick) return
        if (PermissionUtils.askPermissionStates(context)) {
            LogUtils.d("jumpToStartRecorder")
            CbasTracker.trackClick("voiceclub_idyun_shouye_Record_record")
            startRecorderActivity()
        } else {
            requestRecordPermission()
        }
    }

    private fun openVipCenter() {
        jump(VipCenterActivity::class.java)
    }

    private fun openCooperation() {
        jump(CooperationActivity::class.java)
    }

    private fun openEarnTimeTab() {
        val bundle = Bundle()
        bundle.putString("selectedTab", "earn_time")
        jump(MainActivity::class.java, bundle)
    }

    private fun openShareGift() {
        jump(ShareGiftActivity::class.java)
    }

    /**
     * One-time upload of the network country code, sent for both area fields of addArea.
     */
    private fun requestReadPhoneArea() {
        // The flag is written only in AreaUploadCallback on success, so an upload that fails or
        // throws is tried again on the next passing checkLogin.
        if (MmkvHelper.defaultStore().decodeBool("request_read_phone_area", false))
            return
        val phoneInfoUtils = PhoneInfoUtils.getInstance()
        val networkCountryIso = phoneInfoUtils.getNetworkCountryIso(context)
        val userId = UserSession.getInstance().getUserId()
        LogUtils.d("networkCountryIso:$networkCountryIso")
        // A synchronous exception from starting the request is logged and swallowed, so checkLogin
        // still returns true.
        try {
            RequestUtils.getInstance().addArea(userId, networkCountryIso, networkCountryIso,
                    AreaUploadCallback())
        } catch (e: Exception) {
            LogUtils.e("uploadNetworkInfo error")
        }
    }

    private fun onImportClick(view: View) {
        if (!checkLogin()) return
        CbasTracker.trackClick("voiceclub_idyun_shouye_import_Import")
        val intent = Intent(getHostActivity(), ImportRecordActivity::class.java)
        startActivity(intent)
    }

    private fun onCopyAddressClick(view: View) {
        CbasTracker.trackClick("voiceclub_idyun_shouye_listcontrol_copyaddress")
        copyWebUrl()
    }

    /**
     * Copies a fixed web address to the clipboard and confirms with a tip.
     */
    private fun copyWebUrl() {
        StringUtil.copyToClipboard(context, "www.audio-memo.example")
        showTip(getString(R.string.speech_text_copy_url_experience_more))
    }

    private fun onRssClick(view: View) {
        if (!checkLogin()) return
        CbasTracker.trackClick("voiceclub_idyun_shouye_mainbutton_podcasturl")
        val intent = Intent(getHostActivity(), RssResolutionActivity::class.java)
        startActivity(intent)
    }

    /**
     * Runs the onboarding tip once per install: the show_guide flag is set before enqueueing, so a
     * later chain run skips it, while a null context leaves the flag unset for next time.
     */
    private fun showGuide() {
        val needShow = MmkvHelper.defaultStore().decodeBool("show_guide", false)
        if (!needShow) {
            val context: Context? = context
            if (context != null) {
                // Written before the dialog shows, so even if it is dismissed early the tip is not
                // offered again.
                MmkvHelper.defaultStore().encode("show_guide", true)
                DialogQueue.companion.getInstance().enqueue(TipDialog2(context), PRIORITY) {
                    showRecordImportGuide()
                }
            }
        }
    }

    /**
     * Highlights the header area with a rounded cutout and the import component, then hands off to
     * the list fragment's own guide on dismiss, which ends the onboarding sequence.
     */
    private fun showRecordImportGuide() {
        val builder = GuideBuilder()
        // Throws when headerTop was not found, i.e. if this runs before initView or the layout
        // lacks that id.
        val componet = headerTop
                ?: throw IllegalStateException("mLlytHeaderTop")
        builder.setTargetView(componet)
                .setAlpha(153)
                .setHighTargetGraphStyle(0)
                .setHighTargetCorner(resources.getDimensionPixelOffset(R.dimen.config_option_margin))
                .addComponent(RecordImportComponent())
                .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                    override fun onShown() {}

                    override fun onDismiss() {
                        listFragment?.showAudioListGuide()
                    }
                })
        val guide = builder.createGuide()
        guide.show(getHostActivity())
    }

    /**
     * EventBus handler: a scrolled event sets the scroll flag on the app bar's first child so the
     * header can collapse, any other event sets flags to 0 and pins it.
     */
    @Subscribe
    fun setAppBarScroll(event: AppBarScrollStatus) {
        val appBarChildAt: View = requireView().findViewById<AppBarLayout>(R.id.appBarLayout)!!.getChildAt(0)
        val appBarLayoutParams = appBarChildAt.layoutParams as AppBarLayout.LayoutParams
        if (event.getScrolled()) {
            appBarLayoutParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
            appBarChildAt.layoutParams = appBarLayoutParams
        } else {
            appBarLayoutParams.scrollFlags = 0
            appBarChildAt.layoutParams = appBarLayoutParams
        }
    }

    /**
     * Tag 1 picks storage-only text, 2 picks record-only text, and any other value keeps the
     * combined text; the callers in this class pass 0.
     */
    private fun showPermissionSettingDialog(tag: Int) {
        var title = context?.getString(R.string.no_record_storage_limits)
        var hint = context?.getString(R.string.no_record_storage_limits2)
        if (tag == 1) {
            title = context?.getString(R.string.no_storage_limits)
            hint = context?.getString(R.string.no_storage_limits2)
        } else if (tag == 2) {
            title = context?.getString(R.string.no_record_limits)
            hint = context?.getString(R.string.no_record_limits2)
        }
        PermissionUtils.showRequestPermissionSettingDialog(getHostActivity(), title, hint,
                PermissionSettingCallback())
    }

    /**
     * 需要录音权限和存储权限，只缺其中一种时换用对应的提示文字
     */
    private fun requestRecordPermission() {
        var hint_title_both = context?.getString(R.string.get_record_storage_limits)
        var hint_title_recorder = context?.getString(R.string.get_record_limits)
        var hint_title_storage = context?.getString(R.string.get_storage_limits)
        var hint_sub_both = context?.getString(R.string.get_record_storage_limits2)
        var hint_sub_recorder = context?.getString(R.string.get_record_limits2)
        var hint_sub_storage = context?.getString(R.string.get_storage_limits2)
        // Chooses pre-dialog text by what is missing: storage granted and record missing gives
        // record text, record granted and storage missing gives storage text, and both missing
        // keeps the combined text.
        val storageOK = HeXinPermission.isHasPermission(context, *Permission.getStoragePermission())
        val recordOK = HeXinPermission.isHasPermission(context, Manifest.permission.RECORD_AUDIO)
        if (storageOK && !recordOK) {
            hint_title_both = hint_title_recorder
            hint_sub_both = hint_sub_recorder
        } else if (recordOK && !storageOK) {
            hint_title_both = hint_title_storage
            hint_sub_both = hint_sub_storage
        }
        PermissionUtils.showRequestPermissionPreDialog(getHostActivity(), hint_title_both, hint_sub_both,
                object : PermissionUtils.OnPermissionPreListener {
                    override fun onCancel() {
                        LogUtils.d("onCancel")
                    }

                    override fun onNext() {
                        HeXinPermission.with(getHostActivity())
                                .permission(*Permission.RecordingGroup.PERMISSION_LIST)
                                .request(RecordPermissionCallback(this@HomeFragment))
                    }
                })
    }

    /**
     * Ignores data and reads bannerList by position; an empty link does nothing, not even the
     * login check.
     */
    private fun onBannerClick(data: Any?, position: Int) {
        val bean: ImageBean = bannerList[position]
        val url = bean.link
        val isInner = bean.type
        if (StringUtil.isNotEmpty(url)) {
            if (!checkLogin()) return
            CbasTracker.trackClickWithParam("voiceclub_idyun_shouye_Banner_banner", "link", url ?: "")
            // Type "1" means an in-app route: each known key opens its screen and returns, and an
            // unknown key shows an update-version warning. Any other type opens the link in the
            // banner web view with the banner title.
            if (isInner == "1") {
                when (url) {
                    "app_yuelu_signin" -> {
                        openEarnTimeTab()
                        return
                    }
                    "app_yuelu_cooperate" -> {
                        openCooperation()
                        return
                    }
                    "app_yuelu_member_center" -> {
                        openVipCenter()
                        return
                    }
                    "app_yuelu_sharegift" -> {
                        openShareGift()
                        return
                    }
                    else -> showWarningDialog("请更新至最新版本!")
                }
            } else {
                BannerWebViewActivity.companion.start(requireContext(), url, bean.title)
            }
        }
    }

    /**
     * Runs loadBanners on a new raw thread, so its result may come back off the main thread;
     * loadBanners posts the UI work back through mainHandler.
     */
    private fun loadBannersAsync(type: Int) {
        Thread { loadBanners(type) }.start()
    }

    /**
     * Parses the response JSON as a list of ImageBean, replaces bannerList, then posts setupBanner
     * to the main thread.
     */
    private fun loadBanners(type: Int) {
        LogUtils.d(bannerList.toString())
        try {
            RequestUtils.getInstance().getBanner(type, object : RequestUtils.ResponseListener {
                override fun getResult(backJson: String) {
                    val nestList = Gson().fromJson<List<ImageBean>>(backJson, object : TypeToken<List<ImageBean>>() {}.type)
                    // The cast requires Gson to produce an ArrayList; the try around the call logs
                    // only exceptions thrown before it returns.
                    bannerList = nestList as ArrayList<ImageBean>
                    // isAdded is checked inside the posted block because the fragment may have
                    // been detached while the request ran.
                    mainHandler.post {
                        if (isAdded) {
                            setupBanner()
                        }
                    }
                }

                override fun getError(errorCode: Int, msg: String) {
                    LogUtils.e("code:$errorCode,msg:$msg")
                }
            })
        } catch (e: Exception) {
            LogUtils.e("请求出错")
        }
    }

    //fragments:页面数据，fm:管理器
    inner class HomePagerAdapter(fragments: List<Fragment>, fm: FragmentManager) : FragmentPagerAdapter(fm) {
        //fragments:页面数据
        val pages: List<Fragment> = fragments

        //获取每个页面的数据
        override fun getItem(position: Int): Fragment {
            return pages[position]
        }

        //获取页面的个数
        override fun getCount(): Int {
            return pages.size
        }
    }

    /**
     * No-op handler: neither cancelling nor opening settings triggers any action here.
     */
    class PermissionSettingCallback : PermissionUtils.OnPermissionSettingListener {
        override fun onCancel() {}
        override fun onSetting() {}
    }

    /**
     * Holds the fragment so the permission result can reach its private methods.
     */
    class RecordPermissionCallback(private val fragment: HomeFragment) : OnPermission {
        override fun hasPermission(granted: List<String>, never: List<String>, refused: List<String>) {
            // Rechecks the full permission state even after a grant, since the request may grant
            // only part of the group; a complete set starts the recorder on the UI thread,
            // otherwise the settings dialog opens.
            if (PermissionUtils.askPermissionStates(fragment.getHostActivity())) {
                fragment.getHostActivity()?.runOnUiThread {
                    fragment.startRecorderActivity()
                }
            } else {
                fragment.showPermissionSettingDialog(0)
            }
        }

        override fun noPermission() {
            fragment.showPermissionSettingDialog(0)
        }
    }

    /**
     * A successful upload sets the flag that requestReadPhoneArea checks, so the upload stops;
     * errors are only logged and leave the flag unset.
     */
    internal class AreaUploadCallback : RequestUtils.ResponseListener {
        override fun getResult(result: String) {
            MmkvHelper.defaultStore().encode("request_read_phone_area", true)
            LogUtils.d("networkCountryIso:$result")
        }

        override fun getError(errorCode: Int, msg: String) {
            LogUtils.e("code:$errorCode,s:$msg")
        }
    }

    /**
     * Only logs the payment check response; the order key was already removed in checkPayResult.
     */
    internal class AliPayCallback : NetObserver<NetData<CheckOrderInfo>>() {
        override fun onNext(data: NetData<CheckOrderInfo>) {
            LogUtils.d("aLiPayConfirm data=data")
        }
    }

    /**
     * Passed to the privacy dialog from checkLogin; accepting or declining runs nothing here, so
     * the blocked action is not retried.
     */
    internal class EmptyLoginListener : PrivacyPolicyHelper.PolicyCallback {
        override fun onAccept() {}
        override fun onDecline() {}
    }

    /**
     * PRIORITY is shared by every dialog enqueued here; BANNER_PAGE is the banner type requested
     * in initData.
     */
    companion object {
        private const val PRIORITY = 1007
        private const val BANNER_PAGE = 2
    }
}
