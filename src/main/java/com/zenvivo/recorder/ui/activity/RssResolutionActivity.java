package com.zenvivo.recorder.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.mvp.BasePresenterActivity;
import com.zenvivo.recorder.entity.RssResultData;
import com.zenvivo.recorder.util.StatusBarUtil;

import app.earn.view.RssResolvePresenter;
import app.earn.view.RssResultView;

/**
 * RSS链接解析界面：输入链接，交给服务端解析，成功后进入RSS提取结果界面。
 * Started by HomeFragment's RSS button and by RssResultActivity (back / re-enter).
 */
public final class RssResolutionActivity extends BasePresenterActivity<RssResolvePresenter> implements RssResultView {

    public FrameLayout titleBar;
    public ImageView backButton;
    public EditText linkEdit;
    public TextView resolveButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rss_resolution;
    }

    @Override
    public boolean isStatusBarTransparent() {
        return false;
    }

    @Override
    public RssResolvePresenter createPresenter() {
        return new app.earn.presenter.RssResolvePresenter(this);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_bar);
        backButton = findViewById(R.id.iv_back);
        linkEdit = findViewById(R.id.et_rss_link);
        resolveButton = findViewById(R.id.tv_resolve);
    }

    @Override
    public void initData() {
        StatusBarUtil.adapterTitleBar(this, titleBar);
        backButton.setOnClickListener(v -> finish());
        resolveButton.setOnClickListener(v -> resolveLink());
    }

    // 解析按钮：链接为空时只提示，否则请求解析接口
    private void resolveLink() {
        String url = linkEdit.getText().toString().trim();
        if (url.isEmpty()) {
            showErrorToast(getString(R.string.rss_link_empty));
            return;
        }
        showLoading(getString(R.string.rss_resolving));
        getPresenter().resolveRssLink(url);
    }

    @Override
    public void showRssResult(RssResultData data) {
        dismissLoading();
        // RssResultActivity reads the result from the "rss_result" extra; its back and re-enter
        // buttons start this screen again, so this one is finished.
        Intent intent = new Intent(this, RssResultActivity.class);
        intent.putExtra("rss_result", data);
        startActivity(intent);
        finish();
    }

    @Override
    public void showResolveRssLinkFailed(String message) {
        dismissLoading();
        showErrorToast(message);
    }
}
