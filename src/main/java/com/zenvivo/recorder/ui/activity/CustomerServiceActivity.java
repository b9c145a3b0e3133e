/*
 * Shows a customer service QR code, lets the user save it to the gallery, and records time spent
 * on the page. The timer is created in initData, started in onResume and stopped in onPause; both
 * calls check for null. The save button decodes the bundled QR image and saves it only after a
 * picture permission check succeeds.
 */
package com.zenvivo.recorder.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.BaseActivity;
import com.zenvivo.recorder.util.MediaStoreUtils;
import com.zenvivo.recorder.util.PageTimer;
import com.zenvivo.recorder.util.PermissionUtil;
import com.zenvivo.recorder.util.StatusBarUtil;

import app.tracking.CbasTracker;
import app.ui.toast.ToastFactory;

import kotlin.Unit;

public final class CustomerServiceActivity extends BaseActivity {
	public ImageView backButton;
	public TextView saveButton;

	public PageTimer pageTimer;

	public FrameLayout statusBarView;

	@Override
	public int getLayoutId() {
		return R.layout.activity_speech_customer_qr_view;
	}

	@Override
	public boolean isStatusBarTransparent() {
		return false;
	}

	@Override
	public void initView() {
		backButton = findViewById(R.id.iv_page_back);
		statusBarView = findViewById(R.id.statusbar_view);
		saveButton = findViewById(R.id.tv_save_qr);
	}

	@Override
	public void initData() {
		StatusBarUtil.adapterTitleBar(this, statusBarView);
		pageTimer = new PageTimer("voiceclub_idyun_contactservice");
		if (backButton != null) {
			backButton.setOnClickListener(v -> {
				CbasTracker.INSTANCE.trackClick("voiceclub_idyun_contactservice_PageTop_Back");
				finish();
			});
		}
		if (saveButton != null) {
			saveButton.setOnClickListener(v -> {
				CbasTracker.INSTANCE.trackClick("voiceclub_idyun_contactservice_mainbutton_imagdownload");
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.speech_customer_service_qr);
				saveQrCode(bmp);
			});
		}
	}

	public final void saveQrCode(Bitmap bitmap) {
		PermissionUtil.INSTANCE.checkPicturePermission(getContext(), flag -> {
			// Saving happens only when the callback reports TRUE; a denied or null result does
			// nothing and shows no toast.
			if (Boolean.TRUE.equals(flag)) {
				boolean isSave = MediaStoreUtils.saveImage(getContext(), bitmap);
				if (!isSave) {
					ToastFactory.
							makeWarningToast(getContext(), getContext().getResources().getString(R.string.save_fail)).show();
				} else {
					ToastFactory.
							makeSuccessToast(getContext(), getContext().getResources().getString(R.string.save_success)).show();
				}
			}
			// The callback is a Kotlin function type, so Java must return Unit.INSTANCE.
			return Unit.INSTANCE;
		});
	}

	@Override
	public void onPause() {
		// Stopped before super.onPause so the measured time ends while the page is still counted
		// as in front.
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
}
