/*
 * Shows one recording from the list held by RecordCache as two swipeable pages: a playback widget
 * and a transcript view, switched by a tab indicator. Playback callbacks from the bound play
 * service are forwarded to both pages so they stay in step, and presenter callbacks update
 * currentRecord, the record table and EventBus listeners. Both pages receive the shared
 * MessageHandler, which turns integer message codes into presenter calls, dialogs or toolbar
 * animations. The binder only becomes usable after onServiceBound, which hands it to both pages.
 * Menu, share and export popups route their choices back here for rename, move, delete, export and
 * re-transcription.
 */
package com.zenvivo.recorder.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvivo.recorder.base.mvp.BasePresenterActivity;
import com.zenvivo.recorder.db.dao.TbRecordInfoDao;
import com.zenvivo.recorder.entity.RecordText;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.play.view.PlayWidgetView;
import com.zenvivo.recorder.play.view.TransferView;
import com.zenvivo.recorder.ui.widget.UnderLineTextView;
import com.zenvivo.recorder.util.AnimationUtil;
import com.zenvivo.recorder.util.IdeaCloudUtils;
import com.zenvivo.recorder.util.Log;
import com.zenvivo.recorder.util.ScreenUtils;
import com.zenvivo.recorder.util.UmAgentUtils;
import com.zenvivo.recorder.util.upload.UploadService;

import app.tracking.StatsTracker;
import app.core2.RecordCache;
import app.model.event.RecordSelection;
import app.model.event.SyncEvent;
import app.model.event.RecordUpdateEvent;
import app.dialog2.SharePopup;
import app.play.api.PlayBinder;
import app.play.api.PlayServiceConnector;
import app.play.api.PreparablePlayer;
import app.recorder.core.ui.contract.PlayerDetailView;
import app.recorder.core.ui.presenter.PlayerPresenter;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.ui.widget.CommonDialog;
import com.zenvivo.recorder.ui.widget.MoveRecordPop;
import com.zenvivo.recorder.ui.widget.PlayMenuPop;
import com.zenvivo.recorder.ui.widget.RenameRecordPop;
import com.zenvivo.recorder.ui.widget.SharePop;
import com.zenvivo.recorder.ui.widget.TabIndicator;
import app.recorder.core.ui.view.dialog.ExportTextDialog;
import app.recorder.core.ui.view.helper.TransferStateHelper;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 文件播放页面
 */
public class PlayerActivity extends BasePresenterActivity<PlayerPresenter> implements PlayerDetailView,
        PreparablePlayer, TabIndicator.OnTabClickListener, ViewPager.OnPageChangeListener,
        View.OnClickListener, PlayMenuPop.OnMenuItemClick,
        ExportTextDialog.OnExportItemClickListener {

    /**
     * Created in initData and handed to both pages in onServiceBound, so the pages can post
     * message codes back to this screen. It stays null if initData finishes early on an empty
     * list.
     */
    public PlayerActivity.MessageHandler messageHandler;

    public ImageView backButton, shareButton, moreButton;

    public ViewPager viewPager;
    public TabIndicator tabController;
    public PlayWidgetView playWidgetView;
    public TransferView transferView;
    /**
     * Index 0 holds the playback widget and index 1 the transcript view. This order must match the
     * tab order built in initView, because onPageSelected casts pages.get(1) to TransferView and
     * PageAdapter serves views by the same positions.
     */
    public List<View> pages = new ArrayList<>();
    public TbRecordInfo currentRecord;
    /**
     * Stays null until onServiceBound delivers it, which is why onPause checks it before use.
     */
    public PlayBinder playerBinder;
    /**
     * The same list is given to the binder as its playlist and to both pages, so recordIndex means
     * the same item in all three.
     */
    public List<TbRecordInfo> records = new ArrayList<>();
    /**
     * Comes from the intent and is then kept in step with the pager by onPageSelected.
     * scheduleRefresh and onServiceBound both read it.
     */
    public int pageIndex = 0;
    /**
     * Stays -1 until initData reads it from the intent, which defaults to 0 when the extra is
     * absent.
     */
    public int recordIndex = -1;
    public View anchorView;
    public Toolbar toolbar;
    /**
     * Set from the transcript result in onTransferText and read by handler message 5 when it calls
     * changeRecordStatus.
     */
    public int modelType = 0;

    @Override
    public void play(TbRecordInfo info, boolean refresh) {
        // Both pages receive the same record and refresh flag, so the audio and text pages show
        // the same item.
        playWidgetView.play(info, refresh);
        transferView.play(info, refresh);
    }

    @Override
    public void onRecordRenamed(TbRecordInfo info, String newName) {
        // A record without a fileId is looked up by its local id, and otherwise by fileId. The
        // stored row is used only for its filePath. The object written back is currentRecord with
        // the new name, not info.
        TbRecordInfoDao tbRecordInfoDao = new TbRecordInfoDao(this);
        TbRecordInfo model;
        if (TextUtils.isEmpty(info.fileId)) {
            // 未上传的文件，以本地唯一的标识为准
            model = tbRecordInfoDao.queryRecordByRecordLID(info.recordLID);
        } else {
            model = tbRecordInfoDao.queryRecordByFileId(info.fileId);
        }
        // When no row is found, currentRecord keeps its own filePath and is still saved under the
        // new name.
        if (model != null) {
            currentRecord.filePath = model.filePath;
        }
        currentRecord.fileName = newName;
        tbRecordInfoDao.createOrUpdate(currentRecord);

        // 发广播刷新列表
        EventBus.getDefault().post(new RecordUpdateEvent(currentRecord));
    }

    @Override
    public void setFeedbackVisible(boolean show) {
        transferView.setFeedbackVisible(show);
    }

    @Override
    public void cancelTransferTimer() {
        transferView.cancelTimer();
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        // The list is filled by whoever opened this screen. If it is empty, the activity finishes
        // before the handler or the service connection are created.
        records = RecordCache.getInstance().getRecords();
        if (records.isEmpty()) {
            finish();
            return;
        }
        recordIndex = intent.getIntExtra("PARAM_RECORD_INDEX", 0);
        pageIndex = intent.getIntExtra("PARAM_PAGE_INDEX", 0);
        // An index past the end of the list is caught and logged, and currentRecord then stays
        // null.
        try {
            currentRecord = records.get(recordIndex);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // The handler keeps the record as it is at this moment. Message 6 asks the presenter to
        // query it, and the answer comes back through onRecordQueried.
        messageHandler = new MessageHandler(this, currentRecord);
        messageHandler.sendEmptyMessage(6);

        //连接播放服务
        Context context = PlayerActivity.this;
        // startPlayback returns the intent used to start the service. The binder arrives later in
        // onServiceBound.
        context.startService(PlayServiceConnector.getInstance().startPlayback(context, this));

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    public void initView() {
        super.initView();
        anchorView = findViewById(R.id.player_anchor);
        toolbar = findViewById(R.id.player_toolbar);
        backButton = findViewById(R.id.player_back);
        shareButton = findViewById(R.id.player_share);
        moreButton = findViewById(R.id.player_more);
        viewPager = findViewById(R.id.player_pager);

        // 设置顶部按钮事件
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        LayoutInflater inflater = getLayoutInflater();
        // Both pages are inflated without a parent. PageAdapter.instantiateItem attaches them to
        // the pager later.
        playWidgetView = (PlayWidgetView) inflater.inflate(R.layout.layout_player_widget, null);
        transferView = (TransferView) inflater.inflate(R.layout.layout_player_transfer, null);
        pages.add(playWidgetView);
        pages.add(transferView);
        // The adapter reads pages, so both views must be added before it is set.
        viewPager.setAdapter(new PageAdapter());
        viewPager.addOnPageChangeListener(this);
        List<View> list = new ArrayList<>();
        list.add(findViewById(R.id.player_tab_audio));
        list.add(findViewById(R.id.player_tab_text));
        // The tabs are listed as audio then text, matching the page order. A tab click index is
        // passed straight to the pager through onTabClick.
        tabController = new TabIndicator(list, this);
        tabController.setSelectedTab(pageIndex);
        viewPager.setCurrentItem(pageIndex);
        // Invalidates the starting page after a short delay.
        scheduleRefresh();
    }

    /**
     * 创建页面指示器，选中与未选中使用不同背景
     */
    public final View createIndicatorView(boolean selected) {
        // When the layout has no iv_indicator, the inflated view is returned without a background.
        View view = LayoutInflater.from(this).inflate(R.layout.item_page_indicator, null);
        ImageView indicator = (ImageView) view.findViewById(R.id.iv_indicator);
        if (indicator != null) {
            if (selected) {
                indicator.setBackgroundResource(R.drawable.btn_blue_not_45);
            } else {
                indicator.setBackgroundResource(R.drawable.btn_checkbox_checked_mtrl);
            }
        }
        return view;
    }

    public void startTransferTimer() {
        transferView.startTimer();
    }

    public final void scheduleRefresh() {
        // The lambda reads pageIndex when it runs, 500 ms later, not when it is posted. A page
        // change in between therefore invalidates the newer page.
        anchorView.postDelayed(() -> pages.get(pageIndex).invalidate(), 500);
    }

    public void requestTransferResult() {
        // The handler treats any non-null obj as a reset. Sending TRUE therefore forces the fetch
        // even when the record already has transcript text.
        Message msg = Message.obtain();
        msg.what = 7;
        msg.obj = Boolean.TRUE;
        messageHandler.sendMessage(msg);
    }

    /**
     * 播放器消息，部分状态需提示给用户
     */
    @Override
    public void prepareSource(String message, int state) {
        // Loading ends whatever the state is. Only states 2 and 0 are also shown to the user as a
        // toast; other states go only to the widget and the log.
        hideLoading();
        playWidgetView.prepareSource(message, state);
        Log.e("i笛云播放", message);
        if (state == 2) {
            showToast(message);
        } else if (state == 0) {
            showToast(message);
        }
    }

    @Override
    public void release() {
        // The playback widget is released and the transcript view is marked complete.
        playWidgetView.release();
        transferView.complete();
    }

    @Override
    public StringBuilder getTransferText() {
        // Before initView runs, no transcript view exists, so an empty builder is returned instead
        // of null.
        if (transferView != null) {
            return transferView.transcriptView.getText();
        } else {
            return new StringBuilder();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 119 is the request code that handler message 10 uses when it opens
        // TransferConfigActivity. Only a confirmed result starts the countdown; a cancel does
        // nothing here.
        if (requestCode == 119) {
            // 设置完转写参数且确认转写，开始倒计时
            if (resultCode == RESULT_OK) {
                startTransferTimer();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onTabClick(int index) {
        // The pager then reports the change through onPageSelected, which updates the tab and
        // pageIndex.
        viewPager.setCurrentItem(index);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatsTracker.INSTANCE.trackPage("idy_audio_details");
    }

    @Override
    public void openTranslation(String recordId) {
        Intent intent = new Intent(this, TranslationActivity.class);
        Bundle bundle = new Bundle();
        // The id travels inside a bundle under the key "parameter", the same pattern handler
        // message 10 uses for TransferConfigActivity.
        bundle.putString("param_record_info_id", recordId);
        intent.putExtra("parameter", bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // All three buttons act on the record currently shown. Clicks on any other view are
        // ignored.
        TbRecordInfo record = currentRecord;
        if (view == backButton) {
            UmAgentUtils.onEventMap(this, "yinpin_suoqi", record.fileId, record.fileName);
            finish();
        } else if (view == moreButton) {
            StatsTracker.INSTANCE.trackEvent("idy_audio_details.more.click");
            UmAgentUtils.onEventMap(this, "yinpin_caidan", record.fileId, record.fileName);
            // The chosen menu action comes back through menuItemClick.
            PlayMenuPop dialog = new PlayMenuPop(this, anchorView);
            dialog.showPop(record);
            dialog.setMenuItemClick(this);
        } else if (view == shareButton) {
            UmAgentUtils.onEventMap(this, "yinpin_fenxiang", record.fileId, record.fileName);
            StatsTracker.INSTANCE.trackEvent("idy_audio_details.share.click");
            new SharePop(this, anchorView).showPop(0, record.fileId);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 1 is the transcript page. Only that page sends this extra tracking event.
        if (position == 1) {
            StatsTracker.INSTANCE.trackEvent("idy_audio_details.text.click");
        }
        String type = (position == 0) ? "tab_yinpin" : "tab_wengao";
        TbRecordInfo record = currentRecord;
        UmAgentUtils.onEventMap(this, type, record.fileId, record.fileName);
        tabController.setSelectedTab(position);
        // pageIndex is updated before scheduleRefresh so the delayed invalidate targets the newly
        // selected page.
        pageIndex = position;
        scheduleRefresh();

        // Returning to the audio page takes the transcript out of immersive mode and sets the app
        // brightness to -1f, the same value onDestroy uses.
        if (pages.get(pageIndex) instanceof PlayWidgetView) {
            TransferView transferView = (TransferView) pages.get(1);
            if (transferView.immersive) {
                transferView.setImmersiveMode(false);
            }
            ScreenUtils.setAppScreenBrightness(getContext(), -1f);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the brightness, then unregisters the receiver and unbinds the play service
        // through the same connector used to start it.
        ScreenUtils.setAppScreenBrightness(this, -1f);
        PlayServiceConnector.getInstance().unregisterReceiver(this, this);

        // 解绑服务
        PlayServiceConnector.getInstance().unbindPlayService(this, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // When the service never bound, there is nothing to check.
        if (playerBinder == null) {
            return;
        }
        if (playerBinder.isActive()) {
            int playState = playerBinder.getPlayState();
            // Playback is paused only for these three states while the binder is active.
            if (playState == 4 || playState == 3 || playState == -1) {
                playerBinder.resumeCurrent();
            }
        }
    }

    /**
     * 获取数据库中该录音最新的信息
     */
    @Override
    public void onRecordStatusLoaded(TbRecordInfo record) {
        //将最新的状态信息更新到正在展示的view上
        currentRecord.fileStatus = record.fileStatus;
        // Progress only moves forward unless it is still 0. For example, with a current progress
        // of 40 and a stored 30, 40 is kept; with 40 and 55, it becomes 55; with 0 and 30, it
        // becomes 30. Status and finish are always overwritten.
        int progress = currentRecord.progress;
        if (progress == 0 || record.progress > progress) {
            currentRecord.progress = record.progress;
        }
        currentRecord.finish = record.finish;
        transferView.updateStatus(currentRecord);
    }

    @Override
    public void onRecordQueried(int msg, TbRecordInfo record) {
        // Code 1 means a full record answer: the local filePath is re-read by fileId, the
        // transcript view is rebound, and list listeners are told. Any other code only switches
        // the transcript view's display type.
        if (msg == 1) {
            TbRecordInfo model = new TbRecordInfoDao(this).queryRecordByFileId(record.fileId);
            if (model != null) {
                currentRecord.filePath = model.filePath;
            }
            currentRecord.fileStatus = record.fileStatus;
            transferView.bindRecord(currentRecord);
            Log.i("zhuanxie", "queryRecordBack:当前该音频转写状态 :" + record.fileStatus);
            EventBus.getDefault().post(new RecordUpdateEvent(currentRecord));
        } else {
            transferView.setViewType(msg);
        }
    }

    @Override
    public void onTransferText(RecordText recordText) {
        Log.i("zhuanxie", "直接展示转写内容");
        // The text and model type are stored on currentRecord for the view and in the modelType
        // field for handler message 5. Message 8 then asks the presenter to show the result for
        // the handler's record.
        currentRecord.text = recordText.getAsrResult();
        currentRecord.modelType = recordText.getModelType();
        transferView.updateRecord(currentRecord);
        modelType = recordText.getModelType();
        transferView.setViewType(1111);
        messageHandler.sendEmptyMessage(8);
    }

    @Override
    public void onServiceBound(PlayBinder binder) {
        // The playlist and index are given to the binder before either page receives it, so the
        // pages see a binder that already knows the list.
        hideLoading();
        playerBinder = binder;
        // 同步文件列表
        playerBinder.setPlayList(records);
        // setVolume receives recordIndex as its argument.
        playerBinder.setVolume(recordIndex);
        playWidgetView.setRecords(messageHandler, records, recordIndex);
        transferView.setPlayerData(messageHandler, records, recordIndex);

        //连接播放器
        playWidgetView.onServiceBound(playerBinder);
        //连接转写界面
        transferView.onServiceBound(playerBinder);

        // The service is told to load audio only when it is on a different item or idle and the
        // audio page is showing. On the text page nothing is sent from here.
        int playIndex = playerBinder.getCurrentIndex();
        if (playIndex != recordIndex || playerBinder.isIdle()) {
            //歌曲不是同一首歌曲，则进行UI的初始化
            Log.i("i笛云播放", "connectService : 正在播放的音频=" + playIndex + " 与 当前进入该页面的音频=" + recordIndex + "  不是同一个");
            //调用对应页面的初始化
            if (pageIndex == 0) {
                //播放页面
                // 发送消息给service, 初始化音频
                binder.seekTo(2001);
            }
        }
    }


    @Override
    public void onRecordDownloaded(TbRecordInfo record) {
        // Only an existing row gets the downloaded path and size. When no row matches, nothing is
        // written here.
        TbRecordInfoDao tbRecordInfoDao = new TbRecordInfoDao(this);
        TbRecordInfo model = tbRecordInfoDao.queryRecordByFileId(record.fileId);
        // 防止表中已存在该记录时，下载又新增一条
        if (model != null) {
            model.filePath = record.filePath;
            model.fileSize = record.fileSize;
            tbRecordInfoDao.createOrUpdate(model);
        }

        // currentRecord now points to the downloaded object, while messageHandler still holds the
        // record it was created with.
        currentRecord = record;
        // 发广播刷新列表
        EventBus.getDefault().post(new RecordUpdateEvent(currentRecord));
    }

    @Override
    public void pause() {
        // Like the other player callbacks, pausing is forwarded to both pages.
        playWidgetView.pause();
        transferView.pause();
    }

    /**
     * 歌曲进度
     */
    @Override
    public void updateProgress(int progress, int duration) {
        // A progress update also means loading has finished, so the loading indicator is hidden.
        hideLoading();
        playWidgetView.updateProgress(progress, duration);
        transferView.updateProgress(progress, duration);
    }

    @Override
    public void prepare() {
        // Posting through the handler runs this on the thread of the handler's looper. Callers
        // from other threads therefore reach the views there.
        messageHandler.post(() -> {
            showLoading("正在加载...");
            playWidgetView.prepare();
            transferView.prepare();
        });
    }

    @Override
    public void onServiceUnbound() {
        // Both pages drop the binder when the service disconnects.
        playWidgetView.onServiceUnbound();
        transferView.onServiceUnbound();
    }

    @Override
    public void stop() {
        playWidgetView.stop();
        transferView.stop();
    }

    @Override
    public PlayerPresenter createPresenter() {
        // The presenter gets this activity as its view, and its results arrive through the
        // PlayerDetailView callbacks here.
        return new PlayerPresenter(this);
    }

    @Override
    public void onRecordDeleted(TbRecordInfo record) {
        // Listeners get a selection event with -1 and the fileId. The row is then deleted, a sync
        // event is posted, and the screen closes.
        EventBus.getDefault().post(new RecordSelection(-1, record.fileId));
        new TbRecordInfoDao(this).delete(record);
        EventBus.getDefault().post(new SyncEvent());
        finish();
    }

    public final void deleteRecord(TbRecordInfo record) {
        // An upload task is looked up by the record's local id. Deletion is refused while that
        // task exists or while the record is being transcribed. Only then does the presenter
        // delete it, with the result coming back through onRecordDeleted.
        int taskId = record.recordLID;
        if (UploadService.getInstance().hasTask(taskId)) {
            showHint("该文件正在上传，无法删除");
            return;
        }
        if (TransferStateHelper.isTransferring(record)){
            showHint("有文件正在转写，不允许删除");
            return;
        }
        showToast("正在删除文件");
        presenter.deleteRecord(record);
    }

    @Override
    public void menuItemClick(int action, TbRecordInfo record, PlayMenuPop dialog) {
        // The menu is dismissed first. Each code starts one action, and unknown codes do nothing
        // after the dismiss.
        dialog.dismiss();
        switch (action) {
            case 43690:
                StatsTracker.INSTANCE.trackEvent("idy_audio_details.more.rename.click");
                renameRecord(record);
                break;

            case 43963:
                StatsTracker.INSTANCE.trackEvent("idy_audio_details.more.move.click");
                moveRecord(record);
                break;

            case 48059:
                StatsTracker.INSTANCE.trackEvent("idy_audio_details.more.delete.click");
                deleteRecord(record);
                break;

            case 43707:
                transferView.copyText();
                break;

            case 43947:
                StatsTracker.INSTANCE.trackEvent("idy_audio_details.more.renew.click");
                // This forces a fresh transcript fetch even when text already exists, because
                // requestTransferResult sends a reset flag.
                requestTransferResult();
                break;

            case 43691:
                StatsTracker.INSTANCE.trackEvent("idy_audio_details.more.exportfile.click");
                exportRecord(record);
                break;

            case 43692:
                StatsTracker.INSTANCE.trackEvent("idy_audio_details.more.exporttext.click");
                // The choice from this dialog comes back through onExportItemClick.
                ExportTextDialog d = new ExportTextDialog(this, anchorView);
                d.setOnExportItemClickListener(this);
                d.show(record);
                break;

            default:
        }
    }

    @Override
    public void onExportItemClick(View view, TbRecordInfo record, ExportTextDialog dialog) {
        dialog.dismiss();
        // The clicked view is compared against each option the dialog exposes. A click matching
        // none of them only dismisses the dialog.
        if (view == dialog.getWordOption()) {
            presenter.exportText("type_word", record);
        } else if (view == dialog.getTxtOption()) {
            presenter.exportText("type_txt", record);
        } else if (view == dialog.getCopyOption()) {
            transferView.copyText();
        } else if (view == dialog.getShareOption()) {
            new SharePop(this, anchorView).showPop(0, record.fileId);
        }
    }

    @Override
    public void exportFile(TbRecordInfo record, String mimeType) {
        // The popup receives 1, the record and the MIME type chosen by exportRecord.
        SharePopup dialog = new SharePopup(this, anchorView);
        dialog.bindRecord(1, record, mimeType);
        dialog.show();
    }

    public final void renameRecord(TbRecordInfo record) {
        RenameRecordPop dialog = new RenameRecordPop(this, anchorView);
        // The name typed by the user is passed to the presenter together with the record being
        // renamed.
        dialog.showPop(record.fileName, name -> presenter.renameRecord(record, name));
        dialog.showInputMethodWindow(this);
    }

    public final void showConfirmDialog(final String msg, final String negativeText, final String positiveText,
                                        final TbRecordInfo record) {
        CommonDialog dialog = CommonDialog.showTwoBtn(this);
        dialog.setTitleText(msg);
        dialog.setCancelText(negativeText);
        dialog.setOkText(positiveText);
        dialog.setTwoBtnListener((d, id) -> d.dismiss());
    }

    public final void exportRecord(TbRecordInfo record) {
        // A record without a local path cannot be exported. The user is offered a download
        // instead, started only by the OK button through loadRecordDetail.
        if (record == null) {
            return;
        }
        if (TextUtils.isEmpty(record.filePath)) {
            CommonDialog dialog = CommonDialog.showTwoBtn(this);
            dialog.setTitleText("需要先下载文件才能导出，是否下载");
            dialog.setCancelText("取消");
            dialog.setOkText("是，先下载");
            dialog.setTwoBtnListener((d, id) -> {
                if (id == R.id.tv_ok) presenter.loadRecordDetail(record);
                d.dismiss();
            });
        } else {
            if (!IdeaCloudUtils.isFilenameSupported(record.filePath)) {
                showHint("暂不支持该格式文件导出");
                return;
            }
            boolean isVideoFile = IdeaCloudUtils.isVideoFile(record.filePath);
            String mimeType = isVideoFile ? "video/*" : "audio/*";
            exportFile(record, mimeType);
        }
    }

    public final void moveRecord(TbRecordInfo record) {
        // Moving needs an uploaded record with a fileId, and no upload task still running for its
        // local id.
        if (!record.isLoad2Net || TextUtils.isEmpty(record.fileId)) {
            showHint("该文件未上传，无法移动");
            return;
        }
        int taskId = record.recordLID;
        if (UploadService.getInstance().hasTask(taskId)) {
            showHint("该文件正在上传，无法移动");
            return;
        }
        MoveRecordPop dialog = new MoveRecordPop(this, anchorView);
        dialog.showPop(record);
    }

    /**
     * The activity is held weakly, so a pending message does not keep a finished activity alive,
     * and a message arriving after collection is dropped. Every case acts on the record passed in
     * at construction.
     */
    public static class MessageHandler extends Handler {
        public WeakReference<PlayerActivity> activityRef;
        public TbRecordInfo record;

        public MessageHandler(PlayerActivity activity, TbRecordInfo record) {
            activityRef = new WeakReference<>(activity);
            this.record = record;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PlayerActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Codes without a case are ignored.
            switch (msg.what) {
                case 6:
                    activity.presenter.queryRecord(record);
                    break;
                case 2: //请求详情
                    activity.presenter.loadRecordDetail(record);
                    break;
                case 1:// 播放界面弹框
                    Bundle data = msg.getData();
                    String title = data.getString("param_play_dialog_title");
                    String positiveText = data.getString("param_play_dialog_ok_text");
                    String negativeText = data.getString("param_play_dialog_cancel_text");
                    int playState = data.getInt("param_play_dialog_state");
                    showPlayDialog(activity, title, negativeText, positiveText, playState);
                    break;
                case 7: //重新转写
                    // Any non-null obj counts as a reset. A plain message 7 for a record that
                    // already has text returns without fetching, while requestTransferResult's
                    // TRUE fetches again.
                    boolean reset = msg.obj != null;
                    if (!TextUtils.isEmpty(record.text) && !reset) {
                        return;
                    }
                    Log.i("zhuanxie", "请求转写结果");
                    activity.presenter.fetchTransferResult(record, reset);
                    break;
                case 8: //展示转写结果
                    activity.presenter.showTransferResult(record);
                    break;
                case 9:
                    activity.presenter.refreshTransferStatus(record);
                    break;
                case 10: //设置转写参数
                    Intent intent = new Intent(activity, TransferConfigActivity.class);
                    Bundle bundle = new Bundle();
                    // The config screen receives a list holding only this record. Its result
                    // returns to onActivityResult under 119.
                    bundle.putParcelableArrayList("transfer_config_list", new ArrayList<>(Arrays.asList(record)));
                    intent.putExtra("parameter", bundle);
                    activity.startActivityForResult(intent, 119);
                    break;
                case 5:
                    // modelType is read when the message is handled, so it reflects the last
                    // transcript result delivered by onTransferText.
                    activity.presenter.changeRecordStatus(record, activity.modelType);
                    break;
                case 3:
                    // obj must be a Boolean: true animates the toolbar out, false brings it back
                    // in.
                    if ((boolean) msg.obj) {
                        AnimationUtil.goTopOutAnim(activity.toolbar, false);
                    }else {
                        AnimationUtil.goTopInAnim(activity.toolbar, true);
                    }
                    break;
                case 4:
                    // Re-enables user scrolling in the transcript view.
                    activity.transferView.userScrollEnabled = true;
                    break;
            }
        }

        /**
         * The dialog's OK button can queue the handler's record for upload, not currentRecord.
         * Cancel, and OK in any other state, only dismiss the dialog.
         */
        public final void showPlayDialog(final PlayerActivity activity, final String msg, final String negativeText,
                                         final String positiveText, final int playState) {
            CommonDialog dialog = CommonDialog.showTwoBtn(activity);
            dialog.setTitleText(msg);
            dialog.setCancelText(negativeText);
            dialog.setOkText(positiveText);
            // state 3: the record must be uploaded first ("去上传")
            dialog.setTwoBtnListener((d, id) -> {
                if (id == R.id.tv_ok && playState == 3) UploadService.getInstance().addTask(record);
                d.dismiss();
            });
        }
    }

    /**
     * Serves the two fixed views in pages rather than creating new ones. Because instantiateItem
     * returns the view itself, isViewFromObject can compare by identity.
     */
    private class PageAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = pages.get(position);
            container.addView(v);
            return v;
        }

        @Override
        public int getCount() {
            // Always 2, the views added in initView.
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }


}
