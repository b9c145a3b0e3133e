/*
 * Wraps a pull-to-refresh recycler list of recording records in a RelativeLayout, keeping the
 * record list, the selection state and the tap routing in one place. The view must be inflated
 * from XML so that onFinishInflate finds the list widget, and setAdapter (or setHighlightAdapter)
 * must run before any refresh, because every data and player path ends in refreshList, which uses
 * both. setAdapter hands the adapter the same list instance, so setRecordList and appendRecords
 * only change that list and then notify. Taps are throttled and offered to an outer listener
 * first, and a false return falls through to the default file check and navigation. Between attach
 * and detach the view is registered as a player control, so each playback event redraws the list.
 */
package com.zenvivo.recorder.ui.widget.record_list;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.db.dao.TbRecordInfoDao;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.ui.widget.recycleview.SwipeRefreshRecycleView;
import com.zenvivo.recorder.util.ClickControl;
import com.zenvivo.recorder.util.ListUtils;
import com.zenvivo.recorder.util.Log;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.UmAgentUtils;

import com.zenvivo.recorder.util.StringUtil;
import app.ui.toast.ToastHelper;
import app.core2.RecordCache;
import app.core2.UserSession;
import app.model.state.TaskState;
import app.play.api.PlayBinder;
import app.play.api.PlayServiceConnector;
import app.play.api.PlayerControl;
import app.core.storage.MmkvHelper;
import app.tracking.BuryPointTracker;
import app.tracking.CbasTracker;
import recorder.ui.list.BaseRecordAdapter;
import recorder.ui.list.RecordItemListener;
import recorder.ui.list.RecordScrollListener;
import app.ui.loadmore.LoadListener;
import app.shared.flutter.bridge.route.FlutterRouter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecordListView extends RelativeLayout
        implements RecordItemListener, RecordScrollListener, PlayerControl {

    /**
     * Null until setAdapter or setHighlightAdapter runs, and refreshList, notifySelectionChanged
     * and the header methods all dereference it.
     */
    public BaseRecordAdapter adapter;

    public ItemViewClickListener itemViewClickListener;
    public SelectItemCallBack selectItemCallBack;
    public NtcpViewClickListener ntcpViewClickListener;
    public SideSlipMenuClickListener sideSlipMenuClickListener;
    //提供给外部的监听器
    public RecordScrollListener scrollPositionListener;
    public Jump2tActivityListener jump2tActivityListener;

    /**
     * Assigned only in initRecycleView, which runs from onFinishInflate, and Android calls that
     * only when the view is inflated from a layout.
     */
    public SwipeRefreshRecycleView recycleView;
    /**
     * Chooses which tracking events fire: 0 and 1 in jumpToDictation and checkFileAndOpen, 0 and 2
     * in onItemSelectClick. Any other value, including the default -1, fires none of them.
     */
    public int page = -1;

    /**
     * The same instance goes to the adapter in setAdapter and to RecordCache in openAudioDetail,
     * so it is cleared and refilled in place and never replaced. A copy-on-write list lets loops
     * iterate a snapshot while it changes.
     */
    public CopyOnWriteArrayList<TbRecordInfo> recordList = new CopyOnWriteArrayList<>();
    /**
     * Kept in step with selectedRecordList: a position and its record are added or removed
     * together, in the same order.
     */
    public List<Integer> selectedList = new ArrayList<>();
    public List<TbRecordInfo> selectedRecordList = new ArrayList<>();

    public int recordLid = -1;

    /**
     * Two separate throttles, so a throttled button tap doesn't block a row tap and the other way
     * round.
     */
    public ClickControl itemClickControl = new ClickControl(1000L);
    public ClickControl viewClickControl = new ClickControl(1000L);

    public RecordListView(Context context) {
        super(context);
    }

    public RecordListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering on detach keeps player callbacks, which all call
        // refreshList, from reaching a view that has left the window.
        PlayServiceConnector.getInstance().registerReceiver(getContext(), this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PlayServiceConnector.getInstance().unregisterReceiver(getContext(), this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initRecycleView();
    }

    @Override
    public void onServiceBound(PlayBinder binder) {
    }

    @Override
    public void onServiceUnbound() {

    }

    public int getHearViewSize() {
        return adapter.getHeaderCount();
    }

    /**
     * 显示最后一个完全显示的条目数
     *
     * @return int
     */
    public int getVisibleTotal() {
        // The cast assumes the list uses a LinearLayoutManager. The result is an adapter position,
        // so header rows count, and it is RecyclerView.NO_POSITION (-1) when no row is fully
        // visible.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recycleView.getLayoutManager();
        return layoutManager.findLastCompletelyVisibleItemPosition();
    }

    /**
     * 获取上传网络的文件列表
     *
     * @return List
     */
    public List<TbRecordInfo> getNetRecordList() {
        // Always returns a new list, empty when nothing matches, and skips null entries.
        List<TbRecordInfo> list = new ArrayList<>();
        if (ListUtils.isEmpty(recordList)) {
            return list;
        }
        for (TbRecordInfo record : recordList) {
            if (record == null) {
                continue;
            }
            if (record.isLoad2Net) {
                list.add(record);
            }
        }
        return list;
    }

    public void addHeaderView(View headerView) {
        adapter.addFooter(headerView);
    }

    public void appendRecords(List<TbRecordInfo> list) {
        // Paths are filled from the database before the records join the shared list, so the
        // adapter never draws them without the stored values.
        fillFilePaths(list);
        recordList.addAll(list);
        refreshList();
    }

    public void clearSelection() {
        selectedList.clear();
        selectedRecordList.clear();
        // Passing false refreshes the adapter but keeps selectItemCallBack from being told.
        notifySelectionChanged(false);
    }

    public int getRecordLid() {
        return recordLid;
    }

    public List<TbRecordInfo> getRecordList() {
        return recordList;
    }

    public RecyclerView getRecyclerView() {
        return recycleView.getRecyclerView();
    }

    public void refreshRecycleView() {
        recycleView.closeSideSlipMenu();
    }

    /**
     * 获取选中的fileid
     *
     * @return String
     * @description 获取选中的fileid
     */
    public String getSelectedFileId() {
        // Each id is followed by a comma, so ids "a" and "b" give "a,b,". No selection gives an
        // empty string.
        StringBuilder builder = new StringBuilder();
        for (TbRecordInfo info : selectedRecordList) {
            builder.append(info.fileId);
            builder.append(",");
        }
        return builder.toString();
    }

    public List<Integer> getSelectedList() {
        return selectedList;
    }

    public List<TbRecordInfo> getSelectedRecordList() {
        return selectedRecordList;
    }


    @Override
    public void onItemButtonClick(View view, TbRecordInfo recordInfo, int position) {
        // Order: throttle, null guard, tracking, then the outer listener or the default route.
        if (!itemClickControl.canClick()) {
            return;
        }
        if (recordInfo == null) {
            return;
        }
        UmAgentUtils.onEventMap(getContext(), "shouye_wengao", recordInfo.fileId, recordInfo.fileName);
        // Upload state 1 and states -1 or -2 send different events; other states send none.
        if (recordInfo.uploadState == 1) {
            BuryPointTracker.INSTANCE.trackEvent("idy_audio.uploading.click");
        } else if (recordInfo.uploadState == -1 || recordInfo.uploadState == -2) {
            BuryPointTracker.INSTANCE.trackEvent("idy_audio.reupload.click");
        }

        if (recordInfo.fileStatus == TaskState.dictation.ordinal()) {
            // 待转文字打点
            BuryPointTracker.INSTANCE.trackEvent("idy_audio.transferring.click");
        } else if (recordInfo.fileStatus == -1) {
            // 语音列表-失败按钮点击
            CbasTracker.INSTANCE.trackClick("voiceclub_idyun_shouye_audiolist_cxzx");
        }

        if (ntcpViewClickListener != null) {
            boolean doSomething =
                    ntcpViewClickListener.onNtcpViewClick(view, recordInfo, position);

            // A true return means the listener handled the tap; false falls back to the default
            // routing in onRecordClick.
            if (!doSomething) {
                onRecordClick(recordInfo);
            }
        } else {
            onRecordClick(recordInfo);
        }
    }

    /**
     * 设置itemView点击监听
     *
     * @param itemViewClickListener 点击监听
     */
    public void setOnItemViewClickListener(ItemViewClickListener itemViewClickListener) {
        this.itemViewClickListener = itemViewClickListener;
    }

    /**
     * 设置item按钮点击监听
     *
     * @param ntcpViewClickListener 监听器
     */
    public void setOnNtcpViewClickListener(NtcpViewClickListener ntcpViewClickListener) {
        this.ntcpViewClickListener = ntcpViewClickListener;
    }

    /**
     * 设置侧滑item菜单监听
     *
     * @param sideSlipMenuClickListener 监听器
     */
    public void setOnSideSlipMenuClickListener(SideSlipMenuClickListener sideSlipMenuClickListener) {
        this.sideSlipMenuClickListener = sideSlipMenuClickListener;
    }

    /**
     * 设置点击回调
     *
     * @param selectItemCallBack
     */
    public void setOnSelectItemCallBack(SelectItemCallBack selectItemCallBack) {
        this.selectItemCallBack = selectItemCallBack;
    }

    public void setOnClickInterceptListener(ClickInterceptListener clickInterceptListener) {
    }

    @Override
    public void onItemClick(View view, TbRecordInfo recordInfo, int position) {
        // Unlike the button path, a row tap falls back to checkFileAndOpen, which can recover a
        // missing path from stored settings.
        if (!viewClickControl.canClick()) {
            return;
        }

        UmAgentUtils.onEventMap(getContext(), "shouye_yinpin", recordInfo.fileId, recordInfo.fileName);
        if (itemViewClickListener != null) {
            boolean doSomething =
                    itemViewClickListener.onItemViewClick(view, recordInfo, position);

            if (!doSomething) {
                LogUtils.d("onClickItemView" + position);
                checkFileAndOpen(recordInfo);
            }
        } else {
            LogUtils.d("onClickItemView" + position);
            checkFileAndOpen(recordInfo);
        }
    }

    @Override
    public void onItemMoreClick(TbRecordInfo recordInfo, int position, int swipeMenu) {
        if (sideSlipMenuClickListener != null) {
            // The listener is optional, and the side-slip menu is closed either way.
            sideSlipMenuClickListener.onSideSlipMenuClick(recordInfo, position, swipeMenu);
        }
        refreshRecycleView();
    }

    /**
     * 刷新选中状态
     */
    public final void notifySelectionChanged(boolean isAll) {
        ((BaseRecordAdapter) adapter).setSelectedPositions(selectedList);
        refreshList();
        // The flag is true from user toggles and selectAll and false from clearSelection, so only
        // the first two report to selectItemCallBack. The adapter is refreshed in every case.
        if (selectItemCallBack != null && isAll) {
            // 获取当前选空数量，为0，说明全部没有选中
            if (selectedList.isEmpty()) {
                // 选空逻辑
                selectItemCallBack.onNoneSelected();
            } else {
                // 选中逻辑
                selectItemCallBack.onItemsSelected(selectedList, selectedRecordList);
            }
        }
    }

    @Override
    public void onItemSelectClick(View view, TbRecordInfo recordInfo, int position) {
        if (page == 2) {
            BuryPointTracker.INSTANCE.trackEvent("idy_my_recovery.checkbox.click");
        } else if (page == 0) {
            BuryPointTracker.INSTANCE.trackEvent("idy_audio.checkbox.click");
        }
        UmAgentUtils.onEventMap(getContext(), "shouye_caozuo", recordInfo.fileId, recordInfo.fileName);
        // Boxing with Integer.valueOf makes remove take the object overload. remove(int) would
        // delete by index, so removing position 3 from [3, 7] would fail instead of leaving [7].
        if (selectedList.contains(position)) {
            selectedList.remove(Integer.valueOf(position));
            selectedRecordList.remove(recordInfo);
        } else {
            selectedList.add(position);
            selectedRecordList.add(recordInfo);
        }
        notifySelectionChanged(true);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy, int l, int t) {
        if (scrollPositionListener != null) {
            scrollPositionListener.onScrolled(recyclerView, dx, dy, l, t);
        }
    }

    public void onRecordClick(TbRecordInfo recordInfo) {
        // Shares the existence check with checkFileAndOpen but has no stored-path fallback. A
        // record whose wav is online skips the check entirely.
        resetRecordLid();
        // 判断文件是否存在
        if (!recordInfo.isWavLoad2Net && (StringUtil.isEmpty(recordInfo.filePath) || !new File(recordInfo.filePath).exists())) {
            ToastHelper.show(getContext().getString(R.string.play_save_record_not_find), Toast.LENGTH_SHORT);
            return;
        }

        // Finished records, auto-transcribe records (saveConfigStatus 1) and records still in
        // dictation or waiting all open the detail screen. Every other state goes to the dictation
        // page.
        if (recordInfo.fileStatus == TaskState.finish.ordinal()) {
            // 转写完成，跳转至详情
            openAudioDetail(recordInfo);
        } else if (recordInfo.saveConfigStatus == 1
                || recordInfo.fileStatus == TaskState.dictation.ordinal()
                || recordInfo.fileStatus == TaskState.wait.ordinal()) {
            // 自动转写，跳转至详情
            openAudioDetail(recordInfo);
        } else {
            // 非自动转文字情况,跳转至转文字页面
            jumpToDictation(recordInfo);
        }
    }

    /**
     * 跳转至转文字页面
     * @param recordInfo 录音信息
     */
    public final void jumpToDictation(TbRecordInfo recordInfo) {
        // The serialized record is used only for the debug log.
        Gson gson = new Gson();
        LogUtils.d("jump2DictationSubmitActivity-->点击跳转到转文字页");
        LogUtils.d("gson-->" + gson.toJson(recordInfo));
        if (jump2tActivityListener != null) {
            // Code 1001 tells the outer listener to open the dictation page.
            jump2tActivityListener.onJump2Activity(1001, recordInfo);
        }

        if (page == 0) {
            CbasTracker.INSTANCE.trackClick("voiceclub_idyun_shouye_audiolist_zwz");
        } else if (page == 1) {
            BuryPointTracker.INSTANCE.trackEvent("idy_listeninglist_details.transfer.click");
        }
    }

    public void removeHeaderView(View view) {
        adapter.removeFooter(view);
    }

    public void resetRecordLid() {
        recordLid = -1;
    }

    /**
     * 全部选中
     */
    public void selectAll() {
        // Rebuilds both lists from scratch using recordList indices, so three records give
        // positions [0, 1, 2] and all three records.
        selectedList.clear();
        selectedRecordList.clear();
        for (int i = 0, len = recordList.size(); i < len; i++) {
            selectedList.add(i);
            selectedRecordList.add(recordList.get(i));
        }
        notifySelectionChanged(true);
    }

    /**
     * 设置默认适配器
     */
    public void setAdapter(BaseRecordAdapter adapter) {
        this.adapter = adapter;
        // Sharing the list means later in-place changes show after a notify, with no further
        // setRecordList call.
        this.adapter.setRecordList(this.recordList);
        recycleView.setAdapter(this.adapter);
        this.adapter.setItemListener(this);
        this.adapter.notifyDataSetChanged();
    }

    /*
     * 高亮适配器
     */
    public void setHighlightAdapter(BaseRecordAdapter adapter) {
        // The adapter's list is not set here, so it keeps whatever data it was given before.
        this.adapter = adapter;
        recycleView.setAdapter(this.adapter);
        this.adapter.setItemListener(this);
        this.adapter.notifyDataSetChanged();
    }

    public void setOnJump2tActivityListener(Jump2tActivityListener jump2tActivityListener) {
        this.jump2tActivityListener = jump2tActivityListener;
    }

    //==============================录音列表操作相关==============================//

    /**
     * 设置当前页码
     *
     * @param page 0-录音列表，2-回收站
     */
    public void setPage(int page) {
        this.page = page;
    }

    /**
     * 刷新列表数据
     *
     * @param list 新数据
     */
    public void setRecordList(List<TbRecordInfo> list) {
        // appendRecords does the path filling and the refresh, so a replace is a clear followed by
        // the append path.
        recordList.clear();
        appendRecords(list);
    }

    /**
     * 设置下拉刷新事件
     *
     * @param listener LoadListener
     */
    public void setRefreshListener(LoadListener listener) {
        // Before inflation the listener is silently dropped.
        if (recycleView != null) {
            recycleView.setListener(listener);
        }
    }

    /*
     *  设置滑动监听
     */
    public void setScrollPositionListener(RecordScrollListener scrollPositionListener) {
        this.scrollPositionListener = scrollPositionListener;
    }

    /*
     *  设置侧滑可用情况
     */
    public void setSupportSlip(boolean supportSlip) {
        recycleView.setSupportSlip(supportSlip);
    }

    /**
     * 初始化recycleview
     */
    public final void initRecycleView() {
        recycleView = findViewById(R.id.record_list);
        // Scroll events come back to onScrolled, which forwards them to scrollPositionListener
        // when one is set.
        recycleView.setOnScrollListener(this);
    }

    public final int indexOfRecord(TbRecordInfo record) {
        // Matches on recordLID. If the loop ends without a match, index equals the size: with
        // three records and no match it reaches 3 and becomes -1, and a match on the last record
        // gives 2.
        int index = 0;
        for (TbRecordInfo item : recordList) {
            if (item.recordLID == record.recordLID) {
                break;
            }
            ++index;
        }
        if (index == recordList.size()) {
            index = -1;
        }
        return index;
    }


    public final void openAudioDetail(TbRecordInfo recordInfo) {
        // This tracking runs before the validity check, so it also fires for records that are then
        // rejected.
        if (recordInfo != null && recordInfo.fileType == 2) {
            BuryPointTracker.INSTANCE.trackEvent("idy_audio.voicenotes.record.click");
        }
        // A missing record or a duration below 1 shows a toast and stops the navigation.
        if (recordInfo == null || recordInfo.timeLen < 1) {
            ToastHelper.show(getContext().getString(R.string.audio_no_content), Toast.LENGTH_SHORT);
            return;
        }
        // The detail screen receives the whole list and the current index. That index is -1 when
        // the record isn't in recordList.
        RecordCache.getInstance().setRecords(recordList);
        RecordCache.getInstance().setCurrentIndex(indexOfRecord(recordInfo));
        // Status 2 goes to the outer listener with code 2001; every other status opens the Flutter
        // detail route.
        if (recordInfo.fileStatus == 2) {
            if (jump2tActivityListener != null) {
                jump2tActivityListener.onJump2Activity(2001, recordInfo);
            }
        } else {
            // flutter语音详情
            String showName = recordInfo.getFileName();
            // A 35-character name becomes its first 30 characters, and the shortened name is
            // written back into the shared record itself.
            if (showName.length() > 30) {
                showName = showName.substring(0, 30);
                recordInfo.fileName = showName;
            }
            // 跳转入flutter语音详情
            HashMap<String, Object> maps = new HashMap<>();
            maps.put("data", recordInfo.conversionToFlutterMap());
            // Environment is 1 when the stored flag is true, otherwise 2.
            maps.put("environment", MmkvHelper.defaultStore().decodeBool("environment_state") ? 1 : 2);
            maps.put("cookie", UserSession.Companion.getLazyInstance().loadUserInfo().getUserInfo());
            FlutterRouter.open("/idiyun/audioDetail", maps);
        }
    }

    /**
     * 调起转文字详情,判断文件是否存在，不存在，显示提示  存在，跳转
     *
     * @param recordInfo
     */
    public void checkFileAndOpen(TbRecordInfo recordInfo) {
        /*
         * 本地录音文件不存在时，根据文件id从本地存储中查找实际存放路径，
         * 找到则赋值给filePath
         * **/
        if (!recordInfo.isWavLoad2Net && (StringUtil.isEmpty(recordInfo.filePath) || !new File(recordInfo.filePath).exists())) {
            // Fallback lookup: fileId "abc" reads key "abc_filepath" from the default store. The
            // value is used only if it names an existing file, and it is then written into the
            // record's filePath.
            LogUtils.d("1--->" + !recordInfo.isWavLoad2Net);
            LogUtils.d("2--->" + StringUtil.isEmpty(recordInfo.filePath));
            LogUtils.d("3--->" + recordInfo.filePath);
            String filePathKey = recordInfo.fileId + "_filepath";
            String filePathLocal = MmkvHelper.defaultStore().decodeString(filePathKey, "");
            LogUtils.d("filePathLocal--->" + filePathLocal);
            // MmkvHelper没找到，弹出提示
            if (StringUtil.isEmpty(filePathLocal) || !new File(filePathLocal).exists()) {
                ToastHelper.show(getContext().getString(R.string.play_save_record_not_find), Toast.LENGTH_SHORT);
                return;
            }
            recordInfo.filePath = filePathLocal;
        }

        // 跳转之前的打点，需要根据页面来区分
        if (page == 0) {
            CbasTracker.INSTANCE.trackClick("voiceclub_idyun_shouye_audiolist_openaudio");
        } else if (page == 1) {
            // 录音机列表-点击标题跳转详情
            BuryPointTracker.INSTANCE.trackEvent("idy_listeninglist_details.title.click");
        }

        openAudioDetail(recordInfo);
    }

    /**
     * 刷新录音相关列表
     */
    public void refreshList() {
        // Both the pull-refresh and the load-more indicators are ended before the redraw, so any
        // data change also stops a pending spinner.
        recycleView.finishRefresh();
        recycleView.finishLoadMore();
        adapter.notifyDataSetChanged();
    }

    //==============================播放进度监听==============================//

    @Override
    public void updateProgress(int recordLID, int progress) {
        // Every player callback ignores its arguments and just redraws the whole list, letting the
        // adapter read the playback state itself.
        Log.i("RecordListView", "接收到 play");
        refreshList();
    }

    @Override
    public void release() {
        Log.i("RecordListView", "接收到 complete");
        refreshList();
    }

    @Override
    public void pause() {
        Log.i("RecordListView", "接收到 pause");
        refreshList();
    }

    @Override
    public void play(TbRecordInfo currentRecord, boolean isPlaying) {
        Log.i("RecordListView", "接收到 update");
        refreshList();
    }

    @Override
    public void stop() {
        Log.i("RecordListView", "接收到 stop");
        refreshList();
    }


    public final void fillFilePaths(List<TbRecordInfo> records) {
        // One DAO per call. Only records with an empty filePath are looked up by fileId, and four
        // fields are copied from the matching row. Records with no row stay unchanged.
        TbRecordInfoDao recordInfoDao = new TbRecordInfoDao(getContext());
        for (TbRecordInfo info : records) {
            if (!TextUtils.isEmpty(info.filePath)) {
                continue;
            }
            TbRecordInfo dbRecord = recordInfoDao.queryRecordByFileId(info.fileId);
            if (dbRecord != null) {
                info.isLoad2Net = dbRecord.isLoad2Net;
                info.isWavLoad2Net = dbRecord.isWavLoad2Net;
                info.filePath = dbRecord.filePath;
                info.pcmFilePath = dbRecord.pcmFilePath;
            }
        }
    }

    // 提供给外部的监听器

    /**
     * ItemView事件监听回调
     */
    public interface ItemViewClickListener {
        /**
         * Return true to consume the tap; false lets the view run checkFileAndOpen.
         */
        boolean onItemViewClick(View view, TbRecordInfo recordInfo, int position);
    }

    /**
     * item按钮点击监听回调
     */
    public interface NtcpViewClickListener {
        /**
         * Return true to consume the tap; false lets the view run onRecordClick.
         */
        boolean onNtcpViewClick(View view, TbRecordInfo recordInfo, int position);
    }

    /**
     * 监听item侧滑点击
     */
    public interface SideSlipMenuClickListener {
        /**
         * There is no return value: the view closes the side-slip menu after every call.
         */
        void onSideSlipMenuClick(TbRecordInfo recordInfo, int position, int swipeMenu);
    }

    /**
     * item点击监听器
     */
    public interface SelectItemCallBack {
        /**
         * Receives the view's live selection lists rather than copies.
         */
        void onItemsSelected(List<Integer> selectedList, List<TbRecordInfo> selectedRecordList);

        void onNoneSelected();
    }

    /**
     * 点击拦截监听器
     */
    public interface ClickInterceptListener {
    }

    /**
     * 跳转到其他Activity的回调
     */
    public interface Jump2tActivityListener {
        /**
         * Receives 1001 from jumpToDictation and 2001 from openAudioDetail.
         */
        void onJump2Activity(int activityCode, TbRecordInfo recordInfo);
    }
}
