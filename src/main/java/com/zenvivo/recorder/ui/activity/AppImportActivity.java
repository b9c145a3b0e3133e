/*
 * Screen for importing from third-party apps. It has a title bar that is passed to StatusBarUtil
 * and a back button that finishes the activity.
 */
package com.zenvivo.recorder.ui.activity;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.BaseActivity;
import com.zenvivo.recorder.util.StatusBarUtil;

/**
 * 第三方App导入页面
 */
public final class AppImportActivity extends BaseActivity {

    public FrameLayout titleBar;
    public ImageView backButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_import;
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.backButton);
        titleBar = findViewById(R.id.titleBar);
    }

    @Override
    public void initData() {
        StatusBarUtil.adapterTitleBar(this, titleBar);
        // findViewById returns null when the layout has no such id, so the listener is set only if
        // the button was found.
        if(backButton != null) {
            backButton.setOnClickListener(v -> finish());
        }
    }

    @Override
    public boolean isStatusBarTransparent() {
        return false;
    }

}
