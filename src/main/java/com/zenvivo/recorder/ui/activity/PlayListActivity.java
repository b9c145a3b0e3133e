/*
 * Shows the records of one listening list, the TbListen looked up from the "listen_Menu_Id" extra,
 * and lets the user select them to share, copy, rename, delete or inspect. The activity is the
 * view for ListenRecordPresenter: onStart and onRetry ask the presenter for the list's records,
 * and showRecordsPage puts them into RecordListView, adding a header once more than six are shown.
 * RecordListView holds the selection, while the activity mirrors it in isSelecting,
 * checkboxClicked and allSelected, shows the title and bottom bars while selecting, and resets all
 * of it through showRecordsEmpty. After a delete, sync or rename, hideRecordsLoading reloads the
 * list and leaves selection mode. currentListen is read by initData, initListeners and every load,
 * so onParameterReceived has to set it before those run.
 */
package com.zenvivo.recorder.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.mvp.BasePresenterActivity;
import com.zenvivo.recorder.entity.MenuItem;
import com.zenvivo.recorder.entity.TbListen;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.play.view.BottomPlayView;
import com.zenvivo.recorder.ui.widget.record_list.RecordListView;
import com.zenvivo.recorder.util.HxUtils;
import com.zenvivo.recorder.util.UmAgentUtils;

import app.ui.toast.ToastHelper;
import app.core2.BaseEvent;
import app.core2.UserSession;
import app.model.event.CloseEvent;
import app.model.event.SyncEvent;
import app.core.storage.MmkvHelper;
import app.tracking.BuryPointTracker;
import app.dialog.FileDeleteDialog;
import app.earn.presenter.ListenRecordPresenter;
import app.earn.view.BaseRecordView;
import app.ui.MessageDialog;
import recorder.ui.list.RecordListAdapter;
import app.ui.loadmore.LoadListener;
import app.dialog2.ListenSelectPopup;
import app.dialog2.MenuPopup;
import app.dialog2.RecordInfoPopup;
import app.dialog2.RenameListenPopup;
import app.dialog2.RenamePopup;
import app.dialog2.SharePopup2;
import app.dialog2.SortMenuPopup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the presenter's view callbacks and the list, popup and share listeners, so the
 * activity itself is registered as the listener in bindClickListeners and in the popups.
 */
public class PlayListActivity extends BasePresenterActivity<ListenRecordPresenter>
        implements BaseRecordView, View.OnClickListener, RecordListView.SelectItemCallBack,
        RecordListView.SideSlipMenuClickListener, LoadListener, MenuPopup.OnMenuItemClickListener,
        SharePopup2.ShareListener, MenuPopup.OnDismissListener, RenameListenPopup.OnRenameListener, RecordListView.ItemViewClickListener, RecordListView.NtcpViewClickListener, RecordListView.Jump2tActivityListener {
    public TextView sortButton;
    public BottomPlayView bottomPlayView;
    public TbListen currentListen;
    public RecordListView recordListView;
    public SharePopup2 sharePopup;
    /**
     * Set by the first selection and cleared only by showRecordsEmpty; it decides what item taps
     * report to the list and blocks the rename, move and sort buttons in onClick.
     */
    public boolean isSelecting;       //判断是否已经存在选中项
    /**
     * Tracks whether headerView is attached, so showRecordsPage adds it at most once per load and
     * onRetry removes it before reloading.
     */
    public boolean headerAdded;
    public View headerView;

    public FileDeleteDialog deleteDialog;
    public RenameListenPopup renameDialog;
    public MenuPopup moreMenuDialog;
    public ListenSelectPopup copyDialog;
    public RecordInfoPopup infoDialog;
    public RenamePopup renameRecordDialog;
    public SortMenuPopup sortDialog;

    public ImageView backButton;
    public TextView menuNameText;
    public TextView renameButton;
    public TextView moveButton;
    public RelativeLayout selectionBar;
    public TextView cancelButton;
    public TextView selectAllButton;
    public TextView selectedCountText;
    public LinearLayout bottomBar;
    public LinearLayout shareButton;
    public LinearLayout copyButton;
    public LinearLayout moreButton;

    public RelativeLayout containerLayout;
    public TextView titleText;

    /**
     * Makes the checkbox tracking event fire once per selection session; showRecordsEmpty re-arms
     * it.
     */
    public boolean checkboxClicked = false;
    /**
     * Toggle state for the select-all button, flipped on each tap and reset when selection mode
     * ends.
     */
    public boolean allSelected = false;
    /**
     * Used only for the delayed reload after renaming a record; onDestroy drops any reload still
     * pending.
     */
    public Handler handler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.actvity_play_list;
    }

    @Override
    public void initView() {
        super.initView();

        containerLayout = (RelativeLayout) findViewById(R.id.container_layout);
        backButton = (ImageView) findViewById(R.id.back_bt);
        titleText = (TextView) findViewById(R.id.tv_title);

        menuNameText = (TextView) findViewById(R.id.audio_list_name);
        renameButton = (TextView) findViewById(R.id.rename);
        moveButton = (TextView) findViewById(R.id.move_listen);

        sortButton = (TextView) findViewById(R.id.txt_sort);

        selectionBar = (RelativeLayout) findViewById(R.id.edit_title_bar);
        cancelButton = (TextView) findViewById(R.id.cancel);
        selectAllButton = (TextView) findViewById(R.id.select_all);
        selectedCountText = (TextView) findViewById(R.id.tv_select_count);
        bottomBar = (LinearLayout) findViewById(R.id.edit_main_bar);
        shareButton = (LinearLayout) findViewById(R.id.share_ll);
        copyButton = (LinearLayout) findViewById(R.id.copy_ll);
        moreButton = (LinearLayout) findViewById(R.id.more_ll);

        bottomPlayView = (BottomPlayView) findViewById(R.id.audio_play_view);

        recordListView = (RecordListView) findViewById(R.id.rlv_record_list);
        recordListView.setPage(1);
        // The adapter is created with the local-records header layout and is owned by the list
        // view from here on.
        RecordListAdapter adapter = new RecordListAdapter(getContext(), R.layout.header_local_records_audio);
        recordListView.setAdapter(adapter);

        bindClickListeners();
    }

    /**
     * 点击事件绑定
     */
    public final void bindClickListeners() {
        backButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        renameButton.setOnClickListener(this);
        moveButton.setOnClickListener(this);
        sortButton.setOnClickListener(this);
        recordListView.setOnJump2tActivityListener(this);
        recordListView.setOnSelectItemCallBack(this);
        recordListView.setRefreshListener(this);
        recordListView.setOnSideSlipMenuClickListener(this);
        recordListView.setOnItemViewClickListener(this);
        recordListView.setOnNtcpViewClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Rename is disabled for the default list, or when the session's user id is empty.
        if (currentListen.isDefault() == 1 || UserSession.Companion.getLazyInstance().getUserId().isEmpty()) {
            renameButton.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_dark_grey_bg6));
            renameButton.setTextColor(ContextCompat.getColor(this, R.color.color_FF959BB3));
            // Besides the greyed style, turning off clickability stops rename taps from reaching
            // onClick.
            renameButton.setClickable(false);
        }
        menuNameText.setText(currentListen.getMenuName());
    }

    @Override
    public void initListeners() {
        super.initListeners();
        titleText.setText(currentListen.getMenuName());
    }

    @Override
    public ListenRecordPresenter createPresenter() {
        return new ListenRecordPresenter(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads every time the activity becomes visible again, so changes made in screens opened
        // from here show up on return.
        onRetry();
    }

    @Override
    public void onDestroy() {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
        // Cancels the 500 ms reload posted after a rename so it cannot run once the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onParameterReceived(Bundle extra) {
        int currentListenId = extra.getInt("listen_Menu_Id");
        // getInt returns 0 when the extra is absent, and that id is then passed to queryListen.
        currentListen = presenter.getListenDao().queryListen(currentListenId);
    }

    @Override
    public void showRecordCount(int cnt) {

    }

    @Override
    public void onRetry() {
        // Leaves selection mode and detaches the header before loading, so showRecordsPage can
        // decide afresh whether the new data needs it.
        showRecordsEmpty();

        if (headerView != null && headerAdded) {
            headerAdded = false;
            recordListView.removeHeaderView(headerView);
        } // 去掉头部布局

        // onLoadMore sends the same arguments, so a load-more request fetches the same data as a
        // full reload.
        presenter.loadListenRecords(currentListen, 0, 0);
    }

    @Override
    public void showRecordsEmpty() {
        // Despite its name, this exits selection mode: it hides both bars, clears the selection
        // and re-arms the checkbox event. syncWithBinder is the only call that touches the bottom
        // player after onItemsSelected hid it.
        isSelecting = false;

        selectionBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        checkboxClicked = false;
        allSelected = false;
        selectAllButton.setText(R.string.select_all);

        bottomPlayView.syncWithBinder();

        recordListView.clearSelection();
    }

    @Override
    public void showRecords(List<TbRecordInfo> recordList) {

    }

    @Override
    public void showRecordsMore(List<TbRecordInfo> recordList, List<TbRecordInfo> syncRecordList, int total, boolean hasNext) {

    }

    @Override
    public void showRecordsPage(List<TbRecordInfo> recordList, List<TbRecordInfo> syncRecordList, int total, boolean hasNext) {
        // A null list leaves the records already on screen unchanged.
        if (recordList == null) {
            return;
        }

        recordListView.setRecordList(recordList);

        // The header appears only above six records: 7 records add it, 6 do not, and a later page
        // with more records will not add it a second time.
        if (!headerAdded && recordListView.getRecordList().size() > 6) {
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_sync_record_header, null);
            recordListView.addHeaderView(headerView);
            headerAdded = true;
        }

    }

    @Override
    public void onLoadMore() {
        presenter.loadListenRecords(currentListen, 0, 0);
    }

    @Override
    public boolean onItemViewClick(View view, TbRecordInfo recordInfo, int position) {
        // Returns isSelecting, so the list gets true only while selection mode is on.
        return isSelecting;
    }

    @Override
    public boolean onNtcpViewClick(View view, TbRecordInfo recordInfo, int position) {
        return isSelecting;
    }

    @Override
    public void onItemsSelected(List<Integer> selectedPositions, List<TbRecordInfo> selectedRecordList) {
        // The last selected record supplies the analytics ids; the list is expected to be
        // non-empty, because get(size - 1) throws on an empty list.
        TbRecordInfo recordInfo = selectedRecordList.get(selectedRecordList.size() - 1);

        if (!isSelecting) {
            isSelecting = true;
        }

        UmAgentUtils.onEventMap(getContext(), "shouye_caozuo", recordInfo.fileId, recordInfo.fileName);

        String itemUnit = getString(R.string.record_unit);
        // The singular unit is used only for exactly one record; for example, 3 selected records
        // give the "selected" text, then "3", then the plural unit.
        if (selectedRecordList.size() == 1) {
            itemUnit = getString(R.string.record_unit_single);
        }
        selectedCountText.setText(getString(R.string.selected) + selectedRecordList.size() + itemUnit);

        selectionBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        if (!checkboxClicked) {
            checkboxClicked = true;
            BuryPointTracker.INSTANCE.trackEvent("idy_listeninglist_details.checkbox.click");
        }

        // The bottom player stays hidden while selecting; syncWithBinder in showRecordsEmpty
        // brings it back.
        bottomPlayView.setVisibility(View.GONE);
    }

    @Override
    public void onNoneSelected() {
        showRecordsEmpty();
    }

    @Override
    public void onSideSlipMenuClick(TbRecordInfo recordInfo, int position, int itemId) {
        // Only item id 1 (delete) is handled; any other side-menu id is ignored.
        switch (itemId) {
            case 1:
                BuryPointTracker.INSTANCE.trackEvent("idy_listeninglist_details.delete.click");
                showDeleteConfirm(Collections.singletonList(recordInfo));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 119, an OK result reloads the list through hideRecordsLoading, and any other
        // result only leaves selection mode.
        if (requestCode == 119) {
            if (resultCode == RESULT_OK) {
                hideRecordsLoading();
            } else {
                showRecordsEmpty();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // The clicked view's tag is cast to String and used as the analytics event name.
        UmAgentUtils.onEvent(this, (String) view.getTag());

        // This first chain runs whether or not selection mode is on.
        if (view == backButton) {
            finish();
        } else if (view == cancelButton) {
            allSelected = false;
            selectAllButton.setText(R.string.select_all);
            showRecordsEmpty();
        } else if (view == selectAllButton) {
            allSelected = !allSelected;
            if (allSelected) {
                selectAllButton.setText(R.string.cancel_select_all);
                recordListView.selectAll();
            } else {
                selectAllButton.setText(R.string.select_all);
                recordListView.clearSelection();
            }
        } else if (view == copyButton) {
            showCopyDialog();
        } else if (view == moreButton) {
            showMoreMenu();
        } else if (view == shareButton) {
            BuryPointTracker.INSTANCE.trackEvent("idy_listeninglist_details.share.click");

            showShareDialog();
        }

        // Rename, move and sort act only outside selection mode.
        if (isSelecting) {
            return;
        }

        if (view == renameButton) {
            BuryPointTracker.INSTANCE.trackEvent("idy_listeninglist_details.rename.click");

            showRenameDialog();
        } else if (view == moveButton) {
            ensureSharePopup();
            // The share popup is reused for moving, with mode 1 and this list's menu id instead of
            // joined file ids.
            sharePopup.show(1, String.valueOf(currentListen.getMenuId()), 2);
        } else if (view == sortButton) {
            BuryPointTracker.INSTANCE.trackEvent("idy_listeninglist_details.sort.click");

            showSortDialog();
        }
    }

    @Override
    public void onRenamed(TbListen listen) {
        // Both the header label and the title are refreshed from currentListen.
        menuNameText.setText(currentListen.getMenuName());
        titleText.setText(currentListen.getMenuName());
    }

    /**
     * With sticky delivery, EventBus also passes the most recent sticky BaseEvent to this method
     * when the activity registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void parseEvent(BaseEvent baseEvent) {
        if (baseEvent instanceof CloseEvent) {
            if (bottomPlayView != null) {
                // A CloseEvent pauses playback, and a SyncEvent reloads the list and leaves
                // selection mode.
                bottomPlayView.pauseIfPlaying();
            }
        } else if (baseEvent instanceof SyncEvent) {
            hideRecordsLoading();
        }
    }

    /**
     * 更多菜单
     */
    public final void showMoreMenu() {
        List<TbRecordInfo> selectedRecordList = recordListView.getSelectedRecordList();

        if (moreMenuDialog == null) {
            moreMenuDialog = new MenuPopup(getContext(), containerLayout);
        }

        String[] items = getResources().getStringArray(R.array.arr_big_menu);
        // The single-record menu is used when exactly one record is selected; otherwise the
        // multi-record menu is shown.
        if (selectedRecordList.size() == 1) {
            items = getResources().getStringArray(R.array.arr_big_menu_single);
        }

        // Listeners are set again on every show; the dismiss listener ends selection mode when the
        // menu closes.
        moreMenuDialog.setMenuItems(items)
                .setOnMenuItemClickListener(this)
                .setMenuDismissListener(this)
                .show();
    }

    /**
     * 复制到录音
     */
    public final void showCopyDialog() {
        List<TbRecordInfo> selectedRecordList = recordListView.getSelectedRecordList();

        // Copying is refused unless every record has a fileId.
        if (!presenter.allHaveFileIds(selectedRecordList)) {
            showToast(getString(R.string.toast_not_call_record));
            return;
        }

        if (copyDialog == null) {
            // Created on first use and reused for later copies.
            copyDialog = new ListenSelectPopup(this, containerLayout, null);
        }

        copyDialog.showRecords(selectedRecordList);
    }

    @Override
    public void onDismiss(MenuPopup popup) {
        // Closes the popup if it is still open, then leaves selection mode.
        if (popup.isShowing()) {
            popup.dismiss();
        }
        showRecordsEmpty();
    }

    @Override
    public void onMenuItemClick(int position, MenuPopup popup) {
        List<TbRecordInfo> selectedRecordList = recordListView.getSelectedRecordList();
        // Only 110, 111 and 112 are handled; rename and info act on the first selected record
        // only.
        switch (position) {
            case 110:
                UmAgentUtils.onEvent(getContext(), "shouye_chongmingming");
                showRenameRecordDialog(selectedRecordList.get(0));
                break;
            case 111:
                BuryPointTracker.INSTANCE.trackEvent("idy_listeninglist_details.delete.click");

                showDeleteConfirm(selectedRecordList);
                break;
            case 112:
                showInfoDialog(selectedRecordList.get(0));
                break;
        }

        popup.dismiss();
    }

    /**
     * 删除确认窗口
     */
    public final void showDeleteConfirm(final List<TbRecordInfo> selectedRecordList) {
        // A new dialog replaces the old one each time; the flag it passes back becomes
        // deleteRecords' isRemoveLocal.
        deleteDialog = new FileDeleteDialog(getContext(), false, new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean input) {
                deleteRecords(selectedRecordList, input);
                return null;
            }
        });
        deleteDialog.show();
    }

    /**
     * 文件信息窗口
     */
    public final void showInfoDialog(TbRecordInfo recordInfo) {
        if (infoDialog == null) {
            infoDialog = new RecordInfoPopup(getContext(), containerLayout);
        }
        infoDialog.showInfo(recordInfo);
    }

    public final void showRenameDialog() {
        if (renameDialog == null) {
            renameDialog = new RenameListenPopup(this, containerLayout);
        }
        renameDialog.setListener(this);
        // The listener is set before each show so onRenamed refreshes the titles.
        renameDialog.showForListen(currentListen);
    }

    public final void showRenameRecordDialog(final TbRecordInfo recordInfo) {
        if (renameRecordDialog == null) {
            renameRecordDialog = new RenamePopup(getContext(), containerLayout);
        }
        // Cancelling the rename also leaves selection mode.
        renameRecordDialog.setCancelListener(new RenamePopup.CancelListener() {
            @Override
            public void onCancel() {
                showRecordsEmpty();
            }
        });
        renameRecordDialog.focusAndShowKeyboard(getContext());
        renameRecordDialog.showWithText(recordInfo.fileName, new RenamePopup.ConfirmListener() {
            @Override
            public void onConfirm(String fileName) {

                // Renaming needs a network connection; the new name is written into the record
                // object before updateRecord is called.
                if (HxUtils.Companion.isNetworkConnected(getContext())) {
                    recordInfo.fileName = fileName;
                    presenter.updateRecord(recordInfo);
                    // The list reloads 500 ms after the update request, through
                    // hideRecordsLoading.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideRecordsLoading();
                        }
                    }, 500);
                } else {
                    showToast(getString(R.string.network_disconnected));
                    showRecordsEmpty();
                }
            }
        });
    }

    /**
     * 删除录音
     */
    public final void deleteRecords(List<TbRecordInfo> recordInfoList, boolean isRemoveLocal) {
        // For each record not marked as uploaded (isWavLoad2Net false), its filePath is saved in
        // the default MMKV store under "<fileId>_filepath" before the status checks.
        for (TbRecordInfo recordInfo : recordInfoList) {
            if (recordInfo != null && !recordInfo.isWavLoad2Net) {
                String fileKey = recordInfo.fileId + "_filepath";
                MmkvHelper.defaultStore().encode(fileKey, recordInfo.filePath);
            }

            // One blocked record cancels the whole batch: if the second of three has fileStatus 3,
            // a toast appears and nothing is deleted, but the path keys for the first two are
            // already saved.
            if (recordInfo.fileStatus == 1) {
                showToast(getContext().getString(R.string.mb_sync_recording_cant_be_delete));
                return;
            } else if (recordInfo.fileStatus == 3) {
                showToast(getContext().getString(R.string.recording_cant_delete));
                return;
            }
        }

        UmAgentUtils.onEvent(getContext(), "shouye_shanchu");

        // The progress shown here is hidden by hideRecordsLoading when the list reloads.
        showLoading(getContext().getString(R.string.file_deleting));
        presenter.deleteRecords(recordInfoList, isRemoveLocal);
    }

    @Override
    public void onJump2Activity(int recordType, TbRecordInfo recordInfo) {
        // Records that are null or shorter than 1 in timeLen show a playback error instead of
        // opening a screen.
        if (recordInfo == null || recordInfo.timeLen < 1) {
            ToastHelper.show(getContext().getString(R.string.playing_error), Toast.LENGTH_SHORT);
            return;
        }
        // Types 1001 and 1002 open ConfigurationActivity and differ only in flutterStr; 2001 opens
        // AudioDetailActivity with the fileId; any other type does nothing.
        if (1001 == recordType) {
            Intent intent = new Intent(this, ConfigurationActivity.class);
            intent.putExtra("flutterStr", "");
            Bundle bundle = new Bundle();
            bundle.putSerializable("tbRecordInfo", recordInfo);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (1002 == recordType) {
            Intent intent = new Intent(this, ConfigurationActivity.class);
            intent.putExtra("flutterStr", "flutter");
            Bundle bundle = new Bundle();
            bundle.putSerializable("tbRecordInfo", recordInfo);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (2001 == recordType) {
            Intent intent = new Intent(this, AudioDetailActivity.class);
            intent.putExtra("fileId", recordInfo.fileId);
            Bundle bundle = new Bundle();
            bundle.putSerializable("tbRecordInfo", recordInfo);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void hideRecordsLoading() {
        // Reloads the list, leaves selection mode and hides the progress shown by deleteRecords.
        onRetry();

        showRecordsEmpty();
        hideLoading();
    }

    /**
     * 显示排序菜单
     */
    public final void showSortDialog() {
        if (sortDialog == null) {
            sortDialog = new SortMenuPopup(getContext(), containerLayout);
        }
        // Any sort choice reloads the list; the listener is replaced each time the dialog opens.
        sortDialog.setSelectListener(new SortMenuPopup.OnMenuSelectListener() {
            @Override
            public void onMenuSelected(int position, MenuItem menuItem, SortMenuPopup menu) {
                onRetry();
            }
        });
        sortDialog.show();
    }

    /**
     * 分享功能窗口
     */
    public final void showShareDialog() {
        final List<TbRecordInfo> selectedRecordList = recordListView.getSelectedRecordList();

        // Sharing is refused unless every selected record has a fileId, as with copying.
        if (!presenter.allHaveFileIds(selectedRecordList)) {
            showToast(getString(R.string.toast_not_share_call_record));
            return;
        }

        ensureSharePopup();

        // More than 100 records ask first; for example, with 150 selected, confirming shares the
        // ids of items 0 to 99 and cancelling shares nothing.
        if (selectedRecordList.size() > 100) {
            MessageDialog.openDefault(this)
                    .withMessage(getString(R.string.toast_max_record))
                    .withCancelText(getString(R.string.cancel))
                    .withConfirmText(getString(R.string.select_100))
                    .setOnButtonClick(new MessageDialog.ButtonClickListener() {
                        @Override
                        public void onClick(Dialog dialog, int position) {
                            if (position == R.id.action_button_2) {
                                sharePopup.show(0, presenter.joinFileIds(selectedRecordList.subList(0, 100)), 2);
                            }
                            dialog.dismiss();
                        }
                    });
        } else {
            // Mode 0 shares the presenter's joined ids of all selected records.
            sharePopup.show(0, presenter.joinFileIds(selectedRecordList), 2);
        }
    }

    /**
     * Created on first use and shared by share and move; its listener is set only once, at
     * creation.
     */
    public final void ensureSharePopup() {
        if (sharePopup == null) {
            sharePopup = new SharePopup2(this, containerLayout);
            sharePopup.setListener(this);
        }
    }

    @Override
    public void onShareFinished() {
        // Finishing a share leaves selection mode.
        showRecordsEmpty();
    }
}
