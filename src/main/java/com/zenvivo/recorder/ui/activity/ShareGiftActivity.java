package com.zenvivo.recorder.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import com.zenvivo.recorder.entity.InviteData;

import app.earn.presenter.ShareGiftPresenter;
import app.earn.view.InviteView;
import app.ui.toast.ToastFactory;

/**
 * "Share for a gift": the user's own invite code and link (copied or shared to friends), the
 * people already invited, and a field for entering a friend's code, which the server rewards with
 * recording time. Opened from the home banner (app_yuelu_sharegift) and the "me" tab. Data comes
 * from ShareGiftPresenter; without a signed-in user it sends no request and the page stays empty.
 */
public class ShareGiftActivity extends AppCompatActivity implements InviteView {

    public ShareGiftPresenter presenter;
    public TextView codeView;
    public TextView invitedView;
    public EditText friendCodeInput;
    public Button receiveButton;
    public String inviteUrl = "";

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

        codeView = new TextView(this);
        codeView.setTextSize(18);
        codeView.setPadding(0, padding, 0, padding);
        content.addView(codeView);

        Button share = new Button(this);
        share.setText("分享给好友");
        share.setOnClickListener(v -> shareInvite());
        content.addView(share, matchWidth());

        invitedView = new TextView(this);
        invitedView.setPadding(0, padding, 0, padding);
        content.addView(invitedView);

        friendCodeInput = new EditText(this);
        friendCodeInput.setHint("输入好友的邀请码");
        content.addView(friendCodeInput, matchWidth());

        receiveButton = new Button(this);
        receiveButton.setText("领取");
        receiveButton.setOnClickListener(v -> {
            String code = friendCodeInput.getText().toString().trim();
            if (!TextUtils.isEmpty(code)) {
                presenter.sendInvite(code);
            }
        });
        content.addView(receiveButton, matchWidth());
        setContentView(content);

        presenter = new ShareGiftPresenter(this);
        presenter.loadInviteInfo();
    }

    private LinearLayout.LayoutParams matchWidth() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Copies the code and link to the clipboard and hands the same text to the system share sheet.
     */
    private void shareInvite() {
        String text = codeView.getText() + " " + inviteUrl;
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("invite", text));
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, null));
    }

    @Override
    public void showInviteInfo(InviteData data) {
        inviteUrl = data.getInviteUrl() == null ? "" : data.getInviteUrl();
        codeView.setText("我的邀请码：" + (data.getSelfInviteCode() == null ? "" : data.getSelfInviteCode()));
        int invited = data.getInvitedUserPoList() == null ? 0 : data.getInvitedUserPoList().size();
        invitedView.setText("已邀请 " + invited + " 人");
        // A user who already received the gift of a friend's code cannot enter another one.
        boolean canReceive = data.hasNotReceive();
        friendCodeInput.setEnabled(canReceive);
        receiveButton.setEnabled(canReceive);
    }

    @Override
    public void showInviteCount(int totalCount) {
        ToastFactory.makeSuccessToast(this, "领取成功：" + totalCount).show();
        friendCodeInput.setText("");
        presenter.loadInviteInfo();
    }

    @Override
    public void showInviteEmpty() {
        ToastFactory.makeWarningToast(this, "领取失败").show();
    }

    @Override
    public void hideInviteLoading() {
        dismissLoading();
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
