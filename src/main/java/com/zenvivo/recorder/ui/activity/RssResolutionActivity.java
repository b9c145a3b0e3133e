package com.zenvivo.recorder.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.RssResultData;

import app.earn.presenter.RssResolvePresenter;
import app.earn.view.RssResultView;
import app.ui.toast.ToastFactory;

/**
 * RSS/podcast link resolution, opened from the home tab's RSS button and from RssResultActivity's
 * back paths. The pasted link goes to RssResolvePresenter; the first resolved item opens
 * RssResultActivity under the "rss_result" extra, and a failure shows its message.
 */
public class RssResolutionActivity extends AppCompatActivity implements RssResultView {

    public RssResolvePresenter presenter;
    public EditText linkInput;
    public Button resolveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = getResources().getDimensionPixelSize(R.dimen.dp_8) * 2;
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);

        TextView back = new TextView(this);
        back.setText("返回");
        back.setOnClickListener(v -> finish());
        content.addView(back);

        linkInput = new EditText(this);
        linkInput.setHint("粘贴RSS或播客链接");
        content.addView(linkInput, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        resolveButton = new Button(this);
        resolveButton.setText("解析");
        resolveButton.setOnClickListener(v -> {
            String url = linkInput.getText().toString().trim();
            if (!TextUtils.isEmpty(url)) {
                resolveButton.setEnabled(false);
                presenter.resolveRssLink2(url);
            }
        });
        content.addView(resolveButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);

        presenter = new RssResolvePresenter(this);
    }

    @Override
    public void showRssResult(RssResultData data) {
        resolveButton.setEnabled(true);
        Intent intent = new Intent(this, RssResultActivity.class);
        intent.putExtra("rss_result", data);
        startActivity(intent);
        finish();
    }

    @Override
    public void showResolveRssLinkFailed(String message) {
        resolveButton.setEnabled(true);
        ToastFactory.makeWarningToast(this, message).show();
    }

    @Override
    public void showErrorToast(String msg) {
        ToastFactory.makeWarningToast(this, msg).show();
    }

    @Override
    public void showWarningDialog(String msg) {
        ToastFactory.makeWarningToast(this, msg).show();
    }

    @Override
    public void showConfirmDialog(String msg) {
        ToastFactory.makeShortToast(this, msg).show();
    }

    // The page has no loading view of its own.
    @Override
    public void showLoading(String msg) {
    }

    @Override
    public void dismissLoading() {
    }
}
