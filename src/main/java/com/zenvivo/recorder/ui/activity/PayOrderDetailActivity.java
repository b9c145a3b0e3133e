/*
 * Shows the details of one order, which the launching Intent carries as the Parcelable extra
 * "orderBean". initData reads that extra and hands it to bindOrder, which fills each text view.
 * Every field copes with a null order or a null value, and the finish-time row is shown only when
 * the order status equals 2.
 */
package com.zenvivo.recorder.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvivo.recorder.OrderBean;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.BaseActivity;
import com.zenvivo.recorder.util.DateUtils;
import com.zenvivo.recorder.util.StatusBarUtil;

/**
 * 消费记录详情界面
 */
public final class PayOrderDetailActivity extends BaseActivity {

    public ImageView mIvBack;
    public TextView mTvGoodsName;
    public TextView mOrderStatusView;
    public TextView mOrderPriceView;
    public TextView mOrderNumberView;
    public TextView mTvCreateTime;
    public TextView mTvFinishTime;
    public LinearLayout mFinishTimeLayout;
    public TextView mTvPayChannel;
    public FrameLayout mTitleBar;

    @Override
    public void initData() {
        StatusBarUtil.adapterTitleBar(this, mTitleBar);
        Intent intent = getIntent();
        // Gives null if the extra is absent; bindOrder shows placeholders in that case instead of
        // failing.
        OrderBean orderBean = intent.getParcelableExtra("orderBean");
        bindOrder(orderBean);

        if (mIvBack != null) {
            mIvBack.setOnClickListener((view) -> {
                finish();
            });
        }
    }

    /**
     * SetTextI18n is suppressed because the price text is built by concatenation rather than from
     * a string resource.
     */
    @SuppressLint("SetTextI18n")
    public void bindOrder(OrderBean orderBean) {
        if (mTvGoodsName != null) {
            // "--" is the placeholder for any missing text field.
            mTvGoodsName.setText(orderBean == null || orderBean.getGoodsName() == null ? "--" : orderBean.getGoodsName());
        }
        if (mOrderStatusView != null) {
            mOrderStatusView.setText(orderBean == null ? null : orderBean.getOrderStatusText(this));
        }
        if (mOrderPriceView != null) {
            // Currency and price are joined with no separator, e.g. currency "¥" and price 12 give
            // "¥12".
            mOrderPriceView.setText((orderBean == null ? null : orderBean.getCurrency())
                    + (orderBean == null ? null : orderBean.getPrice()));
        }
        if (mOrderNumberView != null) {
            mOrderNumberView.setText(orderBean == null || orderBean.getOrderNumber() == null ? "--" : orderBean.getOrderNumber());
        }
        if (mTvCreateTime != null) {
            // Stored times are multiplied by 1000 before formatting, e.g. 60 becomes 60000; a
            // missing order or time passes -1 instead.
            mTvCreateTime.setText(DateUtils.formatDate(orderBean == null ? -1 : (orderBean.getCreateTime() == null ? -1 : orderBean.getCreateTime() * 1000), "yyyy/MM/dd HH:mm:ss"));
        }
        // Status 2 is the only value treated as finished; the null check avoids unboxing a null
        // status.
        boolean finished = orderBean != null && orderBean.getOrderStatus() != null && orderBean.getOrderStatus() == 2;
        if (finished) {
            if (mFinishTimeLayout != null) {
                mFinishTimeLayout.setVisibility(View.VISIBLE);
            }
            if (mTvFinishTime != null) {
                mTvFinishTime.setText(DateUtils.formatDate(orderBean == null ? -1 : (orderBean.getFinishTime() == null ? -1 : orderBean.getFinishTime() * 1000), "yyyy/MM/dd HH:mm:ss"));
            }
        } else {
            // The row is hidden for every other status, including a missing order, so no stale
            // finish time shows.
            if (mFinishTimeLayout != null) {
                mFinishTimeLayout.setVisibility(View.GONE);
            }
        }
        if (mTvPayChannel != null) {
            mTvPayChannel.setText(orderBean == null || orderBean.getPayChannels() == null ? "--" : orderBean.getPayChannels());
        }

    }

    @Override
    public void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mTitleBar = findViewById(R.id.title_bar);
        mTvGoodsName = findViewById(R.id.tv_goods_name);
        mOrderStatusView = findViewById(R.id.tv_order_status);
        mOrderPriceView = findViewById(R.id.tv_price);
        mOrderNumberView = findViewById(R.id.tv_order_num);
        mTvCreateTime = findViewById(R.id.tv_create_time);
        mTvFinishTime = findViewById(R.id.tv_finish_time);
        mFinishTimeLayout = findViewById(R.id.finish_time_layout);
        mTvPayChannel = findViewById(R.id.tv_pay_channel);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public boolean isStatusBarTransparent() {
        return false;
    }

}
