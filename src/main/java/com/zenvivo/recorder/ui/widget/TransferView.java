/*
 * Shows the transcription state of one recording picked from a list, and lets the user start a
 * transcription, play or pause the recording and read the resulting text. After inflation the view
 * binds its children and registers with EventBus. initData then picks the current record, and
 * changeView maps its fileStatus (0, 1, -1, 2, 3) to one of the UI states applied by
 * viewChangeByType. Starting a transcription can chain requests: register the record on the
 * server, start transcription, poll progress every three seconds until the status is 2, -1 or 3,
 * then fetch the text. Callbacks write into the shared mRecordInfo and post UpdatePageEvent;
 * playback goes through the binder given to setBinder.
 */
package com.zenvivo.recorder.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import androidx.core.widget.NestedScrollView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.AppStateProvider;
import com.zenvivo.recorder.base.BaseEventBus;
import com.zenvivo.recorder.db.dao.TbRecordInfoDao;
import com.zenvivo.recorder.entity.RecordText;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.event.BackActionEvent;
import com.zenvivo.recorder.event.DownloadEvent;
import com.zenvivo.recorder.event.UpdatePageEvent;
import com.zenvivo.recorder.retrofit.ErrorMsg;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.ApiService;
import com.zenvivo.recorder.service.PlayRecordService;
import com.zenvivo.recorder.ui.activity.LoginActivity;
import com.zenvivo.recorder.util.DrawableUtils;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.upload.UploadService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 转写View
 */

public class TransferView extends RelativeLayout implements View.OnClickListener {
    /**
     * Child views are looked up once in initView and stay bound for the view's lifetime; each is
     * shown or hidden by viewChangeByType or a click.
     */
    private RelativeLayout mRlNetErrorLayout;
    private NestedScrollView mNsZxContent;
    private RelativeLayout mRlTipLayout;
    private ImageView mShutiao;
    private LinearLayout mLlPlayView;
    private ImageView mImgPlayFengmian;
    private LinearLayout mLlTopTip;

    private ImageView mImgPlayView;
    private ImageView mImgPlayClose;
    private ImageView mImgCloseTip;
    private TextView mTvRecognize;
    private TextView mTvTipContent;


    private TransferTextView mEtRecognize;
    private TextView mRecordName;

    /**
     * Dialog kinds passed to showDialog; the OK handler switches on them to pick the action.
     */
    private static final int DIALOG_SHOW_NEED_DOWN = 1;//弹出 文件需要下载
    private static final int DIALOG_SHOW_2_LOGIN = 2;//弹出 需要登录
    private static final int DIALOG_SHOW_NEED_LOAD = 3;//弹出 文件需要上传

    /**
     * UI states for viewChangeByType; each state first hides every panel and then shows only its
     * own, so at most one state is visible.
     */
    private static final int TYPE_UI_SHOW_BUTTON_ZX = 1000;
    private static final int TYPE_UI_SHOW_TIP_LAYOUT = 1100;
    private static final int TYPE_UI_SHOW_NET_ERROR = 1110;
    private static final int TYPE_UI_SHOW_ZX_CONTENT = 1111;
    private static final int TYPE_UI_WAITING = 1112;

    public static final int FROM_ACTIVITY = 1;
    public static final int FROM_DISCVIEW = 2;
    /**
     * Created lazily by startZxTask and set back to null by clearTimer, so the next startZxTask
     * builds a new Timer, because a cancelled java.util.Timer rejects new tasks.
     */
    private Timer mZxTimer;
    /**
     * Loaded once on the first startAnimation and reused for every later rotation of the cover
     * image.
     */
    private Animation animation;
    /**
     * Replaced by the list passed to initData; the reference is stored, so mRecordInfo is the same
     * object the caller holds in its list.
     */
    private List<TbRecordInfo> mRecordDatas = new ArrayList<>();
    /**
     * Element at mCurrentIndex; every network callback writes status, text, fileId or progress
     * straight into this object.
     */
    private TbRecordInfo mRecordInfo;
    private int mCurrentIndex = 0;

    /**
     * Null until setBinder is called; parsePlayOrPause dereferences it, so a play click before
     * setBinder would throw.
     */
    private PlayRecordService.PlayServiceBinder mBinder;

    /**
     * Set when the download dialog is opened from the play button, so the OK handler posts type
     * 11100 instead of 11111 and then resets the flag.
     */
    private boolean isPlayWantDownload = false;

    public TransferView(Context context) {
        super(context);
    }

    public TransferView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransferView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Child views exist only once inflation has finished, so lookups and EventBus registration
     * happen here; onDetachedFromWindow undoes the registration.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
        EventBus.getDefault().register(this);
    }

    /**
     * index must be valid for the list, or get throws IndexOutOfBoundsException; the record is set
     * before changeView because changeView reads its fileStatus.
     */
    public void initData(List<TbRecordInfo> mRecordDatas, int index) {
        this.mRecordDatas = mRecordDatas;
        this.mCurrentIndex = index;
        mRecordInfo = this.mRecordDatas.get(mCurrentIndex);
        changeView();

        changeViewByFrom();
    }

    /**
     * Brings the play icon and cover rotation in line with the player's current state at the
     * moment the binder is attached.
     */
    public void setBinder(PlayRecordService.PlayServiceBinder binder) {
        this.mBinder = binder;
        if (binder.isPlaying()) {
            startAnimation();
            mImgPlayView.setImageResource(R.drawable.ic_small_pause);
        } else {
            mImgPlayView.setImageResource(R.drawable.ic_small_play);
        }
    }

    /**
     * The rotation is created on first use with a linear interpolator so the spin keeps a constant
     * speed instead of easing at each turn.
     */
    private void startAnimation() {
        if (animation == null) {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_self_rotate);
            LinearInterpolator lin = new LinearInterpolator();
            animation.setInterpolator(lin);
        }
        if (mImgPlayFengmian != null) {
            mImgPlayFengmian.startAnimation(animation);
        }
    }

    /**
     * clearAnimation stops the rotation and leaves the cover at its current drawn position.
     */
    private void stopAnimation() {
        if (mImgPlayFengmian != null) {
            mImgPlayFengmian.clearAnimation();
        }
    }

    /**
     * The play bar starts hidden. The cast to BitmapDrawable needs png_defult_fengmian to be a
     * bitmap resource, and the cover is redrawn through DrawableUtils.getCircleBitmap before it is
     * shown.
     */
    private void initView() {
        mLlTopTip = (LinearLayout) findViewById(R.id.ll_top_tip);
        mRlNetErrorLayout = (RelativeLayout) findViewById(R.id.rl_net_error_layout);
        mRlTipLayout = (RelativeLayout) findViewById(R.id.rl_tip_layout);
        mNsZxContent = (NestedScrollView) findViewById(R.id.ns_zx_content);
        mRecordName = (TextView) findViewById(R.id.tv_record_name);
        mTvTipContent = (TextView) findViewById(R.id.tv_tip_content);
        mTvRecognize = (TextView) findViewById(R.id.tv_recognize);
        mEtRecognize = (TransferTextView) findViewById(R.id.etRecognizeResult);
        mShutiao = (ImageView) findViewById(R.id.img_left_shutiao);
        mLlPlayView = (LinearLayout) findViewById(R.id.layout_play_view);
        mLlPlayView.setVisibility(GONE);
        mImgPlayFengmian = (ImageView) findViewById(R.id.iv_play_fengmian);
        mImgPlayView = (ImageView) findViewById(R.id.iv_play_view);
        mImgPlayClose = (ImageView) findViewById(R.id.iv_play_close);
        mImgCloseTip = (ImageView) findViewById(R.id.img_close_tip);

        Bitmap bitmap = ((BitmapDrawable) (getResources().getDrawable(R.drawable.png_defult_fengmian))).getBitmap();
        Bitmap circleBitmap = DrawableUtils.getCircleBitmap(bitmap);
        mImgPlayFengmian.setImageBitmap(circleBitmap);

        mTvRecognize.setOnClickListener(this);
        mImgPlayView.setOnClickListener(this);
        mImgPlayClose.setOnClickListener(this);
        mImgCloseTip.setOnClickListener(this);
    }

    /**
     * The refresh request runs first, but its result only posts UpdatePageEvent and does not
     * re-render here. A fileStatus outside 0, 1, -1, 2 and 3 leaves the panels as they are. For
     * example, status 2 with empty text triggers a text fetch instead of showing the content.
     */
    private void changeView() {
        //防止tasklayout状态不一致 ，发起一次更新接口
        requestRecordInfo();
        if (mRecordInfo.fileStatus == 0) {
            //未转写，显示转写按钮
            viewChangeByType(TYPE_UI_SHOW_BUTTON_ZX);

        } else if (mRecordInfo.fileStatus == 1) {
            //转写进度
            viewChangeByType(TYPE_UI_SHOW_TIP_LAYOUT);
            // Polling only starts for status 1; the other statuses are final for this screen and
            // need no timer.
            startZxTask();
        } else if (mRecordInfo.fileStatus == -1) {
            //转写失败
            viewChangeByType(TYPE_UI_SHOW_BUTTON_ZX);
            // A failed transcription still shows the transcribe button, so the user can retry,
            // together with the error text.
            showTipText(getContext().getString(R.string.change_text_error));
        } else if (mRecordInfo.fileStatus == 2) {
            //转写成功
            if (TextUtils.isEmpty(mRecordInfo.text)) {
                //转写成功，但是没有获取到记录，重新获取
                requestZxContent();
            } else {
                //转写成功，显示内容
                viewChangeByType(TYPE_UI_SHOW_ZX_CONTENT);
            }
        } else if (mRecordInfo.fileStatus == 3) {
            //等待中
            viewChangeByType(TYPE_UI_WAITING);
            // The text goes through Html.fromHtml in showTipText, so the <br> renders as a line
            // break.
            showTipText("排队中...<br>请耐心等待");
        }

    }

    /**
     * 开启转写的进度查询任务，结果为成功、失败或排队时cancel
     */
    private void startZxTask() {
        // Renders the cached status and progress right away, before the first poll. If the status
        // is already 2, -1 or 3, this call clears the timer first.
        showZxProgress();
        if (mZxTimer == null) {
            mZxTimer = new Timer();
        }
        // The first poll runs after 1 s and then every 3 s (1 s, 4 s, 7 s, ...) on the Timer's
        // background thread. Each request observes on the main thread, so its callbacks may touch
        // views.
        mZxTimer.scheduleAtFixedRate(new TimeRequest(), 1000L, 3000L);
    }

    /**
     * Each tick issues one progress request; ticks fire on schedule whether or not the previous
     * response has arrived.
     */
    class TimeRequest extends TimerTask {

        @Override
        public void run() {
            requestZxProgress();
        }
    }


    /**
     * Applies the same record_content_bottom margin to both the tip layout and the network-error
     * layout.
     */
    private void changeViewByFrom() {

        setMarginBottom(mRlTipLayout);
        setMarginBottom(mRlNetErrorLayout);

    }

    /**
     * The cast needs the child's parent to be a RelativeLayout; setLayoutParams is called again so
     * the new margin takes effect in the next layout pass.
     */
    private void setMarginBottom(RelativeLayout layout) {
        RelativeLayout.LayoutParams tipLayoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        tipLayoutParams.bottomMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.record_content_bottom);
        layout.setLayoutParams(tipLayoutParams);
    }


    /**
     * Dispatch is by view identity against the fields bound in initView; clicks on any other view
     * are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v == mTvRecognize) {
            //转写点击
            parseZhuanxieEvent();
        } else if (v == mImgPlayView) {
            //播放暂停
            parsePlayOrPause();
        } else if (v == mImgPlayClose) {
            //关闭播放页
            mLlPlayView.setVisibility(GONE);
        } else if (v == mImgCloseTip) {
            //关闭提示栏
            mLlTopTip.setVisibility(GONE);

        }
    }

    /**
     * Without a local file for the current index, the user is asked to download and nothing is
     * played. Otherwise the binder's playing state decides between pausing and playing, with the
     * cover spin and icon updated to match.
     */
    public void parsePlayOrPause() {
        if (!mBinder.isHavePath(mCurrentIndex)) {

            isPlayWantDownload = true;
            showDialog(getResources().getString(R.string.should_down_record), "取消", "下载", DIALOG_SHOW_NEED_DOWN);
            return;
        }
        if (mBinder.isPlaying()) {
            stopAnimation();
            mBinder.pauseRecord();
            mImgPlayView.setImageResource(R.drawable.ic_small_play);
        } else {
            startAnimation();
            mBinder.playRecord(mCurrentIndex);
            mImgPlayView.setImageResource(R.drawable.ic_small_pause);
        }
    }

    /**
     * Checks run in order: not logged in leads to the login dialog; an upload task still running
     * for this record leads to a toast; audio not uploaded leads to the upload dialog; no server
     * record or fileId leads to requestUpload2Net, which then starts transcription. Otherwise
     * transcription is requested, or existing text is shown directly.
     */
    private void parseZhuanxieEvent() {
        if (AppStateProvider.Companion.getInstance().getUser().getUserId().isEmpty()) {
            showDialog("登录后即可免费转写,快来登录吧~", "取消", "去登录", DIALOG_SHOW_2_LOGIN);
            return;
        }
        if (UploadService.getInstance().hasTask(mRecordInfo.recordLID)) {
            ToastDialog.showImgText(getContext(), "正在上传中,请稍后上传成功再转写", R.drawable.ic_record_error_dialog, 2000L);
        } else if (!mRecordInfo.isWavLoad2Net) {
            //录音文件未上传需要询问是否上传
            showDialog(getResources().getString(R.string.change_need_load_file), "取消", "去上传", DIALOG_SHOW_NEED_LOAD);
        } else {
            //录音文件已上传至网络 转写
            if (!mRecordInfo.isLoad2Net || TextUtils.isEmpty(mRecordInfo.fileId)) {
                //请求上传录音备份
                requestUpload2Net();
            } else {
                //请求转写
                if (TextUtils.isEmpty(mRecordInfo.text)) {
                    //未请求，发送请求
                    requestStartZx();
                } else {
                    //已转写成功，打开页面
                    viewChangeByType(TYPE_UI_SHOW_ZX_CONTENT);
                }
            }
        }
    }


    /**
     * The sticky subscription means an event posted before registration is delivered at once on
     * register, so the play icon reflects the last known state. The action codes are matched as
     * given: two show paused, one shows playing, others are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEventBus(BaseEventBus baseEventBus) {
        if (baseEventBus instanceof BackActionEvent) {
            BackActionEvent response = (BackActionEvent) baseEventBus;
            switch (response.getBackAction()) {
                case 34816:
                case 34944:
                    stopAnimation();
                    mImgPlayView.setImageResource(R.drawable.ic_small_play);
                    break;
                case 34952:
                    startAnimation();
                    mImgPlayView.setImageResource(R.drawable.ic_small_pause);
                    break;
            }

        }

    }

    /**
     * state is captured by the listener and picks the OK action; either button dismisses the
     * dialog.
     */
    private void showDialog(String title, String cancleText, String okText, int state) {
        CommonDialog.showTwoBtn(getContext())
                .setTitleText(title)
                .setCancelText(cancleText)
                .setOkText(okText)
                .setTwoBtnListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int id) {
                        if (id == R.id.tv_ok) {

                            switch (state) {
                                case DIALOG_SHOW_NEED_DOWN:
                                    // 11111 is the default download type, and 11100 is used when
                                    // the dialog came from the play button; both are passed
                                    // unchanged in DownloadEvent.
                                    int type = 11111;
                                    if (isPlayWantDownload) {
                                        type = 11100;
                                        isPlayWantDownload = false;
                                    }
                                    EventBus.getDefault().post(new DownloadEvent(mRecordInfo, type));
                                    break;
                                case DIALOG_SHOW_2_LOGIN:
                                    // LoginActivity is started from this view's context.
                                    getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                                    break;
                                case DIALOG_SHOW_NEED_LOAD:
                                    //上传记录
                                    ToastDialog.showText(getContext(), "以加入上传队列,请稍后再转写", 2000L);
                                    // Adding the task makes UploadService.hasTask true for this
                                    // record, so a later transcribe tap shows the "uploading"
                                    // toast until the upload finishes.
                                    UploadService.getInstance().addTask(mRecordInfo);
                                    break;
                            }
                        }
                        // Reached for both buttons, so Cancel only closes the dialog.
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 根据不同的类型赋值， 显示不用的page页面
     *
     * @param type
     */
    private void viewChangeByType(int type) {
        // All five panels, including the top tip bar, are reset to GONE first, so every state also
        // hides that bar; an unknown type leaves everything hidden.
        mRlTipLayout.setVisibility(View.GONE);
        mRlNetErrorLayout.setVisibility(View.GONE);
        mNsZxContent.setVisibility(View.GONE);
        mTvRecognize.setVisibility(View.GONE);
        mLlTopTip.setVisibility(GONE);

        switch (type) {
            case TYPE_UI_SHOW_BUTTON_ZX://显示转写按钮
                mRlTipLayout.setVisibility(View.VISIBLE);
                mTvRecognize.setVisibility(View.VISIBLE);
                break;
            case TYPE_UI_SHOW_TIP_LAYOUT://显示提示文字
                mRlTipLayout.setVisibility(View.VISIBLE);
                break;
            case TYPE_UI_SHOW_NET_ERROR://显示网络异常
                mRlNetErrorLayout.setVisibility(View.VISIBLE);
                break;
            case TYPE_UI_SHOW_ZX_CONTENT://显示转写页面
                mNsZxContent.setVisibility(View.VISIBLE);
                // The content state reads fileName and text from mRecordInfo, so the text must be
                // stored before this state is chosen.
                mRecordName.setText(mRecordInfo.fileName);
                mEtRecognize.setText(mRecordInfo.text);
                break;
            case TYPE_UI_WAITING://等待中
                mRlTipLayout.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * 转写中 显示相关的进度
     */
    private void showZxProgress() {
        // Status 2 stops polling and fetches the text, -1 stops polling and shows the error, and 3
        // stops polling and shows the queue message. Any other status keeps polling and shows the
        // percentage: a progress of 45 is formatted as "45%" into recognize_hint_wait.
        if (mRecordInfo.fileStatus == 2) {
            LogUtils.v("转写完成");
            clearTimer();
            requestZxContent();
        } else if (mRecordInfo.fileStatus == -1) {
            LogUtils.v("转写失败");
            clearTimer();
            viewChangeByType(TYPE_UI_SHOW_BUTTON_ZX);
            showTipText(getContext().getString(R.string.change_text_error));
        } else if (mRecordInfo.fileStatus == 3) {
            LogUtils.v("排队中");
            clearTimer();
            viewChangeByType(TYPE_UI_WAITING);
            showTipText("排队中...<br>请耐心等待");
        } else {
            LogUtils.v("转写进度" + mRecordInfo.progress + "%");
            viewChangeByType(TYPE_UI_SHOW_TIP_LAYOUT);
            showTipText(getContext().getString(R.string.recognize_hint_wait, mRecordInfo.progress + "%"));
        }
    }

    private void showTipText(String text) {
        // Html.fromHtml turns tags such as <br> in tip strings into styled text.
        mTvTipContent.setText(Html.fromHtml(text));
    }

    /**
     * cancel drops every scheduled TimeRequest; nulling the field lets startZxTask create a new
     * Timer later.
     */
    private void clearTimer() {
        try {
            if (null != mZxTimer) {
                mZxTimer.cancel();
                mZxTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stops further polling ticks and EventBus delivery once the view leaves the window; requests
     * already sent are not cancelled by this.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearTimer();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Limits requestRecordInfo to one network call per view instance; it turns false only when a
     * request is really sent.
     */
    private boolean isFirstRequest = true;

    /**
     * 请求录音的最新信息，刷新当前page
     */
    private void requestRecordInfo() {
        // No user, an earlier request or no server fileId returns early, and in the first and
        // third cases isFirstRequest stays true so a later call can still try.
        if (TextUtils.isEmpty(AppStateProvider.Companion.getInstance().getUser().getUserId())) {
            return;
        }
        if (!isFirstRequest) {
            return;
        }
        if (TextUtils.isEmpty(mRecordInfo.fileId)) {
            return;
        }
        isFirstRequest = false;
        RM.getInstance()
                .create(ApiService.class)
                .getRecordInfo(mRecordInfo.fileId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<TbRecordInfo>>() {
                    @Override
                    public void onNext(NetData<TbRecordInfo> netData) {
                        // status_code 1 means success in every callback in this class. Text is
                        // copied only for status 2, because only then does the server record carry
                        // a transcription.
                        if (netData.status_code == 1) {
                            mRecordInfo.fileStatus = netData.data.fileStatus;
                            if (mRecordInfo.fileStatus == 2) {
                                mRecordInfo.text = netData.data.text;
                            }
                            LogUtils.x("zhuan", "当前该音频转写状态 :" + mRecordInfo.fileStatus);
                            // Only the event carries the refreshed status; this view's panels keep
                            // the state changeView chose from the old value.
                            EventBus.getDefault().post(new UpdatePageEvent(mRecordInfo));

                        } else {
                            viewChangeByType(TYPE_UI_SHOW_BUTTON_ZX);
                            showTipText(getContext().getString(R.string.change_text_error));
                        }
                    }

                    @Override
                    public void onError(ErrorMsg errorMsg) {
                        // Any network error switches to the error panel, which hides the
                        // transcribe button.
                        viewChangeByType(TYPE_UI_SHOW_NET_ERROR);
                    }
                });
    }


    public void checkState() {
    }


    /**
     * 请求上传录音记录至云端
     */
    private void requestUpload2Net() {
        // Registers the record's metadata on the server. The returned integer id becomes fileId as
        // a string (1234 becomes "1234"), isLoad2Net is marked, and transcription starts at once,
        // so one tap covers both steps.
        RM.getInstance()
                .create(ApiService.class)
                .loadRecord(mRecordInfo.userInfoID, mRecordInfo.format,
                        mRecordInfo.fileName, mRecordInfo.audioPath, mRecordInfo.source,
                        mRecordInfo.timeLen, mRecordInfo.fileSize, mRecordInfo.sampleRate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<Integer>>() {
                    @Override
                    public void onNext(NetData<Integer> netData) {
                        if (netData.status_code == 1) {
                            mRecordInfo.fileId = Integer.toString(netData.data);
                            mRecordInfo.isLoad2Net = true;
                            EventBus.getDefault().post(new UpdatePageEvent(mRecordInfo));
                            requestStartZx();
                        } else {
                            viewChangeByType(TYPE_UI_SHOW_BUTTON_ZX);
                            showTipText(getContext().getString(R.string.change_text_error));
                        }
                    }

                    @Override
                    public void onError(ErrorMsg errorMsg) {
                        viewChangeByType(TYPE_UI_SHOW_NET_ERROR);
                    }
                });
    }

    /**
     * 请求转写
     */
    public void requestStartZx() {
        // "2105" and 0 are passed to startText as given. On success the status is set to 1 locally
        // before startZxTask, so showZxProgress shows the progress panel instead of stopping the
        // timer.
        RM.getInstance()
                .create(ApiService.class)
                .startText(mRecordInfo.fileId, "2105", 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<String>>() {
                    @Override
                    public void onNext(NetData<String> recordInfoNetData) {
                        if (recordInfoNetData.status_code == 1) {
                            mRecordInfo.fileStatus = 1;
                            startZxTask();
                        } else {
                            viewChangeByType(TYPE_UI_SHOW_BUTTON_ZX);
                            showTipText(getContext().getString(R.string.change_text_error));
                        }
                    }

                    @Override
                    public void onError(ErrorMsg errorMsg) {
                        viewChangeByType(TYPE_UI_SHOW_NET_ERROR);
                    }
                });
    }

    /**
     * 获取转写的内容
     */
    private void requestZxContent() {
        // Without a fileId there is nothing on the server to fetch, so a hint is shown instead of
        // sending a request.
        if (TextUtils.isEmpty(mRecordInfo.fileId)) {
            viewChangeByType(TYPE_UI_SHOW_TIP_LAYOUT);
            showTipText(getContext().getString(R.string.no_load_this_file));
        } else {
            RM.getInstance()
                    .create(ApiService.class)
                    .getText(mRecordInfo.fileId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NetObserver<NetData<RecordText>>() {
                        @Override
                        public void onNext(NetData<RecordText> recordInfoNetData) {
                            if (recordInfoNetData.status_code == 1) {
                                // A success reply with empty text shows change_null_content and
                                // leaves mRecordInfo.text unchanged, so a later changeView with
                                // status 2 fetches again.
                                if (TextUtils.isEmpty(recordInfoNetData.data.getText())) {
                                    viewChangeByType(TYPE_UI_SHOW_TIP_LAYOUT);
                                    showTipText(getContext().getString(R.string.change_null_content));
                                } else {
                                    mRecordInfo.text = recordInfoNetData.data.getText();
                                    viewChangeByType(TYPE_UI_SHOW_ZX_CONTENT);
                                    // updateTime is stamped only when new text arrives, and the
                                    // event lets other screens pick up the text and time.
                                    mRecordInfo.updateTime = System.currentTimeMillis();
                                    EventBus.getDefault().post(new UpdatePageEvent(mRecordInfo));
                                }
                            } else {
                                viewChangeByType(TYPE_UI_SHOW_BUTTON_ZX);
                                showTipText(getContext().getString(R.string.change_text_error));
                            }
                        }

                        @Override
                        public void onError(ErrorMsg errorMsg) {
                            viewChangeByType(TYPE_UI_SHOW_NET_ERROR);
                        }
                    });
        }

    }

    /**
     * 请求转写进度
     */
    private void requestZxProgress() {
        // Uses the same record-info call as requestRecordInfo but without the once-only guard.
        // Each result is saved locally through TbRecordInfoDao.createOrUpdate before
        // showZxProgress decides whether polling continues.
        RM.getInstance()
                .create(ApiService.class)
                .getRecordInfo(mRecordInfo.fileId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<TbRecordInfo>>() {
                    @Override
                    public void onNext(NetData<TbRecordInfo> recordInfoNetData) {
                        if (recordInfoNetData.status_code == 1) {
                            mRecordInfo.updateTime = System.currentTimeMillis();
                            mRecordInfo.fileStatus = recordInfoNetData.data.fileStatus;
                            mRecordInfo.progress = recordInfoNetData.data.progress;
                            TbRecordInfoDao dao = new TbRecordInfoDao(getContext());
                            dao.createOrUpdate(mRecordInfo);
                            showZxProgress();
                        } else {
                            // A failure status counts as a failed transcription: the button comes
                            // back and polling stops, so no further ticks follow.
                            viewChangeByType(TYPE_UI_SHOW_BUTTON_ZX);
                            showTipText(getContext().getString(R.string.change_text_error));
                            clearTimer();
                        }
                    }

                    @Override
                    public void onError(ErrorMsg errorMsg) {
                        viewChangeByType(TYPE_UI_SHOW_NET_ERROR);
                        // A network error also stops polling; the user must tap transcribe again
                        // to restart it.
                        clearTimer();
                    }
                });
    }
}
