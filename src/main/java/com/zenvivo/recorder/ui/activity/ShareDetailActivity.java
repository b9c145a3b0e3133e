package com.zenvivo.recorder.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.ShareDetail;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.ShareApi;

import app.core2.UserSession;
import app.ui.toast.ToastHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 分享详情: shows what another user shared (a playlist or some recordings) and saves it to the
 * current user's files. MainActivity starts it with the "parameter" bundle holding the
 * ShareDetail under "share" and the server's status under "status_code"; an expired (70004) or
 * deleted (70008) share only shows why it can no longer be saved.
 */
public class ShareDetailActivity extends AppCompatActivity {

    private ShareDetail shareDetail;
    private int statusCode;
    private Button saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle parameter = getIntent().getBundleExtra("parameter");
        if (parameter != null) {
            shareDetail = parameter.getParcelable("share");
            statusCode = parameter.getInt("status_code");
        }
        if (shareDetail == null) {
            finish();
            return;
        }
        setContentView(buildContent());
    }

    private ScrollView buildContent() {
        int padding = getResources().getDimensionPixelSize(R.dimen.dp_8) * 2;
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);

        content.addView(text(getString(R.string.share_user) + shareDetail.getUserName()
                + getString(R.string.share_recording), 18));

        if (statusCode == ShareDetailActivityKt.share_expired) {
            content.addView(text("\u5916\u94fe\u5df2\u8fc7\u671f", 15));
        } else if (statusCode == ShareDetailActivityKt.share_delete) {
            content.addView(text("\u5206\u4eab\u7528\u6237\u5df2\u5220\u9664\u8be5\u5f55\u97f3", 15));
        } else {
            ShareDetail.ListenRecords menu = shareDetail.getMenuDTO();
            if (menu != null && !TextUtils.isEmpty(menu.getMenuName())) {
                content.addView(text(menu.getMenuName(), 16));
            }
            for (TbRecordInfo record : sharedRecords()) {
                content.addView(text(record.getFileName(), 15));
            }
            Button save = new Button(this);
            save.setText("\u4fdd\u5b58\u5230\u6211\u7684");
            saveButton = save;
            save.setOnClickListener(v -> {
                v.setEnabled(false);
                saveShare();
            });
            content.addView(save, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        Button close = new Button(this);
        close.setText(android.R.string.cancel);
        close.setOnClickListener(v -> finish());
        content.addView(close, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(content);
        return scrollView;
    }

    private TextView text(String value, int sizeSp) {
        TextView textView = new TextView(this);
        textView.setText(value);
        textView.setTextSize(sizeSp);
        textView.setGravity(Gravity.START);
        int padding = getResources().getDimensionPixelSize(R.dimen.dp_8);
        textView.setPadding(0, padding, 0, padding);
        return textView;
    }

    /**
     * The recordings of the shared playlist when a playlist was shared, otherwise the shared
     * recordings themselves.
     */
    private List<TbRecordInfo> sharedRecords() {
        ShareDetail.ListenRecords menu = shareDetail.getMenuDTO();
        if (menu != null && menu.getAudioList() != null && !menu.getAudioList().isEmpty()) {
            return menu.getAudioList();
        }
        return shareDetail.getAudios() == null ? new java.util.ArrayList<>() : shareDetail.getAudios();
    }

    /**
     * A shared playlist is saved by its name, shared recordings by their file ids (comma
     * separated) into the default list (menu id 0).
     */
    private void saveShare() {
        String userId = UserSession.Companion.getInstance().getUserId();
        ShareApi api = RM.getInstance().create(ShareApi.class);
        ShareDetail.ListenRecords menu = shareDetail.getMenuDTO();
        io.reactivex.Observable<NetData<Object>> request;
        if (menu != null && !TextUtils.isEmpty(menu.getMenuName())) {
            request = api.saveMenuShare(menu.getMenuName(), shareDetail.getShareId(), userId);
        } else {
            StringBuilder fileIds = new StringBuilder();
            for (TbRecordInfo record : sharedRecords()) {
                if (fileIds.length() > 0) {
                    fileIds.append(',');
                }
                fileIds.append(record.fileId);
            }
            request = api.saveFilesShare(fileIds.toString(), 0, shareDetail.getShareId(), userId);
        }
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<Object>>() {
                    @Override
                    public void onNext(NetData<Object> result) {
                        if (result.status_code == 1) {
                            ToastHelper.show(getString(R.string.share_success));
                            finish();
                        } else {
                            ToastHelper.show(result.status_msg);
                            saveButton.setEnabled(true);
                        }
                    }
                });
    }
}
