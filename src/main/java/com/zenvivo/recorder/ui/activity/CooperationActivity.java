/*
 * Static cooperation page: it aligns the title bar with the status bar and sizes a banner image to
 * the full screen width at a fixed height-to-width ratio.
 */
package com.zenvivo.recorder.ui.activity;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.BaseActivity;
import com.zenvivo.recorder.util.DisplayUtil;
import com.zenvivo.recorder.util.StatusBarUtil;
import com.zenvivo.recorder.util.SystemUtils;

public final class CooperationActivity extends BaseActivity {
	public ImageView backButton;
	public ImageView bannerImage;
	public FrameLayout statusBarView;

	@Override
	public int getLayoutId() {
		return R.layout.activity_cooperation;
	}

	@Override
	public boolean isStatusBarTransparent() {
		return false;
	}

	@Override
	public void initView() {
		backButton = findViewById(R.id.iv_page_back);
		bannerImage = findViewById(R.id.iv_cooperation_background);
		statusBarView = findViewById(R.id.statusbar_view);
	}

	@Override
	public void initData() {
		StatusBarUtil.adapterTitleBar(this, statusBarView);
		StatusBarUtil.setStatusBarDarkMode(this, SystemUtils.SYSTEM_TYPE);
		int width = DisplayUtil.screenWidth(this);
		// Multiplying before dividing keeps precision under integer math: width 1080 gives 1080 *
		// 6568 / 1500 = 4728.
		int height = width * 6568 / 1500;
		// RelativeLayout params, so the image's parent must be a RelativeLayout or the cast in
		// layout fails.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
		if (bannerImage != null) {
			bannerImage.setLayoutParams(lp);
		}
		if (backButton != null) {
			backButton.setOnClickListener(v -> finish());
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}
}
