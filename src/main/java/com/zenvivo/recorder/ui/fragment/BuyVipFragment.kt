/*
 * Purchase screen for membership: it lists products in a horizontal row, shows member rights in a
 * four-column grid and starts payment for the chosen product. The presenter loads products and
 * rights into showProducts and showMemberRights; the chosen product lives in currentProduct, set
 * first by showProducts and then by taps in the product adapter. A successful payment asks the
 * presenter to reload the user; showUser then shows a tip dialog, stores the membership flag and
 * expiry in MMKV and reports success through resultCallback, which gets false on a failed payment.
 * The label "renew" or "open" is read from the stored "USER_IS_MEMBER" flag.
 */
package com.zenvivo.recorder.ui.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.core.callback.BaseMvpFragment
import app.core.storage.MmkvHelper
import app.earn.view.MemberPresenter
import app.earn.view.MemberView
import app.earn.presenter.MemberPresenter as MemberPresenterImpl
import app.tracking.CbasTracker
import app.ui.PrivacyPolicyHelper
import app.ui.adapter.MemberRightAdapter
import app.ui.adapter.ProductAdapter
import app.dialog.TipDialog

import com.zenvivo.recorder.R
import com.zenvivo.recorder.entity.MemberRightInfo
import com.zenvivo.recorder.entity.ProductData
import com.zenvivo.recorder.entity.User
import com.zenvivo.recorder.ui.activity.VipRightsActivity
import com.zenvivo.recorder.ui.activity.WebViewActivity
import com.zenvivo.recorder.util.LogUtils
import com.zenvivo.recorder.util.extension.jump
import com.zenvivo.recorder.util.onClickDebounced
import com.zenvivo.recorder.util.pay.MobileSecurePayer

import com.zenvivo.recorder.util.StringUtil
/**
 * 购买会员
 */
class BuyVipFragment(private val showViewMore: Boolean = true, private val resultCallback: ((Boolean) -> Unit) ?= null) :
    BaseMvpFragment<MemberPresenter>(), MemberView{
    private var memberTipsRv: RecyclerView? = null
    private var viewMoreTv: TextView? = null
    private var memberRightsRv: RecyclerView? = null
    private var memberStatusTv: TextView? = null
    private var priceTv: TextView? = null
    private var memberLicenseAgreement: TextView? = null
    /**
     * Buy button; it does nothing until currentProduct is set.
     */
    private var buyVipBtn:LinearLayout?=null
    /**
     * Created in initProductAdapter only when a context exists; showProducts uses it directly.
     */
    private lateinit var adapterA: ProductAdapter
    private lateinit var adapterB: MemberRightAdapter
    /**
     * Product that the buy button pays for, also shown in the price label.
     */
    private var currentProduct:ProductData?=null
    private var dialog:TipDialog?=null

    override fun initView(view: View) {
        super.initView(view)
        memberTipsRv = view.findViewById(R.id.resource_recyclerview_1)
        viewMoreTv = view.findViewById(R.id.tv_view_more)
        memberRightsRv = view.findViewById(R.id.resource_recyclerview_2)
        memberStatusTv = view.findViewById(R.id.tv_member_status)
        priceTv = view.findViewById(R.id.tv_price)
        memberLicenseAgreement = view.findViewById(R.id.tv_member_license_agreement)


        buyVipBtn = view.findViewById(R.id.ll_buy_member_title)
    }

    override fun createPresenter(): MemberPresenter {
       return MemberPresenterImpl(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_buy_member
    }
    /**
     * Adapters are created before the presenter loads, so the show callbacks find them ready.
     */
    override fun setListeners() {
        super.setListeners()
        initProductAdapter()
        initMemberRightsAdapter()
        updateMemberStatus()
        // INVISIBLE rather than GONE keeps the space the link takes in the layout.
        if (!showViewMore) {
            viewMoreTv?.visibility = View.INVISIBLE
        }
        memberLicenseAgreement?.onClickDebounced {
            WebViewActivity.start(context,  PrivacyPolicyHelper.getInstance().getMembershipUrl())
        }

        viewMoreTv?.onClickDebounced {
            CbasTracker.trackClick("voiceclub_idyun_VIP_viewMore_upgradeContent")
            jump(VipRightsActivity::class.java)
        }
        buyVipBtn?.onClickDebounced {
            currentProduct?.let { product ->
                if (showViewMore) {
                    CbasTracker.trackClick("voiceclub_idyun_VIP_caozuo_OK")
                } else {
                    CbasTracker.trackClick("voiceclub_idyun_buypop_buy_openvip")
                }
                // A new payer is made on every tap, with its own listener that holds this
                // fragment.
                val payHelper = MobileSecurePayer(context)
                payHelper.setPayListener(PayResultListener(this))
                payHelper.requestOrderInfo(product.goodsId)
            }

        }


        presenter.loadProducts()
        presenter.loadMemberRights()
    }


    /**
     * Reads the cached flag, defaulting to non-member when it was never stored.
     */
    private fun updateMemberStatus(){
        val isMember =
            MmkvHelper.defaultStore().decodeBool("USER_IS_MEMBER", false)
        if (isMember) {
            memberStatusTv?.text = getString(R.string.renew_vip)
        } else {
            memberStatusTv?.text = getString(R.string.open_vip_tx)
        }

    }

    /**
     * Payment failure reports false at once; success only reloads the user, and resultCallback
     * gets true later from showUser.
     */
    class PayResultListener(private val fragment: BuyVipFragment) : MobileSecurePayer.PayListener {
        override fun notifyPayFailed() {
          fragment.resultCallback?.invoke(false)
        }

        override fun notifyPaySuccess() {
           fragment.presenter.loadUser()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initProductAdapter(){
        context?.let {
            val layoutManager = LinearLayoutManager(context)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            memberTipsRv?.layoutManager = layoutManager
            adapterA = ProductAdapter(it, 0)
            {product->
                // 选中会员的购买按钮展示，按钮价格需要渲染展示
                currentProduct = product
                // The label joins currency and formatted price with no separator.
                priceTv?.text = product.currency + StringUtil.formatPrice(product.price)
            }
            memberTipsRv?.adapter = adapterA

        }
    }
    @SuppressLint("SetTextI18n")
    override fun showProducts(products: List<ProductData>) {
        // The first product becomes the default choice; with an empty list the previous choice and
        // price stay.
        if (products.isNotEmpty()){
            currentProduct = products[0]
            priceTv?.text =
                products[0].currency + StringUtil.formatPrice(products[0].price)
        }
        adapterA.setData(products)
    }


    private fun initMemberRightsAdapter(){
        context?.let {
            // Four columns with vertical scrolling turned off, so the grid does not scroll on its
            // own.
            val layoutManager = object : GridLayoutManager(context, 4) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }


            memberRightsRv?.layoutManager = layoutManager
            adapterB = MemberRightAdapter(it)
            memberRightsRv?.adapter = adapterB
        }
    }
    override fun showMemberRights(memberRights: MutableList<MemberRightInfo>) {
        // 追加定制权益到最后一行
        memberRights.add(MemberRightInfo(resources.getString(R.string.red_packet_desc), R.drawable.member_coupon_small))
        adapterB.setData(memberRights)
    }
    override fun showUser(user: User?) {
        // The dialog is built from the flag as stored before this call updates it below.
        showMemberDialog()
        user?.let {
            LogUtils.d("updateUserInfo" + it)
            // The membership flag and expiry are written only when a user was returned; status and
            // callback still run when it is null.
            MmkvHelper.defaultStore().encode("USER_IS_MEMBER", it.isMember)
            MmkvHelper.defaultStore().encode(
                "USER_EFFECTIVE_TIME",
                it.memberEffectiveTime
            )
        }
        updateMemberStatus()
        // Success is reported even when the user came back null.
        resultCallback?.invoke(true)
    }

    private fun showMemberDialog() {
        val recordVip =
            MmkvHelper.defaultStore().decodeBool("USER_IS_MEMBER", false)
        context?.let {
            // Each call makes a new dialog and keeps only the latest in dialog, which onDestroy
            // dismisses.
            dialog = TipDialog(it,recordVip)
            dialog?.show()
        }
    }

    override fun onDestroy() {
        dialog?.dismiss()
        super.onDestroy()
    }

}
