/*
 * Shows the signed-in user's avatar, name and membership state, and hosts BuyVipFragment in
 * recharge_container. It is a BaseActivity, so the layout comes from getLayoutId and the views are
 * bound in initView before initData uses them. refreshUserInfo reads the profile and membership
 * fields from the default MMKV store and runs once at setup. It runs again whenever the fragment's
 * callback reports a member, so a completed purchase updates the header. pageTimer is started and
 * stopped with null guards because it exists only after initData.
 */
package com.zenvivo.recorder.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.BaseActivity;
import com.zenvivo.recorder.ui.fragment.BuyVipFragment;
import com.zenvivo.recorder.util.DateUtils;
import com.zenvivo.recorder.util.GlideUtils;
import com.zenvivo.recorder.util.PageTimer;
import com.zenvivo.recorder.util.StatusBarUtil;

import app.tracking.CbasTracker;
import app.core.storage.MmkvHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.Arrays;

public final class VipCenterActivity extends BaseActivity {
    public TextView rechargeOrdersButton;

    public ImageView avatarView;

    public TextView userNameView;

    public ImageView vipBadge;

    public ImageView vipStarIcon;

    public TextView validityView;

    public ImageView backButton;

    /**
     * Bound to title_bar_container and passed to adapterTitleBar; the purchase fragment goes into
     * recharge_container, not here.
     */
    public FrameLayout fragmentContainer;

    public PageTimer pageTimer;

    @Override
    public void initData() {
        StatusBarUtil.adapterTitleBar(this, fragmentContainer);
        pageTimer = new PageTimer("voiceclub_idyun_VIP");
        refreshUserInfo();

        if (backButton != null) {
            backButton.setOnClickListener(view -> VipCenterActivity.onBackClicked(VipCenterActivity.this, view));
        }
        if (rechargeOrdersButton != null) {
            rechargeOrdersButton.setOnClickListener(view -> VipCenterActivity.onRechargeOrdersClicked(VipCenterActivity.this, view));
        }

        // BuyVipFragment gets true and a callback; the callback refreshes the header only when it
        // receives true, and returns Unit as the Kotlin function type requires.
        getSupportFragmentManager().beginTransaction().replace(R.id.recharge_container, new BuyVipFragment(true, new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean isMember) {
                if (isMember) {
                    VipCenterActivity.this.refreshUserInfo();
                }
                return Unit.INSTANCE;
            }
        })).commit();
    }

    @Override
    public void initView() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        vipBadge = (ImageView) findViewById(R.id.iv_vip);
        rechargeOrdersButton = (TextView) findViewById(R.id.recharge_orders_button);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        userNameView = (TextView) findViewById(R.id.user_name);
        vipStarIcon = (ImageView) findViewById(R.id.iv_vip_star);
        validityView = (TextView) findViewById(R.id.user_vip_valid_time);
        fragmentContainer = (FrameLayout) findViewById(R.id.title_bar_container);
    }

    /**
     * The click handlers are static and take the activity explicitly; the clicked view is not
     * used.
     */
    public static final void onBackClicked(VipCenterActivity activity, View it) {
        CbasTracker.INSTANCE.trackClick("voiceclub_idyun_VIP_topFunc_Back");
        activity.finish();
    }

    public static final void onRechargeOrdersClicked(VipCenterActivity activity, View it) {
        CbasTracker.INSTANCE.trackClick("voiceclub_idyun_VIP_topFunc_RechargeOrders");
        Intent intent = new Intent(activity, PayOrderActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_center;
    }

    @Override
    public boolean isStatusBarTransparent() {
        return false;
    }

    @Override
    public void onPause() {
        // pageTimer is null if initData has not run, so both lifecycle hooks guard it.
        if (pageTimer != null) {
            pageTimer.stop();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pageTimer != null) {
            pageTimer.start();
        }
    }

    public final void refreshUserInfo() {
        if (avatarView != null) {
            // A missing key yields an empty string, which is still passed to loadCircleImage.
            String imageUrl = MmkvHelper.defaultStore().decodeString("USER_IMAGE", "");
            GlideUtils.Companion.loadCircleImage(this, imageUrl, avatarView);
        }
        
        if (userNameView != null) {
            String userName = MmkvHelper.defaultStore().decodeString("USER_NAME", "");
            userNameView.setText(userName);
        }
        
        boolean isMember = MmkvHelper.defaultStore().decodeBool("USER_IS_MEMBER", false);
        if (isMember) {
            // VIP用户
            if (vipBadge != null) {
                vipBadge.setImageResource(R.drawable.bg_user_center_vip_label);
            }
            if (vipStarIcon != null) {
                vipStarIcon.setImageResource(R.drawable.ic_vip_active);
            }
            
            // Stored in seconds and multiplied by 1000 for formatDate, so 86400 becomes 86400000
            // ms. A missing key gives -1, which is formatted as -1000 ms.
            long effectiveTime = MmkvHelper.defaultStore().decodeLong("USER_EFFECTIVE_TIME", -1L);
            if (validityView != null) {
                String validityFormat = getString(R.string.speech_text_period_of_validity);
                // The single formatted date fills the one placeholder in the validity string.
                String validityText = String.format(validityFormat, Arrays.copyOf(new Object[]{DateUtils.formatDate(effectiveTime * 1000, "yyyy-MM-dd")}, 1));
                validityView.setText(validityText);
            }
        } else {
            // Non-members get the non-VIP badge, the plain star and the expiry tip instead of a
            // date.
            if (vipBadge != null) {
                vipBadge.setImageResource(R.drawable.bg_user_center_nvip_label);
            }
            if (vipStarIcon != null) {
                vipStarIcon.setImageResource(R.drawable.ic_vip);
            }
            if (validityView != null) {
                validityView.setText(getString(R.string.vip_expired_timetip));
            }
        }
    }
}
