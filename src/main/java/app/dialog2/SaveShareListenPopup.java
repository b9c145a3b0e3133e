/*
 * Reuses the listen picker to save shared records into one of the user's listens. Instead of going
 * through the presenter, tapping a row sends the records' file ids, the listen's menuId, the share
 * id and the user id to ShareApi. The isSaving flag ignores further taps until that request ends.
 * A status_code of 1 closes the popup with a confirmation; any other status, or an error, shows a
 * warning and leaves the popup open. No item callback is passed to the parent, so its showInfo
 * skips that call.
 */
package app.dialog2;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.ShareDetail;
import com.zenvivo.recorder.entity.TbListen;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.retrofit.ErrorMsg;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.ShareApi;
import com.zenvivo.recorder.util.extension.ListExtensionsKt;

import org.jetbrains.annotations.NotNull;

import app.core2.UserSession;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public final class SaveShareListenPopup extends ListenSelectPopup {

    /**
     * True from a row tap until onError or onNext runs, and taps in that time are dropped.
     */
    public boolean isSaving = false;

    /**
     * 采用默认值
     */
    public ShareDetail shareDetail = new ShareDetail();

    public SaveShareListenPopup(@NotNull Activity activity, @NotNull View parent) {
        super(activity, parent, null);
        ((TextView) this.getContentView().findViewById(R.id.tv_title)).setText("保存至");
    }

    //点击事件
    @Override
    public void onThirdAction(TbListen listen, int position) {
        if (this.isSaving) {
            return;
        }
        this.isSaving = true;
        // The row is highlighted before the request, so it stays highlighted even if the save
        // fails.
        this.getListAdapter().setSelectedPosition(position);
        this.saveToShare(listen);
    }

    public final void saveToShare(TbListen listen) {
        // Only a short toast marks the start; nothing here calls showLoading, so dismissLoading in
        // the callbacks closes a progress dialog only if one is already open.
        this.showErrorToast("正在保存中,请稍等");
        // The request runs on the io scheduler, and the results come back on the main thread so
        // the callbacks can touch views and toasts.
        RM.getInstance().create(ShareApi.class).saveFilesShare(ListExtensionsKt.getFileIds(this.getRecords()), listen.getMenuId(), this.shareDetail.getShareId(), UserSession.Companion.getLazyInstance().getUserId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NetObserver<NetData<Object>>() {
            @Override
            public void onError(@NonNull ErrorMsg errorMsg) {
                isSaving = false;
                SaveShareListenPopup.this.dismissLoading();
                SaveShareListenPopup.this.showWarningDialog(SaveShareListenPopup.this.getActivity().getString(R.string.network_not_connect_try_later));
            }

            @Override
            public void onNext(@NonNull NetData<Object> result) {
                isSaving = false;
                SaveShareListenPopup.this.dismissLoading();
                if (result.status_code == 1) {
                    SaveShareListenPopup.this.showConfirmDialog("文件已添加");
                    SaveShareListenPopup.this.dismiss();
                } else {
                    SaveShareListenPopup.this.showWarningDialog(result.status_msg);
                }
            }
        });
    }

    public final void showRecordsForShare(@NonNull List<TbRecordInfo> records, @NonNull ShareDetail shareDetail) {
        // Shows the popup and starts the listen query. shareDetail is set afterwards, and it is
        // only read when a row is tapped.
        super.showRecords(records);
        this.shareDetail = shareDetail;
    }

    @Override
    public void onClick(View v) {
        Integer id = v == null ? null : v.getId();
        if (id == null) {
            return;
        }
        switch (id) {
            case R.id.tv_add_listen:
                // As in the parent, pendingShow is set before dismiss so the EventBus registration
                // survives for the reopening.
                this.setPendingShow(true);
                this.dismiss();
                this.getMoreMenu().showPopup();
                break;
            case R.id.iv_close:
                this.dismiss();
                break;
            default:
                break;
        }
    }
}
