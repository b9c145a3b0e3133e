/*
 * Lists records from the recycle bin through RecycleBinPresenter, page by page, and lets the user
 * select them to restore or permanently delete, plus sort the list and read an explanation dialog.
 * onRetry resets to page 1 and onLoadMore moves to the next page, 20 records per request;
 * showSearchResults replaces the list for page 1 and appends for later pages. showSearchCount
 * stores the reported total in threshold, which together with the loaded count decides when the
 * header is added. onItemsSelected shows the selection bars, and exitSelectionMode hides them and
 * clears the list's selection.
 */
package com.zenvivo.recorder.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.mvp.BasePresenterActivity;
import com.zenvivo.recorder.entity.MenuItem;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.ui.widget.record_list.RecordListView;

import app.ui.toast.ToastHelper;
import app.tracking.BuryPointTracker;
import app.tracking.CbasTracker;
import app.ui.adapter.RecycleBinAdapter;
import app.earn.presenter.RecycleBinPresenter;
import app.earn.view.RecordSearchView;
import app.ui.MessageDialog;
import app.ui.MessageDialog2;
import app.ui.loadmore.LoadListener;
import app.dialog2.RecycleSortMenuPopup;
import app.dialog2.SortMenuPopup;

import java.util.List;

/**
 * 回收站主页
 */
public class RecycleStandActivity extends BasePresenterActivity<RecycleBinPresenter> implements RecordSearchView, RecordListView.SelectItemCallBack,
        LoadListener, View.OnClickListener, RecordListView.Jump2tActivityListener {
    public ImageView backButton;
    public ImageView sortButton;
    public ImageView moreButton;
    public RelativeLayout editBar;
    public TextView cancelButton;
    public TextView selectAllButton;
    public TextView selectedCountText;
    public LinearLayout bottomBar;
    public LinearLayout restoreButton;
    public LinearLayout deleteButton;
    public RecordListView recordListView;
    public MessageDialog2 optionsDialog;
    public RecycleSortMenuPopup sortDialog;
    public RelativeLayout containerLayout;

    public View headerView;
    public boolean headerAdded;

    /**
     * One-based index of the last page requested; the presenter's results are placed by this
     * value, so it has to match the request in flight.
     */
    public int pageIndex = 1;

    /**
     * Total reported by showSearchCount; it stays 0 until a count arrives, and then any list of
     * more than five records gets the header.
     */
    public int threshold = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recycle_list;
    }

    @Override
    public String getPageName() {
        return "voiceclub_idyun_recyclebin";
    }

    @Override
    public void initView() {
        super.initView();

        containerLayout = (RelativeLayout) findViewById(R.id.container_layout);
        backButton = (ImageView) findViewById(R.id.back_bt);
        sortButton = (ImageView) findViewById(R.id.sort_records);
        editBar = (RelativeLayout) findViewById(R.id.edit_title_bar);
        cancelButton = (TextView) findViewById(R.id.cancel);
        selectAllButton = (TextView) findViewById(R.id.select_all);
        selectedCountText = (TextView) findViewById(R.id.tv_select_count);
        bottomBar = (LinearLayout) findViewById(R.id.edit_main_bar);
        restoreButton = (LinearLayout) findViewById(R.id.recovery_ll);
        deleteButton = (LinearLayout) findViewById(R.id.delete_ll);
        recordListView = (RecordListView) findViewById(R.id.rlv_record_list);
        moreButton = (ImageView) findViewById(R.id.more_bt);

        RecycleBinAdapter adapter = new RecycleBinAdapter(getContext());
        recordListView.setAdapter(adapter);
        recordListView.setPage(2);
        recordListView.setOnSelectItemCallBack(this);
        recordListView.setRefreshListener(this);

        backButton.setOnClickListener(this);
        sortButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        restoreButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        recordListView.setOnJump2tActivityListener(this);
    }

    @Override
    public void initData() {
        super.initData();

        // The first page is requested once during initData.
        onRetry();
    }

    @Override
    public RecycleBinPresenter createPresenter() {
        return new RecycleBinPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BuryPointTracker.INSTANCE.trackPageView("idy_my_recovery");
    }

    @Override
    public void onDestroy() {
        BuryPointTracker.INSTANCE.trackPageView("idy_my_recovery");
        if (optionsDialog != null) {
            optionsDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onRetry() {
        // Leaves selection mode, resets to page 1 and detaches the header before asking for the
        // first 20 records again.
        exitSelectionMode();
        pageIndex = 1;
        if (headerView != null && headerAdded) {
            headerAdded = false;
            recordListView.removeHeaderView(headerView);
        } // 去掉头部布局
        presenter.requestRecycleRecordList(pageIndex, 20);
    }

    @Override
    public void onLoadMore() {
        // After the first page, this requests page 2 with the same page size of 20.
        pageIndex++;
        presenter.requestRecycleRecordList(pageIndex, 20);
    }

    @Override
    public void onItemsSelected(List<Integer> selectedPositions, List<TbRecordInfo> selectedRecordList) {
        String itemUnit = getString(R.string.record_unit);
        if (selectedRecordList.size() == 1) {
            itemUnit = getString(R.string.record_unit_single);
        }
        selectedCountText.setText(getString(R.string.selected) + selectedRecordList.size() + itemUnit);

        editBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void setSearchKeyword(String keyword) {
        // Shows the keyword as a toast and reloads from page 1.
        showToast(keyword);
        exitSelectionMode();
        onRetry();
    }

    @Override
    public void showSearchResults(List<TbRecordInfo> recordList) {
        // Page 1 replaces the shown records; later pages are appended to them.
        if (pageIndex == 1) {
            recordListView.setRecordList(recordList);
        } else {
            recordListView.appendRecords(recordList);
        }
        int fileCount = recordListView.getRecordList().size();
        // The header needs the loaded count to reach threshold and exceed five: with threshold 8,
        // a first page of 8 adds it; with threshold 30, 20 loaded records wait for the next page.
        if (fileCount >= threshold && !headerAdded && fileCount > 5) {
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_sync_record_header, null);
            recordListView.addHeaderView(headerView);
            headerAdded = true;
        }
    }

    @Override
    public void showSearchCount(int recordCnt) {
        threshold = recordCnt;
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            CbasTracker.INSTANCE.trackClick("voiceclub_idyun_recyclebin_PageTop_Back");
            finish();
        } else if (v == cancelButton) {
            exitSelectionMode();
        } else if (v == selectAllButton) {
            // No toggle state is kept here, so every tap calls selectAll.
            recordListView.selectAll();
        } else if (v == restoreButton) {
            BuryPointTracker.INSTANCE.trackEvent("idy_my_recovery.reset.click");
            CbasTracker.INSTANCE.trackClick("voiceclub_idyun_recyclebin_editmenu_PutBack");
            // Restoring starts at once on the selected file ids, with no confirmation step.
            presenter.restoreRecord(recordListView.getSelectedFileId());
        } else if (v == deleteButton) {
            BuryPointTracker.INSTANCE.trackEvent("idy_my_recovery.delete.click");
            CbasTracker.INSTANCE.trackClick("voiceclub_idyun_recyclebin_editmenu_delete");
            MessageDialog.openDefault(this)
                    .withMessage(getString(R.string.shiftdelete_tip))
                    .withCancelText(getString(R.string.confirm_delete_yes))
                    .withConfirmText(getString(R.string.confirm_delete_no))
                    .setOnButtonClick(new MessageDialog.ButtonClickListener() {
                        @Override
                        public void onClick(Dialog dialog, int position) {
                            // Permanent deletion runs only for the confirm button
                            // (action_button_2). The selection is read when it is pressed.
                            if (position == R.id.action_button_2) {
                                presenter.shiftDeleteRecord(recordListView.getSelectedFileId());
                            }
                            dialog.dismiss();
                        }
                    });
        } else if (v == sortButton) {
            CbasTracker.INSTANCE.trackClick("voiceclub_idyun_recyclebin_PageTop_paixu");
            showSortDialog();
        } else if (v.getId() == R.id.more_bt) {
            showOptionsDialog();
        }
    }

    @Override
    public void onNoneSelected() {
        exitSelectionMode();
    }

    @Override
    public void onJump2Activity(int recordType, TbRecordInfo recordInfo) {
        // Types 1001 and 1002 open ConfigurationActivity and differ only in flutterStr; any other
        // type does nothing.
        if (recordInfo == null || recordInfo.timeLen < 1) {
            ToastHelper.show(getContext().getString(R.string.playing_error), Toast.LENGTH_SHORT);
            return;
        }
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
        }
    }

    /**
     * 退出多选模式方法调取
     */
    public void exitSelectionMode() {
        // Hides both bars and clears the list's selection; onRetry, cancel and onNoneSelected all
        // come through here.
        editBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        recordListView.clearSelection();
    }

    public final void showSortDialog() {
        if (sortDialog == null) {
            sortDialog = new RecycleSortMenuPopup(this, containerLayout);
        }
        // Any sort choice reloads from page 1 through onRetry.
        sortDialog.setSelectListener(new SortMenuPopup.OnMenuSelectListener() {
            @Override
            public void onMenuSelected(int position, MenuItem menuItem, SortMenuPopup menu) {
                onRetry();
            }
        });
        sortDialog.show();
    }

    public final void showOptionsDialog() {
        // A new dialog is built on each tap; the field keeps the latest so onDestroy can dismiss
        // it.
        optionsDialog = new MessageDialog2(this,
                getString(R.string.about_trash),
                getString(R.string.trash_description),
                getString(R.string.go_consume));
        optionsDialog.show();
    }
}
