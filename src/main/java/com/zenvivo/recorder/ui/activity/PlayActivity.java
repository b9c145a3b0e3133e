/*
 * Shows one recording from a list passed in the launching Intent as two swipeable pages: a
 * playback page and a transcript page, both driven by a binder from the playback service. On start
 * it reads the list and indices, binds and starts the service, builds the pager, and makes sure
 * the current record's WAV file exists, converting it from PCM when it is missing. A top-bar menu
 * and buttons lead to copy, rename, move, delete and share actions; rename and delete call the
 * server when the record has a fileId and stay local otherwise. Sticky EventBus events trigger
 * downloads, play-URL requests and page refreshes, and record changes from these paths go through
 * updatePage, which saves the record and re-initialises both pages.
 */
package com.zenvivo.recorder.ui.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.AppStateProvider;
import com.zenvivo.recorder.base.BaseEventBus;
import com.zenvivo.recorder.base.RuntimeDataManager;
import com.zenvivo.recorder.db.dao.TbRecordInfoDao;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.event.DeleteRecordEvent;
import com.zenvivo.recorder.event.DownloadEvent;
import com.zenvivo.recorder.event.IndexListEvent;
import com.zenvivo.recorder.event.RequestUrlEvent;
import com.zenvivo.recorder.event.UpdatePageEvent;
import com.zenvivo.recorder.event.UpdateRecordEvent;
import com.zenvivo.recorder.retrofit.ErrorMsg;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.ApiService;
import com.zenvivo.recorder.service.PlayRecordService;
import com.zenvivo.recorder.ui.widget.CommonDialog;
import com.zenvivo.recorder.ui.widget.MoveRecordPop;
import com.zenvivo.recorder.ui.widget.PlayMenuPop;
import com.zenvivo.recorder.ui.widget.PlayWidgetView;
import com.zenvivo.recorder.ui.widget.RenameRecordPop;
import com.zenvivo.recorder.ui.widget.SharePop;
import com.zenvivo.recorder.ui.widget.ToastDialog;
import com.zenvivo.recorder.ui.widget.TransferView;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.download.DownloadHelper;
import com.zenvivo.recorder.util.download.DownloadListener;
import com.zenvivo.recorder.util.extension.ListExtensionsKt;
import com.zenvivo.recorder.util.upload.UploadService;
import com.zenvivo.recorder.view.widget.audiowave.Pcm2WavUtil;
import com.zenvivo.recorder.view.widget.audiowave.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * @Description 播放页面
 */
public class PlayActivity extends AppCompatActivity implements View.OnClickListener, PlayMenuPop.OnMenuItemClick {

    /**
     * Null until onServiceConnected runs, so code that uses it outside the connection callback,
     * such as the delayed check in checkFile, tests it for null first.
     */
    private PlayRecordService.PlayServiceBinder mPlayBinder;

    /**
     * Extra keys read in initRecordData; the list extra must be a Serializable List of
     * TbRecordInfo, and both index extras default to 0 when absent.
     */
    public static final String PARAM_RECORD_LIST = "PARAM_RECORD_LIST";
    public static final String PARAM_RECORD_INDEX = "PARAM_RECORD_INDEX";
    public static final String PARAM_PAGE_INDEX = "PARAM_PAGE_INDEX";

    /**
     * Page indices that match the order initView adds views to mViewList: 0 is the PlayWidgetView
     * and 1 is the TransferView.
     */
    public static final int TYPE_YINPIN = 0;
    public static final int TYPE_WENGAO = 1;

    private View mRootView;
    private ViewPager mVpPlayView;
    private PlayWidgetView mPlayWidgetView;
    private TransferView mTransferView;
    private TextView mTvTitle;
    private ImageView mImgBack;
    private ImageView mImgMenu;
    private ImageView mImgLead;
    private MyAdapter myAdapter;
    /**
     * Holds exactly the two page views, which are created once and reused; the adapter only
     * attaches and detaches them.
     */
    private List<View> mViewList = new ArrayList<>();

    private List<TbRecordInfo> mRecordData;
    /**
     * Position of the displayed record in mRecordData; it must be a valid index because initView,
     * onClick and updatePage read mRecordData.get(mCurrentIndex) directly.
     */
    private int mCurrentIndex = 0;
    private int mCurrentPageIndex = 0;

    private Intent intentService;
    /**
     * Created lazily by showToastDialog and reused for every blocking progress message in this
     * screen.
     */
    private ToastDialog toastDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the entry animation; finish sets the matching exit animation, so the screen slides
        // in and out from the bottom.
        overridePendingTransition(R.anim.popup_bottom_fade_in, R.anim.null_anim);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        // Registers before the views exist, and onDestroy unregisters so no event reaches a
        // destroyed activity.
        EventBus.getDefault().register(this);
        initRecordData(getIntent());
        initView();
    }

    private void initRecordData(Intent intent) {
        if (intent == null) {
            return;
        }
        // The list, record index and starting page all come from the Intent; mRecordData stays
        // null if the Intent is null.
        mRecordData = (List<TbRecordInfo>) intent.getSerializableExtra(PARAM_RECORD_LIST);
        mCurrentIndex = intent.getIntExtra(PARAM_RECORD_INDEX, 0);
        mCurrentPageIndex = intent.getIntExtra(PARAM_PAGE_INDEX, 0);

        intentService = new Intent(this, PlayRecordService.class);
        // Binding gives this screen a binder to control playback, while also starting the service
        // lets it keep running as a started service independent of this binding.
        bindService(intentService, serviceConnection, BIND_AUTO_CREATE);
        startService(intentService);
    }

    /**
     * 播放服务连接
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // This callback arrives on the main thread after onCreate has returned, so both page
            // views already exist when the binder is handed to them.
            mPlayBinder = (PlayRecordService.PlayServiceBinder) service;
            // The service receives the same list the pages show, so its indices line up with
            // mCurrentIndex.
            mPlayBinder.setRecordData(mRecordData);
            mPlayWidgetView.setBinder(mPlayBinder);
            mTransferView.setBinder(mPlayBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.v(name + "断连");
        }
    };


    private void initView() {
        LayoutInflater layoutInflater = getLayoutInflater();
        mTvTitle = (TextView) findViewById(R.id.tv_record_name);
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mImgMenu = (ImageView) findViewById(R.id.img_menu);
        mImgLead = (ImageView) findViewById(R.id.img_leading);
        mRootView = findViewById(R.id.rootLayout);

        mTvTitle.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
        mImgMenu.setOnClickListener(this);
        mImgLead.setOnClickListener(this);

        // Inflated without a parent so the views stay detached until MyAdapter adds them to the
        // pager.
        mPlayWidgetView = (PlayWidgetView) layoutInflater.inflate(R.layout.layout_play_widget, null);
        mTransferView = (TransferView) layoutInflater.inflate(R.layout.layout_record_content, null);
        mViewList.add(mPlayWidgetView);
        mViewList.add(mTransferView);

        myAdapter = new MyAdapter();
        mVpPlayView = (ViewPager) findViewById(R.id.vp_play_view);
        mVpPlayView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mVpPlayView.setAdapter(myAdapter);
        // Sets the title for the starting page here, because onPageSelected only fires on later
        // page changes.
        changeTitle(mCurrentPageIndex);

        mVpPlayView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps mCurrentPageIndex in step with the pager, so the title toggle and the
                // delayed autoplay check see the visible page.
                mCurrentPageIndex = position;
                changeTitle(position);
                // Whichever page becomes visible is asked to refresh its state from the shared
                // binder.
                View view = mViewList.get(mCurrentPageIndex);
                if (view instanceof TransferView) {
                    TransferView transferView = (TransferView) view;
                    transferView.checkState();
                }
                if (view instanceof PlayWidgetView) {
                    PlayWidgetView playWidgetView = (PlayWidgetView) view;
                    playWidgetView.checkState();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The loading dialog stays up until checkFile dismisses it in either branch.
        showToastDialog("正在加载音频文件,请稍等");
        checkFile(mRecordData.get(mCurrentIndex));
    }

    /**
     * 文件校验,修复
     */
    private void checkFile(TbRecordInfo recordInfo) {
        // Conversion is needed only when a WAV path is recorded but the file is gone; an empty
        // filePath goes to the else branch unchanged.
        if (!TextUtils.isEmpty(recordInfo.filePath) && !new File(recordInfo.filePath).exists()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The page is selected only once the conversion reports completion, and
                        // the finally block closes the loading dialog even if the conversion
                        // throws.
                        Pcm2WavUtil.convertAudioFiles(recordInfo.pcmFilePath, recordInfo.filePath, new Pcm2WavUtil.CompleteOverCallback() {
                            @Override
                            public void complete() {
                                mVpPlayView.setCurrentItem(mCurrentPageIndex);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        cancelToastDialog();
                    }
                }
            });

        } else {
            mVpPlayView.setCurrentItem(mCurrentPageIndex);
            // After 500 ms, if the service is already playing a different record and the audio
            // page is showing, the playback view is told to play this record instead.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPlayBinder != null && mPlayBinder.isPlaying() && mPlayBinder.getCurrentIndex() != mCurrentIndex && mCurrentPageIndex == TYPE_YINPIN) {
                        mPlayWidgetView.play();
                    }
                }
            }, 500);

            cancelToastDialog();
        }
    }

    /**
     * Serves the two prebuilt views from mViewList rather than creating pages, so page state
     * survives swipes.
     */
    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity works because instantiateItem returns the view itself as the page key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mViewList.get(position);
            container.addView(view);
            if (view instanceof TransferView) {
                TransferView transferView = (TransferView) view;
                // Each time a page is attached it is re-initialised with the current list and
                // index, so a page re-added by the pager shows fresh data.
                transferView.initData(mRecordData, mCurrentIndex);
            }
            if (view instanceof PlayWidgetView) {
                PlayWidgetView playWidgetView = (PlayWidgetView) view;
                playWidgetView.initData(mRecordData, mCurrentIndex);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in mViewList for reuse.
            container.removeView(mViewList.get(position));
        }
    }

    private void changeTitle(int index) {
        // The index selects from the play_activity_title string array, which must have at least
        // two entries for the two pages.
        mTvTitle.setText(getResources().getTextArray(R.array.play_activity_title)[index]);
    }


    @Override
    public void onClick(View v) {
        if (v == mTvTitle) {
            // XOR with 1 toggles the page: from 0 it goes to 1, and from 1 back to 0.
            mVpPlayView.setCurrentItem(mCurrentPageIndex ^ 1);

        } else if (v == mImgBack) {
            finish();

        } else if (v == mImgMenu) {
            PlayMenuPop playMenuPop = new PlayMenuPop(this, mRootView);
            // The popup acts on the record currently shown, and this activity receives its item
            // choices through menuItemClick.
            playMenuPop.showPop(mRecordData.get(mCurrentIndex));
            playMenuPop.setMenuItemClick(this);

        } else if (v == mImgLead) {
            // Sharing is keyed by the server fileId, so a record without one passes an empty or
            // null id.
            new SharePop(this, mRootView).showPop(0, mRecordData.get(mCurrentIndex).fileId);
        }
    }


    @Override
    public void menuItemClick(int actionId, TbRecordInfo recordInfo, PlayMenuPop playMenuPop) {
        // Each menu action id routes to one handler; an id that matches no case does nothing, but
        // the popup is still dismissed below.
        switch (actionId) {
            case 43707:
                copy2ClipData(recordInfo);
                break;

            case 43690:
                showReNameDialog(recordInfo);
                break;

            case 43963:
                move2ListenList(recordInfo);
                break;

            case 48059:
                deleteRecord(recordInfo);
                break;
        }
        playMenuPop.dismiss();
    }

    /**
     * 复制到剪贴板
     */
    private void copy2ClipData(TbRecordInfo recordInfo) {
        // An empty or null transcript only produces an error toast, and the clipboard is left
        // untouched.
        if (!TextUtils.isEmpty(recordInfo.text)) {
            ClipboardManager systemService = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            systemService.setPrimaryClip(ClipData.newPlainText("zxText", recordInfo.text));
            ToastDialog.showImgText(this, "转写内容已复制", R.drawable.ic_record_success_dialog, 2000);
        } else {
            ToastDialog.showImgText(this, "转写内容为空", R.drawable.ic_record_error_dialog, 2000);
        }

    }

    /**
     * 显示重命名对话框
     */
    private void showReNameDialog(final TbRecordInfo recordInfo) {
        // The dialog opens pre-filled with the current name and hands the submitted text to
        // requestUpdateName.
        new RenameRecordPop(PlayActivity.this, mRootView).showPop(recordInfo.fileName, new RenameRecordPop.SubmitListener() {
            @Override
            public void onSubmit(final String name) {
                requestUpdateName(recordInfo, name);
            }
        }).showInputMethodWindow(this);
    }


    /**
     * 移动到听单
     */
    private void move2ListenList(TbRecordInfo recordInfo) {
        // Three checks run in order: the user must be logged in, the record must be uploaded with
        // a fileId, and no upload task may be running for its recordLID; only then does the move
        // popup open.
        if (AppStateProvider.Companion.getInstance().getUser().getUserId().isEmpty()) {
            jump2Login("需要登录才能使用听单来管理音频文件，是否去登录？");
        } else {
            if (!recordInfo.isLoad2Net || TextUtils.isEmpty(recordInfo.fileId)) {
                ToastDialog.showImgText(this, "该文件未上传，无法移动", R.drawable.ic_record_error_dialog, 2000);
            } else {
                if (UploadService.getInstance().hasTask(recordInfo.recordLID)) {
                    ToastDialog.showImgText(this, "该文件正在上传，无法移动", R.drawable.ic_record_error_dialog, 2000);
                } else {
                    new MoveRecordPop(this, mRootView).showPop(recordInfo);
                }
            }
        }
    }

    private void jump2Login(String text) {
        CommonDialog.showTwoBtn(this).setTitleText(text)
                .setCancelText("取消")
                .setOkText("去登录")
                .setTwoBtnListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int id) {
                        // Only the OK button opens login; either button closes the dialog.
                        if (id == R.id.tv_ok) {
                            Intent intent = new Intent(PlayActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 删除文件
     */
    private void deleteRecord(TbRecordInfo recordInfo) {
        // Deletion is refused while an upload task exists for this record, so the row is not
        // removed under a running upload.
        if (UploadService.getInstance().hasTask(recordInfo.recordLID)) {
            ToastDialog.showImgText(this, "该文件正在上传，无法删除", R.drawable.ic_record_error_dialog, 2000);
        } else {
            showToastDialog("正在删除文件");
            requestDeleteRecord(recordInfo);
        }
    }


    /**
     * Sticky delivery means an event posted before this activity registered is still handed over,
     * and MAIN runs the handler on the UI thread as the views require.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEventBus(BaseEventBus baseEventBus) {
        // Dispatches on the event's subtype; any other BaseEventBus subclass is ignored.
        if (baseEventBus instanceof DownloadEvent) {
            DownloadEvent downloadEvent = (DownloadEvent) baseEventBus;
            requestDownload(downloadEvent.getRecordInfo(), downloadEvent.getAction());

        } else if (baseEventBus instanceof UpdatePageEvent) {
            updatePage(((UpdatePageEvent) baseEventBus).getRecord());

        } else if (baseEventBus instanceof RequestUrlEvent) {
            requestPlayUrl(((RequestUrlEvent) baseEventBus).recordInfo);
        }
    }


    /**
     * 更新RecordInfoItem In Tab & RecordInfoItem In Play Page
     */
    public void updatePage(TbRecordInfo recordInfo) {
        // Saves the record, replaces the current list entry with it, and rebuilds both pages from
        // the list, then posts UpdateRecordEvent so other screens showing the record can refresh.
        new TbRecordInfoDao(this).createOrUpdate(recordInfo);
        ListExtensionsKt.swap(mRecordData.get(mCurrentIndex), recordInfo);
        mPlayWidgetView.initData(mRecordData, mCurrentIndex);
        mTransferView.initData(mRecordData, mCurrentIndex);
        EventBus.getDefault().post(new UpdateRecordEvent(recordInfo));
    }


    public void showToastDialog(String text) {
        // A single dialog is reused, so a second call just changes the text of the dialog that is
        // already showing.
        if (toastDialog == null) {
            toastDialog = new ToastDialog(this);
        }
        toastDialog.setText(text);
        // The dialog cannot be dismissed by the user; only cancelToastDialog closes it.
        toastDialog.setCanceledOnTouchOutside(false);
        toastDialog.setCancelable(false);
        toastDialog.setImageResource(-1);
        toastDialog.show();
    }


    public void cancelToastDialog() {
        // Safe to call when no dialog was ever shown or it is already hidden, which several
        // network callbacks rely on.
        if (toastDialog != null && toastDialog.isShowing()) {
            toastDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LogUtils.v("stopService");
    }

    /**
     * PlayUrl
     */
    private void requestPlayUrl(final TbRecordInfo recordInfo) {
        // A record that was never uploaded has no fileId, so no URL is requested and nothing
        // plays.
        if (TextUtils.isEmpty(recordInfo.fileId)) {
            return;
        }
        RM.getInstance().create(ApiService.class)
                .getRecordPlayUrl(recordInfo.fileId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<TbRecordInfo>>() {
                    @Override
                    public void onNext(NetData<TbRecordInfo> model) {
                        // Only status_code 1 counts as success; any other code is silently dropped
                        // with no message.
                        if (model.status_code == 1) {
                            // The URL goes into shared runtime state rather than onto the record,
                            // and it is stored before the page refresh and the play call.
                            RuntimeDataManager.getInstance().onLinePlayUrl = model.data.url;
                            updatePage(recordInfo);
                            mPlayWidgetView.play();
                        }
                    }

                    @Override
                    public void onError(ErrorMsg msg) {
                        ToastDialog.showImgText(PlayActivity.this, "当前无网络,无法播放", R.drawable.ic_record_error_dialog, 2000);
                    }
                });
    }

    /**
     * 下载音频文件
     *
     * @param action 下载完成后继续做什么动作,11100:播放,11111:语音转文字
     */
    private void requestDownload(final TbRecordInfo recordInfo, final int action) {
        // Keeps the text after the last separator, so "/a/b/c.wav" becomes "c.wav"; a path with no
        // separator gives index -1 + 1 = 0 and keeps the whole string.
        String fileName = recordInfo.audioPath.substring(recordInfo.audioPath.lastIndexOf(File.separator) + 1);
        new DownloadHelper()
                .setFileID(recordInfo.fileId)
                .setDestDir(Utils.getWavPath())
                .setFileName(fileName)
                .setDownLoadListener(new DownloadListener() {
                    @Override
                    public void onStartDownload() {
                        showToastDialog(getString(R.string.down_record_ing));
                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onFinishDownload(@NotNull File file) {
                        cancelToastDialog();
                        // The record now points at the downloaded copy, and updatePage saves it
                        // before any follow-up action runs.
                        recordInfo.filePath = file.getPath();
                        recordInfo.fileSize = file.length();
                        recordInfo.updateTime = System.currentTimeMillis();
                        updatePage(recordInfo);
                        // Per the method's doc, 11111 starts transcription and 11100 toggles
                        // playback; any other action, including 11110, only refreshes the page.
                        if (action != 11110) {
                            switch (action) {
                                case 11111:
                                    mTransferView.requestStartZx();
                                    break;

                                case 11100:
                                    mTransferView.parsePlayOrPause();
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFail(@NotNull String msg) {
                        // Failure only closes the dialog; the record is left unchanged and no
                        // message is shown.
                        cancelToastDialog();
                    }
                }).startDownLoad();
    }


    /**
     * 修改文件名
     */
    private void requestUpdateName(final TbRecordInfo recordInfo, final String fileName) {
        // A record without a fileId exists only locally, so it is renamed and saved without a
        // server call.
        if (TextUtils.isEmpty(recordInfo.fileId)) {
            recordInfo.fileName = fileName;
            recordInfo.updateTime = System.currentTimeMillis();
            updatePage(recordInfo);
            return;
        }
        RM.getInstance().create(ApiService.class)
                .updateRecord(recordInfo.fileId, fileName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<String>>() {
                    @Override
                    public void onNext(NetData<String> s) {
                        // No dialog is opened for renames, so this dismissal is normally a no-op
                        // because cancelToastDialog checks isShowing.
                        cancelToastDialog();
                        if (s.status_code == 1) {
                            recordInfo.fileName = fileName;
                            recordInfo.updateTime = System.currentTimeMillis();
                            updatePage(recordInfo);
                        } else {
                            // The server's own status message is shown, and the local name stays
                            // as it was.
                            ToastDialog.showImgText(PlayActivity.this, s.status_msg, R.drawable.ic_record_error_dialog, 2000);
                        }
                    }

                    @Override
                    public void onError(ErrorMsg msg) {
                        cancelToastDialog();
                        ToastDialog.showImgText(PlayActivity.this, getString(R.string.net_error_no_change), R.drawable.ic_record_error_dialog, 2000);
                    }
                });
    }

    private void requestDeleteRecord(final TbRecordInfo record) {
        // A local-only record is deleted from the database and announced by its recordLID, and the
        // screen closes without a server call.
        if (TextUtils.isEmpty(record.fileId)) {
            new TbRecordInfoDao(this).delete(record);
            EventBus.getDefault().post(new DeleteRecordEvent(record.recordLID));
            finish();
            return;
        }
        RM.getInstance().create(ApiService.class)
                .deleteRecord(record.fileId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<String>>() {
                    @Override
                    public void onNext(NetData<String> deleteFile) {
                        cancelToastDialog();
                        if (deleteFile.status_code == 1) {
                            // The remote path announces the deletion by fileId rather than
                            // recordLID, then removes the local row and asks the index list to
                            // reload before closing.
                            EventBus.getDefault().post(new DeleteRecordEvent(record.fileId));
                            new TbRecordInfoDao(PlayActivity.this).delete(record);
                            EventBus.getDefault().post(new IndexListEvent());
                            finish();
                        } else {
                            // On a non-success code nothing is deleted locally and the screen
                            // stays open.
                            ToastDialog.showImgText(PlayActivity.this, deleteFile.status_msg, R.drawable.ic_record_error_dialog, 2000);
                        }
                    }

                    @Override
                    public void onError(ErrorMsg msg) {
                        cancelToastDialog();
                        ToastDialog.showImgText(PlayActivity.this, "当前无网络，文件无法删除", R.drawable.ic_record_error_dialog, 2000);
                    }
                });
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish call, including after a delete, so the exit animation always plays.
        overridePendingTransition(R.anim.null_anim, R.anim.popup_bottom_fade_out);
    }
}
