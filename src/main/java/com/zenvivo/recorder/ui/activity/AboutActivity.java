/*
 * Shows the about screen with the round logo and a fixed version label. The back button closes it,
 * and five taps on the logo within 800 ms open DebugActivity. initData writes to text views that
 * initView looks up.
 */
package com.zenvivo.recorder.ui.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.BaseActivity;
import com.zenvivo.recorder.modules.debug.DebugActivity;
import com.zenvivo.recorder.util.GlideUtils;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public ImageView logoImage;
    public TextView versionTitle;
    public TextView versionText;
    /**
     * Uptimes of the last five logo taps, oldest first. It is made on the first tap and set back
     * to null after a debug launch, so the count starts over.
     */
    public long[] clickTimes;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initData() {
        super.initData();
        versionTitle.setText(R.string.debug_current_version);
        versionText.setText("V4.9.0");
    }

    @Override
    public void initView() {
        super.initView();

        backButton = findViewById(R.id.backButton);
        logoImage = findViewById(R.id.logoImage);
        versionTitle = findViewById(R.id.versionTitle);
        versionText = findViewById(R.id.versionText);

        GlideUtils.Companion.loadRoundImage(this, R.mipmap.icon_login_logo, logoImage, getResources().getDimensionPixelSize(R.dimen.about_icon_radius));

        backButton.setOnClickListener(this);
        logoImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == logoImage) {
            if (clickTimes == null) {
                clickTimes = new long[5];
            }
            System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
            //实现左移，然后最后一个位置更新距离开机的时间，如果最后一个时间和最开始时间小于800ms，即连续5次点击
            clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
            // True when the tap five taps back came less than 800 ms ago. Slots still 0 from a
            // fresh array fail this test unless the device has been up for under 800 ms.
            if (clickTimes[0] >= (SystemClock.uptimeMillis() - 800)) {
                clickTimes = null;
                startActivity(new Intent(this, DebugActivity.class));
            }
        }
    }
}
