/*
 * Shows a bottom popup where the user picks a listen entry to hold one or more records.
 * showRecords, or setRecord for a single record, dims the activity, shows the popup and asks the
 * presenter for the user's listens. The presenter answers through showListens, which fills the
 * adapter and may highlight one row. Tapping a row saves the records to that listen, and showInfo
 * then either closes the popup or shows a warning. The add button hides this popup and opens a
 * naming popup. The pendingShow flag keeps the EventBus registration alive through that dismissal,
 * so a later ListenItemEvent can show this popup again.
 */
package app.dialog2;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.TbListen;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.ui.widget.recycleview.SwipeRefreshRecycleView;
import com.zenvivo.recorder.util.DisplayUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import app.model.event.ListenItemEvent;
import app.model.event.SyncEvent;
import app.ui.adapter.ListenAdapter;
import app.earn.presenter.ListenPresenter3;
import app.ui.toast.ToastDialog;
import app.ui.toast.ToastFactory;
import app.earn.view.ListenDetailPresenter;
import app.earn.view.ListenDetailView;
import app.core2.UserSession;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import java.util.ArrayList;
import java.util.List;

public class ListenSelectPopup extends PopupWindow implements ListenAdapter.ListenClickListener, View.OnClickListener, ListenDetailView, CoroutineScope {

    public final CoroutineScope coroutineScope;
    public final Activity activity;
    public final View anchorView;
    public ListenNamePopupWindow moreMenu;
    public List<TbListen> listens;
    public List<TbRecordInfo> records;
    public ListenAdapter listAdapter;
    /**
     * True from the add-button tap until a ListenItemEvent arrives. While it is true, dismissing
     * the popup keeps the EventBus registration, and only then does callCreateListen reopen the
     * popup.
     */
    public boolean pendingShow = false;
    public ListenDetailPresenter presenter;

    public final Function1<TbListen, Unit> itemCallback;

    public ToastDialog currentDialog;

    public ListenSelectPopup(Activity activity, View parent, Function1<? super TbListen, Unit> itemCallback) {

        super(activity);
        this.activity = activity;
        this.anchorView = parent;
        this.itemCallback = (Function1<TbListen, Unit>) itemCallback;
        this.coroutineScope = CoroutineScopeKt.MainScope();
        // Naming popup opened by the add button in onClick.
        moreMenu = new ListenNamePopupWindow(activity, parent, null);
        listens = new ArrayList<>();
        records = new ArrayList<>();
        setContentView(LayoutInflater.from(activity).inflate(R.layout.popup_listen_copy, null));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Integer arithmetic, e.g. a 1920 px screen gives 1920 * 3 / 4 = 1440 px.
        setHeight(DisplayUtil.screenHeight(activity) * 3 / 4);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.BottomPopAnimation);
        //popup消失，恢复透明度
        setOnDismissListener(() -> {
            // Undoes the 0.4 dimming set when the popup was shown.
            setWindowAlpha(1f);
            // The popup unregisters from EventBus on every dismissal except the add-button flow,
            // which still needs the ListenItemEvent.
            if (!pendingShow) {
                EventBus.getDefault().unregister(this);
            }
        });

        ((ImageView) getContentView().findViewById(R.id.iv_close)).setOnClickListener(this);
        ((TextView) getContentView().findViewById(R.id.tv_add_listen)).setOnClickListener(this);
        listAdapter = new ListenAdapter(listens);
        ((SwipeRefreshRecycleView) getContentView().findViewById(R.id.rv_listen)).setAdapter(listAdapter);
        listAdapter.setListener(this);
        presenter = new ListenPresenter3(this);
        EventBus.getDefault().register(this);

    }

    @Override
    public void showListens(List<TbListen> list) {
        listens.clear();
        listens.addAll(list);
        //确定要高亮的位置
        int position = 0;
        // Finds the index of the listen whose menuId matches the first record, e.g. menuIds 5, 8,
        // 9 with record menuId 8 give 1. When the list is not empty, records must hold at least
        // one entry.
        for (TbListen listen : listens) {
            if (listen.getMenuId() == records.get(0).menuId) {
                break;
            }
            position++;
        }
        // No match leaves position equal to the size, e.g. 3 for three listens, and it falls back
        // to the first row.
        if (position == listens.size()) {
            position = 0;
        }
        listAdapter.notifyDataSetChanged();
        // A row is highlighted only for a single record. With several records, which may sit in
        // different listens, -1 clears the highlight.
        if (records.size() == 1) {
            listAdapter.setSelectedPosition(position);
        } else {
            listAdapter.setSelectedPosition(-1);
        }
    }

    @Override
    public void showInfo(int status, String msg, TbListen listen) {
        // Status 2 is the success path: the callback gets the listen, a SyncEvent is posted, and
        // dismiss also unregisters because pendingShow is false. Any other status shows msg as a
        // warning.
        if (status == 2) {
            if (listen != null && itemCallback != null) {
                itemCallback.invoke(listen);
            }
            EventBus.getDefault().post(new SyncEvent());
            dismiss();
        } else {
            showWarningDialog(msg);
        }
    }

    @Override
    public void showErrorToast(@NonNull String text) {
        ToastFactory.makeShortToast(activity, text).show();
    }

    @Override
    public void showWarningDialog(@NonNull String text) {
        ToastFactory.makeWarningToast(activity, text).show();
    }

    @Override
    public void showConfirmDialog(@NonNull String text) {
        // Confirmations use the same warning toast as showWarningDialog.
        ToastFactory.makeWarningToast(activity, text).show();
    }

    @Override
    public void onFirstAction(TbListen listen, int position) {

    }

    @Override
    public void onSecondAction(TbListen listen, int position) {

    }

    @Override
    public void onThirdAction(TbListen listen, int position) {
        //选中高亮
        listAdapter.setSelectedPosition(position);
        // Saves all current records into the tapped listen, and the presenter reports the result
        // through showInfo.
        presenter.saveListenRecords(listens.get(position), records);

    }

    @Override
    public void showLoading(String text) {
        // Closes any earlier progress dialog first, so at most one is tracked in currentDialog.
        dismissLoading();
        currentDialog = ToastFactory.makeProgressToast(activity, text);
        currentDialog.show();
    }

    @Override
    public void dismissLoading() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
    }

    public final Activity getActivity() {
        return activity;
    }

    @Subscribe
    public final void callCreateListen(@NonNull ListenItemEvent event) {
        // The event is acted on only after the add button set pendingShow, so the event does not
        // bring up this popup at any other time.
        if (pendingShow) {
            setWindowAlpha(0.4f);
            showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            // Only an event whose position is 1 reloads the listens; any other position reopens
            // the popup with the list it already had.
            if (event.getPosition() == 1) {
                presenter.queryListen(UserSession.Companion.getLazyInstance().getUserId());
            }
            // Cleared so that later events do not reopen the popup.
            pendingShow = false;
        }
    }

    /**
     * 设置窗体透明度
     *
     * @param alpha 窗体透明度
     */
    public final void setWindowAlpha(float alpha) {
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                if (lp != null) {
                    // The alpha applies to the whole activity window, and FLAG_DIM_BEHIND is added
                    // before the changed attributes are written back with setAttributes.
                    lp.alpha = alpha;
                }
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setAttributes(lp);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A null view, or a view with no id, is ignored.
        Integer vId = v == null ? null : v.getId();
        if (vId == null) {
            return;
        }
        switch (vId) {
            case R.id.tv_add_listen: {
                // Must be set before dismiss(), because the dismiss listener reads it to decide
                // whether to unregister from EventBus.
                this.pendingShow = true;
                dismiss();
                moreMenu.showPopup();
                break;
            }
            case R.id.iv_close: {
                dismiss();
                break;
            }
            default:
                break;
        }
    }

    public final ListenNamePopupWindow getMoreMenu() {
        return this.moreMenu;
    }

    public final ListenAdapter getListAdapter() {
        return this.listAdapter;
    }

    public final void setPendingShow(boolean pendingShow) {
        this.pendingShow = pendingShow;
    }

    public final void setRecord(@NonNull TbRecordInfo record) {
        // Wraps the record in a new one-item list, so showListens highlights the listen that
        // record belongs to.
        this.records = new ArrayList<>();
        this.records.add(record);
        this.showRecords(this.records);
    }

    public final void showRecords(@NonNull List<TbRecordInfo> records) {
        // A dismissal that was not in the add-button flow unregistered the popup, so it registers
        // again here before showing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (!this.isShowing()) {
            setWindowAlpha(0.4f);
            // 80 is the value of Gravity.BOTTOM, the same placement that callCreateListen uses.
            this.showAtLocation(this.anchorView, 80, 0, 0);
        }
        // Records are stored before the query, so showListens and later saves use these records.
        this.records = records;
        this.presenter.queryListen(UserSession.Companion.getLazyInstance().getUserId());
    }

    public final List<TbRecordInfo> getRecords() {
        return this.records;
    }

    @NonNull
    @Override
    public CoroutineContext getCoroutineContext() {
        // Coroutine work runs in the MainScope created in the constructor.
        return this.coroutineScope.getCoroutineContext();
    }
}
