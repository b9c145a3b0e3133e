/*
 * Shows the static VIP rights layout. initData pads the title bar for the status bar and makes the
 * back button finish the activity.
 */
package com.zenvivo.recorder.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.BaseActivity;
import com.zenvivo.recorder.util.StatusBarUtil;

public final class VipRightsActivity extends BaseActivity {
    public ImageView backButton;

    public FrameLayout titleBarContainer;

    @Override
    public void initData() {
        StatusBarUtil.adapterTitleBar(this, this.titleBarContainer);
        // The click listener is only attached when iv_back exists in the layout; otherwise there
        // is no back handler.
        if (backButton != null) {
            VipRightsActivity activity = this;
            backButton.setOnClickListener(view -> VipRightsActivity.onBackClicked(activity, view));
        }
    }

    @Override
    public void initView() {
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.titleBarContainer = (FrameLayout) findViewById(R.id.title_bar_container);
    }

    public static final void onBackClicked(VipRightsActivity activity, View it) {
        activity.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_rights;
    }

    @Override
    public boolean isStatusBarTransparent() {
        return false;
    }
}
