/*
 * Shows the locally stored recordings in a list, filtered by a chosen label and ordered by the
 * shared sort settings, and lets the user select items to export, rename or delete them. Loading
 * starts only once storage permission is held: initData checks it, asks through a rationale dialog
 * and then the permission request, and on grant calls refreshRecords, which builds the adapter on
 * first use and reloads the items from the presenter. Selection changes from the adapter come back
 * through onSelectionChanged, which swaps the bottom player for the select bar and action row. A
 * tap on a record while nothing is selected caches the whole list for playback and opens a detail
 * screen. Event-bus events update rows, pause playback or rerun the permission check.
 */
package com.zenvivo.recorder.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.mvp.BasePresenterActivity;
import com.zenvivo.recorder.entity.MenuItem;
import com.zenvivo.recorder.entity.RecordItemBean;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.play.view.BottomPlayView;
import com.zenvivo.recorder.ui.widget.recycleview.SwipeRefreshRecycleView;
import com.zenvivo.recorder.util.HxUtils;
import com.zenvivo.recorder.util.IdeaCloudUtils;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.UmAgentUtils;
import com.zenvivo.recorder.util.permission.HeXinPermission;
import com.zenvivo.recorder.util.permission.OnPermission;
import com.zenvivo.recorder.util.permission.Permission;
import com.zenvivo.recorder.util.permission.PermissionUtils;

import app.host.api.core.navigator.ThrioNavigator;
import app.core2.BaseEvent;
import app.core2.RecordCache;
import app.core2.UserSession;
import app.core.callback.BasePresenter;
import app.core.callback.PresenterView;
import app.core.storage.MmkvHelper;
import app.model.event.CloseEvent;
import app.model.event.DismissEvent;
import app.model.event.MergeEvent;
import app.model.event.RecordErrorEvent;
import app.ui.adapter.RecordAdapter;
import app.earn.presenter.LocalFilePresenter;
import app.dialog2.LabelSelectPopup;
import app.dialog2.RenamePopup;
import app.dialog2.SharePopup;
import app.dialog2.SortMenuPopup;
import sort.config.SortConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 文件夹页面
 */
public class LocalFileActivity extends BasePresenterActivity<LocalFilePresenter> implements PresenterView<BasePresenter>,
        View.OnClickListener, RecordAdapter.SelectionListener, RecordAdapter.RecordClickListener, OnPermission {

    public ImageView backButton;
    public SwipeRefreshRecycleView recycleView;

    public RecordAdapter adapter;
    public LinearLayout listLayout;

    public LinearLayout exportLayout;
    public LinearLayout renameLayout;

    public LinearLayout deleteLayout;
    public RelativeLayout selectBar;

    public TextView cancelText;
    public TextView selectAllText;
    /**
     * Tracks the select-all toggle so the button text flips between select-all and unselect-all;
     * only the cancel button resets it to false.
     */
    public boolean allSelected = false;
    /**
     * Counts taps on the select-all button and is reset to zero only by cancel; while it is above
     * zero onSelectionChanged keeps the select bar visible even with nothing selected, for example
     * after select-all followed by unselect-all.
     */
    public int selectedCount = 0;

    public BottomPlayView playView;

    public TextView exportText;
    public TextView renameText;

    public ImageView exportIcon;
    public ImageView renameIcon;

    public ImageView sortButton;
    public ImageView labelButton;

    public SortMenuPopup sortPopup;
    public LabelSelectPopup labelPopup;

    /**
     * Label filter passed to queryLocalRecords; 0 means no label is chosen and the plain label
     * icon is shown.
     */
    public int selectedLabel = 0;

    @Override
    public LocalFilePresenter createPresenter() {
        return new LocalFilePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_local_file;
    }

    @Override
    public void initView() {
        super.initView();
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        recycleView = (SwipeRefreshRecycleView) findViewById(R.id.recyclerview_recording);
        listLayout = findViewById(R.id.layout_list);

        exportLayout = findViewById(R.id.layout_export);
        exportLayout.setOnClickListener(this);
        renameLayout = findViewById(R.id.layout_rename);
        renameLayout.setOnClickListener(this);

        deleteLayout = (LinearLayout) findViewById(R.id.layout_delete);
        deleteLayout.setOnClickListener(this);

        selectBar = (RelativeLayout) findViewById(R.id.layout_select);

        cancelText = (TextView) findViewById(R.id.tv_cancel);
        cancelText.setOnClickListener(this);
        selectAllText = (TextView) findViewById(R.id.tv_all_select);
        selectAllText.setOnClickListener(this);
        playView = (BottomPlayView) findViewById(R.id.playview);
        exportText = (TextView) findViewById(R.id.tv_export);
        renameText = (TextView) findViewById(R.id.tv_reset_rename);
        exportIcon = findViewById(R.id.iv_export);
        renameIcon = findViewById(R.id.iv_rename);
        sortButton = findViewById(R.id.btn_sort);
        sortButton.setOnClickListener(this);
        labelButton = findViewById(R.id.btn_label);
        labelButton.setOnClickListener(this);

    }

    @Override
    public void initData() {
        super.initData();
        checkStoragePermission();
    }

    /**
     * If permission is already held the list loads at once; otherwise the rationale dialog's
     * continue step starts the real request with this activity as the callback (hasPermission or
     * noPermission), and its cancel step closes the screen, since the list cannot be shown without
     * storage.
     */
    public final void checkStoragePermission() {
        if (presenter.hasStoragePermission(this)) {
            refreshRecords();
        } else {
            PermissionUtils.showRequestPermissionPreDialog(
                    this,
                    getString(R.string.notification),
                    getString(R.string.permission_storage_rationale2),
                    new PermissionUtils.OnPermissionPreListener() {
                        @Override
                        public void onNext() {
                            HeXinPermission.with(LocalFileActivity.this)
                                    .permission(Permission.getStoragePermission())
                                    .request(LocalFileActivity.this);
                        }

                        @Override
                        public void onCancel() {
                            finish();
                        }
                    });
        }
    }

    /**
     * The adapter and its two listeners are set up only on the first call, so later calls after a
     * label change, a sort change or a permission grant only replace the items, queried with the
     * current selectedLabel.
     */
    public final void refreshRecords() {
        if (adapter == null) {
            adapter = new RecordAdapter();
            adapter.setSelectionListener(this);
            adapter.setClickListener(this);
            recycleView.setAdapter(adapter);
        }
        ArrayList<RecordItemBean> items = presenter.queryLocalRecords(selectedLabel);
        adapter.setItems(items);
    }

    /**
     * The mime type is chosen by the export branch of onClick from the file path, video or audio.
     */
    public final void showSharePopup(TbRecordInfo recordInfo, String mime) {
        SharePopup popup = new SharePopup(mContext, findViewById(R.id.layout_root));
        popup.bindRecord(1, recordInfo, mime).show();
    }

    /**
     * The popup is built once and reused; a picked label arrives in onLabelSelected.
     */
    public final void showLabelPopup() {
        if (labelPopup == null) {
            labelPopup = new LabelSelectPopup(getContext(), findViewById(R.id.layout_root),
                    this::onLabelSelected);
        }
        labelPopup.show();
    }

    /**
     * Stores the chosen label, shows the selected icon for any id other than 0, and reloads the
     * list filtered by that label.
     */
    private void onLabelSelected(int labelId) {
        selectedLabel = labelId;
        LogUtils.d("currentChecked:" + selectedLabel);
        if (selectedLabel != 0) {
            labelButton.setImageResource(R.mipmap.icon_label_selected);
        } else {
            labelButton.setImageResource(R.mipmap.icon_label_normal);
        }
        refreshRecords();
    }

    /**
     * Works on the first selected item only; onClick opens it only when exactly one item is
     * selected. Both cancel and confirm clear the selection and call onSelectionChanged, so the
     * action row closes either way; the confirm path passes the captured record and new title to
     * the presenter.
     */
    public final void showRenameDialog() {
        TbRecordInfo item = adapter.selectedItems.get(0).getRecordInfo();

        RenamePopup renamePopup = new RenamePopup(mContext, findViewById(R.id.layout_root));
        renamePopup.setCancelListener(new RenamePopup.CancelListener() {
            @Override
            public void onCancel() {
                adapter.selectAll(false);
                onSelectionChanged();
            }
        }).showWithText(item.fileName, new RenamePopup.ConfirmListener() {
            @Override
            public void onConfirm(String title) {
                presenter.renameRecord(item, title);
                adapter.selectAll(false);
                onSelectionChanged();
            }
        }).focusAndShowKeyboard(mContext);
    }

    /**
     * Reached when the storage request ends without the permission; cancelling closes the screen
     * because the list cannot load.
     */
    public final void showPermissionSettingDialog() {
        PermissionUtils.showRequestPermissionSettingDialog(
                this,
                getString(R.string.guide),
                getString(R.string.permission_storage_reject_hint),
                new PermissionUtils.OnPermissionSettingListener() {
                    @Override
                    public void onSetting() {
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                });
    }

    /**
     * Ignores the clicked position and item and reads the shared SortConfig instead, so the icon
     * reflects whether a non-default order is active, then reloads so the new order is applied.
     */
    private void onSortItemSelected(int position, MenuItem item, SortMenuPopup popup) {
        if (SortConfig.getInstance().isDefault()) {
            sortButton.setImageResource(R.mipmap.icon_sort_normal);
        } else {
            sortButton.setImageResource(R.mipmap.icon_sort_selected);
        }

        refreshRecords();
    }

    /**
     * True when any selected record has isWavLoad2Net set; rename and delete refuse such a
     * selection while offline.
     */
    public final boolean hasNetLoadedRecord() {
        for (RecordItemBean item : adapter.selectedItems) {
            if (item.getRecordInfo().isWavLoad2Net) {
                return true;
            }
        }
        return false;
    }


    /**
     * True when the presenter reports any selected record as still processing; both rename and
     * delete are blocked then.
     */
    public final boolean hasUnrenamableRecord() {
        for (RecordItemBean item : adapter.selectedItems) {
            if (presenter.isProcessing(item.getRecordInfo())) {
                return true;
            }
        }
        return false;
    }

    public RecordAdapter getAdapter() {
        return adapter;
    }

    /**
     * Returns early while no adapter exists, before permission is granted or after onDestroy. With
     * a selection (or selectedCount above zero) the select bar and action row show and the player
     * hides; more than one selected item greys out export and rename, because both act only on the
     * first item. With none the bars hide and the player resyncs. The final notify redraws every
     * row's selection state.
     */
    @Override
    public void onSelectionChanged() {
        if (adapter == null) {
            return;
        }

        if (!adapter.selectedItems.isEmpty() || selectedCount > 0) {
            selectBar.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.VISIBLE);
            if (adapter.selectedItems.size() > 1) {
                setBottomButtonsEnabled(false);
            } else {
                setBottomButtonsEnabled(true);
            }
            playView.setVisibility(View.GONE);
        } else {
            selectBar.setVisibility(View.GONE);
            listLayout.setVisibility(View.GONE);
            playView.syncWithBinder();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Updates the clickable state and the look together: dark text and normal icons when enabled,
     * grey text and disabled icons otherwise.
     */
    public final void setBottomButtonsEnabled(boolean enable) {
        renameLayout.setEnabled(enable);
        exportLayout.setEnabled(enable);

        int textColor = getContext().getResources().getColor(
                enable ? R.color.color_333333 : R.color.color_999999);
        exportText.setTextColor(textColor);
        renameText.setTextColor(textColor);
        exportIcon.setImageResource(enable ? R.mipmap.icon_export : R.mipmap.icon_export_disable);
        renameIcon.setImageResource(enable ? R.mipmap.icon_rename : R.mipmap.icon_rename_disable);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            UmAgentUtils.onEvent(this, "bendi_fanhui");
            finish();
        } else if (v == exportLayout) {
            // Multi-selection disables this layout, so export acts on the single selected record,
            // after checking it has a path and a supported filename.
            if (adapter.selectedItems.isEmpty()) {
                return;
            }
            UmAgentUtils.onEvent(this, "bendi_daochu");
            TbRecordInfo recordInfo = adapter.selectedItems.get(0).getRecordInfo();
            if (TextUtils.isEmpty(recordInfo.filePath)) {
                showWarningDialog(getString(R.string.can_not_find_file));
                return;
            }

            if (!IdeaCloudUtils.isFilenameSupported(recordInfo.filePath)) {
                showWarningDialog(getString(R.string.unexpected_filename));
                return;
            }

            showSharePopup(recordInfo, IdeaCloudUtils.isVideoFile(recordInfo.filePath) ?
                    "video/*" : "audio/*");
        } else if (v == renameLayout) {
            if (adapter.selectedItems.size() == 0) {
                return;
            }
            // Being offline matters only when a selected record has isWavLoad2Net set.
            if (!HxUtils.Companion.isNetworkConnected(getContext()) && hasNetLoadedRecord()) {
                showWarningDialog(getString(R.string.operation_error_network));
                return;
            }
            // With more than one item selected this branch does nothing.
            if (adapter.selectedItems.size() == 1) {
                if (!hasUnrenamableRecord()) {
                    UmAgentUtils.onEvent(this, "bendi_chongmingming");
                    showRenameDialog();
                } else {
                    showWarningDialog(getString(R.string.file_processing_cannot_be_renamed));
                }
            }
        } else if (v == deleteLayout) {
            if (adapter.selectedItems.isEmpty()) {
                return;
            }

            // Checks run in order network, processing, uploading; the first failure shows its
            // warning and leaves the selection in place. Only when all pass are the records
            // deleted and the selection cleared.
            if (!HxUtils.Companion.isNetworkConnected(getContext()) && hasNetLoadedRecord()) {
                showWarningDialog(getString(R.string.operation_error_network));
                return;
            }
            if (hasUnrenamableRecord()) {
                showWarningDialog(getString(R.string.file_processing_cannot_be_deleted));
                return;
            }
            if (presenter.hasUploadingRecord(adapter.selectedItems)) {
                showWarningDialog(getString(R.string.uploading_cannot_operation));
                return;
            }
            UmAgentUtils.onEvent(this, "bendi_shanchu");
            presenter.deleteRecords(adapter.selectedItems);
            adapter.selectAll(false);
            onSelectionChanged();
        } else if (v == cancelText) {
            // Resets every piece of selection state, including the select-all counter, so the
            // select bar can hide.
            UmAgentUtils.onEvent(this, "bendi_quxiao");
            adapter.selectAll(false);
            allSelected = false;
            selectedCount = 0;
            selectAllText.setText(R.string.all_select);
            onSelectionChanged();
        } else if (v == selectAllText) {
            // Flips the toggle and selects or clears all items; the counter is bumped on every
            // tap, select or unselect.
            allSelected = !allSelected;
            selectedCount++;
            if (allSelected) {
                selectAllText.setText(R.string.all_unselect);
                adapter.selectAll(true);
            } else {
                selectAllText.setText(R.string.all_select);
                adapter.selectAll(false);
            }
            UmAgentUtils.onEvent(this, "bendi_quanxuan");
            onSelectionChanged();
        } else if (v == labelButton) {
            showLabelPopup();
        } else if (v == sortButton) {
            showSortPopup();
        }

    }

    /**
     * The popup is created once, but its listener is set again on each show.
     */
    public void showSortPopup() {
        if (sortPopup == null) {
            sortPopup = new SortMenuPopup(getContext(), findViewById(R.id.layout_root));
        }
        sortPopup.setSelectListener(this::onSortItemSelected);
        sortPopup.show();
    }

    /**
     * Sticky subscriber on the main thread, so the last matching event already posted is also
     * delivered when the subscriber registers. Error and merge events refresh the matching row, a
     * close event pauses the player, and a dismiss event reruns the permission check, which
     * reloads the list when permission is held.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getEventBus(BaseEvent event) {
        if (event instanceof RecordErrorEvent) {
            adapter.updateRecord(((RecordErrorEvent) event).getInfo(), false);
        } else if (event instanceof MergeEvent) {
            adapter.updateRecord(((MergeEvent) event).getInfo(), false);
        } else if (event instanceof CloseEvent) {
            if (playView != null) {
                playView.pauseIfPlaying();
            }
        } else if (event instanceof DismissEvent) {
            checkStoragePermission();
        }
    }

    /**
     * Clearing the listener and nulling the adapter before super makes any later
     * onSelectionChanged return early.
     */
    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.clearSelectionListener();
            adapter = null;
        }
        super.onDestroy();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public String getPageName() {
        return "voiceclub_idyun_bendi";
    }
    /**
     * Ignored while any item is selected, so taps then only toggle selection. The whole list and
     * the tapped position go into RecordCache before validation, so playback can step through
     * neighbours. A missing record or a length under 1 shows an error. Status 2 opens the native
     * detail activity with the id and the serialized record; any other status pushes a routed
     * detail page with the record map, an environment value (1 when the stored flag is true, else
     * 2) and the user info.
     */
    @Override
    public void onRecordClick(int position, RecordItemBean item) {
        if (adapter.selectedItems.size() > 0) {
            return;
        }

        UmAgentUtils.onEventMap(this, "bendi_yinpin", item.getRecordInfo().fileId,
                item.getRecordInfo().fileName);

        RecordCache.getInstance().setRecords(collectRecordInfos());
        RecordCache.getInstance().setCurrentIndex(position);
        TbRecordInfo recordInfo = item.getRecordInfo();
        if (recordInfo == null || recordInfo.timeLen < 1) {
            showWarningDialog(getContext().getString(R.string.file_error_cannot_play));
            return;
        }

        if (recordInfo.fileStatus == 2) {
            Intent intent = new Intent(this, AudioDetailActivity.class);
            intent.putExtra("fileId", recordInfo.fileId);
            Bundle bundle = new Bundle();
            bundle.putSerializable("tbRecordInfo", recordInfo);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            String fileName = recordInfo.getFileName();
            // Shortens the name on the record object itself, which RecordCache also holds; a
            // 45-character name keeps its first 30 characters.
            if (fileName.length() > 30) {
                recordInfo.fileName = fileName.substring(0, 30);
            }
            Map<String, Object> params = new HashMap<>();
            params.put("data", item.getRecordInfo().conversionToFlutterMap());
            params.put("environment", MmkvHelper.defaultStore().decodeBool("environment_state") ? 1 : 2);
            params.put("cookie", (UserSession.Companion.getLazyInstance().loadUserInfo().getUserInfo()));
           ThrioNavigator.push("/idiyun/audioDetail", params);
        }
    }

    /**
     * Copies the records in adapter order, so the tapped position indexes the same record; yields
     * an empty list when the adapter has no items.
     */
    public final ArrayList<TbRecordInfo> collectRecordInfos() {
        ArrayList<TbRecordInfo> infos = new ArrayList<>();
        if (adapter.items != null) {
            for (RecordItemBean item : adapter.items) {
                infos.add(item.getRecordInfo());
            }
        }

        return infos;
    }

    /**
     * Ignores the granted and denied lists and asks again whether storage permission is held; it
     * loads the list if so and otherwise points the user to settings.
     */
    @Override
    public void hasPermission(List<String> granted, List<String> denied, List<String> never) {
        boolean hasPermission = HeXinPermission.isHasPermission(this, Permission.getStoragePermission());
        if (hasPermission) {
            refreshRecords();
        } else {
            showPermissionSettingDialog();
        }
    }

    @Override
    public void noPermission() {
        showPermissionSettingDialog();
    }
}
