/*
 * Shows the list of recordings waiting for upload, where a tap on a row opens playback and
 * selecting rows opens a batch edit mode for upload, rename and delete. The presenter supplies the
 * list and does the uploads, deletes and database writes, while the adapter keeps the selection in
 * mSelectedItems. notifySelectChange turns that selection into the visibility of the top and
 * bottom edit bars and the bottom player. Upload progress, failure and completion come back as
 * sticky EventBus events on the main thread and update the rows and the top banner. Every upload
 * path checks for a network first, then for WiFi, and asks for confirmation before using mobile
 * data.
 */
package com.zenvivo.recorder.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.BaseRecycler;
import com.zenvivo.recorder.base.RuntimeDataManager;
import com.zenvivo.recorder.base.mvp.BasePre;
import com.zenvivo.recorder.base.mvp.BasePresenterActivity;
import com.zenvivo.recorder.base.mvp.BaseView;
import com.zenvivo.recorder.entity.RecordItemBean;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.event.UpdateRecordEvent;
import com.zenvivo.recorder.ui.adapter.UploadMissionListAdapter;
import com.zenvivo.recorder.ui.pre.UploadMissionPresenter;
import com.zenvivo.recorder.ui.widget.CommonDialog;
import com.zenvivo.recorder.ui.widget.RenameRecordPop;
import com.zenvivo.recorder.ui.widget.ToastDialog;
import com.zenvivo.recorder.ui.widget.TopRemindView;
import com.zenvivo.recorder.ui.widget.play_view.BottomPlayWidget;
import com.zenvivo.recorder.ui.widget.recyclerview.RefreshListView;
import com.zenvivo.recorder.util.HxUtils;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.view.widget.RecycleViewDivider;
import com.zenvivo.recorder.view.widget.audiowave.Utils;

import java.util.ArrayList;

import app.core2.BaseEvent;
import app.model.event.MergeEvent;
import app.model.event.RecordErrorEvent;
import app.model.event.RecordSelectEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class UploadMissionActivity extends BasePresenterActivity<UploadMissionPresenter>
        implements BaseView<BasePre>, View.OnClickListener, UploadMissionListAdapter.IUploadMissionAdapterListener, BaseRecycler.Adapter.OnRecycleItemClickListener {
    private ImageView mIvBackBtn;
    private RefreshListView mRecyclerView;
    private UploadMissionListAdapter mAdapter;
    private TopRemindView topRemindView;

    //选中项变化时刷新编辑栏
    @Override
    public void notifySelectChange() {
        // A non-empty selection means edit mode: both edit bars appear and the player bar is
        // hidden. Rename needs exactly one target, so with 2 selected it is disabled and with 1 it
        // is enabled.
        if (mAdapter != null && mAdapter.mSelectedItems.size() > 0) {
            mTopEditView.setVisibility(View.VISIBLE);
            mBottomEditView.setVisibility(View.VISIBLE);
            if (mAdapter.mSelectedItems.size() > 1)
                setRenameEnabled(false);
            else
                setRenameEnabled(true);
            mBtmPlayView.setVisibility(View.GONE);
        } else {
            mTopEditView.setVisibility(View.GONE);
            mBottomEditView.setVisibility(View.GONE);
            // Leaving edit mode does not make the player visible directly; checkMediaPlayState
            // decides what the player view shows.
            mBtmPlayView.checkMediaPlayState();
        }
        if (mAdapter != null) {
            // Redraws every row so each row's selection look matches mSelectedItems after
            // select-all, cancel, delete or rename.
            mAdapter.notifyDataSetChanged();
        }
    }

    //初始化控件
    @Override
    protected void initView() {
        super.initView();
        mIvBackBtn = findViewById(R.id.iv_back_btn);
        mIvBackBtn.setOnClickListener(this);
        topRemindView = findViewById(R.id.topTipView);
        mRecyclerView = findViewById(R.id.rl_upload_mission_list);
        // The adapter is built from the presenter's list, so mPresenter must already exist when
        // initView runs.
        mAdapter = new UploadMissionListAdapter(mPresenter.getUploadMissionList(), this, R.layout.item_view_upload_mission);
        mAdapter.setIUploadBtnClickListener(this);
        mAdapter.setOnItemCLickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // Pull-to-refresh is turned off; the list changes only through the adapter calls in this
        // class.
        mRecyclerView.setRefreshEnable(false);
        mRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.getRecyclerView().addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.HORIZONTAL));
        mBottomEditView = findViewById(R.id.rl_bottom_edit);
        mBtnUpload = findViewById(R.id.ll_upload);
        mBtnUpload.setOnClickListener(this);
        mBtnRename = findViewById(R.id.ll_rename);
        mBtnRename.setOnClickListener(this);
        mBtnDelete = findViewById(R.id.ll_delete);
        mBtnDelete.setOnClickListener(this);
        mTopEditView = findViewById(R.id.rl_top_edit);
        mTvCancel = findViewById(R.id.tv_cancel_operate);
        mTvCancel.setOnClickListener(this);
        mTvSelectAll = findViewById(R.id.tv_all_select);
        mTvSelectAll.setOnClickListener(this);
        //底部播放控制
        mBtmPlayView = findViewById(R.id.btmPlayView);
    }

    @NotNull
    @Override
    protected UploadMissionPresenter initPresenter() {
        return new UploadMissionPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_mission;
    }

    //接收文件上传进度及结果
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getEventBus(BaseEvent event) {
        if (event instanceof RecordSelectEvent) {
            RecordSelectEvent prg = (RecordSelectEvent) event;
            // For this event the type field is read as the chunk number and stored as the shared
            // upload progress.
            LogUtils.d("Upload", "UpLoadProgressEvent，chunkNumber = " + prg.type);
            RuntimeDataManager.getInstance().setUploadProgress(prg.type);
            // A progress event marks the record's uploadState as 1 before the row is redrawn.
            if (prg.record.uploadState != 1) {
                prg.record.uploadState = 1;
            }
            mAdapter.updateAdapter(prg.record, false);
        } else if (event instanceof RecordErrorEvent) {
            // On failure the shared progress is reset to 0, the row is updated, and the list is
            // re-sorted by the presenter before the fail banner is shown.
            RuntimeDataManager.getInstance().setUploadProgress(0);
            mAdapter.updateAdapter(((RecordErrorEvent) event).getInfo(), false);
            mAdapter.refresh(mPresenter.reorderDateList((ArrayList) mAdapter.getDatas()));
            topRemindView.showLoadFail();
            topRemindView.setVisibility(View.VISIBLE);
        } else if (event instanceof MergeEvent) {
            RuntimeDataManager.getInstance().setUploadProgress(0);
            topRemindView.showLoadSuccess();
            // A merge event counts as a finished upload: the banner shows the file name followed
            // by " 上传成功", and the row is updated with true before the list is re-sorted.
            topRemindView.setRemindText(((MergeEvent) event).getInfo().fileName +" 上传成功");
            topRemindView.setVisibility(View.VISIBLE);
            mAdapter.updateAdapter(((MergeEvent) event).getInfo(), true);
            mAdapter.refresh(mPresenter.reorderDateList((ArrayList) mAdapter.getDatas()));
        }
    }

    /**
     * Returns null once onDestroy has run.
     */
    public UploadMissionListAdapter getAdapter() {
        return mAdapter;
    }

    private LinearLayout mBottomEditView;
    private LinearLayout mBtnUpload;
    private LinearLayout mBtnRename;
    private LinearLayout mBtnDelete;
    private RelativeLayout mTopEditView;
    private TextView mTvCancel;
    private TextView mTvSelectAll;

    private BottomPlayWidget mBtmPlayView;

    @Override
    public void onClick(View v) {
        if (v == mIvBackBtn) {
            finish();
        } else if (v == mBtnUpload) {
            //无网络时不能上传
            if (HxUtils.Companion.isNetworkConnected(mContext)) {
                mTopEditView.setVisibility(View.GONE);
                mBottomEditView.setVisibility(View.GONE);
                if (Utils.isWifiConnect(mContext)) {
                    mPresenter.uploadSelect();
                    mAdapter.setAllSelect(false);
                } else {
                    showUploadWithoutWifiDialog(null);
                }
            } else {
                ToastDialog.showImgText(mContext, "当前无网络", R.drawable.ic_record_error_dialog, 2000);
            }
        } else if (v == mBtnDelete) {
            // The loop walks a copy of the selection, so changes the adapter makes to
            // mSelectedItems during updateAdapter cannot disturb it. Each record is deleted
            // through the presenter and then passed to updateAdapter with true.
            for (RecordItemBean itemBean : new ArrayList<>(mAdapter.mSelectedItems)) {
                mPresenter.delete(itemBean.getRecordInfo());
                mAdapter.updateAdapter(itemBean.getRecordInfo(), true);
            }
            mAdapter.setAllSelect(false);
            notifySelectChange();
        } else if (v == mBtnRename) {
            // The rename button is already disabled when more than one item is selected, and this
            // check also blocks an empty selection.
            if (mAdapter.mSelectedItems.size() == 1) {
                showRenamePop();
            }
        } else if (v == mTvCancel) {
            mAdapter.setAllSelect(false);
            notifySelectChange();
        } else if (v == mTvSelectAll) {
            mAdapter.setAllSelect(true);
            notifySelectChange();
        }
    }

    /**
     * Starts the upload for one row from its own button. The banner is hidden first so a result
     * from an earlier upload is not left on screen.
     */
    @Override
    public void uploadBtnClick(TbRecordInfo recordInfo) {
        if (HxUtils.Companion.isNetworkConnected(mContext)) {
            if (Utils.isWifiConnect(mContext)) {
                topRemindView.setVisibility(View.GONE);
                mPresenter.upload(recordInfo);
            } else {
                showUploadWithoutWifiDialog(recordInfo);
            }
        } else {
            ToastDialog.showImgText(mContext, "当前无网络，无法上传", R.drawable.ic_record_error_dialog, 2000);
        }
    }

    /**
     * A null tbRecordInfo means the dialog was opened for the batch selection, and a non-null one
     * means a single row's upload button.
     */
    private void showUploadWithoutWifiDialog(TbRecordInfo tbRecordInfo) {
        CommonDialog dialog = CommonDialog.setLayout(getContext(), R.layout.dialog_text_view_layout);
        LinearLayout spaceLayout = (LinearLayout) dialog.getView(R.id.space_layout);
        TextView tvContentText = new TextView(getContext());
        tvContentText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvContentText.setMaxHeight(getContext().getResources().getDimensionPixelOffset(R.dimen.dialog_content_bottom));
        tvContentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tvContentText.setText("当前为非WIFI网络，是否使用流量上传");
        spaceLayout.addView(tvContentText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Outside taps do not dismiss the dialog, so the user must choose one of its two buttons.
        dialog.setCancel(false)
                .setTitleText("流量上传")
                .setOkText("流量上传")
                .setCancelText("取消")
                .setTwoBtnListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog alertDialog, int which) {
                        alertDialog.dismiss();
                        // which is the id of the pressed button. Any id other than tv_ok is
                        // handled as cancel.
                        switch (which) {
                            case R.id.tv_ok:
                                topRemindView.setVisibility(View.GONE);
                                if (tbRecordInfo != null) {
                                    mPresenter.upload(tbRecordInfo);
                                } else {
                                    mPresenter.uploadSelect();
                                    mAdapter.setAllSelect(false);
                                }
                                break;
                            default:
                                // Only the batch path hid the edit bars before opening the dialog,
                                // so only it calls notifySelectChange on cancel to bring them back
                                // while the selection is still intact.
                                if (tbRecordInfo == null) {
                                    notifySelectChange();
                                }
                                break;
                        }
                    }
                }).setCanceledOnTouchOutside(false);
    }


    //设置重命名按钮
    private void setRenameEnabled(boolean enable) {
        // The button is disabled and its text and icon are greyed together, so the look matches
        // whether a click will be handled.
        mBtnRename.setEnabled(enable);
        int clr = enable ? getContext().getResources().getColor(R.color.white) : getContext().getResources().getColor(R.color.gray);
        ((TextView) findViewById(R.id.tv_rename)).setTextColor(clr);
        ImageView btnIconRename = findViewById(R.id.iv_rename);
        btnIconRename.setImageResource(enable ? R.drawable.ic_edit_rename : R.drawable.ic_edit_rename_gray);
    }


    @Override
    protected void onDestroy() {
        // The adapter's listener is cleared and the field nulled, so the adapter no longer holds
        // this activity through its listener.
        if (mAdapter != null) {
            mAdapter.clearIUploadBtnClickListener();
            mAdapter = null;
        }
        super.onDestroy();
    }

    private void showRenamePop() {
        // Takes the first selected item, which is the only one because onClick opens the popup
        // only when exactly one item is selected.
        final TbRecordInfo info = mAdapter.mSelectedItems.get(0).getRecordInfo();
        RenameRecordPop renameRecordPop = new RenameRecordPop(mContext, findViewById(R.id.rl_root));
        renameRecordPop.setCancelListener(new RenameRecordPop.CancelListener() {
            @Override
            public void onCancel() {
                // Cancelling the rename also ends edit mode by clearing the whole selection.
                mAdapter.setAllSelect(false);
                notifySelectChange();

            }
        }).showPop(info.fileName, new RenameRecordPop.SubmitListener() {
            @Override
            public void onSubmit(String inputText) {
                // The new name is written into the record object in place, saved through the
                // presenter's DAO, and posted as an UpdateRecordEvent so other subscribers see it.
                // The selection is then cleared and the list is re-sorted.
                info.fileName = inputText;
                mPresenter.getDao(getContext()).updateRecord(info);
                EventBus.getDefault().post(new UpdateRecordEvent(info));
                mAdapter.setAllSelect(false);
                mAdapter.refresh(mPresenter.reorderDateList((ArrayList) mAdapter.getDatas()));
                notifySelectChange();
            }
        })
                .showInputMethodWindow(mContext);
    }

    @Override
    public void onItemClick(@NotNull BaseRecycler.ViewHolder viewHolder, int position, Object tag) {
        // Row taps are ignored in edit mode, so tapping a row while items are selected never
        // starts playback.
        if (mAdapter.mSelectedItems.size() > 0) {
            return;
        }
        Intent intent = new Intent(this, PlayActivity.class);
        ArrayList playList = new ArrayList<>();
        //未上传的录音作为播放列表
        playList.addAll(mPresenter.getUnLoadRecord(mAdapter.getDatas()));
        intent.putParcelableArrayListExtra("PARAM_RECORD_LIST", playList);
        intent.putExtra("PARAM_RECORD_INDEX", position);
        intent.putExtra("PARAM_PAGE_INDEX", 0);
        startActivity(intent);
    }
}
