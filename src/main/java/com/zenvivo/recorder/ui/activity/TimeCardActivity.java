/*
 * Shows the user's total time-card balance above two pages of TimeCardFragment, built with indexes
 * 0 and 1, and links to the order history screen and a purchase dialog. onCreate binds the views
 * in initView and then wires the tabs, clicks and page timer in initData. The balance is fetched
 * by loadAssetData on every onResume and again whenever the purchase dialog is dismissed, so the
 * figure refreshes after a possible purchase. pageTimer is built in initData and is started in
 * onResume and stopped in onPause without a null check, so initData must run before the first
 * resume. Clicks, the second tab's selection and each page show are reported to CbasTracker.
 */
package com.zenvivo.recorder.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.AssetData;
import com.zenvivo.recorder.retrofit.ErrorMsg;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.StoreApi;
import com.zenvivo.recorder.util.PageTimer;
import com.zenvivo.recorder.util.StatusBarUtil;
import com.zenvivo.recorder.util.TimeConversionUtil;

import app.tracking.CbasTracker;
import app.keyword.TimeCardFragment;
import app.ui.TabPagerAdapter;
import app.dialog2.BaseBottomDialog;
import app.dialog2.VipPurchaseDialog;
import app.core2.UserSession;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;

public class TimeCardActivity extends AppCompatActivity {

    /**
     * Holds the balance formatted by TimeConversionUtil.getStrFM, or "--" when the request fails
     * or returns no usable data.
     */
    public TextView durationView;
    public TextView buyCardButton;
    public TextView rechargeOrdersButton;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ImageView backButton;
    public TabPagerAdapter pagerAdapter;
    public FrameLayout titleBarContainer;
    /**
     * Order matters: entry 0 titles the page built with newInstance(0) and entry 1 the page built
     * with newInstance(1).
     */
    public String[] tabTitles;
    public PageTimer pageTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_card);
        // initView must come first, because initData dereferences the bound views, and only
        // viewPager is null-checked there.
        initView();
        initData();
    }

    private void initView() {
        durationView = findViewById(R.id.total_duration);
        buyCardButton = findViewById(R.id.buy_card_button);
        rechargeOrdersButton = findViewById(R.id.recharge_orders_button);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        backButton = findViewById(R.id.back_button);
        titleBarContainer = findViewById(R.id.title_bar_container);
    }

    public final void initData() {
        // 初始化页签
        tabTitles = new String[]{getString(R.string.timecard_tab_active), getString(R.string.timecard_tab_expired)};
        
        // 适配状态栏高度
        StatusBarUtil.adapterTitleBar(this, titleBarContainer);
        // Created once here and reused by every onResume and onPause call.
        pageTimer = new PageTimer("voiceclub_idyun_Timecard");
        // 初始化ViewPager和TabLayout
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), createFragments(), tabTitles);
        if (viewPager != null) {
            viewPager.setAdapter(pagerAdapter);
            // setupWithViewPager takes each tab's text from the adapter, which received tabTitles.
            tabLayout.setupWithViewPager(viewPager);
        }

        // 设置返回按钮点击事件
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CbasTracker.INSTANCE.trackClick("voiceclub_idyun_Timecard_topFunc_Back");
                finish();
            }
        });

        // 设置充值订单按钮点击事件
        rechargeOrdersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CbasTracker.INSTANCE.trackClick("voiceclub_idyun_Timecard_topFunc_RechargeOrders");
                Intent intent = new Intent(TimeCardActivity.this, PayOrderActivity.class);
                startActivity(intent);
            }
        });

        // 设置购买时长卡按钮点击事件
        buyCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CbasTracker.INSTANCE.trackClick("voiceclub_idyun_Timecard_caozuo_buytimecard");
                showBuyDialog();
            }
        });

        // 添加TabLayout选择监听器
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only position 1, the page built with newInstance(1), logs an event; reselecting
                // an already selected tab goes to onTabReselected and logs nothing.
                if(tab.getPosition() == 1){
                    CbasTracker.INSTANCE.trackClick("voiceclub_idyun_Timecard_timeCard_shaixuan");
                }
            }
        });
    }

    /**
     * 创建Fragment列表
     */
    public final List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        new TimeCardFragment();
        // Index 0 pairs with tabTitles[0]; the list order fixes the page order in the ViewPager.
        fragments.add(TimeCardFragment.newInstance(0));
        new TimeCardFragment();
        fragments.add(TimeCardFragment.newInstance(1));
        return fragments;
    }

    /**
     * Fetches the user's assets and writes the total time-card balance into durationView. It
     * returns without a request when the stored user id is empty. The request runs on the io
     * scheduler and the result is observed on the main thread, because the callbacks touch the
     * TextView directly.
     */
    public final void loadAssetData() {
        String userId = UserSession.Companion.getLazyInstance().getUserId();
        if(userId.isEmpty()) return;
        RM.getInstance()
                .create(StoreApi.class)
                .getUserAsset(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<AssetData>>() {
                    @Override
                    public void onError(ErrorMsg error) {
                        durationView.setText("--");
                    }

                    @Override
                    public void onNext(NetData<AssetData> assetDataNetData) {
                        // Success needs status_code 1 and non-null data; any other response shows
                        // "--", the same as a network error, so a stale balance is never left on
                        // screen.
                        if(assetDataNetData.status_code == 1 && assetDataNetData.data != null){
                            durationView.setText(TimeConversionUtil.getStrFM(assetDataNetData.data.getAllTimeCard()));
                        }else{
                            durationView.setText("--");
                        }
                    }
                });
    }

    /**
     * Opens the purchase dialog and reloads the balance on every dismissal, whether or not a
     * purchase was completed.
     */
    public final void showBuyDialog() {
        BaseBottomDialog vipPurchaseDialog = new VipPurchaseDialog(0);
        vipPurchaseDialog.setOnDismissListener(new BaseBottomDialog.OnDismissListener() {
            @Override
            public void onDismiss() {
                loadAssetData();
            }
        });
        vipPurchaseDialog.showDialog(getSupportFragmentManager());
    }

    @Override
    public void onPause() {
        // The timer is stopped before super.onPause, so the time spent in the pause callbacks is
        // left out of the page time.
        pageTimer.stop();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        CbasTracker.INSTANCE.trackShow("voiceclub_idyun_Timecard");
        pageTimer.start();
        // Reloading on each resume also refreshes the balance after returning from
        // PayOrderActivity.
        loadAssetData();
    }

}
