package com.zenvivo.recorder.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvivo.recorder.R;

import app.earn.presenter.InfoCollectPresenter;
import app.earn.view.CollectView;
import app.ui.toast.ToastFactory;

import java.util.List;

/**
 * Asks a new user who they are (identity) and how they found the app (channel). HomeFragment opens
 * it while either answer is missing; the extra "isFirstStep" is true while the identity is still
 * missing, and false means only the channel is asked. The options are the two lists of
 * InfoCollectPresenter.loadCollectInfo (identity first, channel second); the answers go back
 * through updateCollectInfo(identity, channel, identityOther, channelOther).
 */
public class InfoCollectActivity extends AppCompatActivity implements CollectView {

    public InfoCollectPresenter presenter;
    public boolean isFirstStep;
    public TextView identityTitle;
    public RadioGroup identityGroup;
    public RadioGroup channelGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirstStep = getIntent().getBooleanExtra("isFirstStep", true);
        int padding = getResources().getDimensionPixelSize(R.dimen.dp_8) * 2;
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);

        TextView skip = new TextView(this);
        skip.setText("跳过");
        skip.setOnClickListener(v -> finish());
        content.addView(skip);

        identityTitle = new TextView(this);
        identityTitle.setText("您的身份");
        identityTitle.setPadding(0, padding, 0, 0);
        content.addView(identityTitle);
        identityGroup = new RadioGroup(this);
        content.addView(identityGroup);

        TextView channelTitle = new TextView(this);
        channelTitle.setText("您从哪里了解到我们");
        channelTitle.setPadding(0, padding, 0, 0);
        content.addView(channelTitle);
        channelGroup = new RadioGroup(this);
        content.addView(channelGroup);

        if (!isFirstStep) {
            identityTitle.setVisibility(View.GONE);
            identityGroup.setVisibility(View.GONE);
        }

        Button submit = new Button(this);
        submit.setText("提交");
        submit.setOnClickListener(v -> presenter.updateCollectInfo(
                checkedText(identityGroup), checkedText(channelGroup), "", ""));
        content.addView(submit, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);

        presenter = new InfoCollectPresenter(this);
        presenter.loadCollectInfo();
    }

    private String checkedText(RadioGroup group) {
        View checked = group.findViewById(group.getCheckedRadioButtonId());
        return checked instanceof RadioButton ? ((RadioButton) checked).getText().toString() : "";
    }

    private void fillOptions(RadioGroup group, List<String> options) {
        group.removeAllViews();
        for (String option : options) {
            RadioButton button = new RadioButton(this);
            button.setId(View.generateViewId());
            button.setText(option);
            group.addView(button);
        }
    }

    @Override
    public void showCollectLists(List<String> available, List<String> selected) {
        fillOptions(identityGroup, available);
        fillOptions(channelGroup, selected);
    }

    /**
     * Nothing to ask when the server gives no options, so the page closes.
     */
    @Override
    public void showCollectEmpty() {
        finish();
    }

    @Override
    public void showCollectSelected(boolean selected) {
        if (selected) {
            finish();
        } else {
            ToastFactory.makeWarningToast(this, "请选择后再提交").show();
        }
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
