/*
 * Hosts the app's home screen: it attaches the list fragment, drives audio recording through a
 * bottom sheet, and turns a one-second press on the record button into a spoken sticky-note
 * capture. onCreate wires everything in a fixed order, then the view listeners take over: taps go
 * through the touch listener to executeClick, and long presses go through a Timer task into the
 * sticky layout. The flags isLongClick and isCurrentStateForSticky are shared between the touch
 * handler, the timer thread and handleCountDownOver. On startup it also restores a recording saved
 * when the process last stopped, imports JSON record files on the first launch, and checks the
 * server for a newer app version.
 */
package com.zenvivo.recorder.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.bp.AppDataUtils;
import com.zenvivo.recorder.db.dao.AudioFlagDao;
import com.zenvivo.recorder.db.dao.RecordFileDao;
import com.zenvivo.recorder.entity.AudioFlag;
import com.zenvivo.recorder.entity.RecordFile;
import com.zenvivo.recorder.entity.ResponseEntity;
import com.zenvivo.recorder.entity.UpdateRecordFileEvent;
import com.zenvivo.recorder.entity.VersionInfoResult;
import com.zenvivo.recorder.sp.DefaultDataSp;
import com.zenvivo.recorder.sp.RecordCountSp;
import com.zenvivo.recorder.speech.StickySpeechRecognizeManager;
import com.zenvivo.recorder.update.DownLoadService;
import com.zenvivo.recorder.update.VersionInfoUtil;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.SoftKeyboardStateWatcher;
import com.zenvivo.recorder.util.SoundPoolUtils;
import com.zenvivo.recorder.util.UpdateAppUtil;
import com.zenvivo.recorder.view.base.BaseAppCompatActivity;
import com.zenvivo.recorder.view.behavior.MyBottomSheetBehavior;
import com.zenvivo.recorder.view.fragment.CommonDialogFragment;
import com.zenvivo.recorder.view.fragment.IndexFragment;
import com.zenvivo.recorder.view.widget.RecordCreateLayout;
import com.zenvivo.recorder.view.widget.StickyCreateLayout;
import com.zenvivo.recorder.view.widget.TabSelectCircle;
import com.zenvivo.recorder.view.widget.audiowave.Utils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Record states read from RecordCreateLayout follow the click handlers: 0 means idle, 1 means
 * recording (a tap stops it) and 2 means paused (the pause button resumes it).
 */
public class MainActivity extends BaseAppCompatActivity {

    private static final String TAG = MainActivity.class.getSimpleName();
    private ImageView imvFinish;
    private Button tvCreateFlag;
    private ImageView imvPause;
    private LinearLayout lltBtn;
    private CoordinatorLayout rootView;
    private ImageView mToolbarOp;
    private View flBottomSheetContent;
    private ImageView imvRecord;
    private MyBottomSheetBehavior behavior;
    private View viewExpandedBg;
    private RecordCreateLayout recordCreateLayout;
    private StickyCreateLayout mStickLayout;
    /**
     * Message code that tells MainHandler to import the JSON record files on the first launch.
     */
    private static final int FIRST_OPEN_APP_READ_RECORD_JSON = 100;
    /**
     * Must be created before parseFirstOpenApp runs, because that method posts to it.
     */
    private MainHandler mainHandler;

    /**
     * 是否是长按:
     * 默认值：否
     * 作用时机：在长按时，抬起的手势与单击的抬起手势做区分，等同于flag的作用
     */
    private boolean isLongClick = false;
    /**
     * 当前是否是创建便签状态:
     * 默认值：否
     * 作用时机：长按一秒后才确立状态是否是便签状态，然后以它作出其它事件的处理
     */
    private boolean isCurrentStateForSticky = false;
    /**
     * 是否准备退出
     */
    private boolean isExit = false;

    /**
     * Holds the pending long-press task; recycleScheduleTimer cancels it and sets it to null.
     */
    private Timer mTimer;

    /**
     * Upward finger travel, in raw pixels, beyond which releasing a sticky long press cancels the
     * note instead of saving it.
     */
    private static final float MOVE_UP_CANCEL_DISTANCE = 200f;
    /**
     * Child index that the sticky layout had in its parent before setStickyLayoutIsForVisible
     * detached it; it is used to put the layout back at the same position.
     */
    int mStickyIndex;
    /**
     * Parent the sticky layout was removed from; it is non-null only while the layout is detached.
     */
    ViewGroup parent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_activity_main);
        // The handler binds to the main thread's looper, so the first-open message is handled only
        // after onCreate returns and the views are ready.
        mainHandler = new MainHandler(this);
        parseFirstOpenApp();
        // Runs before findViews because it only touches preferences and the database, not views.
        restoreLastRecording();
        // findViews must come before every init call below, since they all use the fields it
        // assigns.
        findViews();
        initHome();
        initBottomSheet();
        initSoftKeyboardListener();
        setOnClickListener();
        requestVersionInfo();
    }

    private void parseFirstOpenApp() {
        // The preference stays true until MainHandler.over clears it, so the import is tried again
        // on each launch until it finishes.
        if (DefaultDataSp.getInstance().isFirstOpen()) {
            mainHandler.sendEmptyMessage(FIRST_OPEN_APP_READ_RECORD_JSON);
        }
    }

    private void restoreLastRecording(){
        // Both strings hold JSON that RecordCreateLayout saved from onStop while a recording was
        // active or paused.
        String recordFileStr = DefaultDataSp.getInstance().getRecordingFileContent();
        String audioFlagsStr = DefaultDataSp.getInstance().getRecordingFileFlag();
        Gson gson = new Gson();
        RecordFile lastRecordFile = null;
        // The stored content is cleared after a restore attempt, even when parsing gives null, so
        // the same record is not inserted twice.
        if (!TextUtils.isEmpty(recordFileStr)){
            lastRecordFile = gson.fromJson(recordFileStr,RecordFile.class);
            if (lastRecordFile != null){
                // The flags below are linked through the id this record holds after create runs.
                new RecordFileDao(this).create(lastRecordFile);
            }
            DefaultDataSp.getInstance().saveRecordingFileContent("");
        }
        // Flags are restored only together with their recording. If no record file was restored,
        // the flag string is left as it is stored.
        if (!TextUtils.isEmpty(audioFlagsStr) && lastRecordFile != null){
            List<AudioFlag> flags = gson.fromJson(audioFlagsStr, new TypeToken<List<AudioFlag>>(){}.getType());
            if (flags != null && flags.size() > 0){
                for (AudioFlag audioFlag:flags){
                    // Each flag is pointed at the restored record before the batch insert.
                    audioFlag.setRecordFileId(lastRecordFile.getId());
                }
                new AudioFlagDao(this).create(flags);
            }
            DefaultDataSp.getInstance().saveRecordingFileFlag("");
        }
    }

    private SoftKeyboardStateWatcher softKeyboardStateWatcher;

    private void initSoftKeyboardListener() {
        softKeyboardStateWatcher = new SoftKeyboardStateWatcher(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the removal in onStop, so the listener is registered only while the activity
        // is started.
        softKeyboardStateWatcher.addSoftKeyboardStateListener(softKeyboardStateListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a recording that is active (1) or paused (2) needs to be saved; an idle recorder
        // (0) has nothing in progress.
        if (recordCreateLayout.getRecordState() == 1 || recordCreateLayout.getRecordState() == 2){
            recordCreateLayout.saveLastRecordingFileWhenKillProcess();
        }
        softKeyboardStateWatcher.removeSoftKeyboardStateListener(softKeyboardStateListener);
    }

    private SoftKeyboardStateWatcher.SoftKeyboardStateListener softKeyboardStateListener = new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {
        @Override
        public void onSoftKeyboardOpened(int keyboardHeight) {
            // Any keyboard opening is reported, but the recorder is told only while it is actively
            // recording.
            AppDataUtils.uploadSimple("g_luyin_luyinzhong_biaoti", openTime);
            if (recordCreateLayout.getRecordState() == 1) {
                recordCreateLayout.onSoftKeyboardOpened();
            }
            mStickLayout.onSoftKeyboardOpened();
        }

        @Override
        public void onSoftKeyboardClosed() {
            recordCreateLayout.onSoftKeyboardClosed();
            mStickLayout.onSoftKeyboardClosed();
        }
    };



    private void setOnClickListener() {
        imvRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This click is only reached through performClick in executeClick, because the
                // touch listener below consumes every event.
                if (recordCreateLayout.getRecordState() == 1) {
                    stopRecord();
                    flBottomSheetContent.setVisibility(View.GONE);
                    onBottomSheetCollapsed();
                } else {
                    flBottomSheetContent.setVisibility(View.VISIBLE);
                    onBottomSheetExpanded();
                    /**
                     * 记录点击开始录制Ubc
                     */
                    AppDataUtils.uploadSimple("g_luyin_shouye_luyin", openTime);
                    startRecord();
                }
            }
        });

        // The timer is created here for the first press; scheduleForLongClick creates a new one
        // whenever recycleScheduleTimer has discarded it.
        mTimer = new Timer();
        imvRecord.setOnTouchListener(new View.OnTouchListener() {
            // Raw screen Y of the press and how far the finger has moved up since then; both are
            // reset on release.
            private float mStartRawY;
            private float mMoveDistanceY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 移动初始点，设置isLongClick为false，保证松开的按钮事件正常触发，不影响单击
                        mStartRawY = event.getRawY();
                        // Cleared on every press, so a tap that follows a long press is treated as
                        // a normal click.
                        isLongClick = false;
                        // The long press is armed only while the recorder is idle, so holding the
                        // button during a recording never starts a sticky note.
                        boolean isShowPlayingState = recordCreateLayout.getRecordState() == 0;
                        // 已处于便签状态时不再安排长按事件
                        if (!isCurrentStateForSticky && isShowPlayingState) {
                            scheduleForLongClick();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isLongClick) {
                            // Hint updates apply only after the one-second task has switched to
                            // sticky mode and the speech manager reports state 1.
                            if (isCurrentStateForSticky && StickySpeechRecognizeManager.mStickyCreateCurrentState == 1) {
                                // Screen Y grows downward, so moving up gives a positive value: a
                                // press at 1500 dragged to 1250 gives 250, which is past the 200
                                // threshold.
                                mMoveDistanceY = mStartRawY - event.getRawY();
                                if (mMoveDistanceY > MOVE_UP_CANCEL_DISTANCE) {
                                    mStickLayout.handleButtonHintEvent(false);
                                } else {
                                    mStickLayout.handleButtonHintEvent(true);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Cancelling first stops a release before one second from also starting
                        // the sticky flow later.
                        recycleScheduleTimer();
                        // The distance stays 0 unless the move branch measured it, so without a
                        // drag a long press always ends by saving.
                        executeClick(mMoveDistanceY);
                        mMoveDistanceY = 0f;
                        mStartRawY = 0f;
                        break;
                }
                // Returning true consumes the whole gesture, so the view never fires its own click
                // and executeClick decides between tap and long press.
                return true;
            }
        });

        /**
         * 结束录音
         */
        imvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDataUtils.uploadSimple("g_luyin_luyinzhong_jieshu", openTime);
                stopRecord();
            }
        });
        /**
         * 插入标记
         */
        tvCreateFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDataUtils.uploadSimple("g_luyin_luyinzhong_biaoji", openTime);
                recordCreateLayout.addFlag();
            }
        });
        /**
         * 暂停/重新开始
         */
        imvPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordCreateLayout.getRecordState() == 2) {
                    recordCreateLayout.resume();
                    imvPause.setImageResource(R.drawable.ic_record_pause);
                    tvCreateFlag.setEnabled(true);
                } else {
                    AppDataUtils.uploadSimple("g_luyin_luyinzhong_zanting", openTime);
                    recordCreateLayout.pause();
                    imvPause.setImageResource(R.drawable.ic_record_resume);
                    tvCreateFlag.setEnabled(false);
                }

            }
        });

        /**
         * 点击展开区域(这里其实不需要干什么，也不需要判断状态，它不会有什么影响，只用于拦截事件而已)
         */
        viewExpandedBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Each of these paths goes through handleCountDownOver, which leaves sticky mode; only the
        // create view and the automatic finish save the note.
        mStickLayout.setStickyViewClickListener(new StickyCreateLayout.StickyViewClickListener() {
            @Override
            public void onStickyViewClick(View v) {
                // 点击建立了便签就需要把它加上
                if (v.getId() == R.id.fl_sticky_create_layout) {
                    handleCountDownOver(true);
                    // 点击了删除便签、编辑便签都属于事件的拦截而已
                } else if (v.getId() == R.id.sticky_delete) {
                    handleCountDownOver(false);
                } else if (v.getId() == R.id.sticky_edit) {
                    handleCountDownOver(false);
                }
            }

            @Override
            public void onStickyOverNotify() {
                handleCountDownOver(true);
            }

            @Override
            public void onStartRecordGone() {
                // Hides the record button while the sticky flow asks for it to be out of view;
                // setStickyLayoutIsForVisible shows it again on exit.
                imvRecord.setVisibility(View.GONE);
            }
        });
    }

    private void executeClick(float moveDistance) {
        // 是否长按在scheduleForLongClick的定时任务中设置
        if (isLongClick) {
            // isLongClick is set only by the one-second timer task, so a release before that point
            // falls through to the tap branch.
            if (isCurrentStateForSticky) {
                // A drag of more than 200 px upward during recognition cancels. For example, a
                // distance of 250 with state 1 cancels, while 150 stops recognition and keeps the
                // note.
                if (moveDistance > MOVE_UP_CANCEL_DISTANCE
                        && StickySpeechRecognizeManager.mStickyCreateCurrentState == 1) {
                    // The recorder is cancelled first, then the layout is reset and the sticky
                    // flags are cleared, then the cancel sound plays.
                    mStickLayout.cancelRecordForSticky();
                    handleCountDownOver(false);
                    SoundPoolUtils.getInstance(this).audioPlay(4);
                } else {
                    mStickLayout.stopRecordForSticky();
                }
            }
        } else {
            // 如果不是便签的结束状态，那么才能去触发单击事件
            if (!isCurrentStateForSticky) {
                // While a sticky note is still showing, a tap is absorbed so it does not start a
                // recording underneath.
                imvRecord.performClick();
            }
        }
    }

    private void scheduleForLongClick() {
        // A cancelled java.util.Timer cannot take new tasks and throws IllegalStateException, so a
        // fresh one is built after each recycle.
        if (null == mTimer) {
            mTimer = new Timer();
        }
        // The task runs on the timer's own thread after 1000 ms unless ACTION_UP cancels the timer
        // first.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // These flags are set before the UI update, so the move and release handlers see
                // sticky mode as soon as the delay passes.
                isLongClick = true;
                isCurrentStateForSticky = true;
                mStickLayout.startRecordForSticky();
                // View changes are moved to the UI thread because this task runs on the timer
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setStickyLayoutIsForVisible();
                    }
                });
            }
        }, 1000);
    }

    /**
     * 停止录音
     */
    private void stopRecord() {
        // The recorder is stopped first, then the home controls are reset to the idle layout.
        recordCreateLayout.stopRecord();

        imvRecord.setVisibility(View.VISIBLE);
        viewExpandedBg.setVisibility(View.GONE);
        lltBtn.setVisibility(View.GONE);
        imvRecord.setImageResource(R.drawable.ic_home_start_record);

        // The collapsed peek height is 150 dp converted to pixels; at a density of 2.0 that is 300
        // px.
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        behavior.setPeekHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics()));
        // The sheet is disabled while idle; only setStickyLayoutIsForVisible enables it, for
        // sticky mode.
        behavior.setEnable(false);
        flBottomSheetContent.setVisibility(View.GONE);
    }

    private void initBottomSheet() {
        // The cast requires the layout to attach a MyBottomSheetBehavior to this view; any other
        // behavior would throw ClassCastException here.
        behavior = (MyBottomSheetBehavior) BottomSheetBehavior.from(flBottomSheetContent);
        behavior.setEnable(false);

        // The root height is known only after the first layout pass, so the sheet is sized to fill
        // the root in a one-time layout callback.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes this resize run exactly once rather than on
                // every later layout pass.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams layoutParams = flBottomSheetContent.getLayoutParams();
                layoutParams.height = rootView.getHeight();
                flBottomSheetContent.setLayoutParams(layoutParams);
            }
        });
    }

    private void onBottomSheetCollapsed() {
        // When collapsed, the pause, flag and finish row stays visible only for a paused recording
        // (2); otherwise the record button takes its place.
        recordCreateLayout.setUiState(1);
        if (recordCreateLayout.getRecordState() == 2) {
            lltBtn.setVisibility(View.VISIBLE);
            imvRecord.setVisibility(View.GONE);
        } else {
            lltBtn.setVisibility(View.GONE);
            imvRecord.setVisibility(View.VISIBLE);
        }
    }

    private void onBottomSheetExpanded() {
        // The pause icon shows "pause" while idle or recording and "resume" while paused, so the
        // next tap on it does what its icon says.
        recordCreateLayout.setUiState(0);
        LogUtils.d("recordCreateLayout.getRecordState() -> " + recordCreateLayout.getRecordState());
        if (recordCreateLayout.getRecordState() == 0 || recordCreateLayout.getRecordState() == 1) {
            imvPause.setImageResource(R.drawable.ic_record_pause);
        } else {
            imvPause.setImageResource(R.drawable.ic_record_resume);
        }

        // While expanded, the control row replaces the record button.
        lltBtn.setVisibility(View.VISIBLE);
        imvRecord.setVisibility(View.GONE);
    }

    private void startRecord() {
        // The recorder starts before the sheet expands; flags are enabled because a new recording
        // is never paused.
        recordCreateLayout.startRecord();
        viewExpandedBg.setVisibility(View.VISIBLE);
        tvCreateFlag.setEnabled(true);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Shared animations for hiding and showing the record button and the sheet together while the
     * list scrolls.
     */
    private Animation mFadeOutAnimation;
    private Animation mFadeInAnimation;
    /**
     * True while the matching animation runs; handleScrollListWithViewVisible uses them so a
     * running fade is not restarted.
     */
    private boolean mIsAnimationIn;
    private boolean mIsAnimationOut;

    private void findViews() {
        rootView = (CoordinatorLayout) findViewById(R.id.rootView);
        mToolbarOp = (ImageView) findViewById(R.id.imvToolbarOp);
        flBottomSheetContent = findViewById(R.id.flBottomSheetContent);
        lltBtn = (LinearLayout) findViewById(R.id.lltBtn);
        imvPause = (ImageView) findViewById(R.id.imvPause);
        tvCreateFlag = (Button) findViewById(R.id.tvCreateFlag);
        imvFinish = (ImageView) findViewById(R.id.imvFinish);
        imvRecord = (ImageView) findViewById(R.id.imvRecord);
        viewExpandedBg = findViewById(R.id.viewExpandedBg);
        recordCreateLayout = (RecordCreateLayout) findViewById(R.id.recordCreateLayout);
        mStickLayout = (StickyCreateLayout) findViewById(R.id.llStickyNote);

        mFadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.index_fragment_bottom_view_fade_out);
        mFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.index_fragment_bottom_view_fade_in);
        // The real visibility changes only when the fade ends, so the views stay visible, and can
        // be tapped, while fading out.
        mFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mIsAnimationOut = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imvRecord.setVisibility(View.GONE);
                flBottomSheetContent.setVisibility(View.GONE);
                mIsAnimationOut = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Fading in makes both views visible at the end, mirroring the fade-out listener.
        mFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mIsAnimationIn = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                flBottomSheetContent.setVisibility(View.VISIBLE);
                imvRecord.setVisibility(View.VISIBLE);
                mIsAnimationIn = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    private void initHome() {
        try {
            // The index fragment is added into fl_container; any failure to commit is only logged.
            IndexFragment indexFragment = IndexFragment.newInstance();
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.fl_container, indexFragment);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The toolbar button opens the settings screen and reports the tap first.
        mToolbarOp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDataUtils.uploadSimple("g_luyin_shouye_shezhi", openTime);
                startActivity(new Intent(activity, SettingActivity.class));
            }
        });
    }

    /**
     * Styles a tab's views: selected tabs get 18sp bold main-colored text and show the circle,
     * while unselected ones get 16sp normal third-colored text and hide it.
     */
    private void updateTabView(View rootView, boolean isSelected) {
        TextView tvTab = (TextView) rootView.findViewById(R.id.tvTab);
        TabSelectCircle tabSelectCircle = (TabSelectCircle) rootView.findViewById(R.id.tabSelectCircle);
        if (isSelected) {
            tvTab.setSelected(true);
            tvTab.setTextSize(18);
            tvTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//加粗
            tvTab.setTextColor(getResources().getColor(R.color.text_main));
            tabSelectCircle.setVisibility(View.VISIBLE);
        } else {
            tvTab.setSelected(false);
            tvTab.setTextSize(16);
            tvTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvTab.setTextColor(getResources().getColor(R.color.text_third));
            tabSelectCircle.setVisibility(View.GONE);
        }
    }

    private void requestVersionInfo() {
        // 请求版本更新信息，并决定是否需要对应的更新处理
        VersionInfoUtil.getInstance().getVersionInfo(new Callback<ResponseEntity<VersionInfoResult>>() {
            @Override
            public void onResponse(Call<ResponseEntity<VersionInfoResult>> call, Response<ResponseEntity<VersionInfoResult>> response) {
                // Only a successful HTTP reply whose body has code 0 and non-null data is used;
                // anything else leaves the update state unchanged.
                if (!response.isSuccessful() || null == response.body() || response.body().getCode() != 0 || null == response.body().getData()) {
                    return;
                }
                try {
                    VersionInfoResult versionInfoResult = response.body().getData();
                    // Versions are compared part by part as numbers, so "2.10.0" > "2.1.0". A null
                    // version throws NullPointerException, which the catch below logs.
                    if (UpdateAppUtil.compareVersion(versionInfoResult.getVersion(), "2.1.0") > 0) {
                        Log.d(TAG, "大版本");
                        // The version details are stored in the VersionInfoUtil singleton first,
                        // because the dialog and its confirm action read them from there.
                        VersionInfoUtil.getInstance().setVersionStr(versionInfoResult.getVersion());
                        VersionInfoUtil.getInstance().setDownLoadUrl(versionInfoResult.getDownLoadUrl());
                        VersionInfoUtil.getInstance().setNewVersionHint(versionInfoResult.getVersionContent());
                        VersionInfoUtil.getInstance().setHasUpdate(true);
                        showUpdateAppHintDialog();
                    } else {
                        Log.d(TAG, "不用更新");
                        VersionInfoUtil.getInstance().setHasUpdate(false);
                    }
                } catch (Exception e) {
                    Log.d(TAG, "requestVersionInfo Exception -> " + e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseEntity<VersionInfoResult>> call, Throwable t) {
                Log.d(TAG, "requestVersionInfo onFailure -> " + t.getMessage());
            }
        });
    }

    /**
     * Shows the update prompt two seconds after being called, through a runnable posted on the
     * root view.
     */
    private void showUpdateAppHintDialog() {
        // 延时两秒显示
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The text is the heading, a blank line and the release notes from
                // VersionInfoUtil.
                SpannableString spannableString = new SpannableString("版本升级" + "\n" + "\n" +
                        VersionInfoUtil.getInstance().getNewVersionHint());
                // The heading is 4 characters long, so the gray span starts at index 4 and covers
                // the two newlines and the notes, leaving the heading in its default color.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 4,
                        spannableString.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                CommonDialogFragment fragment = new CommonDialogFragment.Builder()
                        .changeRightBtnContent("确定").addContent(spannableString).build();
                fragment.setDialogConfirmListener(new CommonDialogFragment.OnDialogConfirmListener() {
                    @Override
                    public void onClickConfirm(String content, String title) {
                        // The download URL is passed to DownLoadService under the "download_url"
                        // extra.
                        Intent intent = new Intent(MainActivity.this, DownLoadService.class);
                        intent.putExtra("download_url", VersionInfoUtil.getInstance().getDownLoadUrl());
                        // Android O在后台运行Service所要做的改变
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            // From Android O, a service started this way must call startForeground
                            // shortly after it starts, or the system stops it.
                            startForegroundService(intent);
                        } else {
                            startService(intent);
                        }
                    }
                });
                // Allowing state loss, so a user who left within the two seconds sees it on return.
                getSupportFragmentManager().beginTransaction().add(fragment, "").commitAllowingStateLoss();
                // The dialog is added as a plain fragment transaction with an empty tag.
                Log.d(TAG, "fragment.show(getSupportFragmentManager());");
            }
        }, 2000);
    }

    /**
     * Leaves sticky mode. Passing true also saves the note to the database before the layout is
     * reset.
     */
    private void handleCountDownOver(boolean isCreatingSticky) {
        // 如果是建立状态需要对应的去创建便签
        if (isCreatingSticky) {
            mStickLayout.createStickyForDb();
        }

        // The flag is cleared before setStickyLayoutIsForVisible so that it takes its hide branch.
        isCurrentStateForSticky = false;
        mStickLayout.resetStickyLayoutView();
        setStickyLayoutIsForVisible();

        // Cancels any long-press task still pending, so it cannot switch sticky mode back on after
        // this reset.
        recycleScheduleTimer();
        mStickLayout.removeTimeOutTimerWithViewVisible(false);
        mStickLayout.recycleCountDownTimer();
    }

    /**
     * Shows or hides the sticky layout based on isCurrentStateForSticky, detaching it from its
     * parent while hidden and putting it back at its old index when shown.
     */
    private void setStickyLayoutIsForVisible() {
        if (isCurrentStateForSticky) {
            // The layout is re-attached only if a previous hide detached it; on the first show it
            // is still in its parent.
            if (parent != null) {
                parent.addView(mStickLayout, mStickyIndex);
                parent = null;
            }
            mStickLayout.setVisibility(View.VISIBLE);
            behavior.setEnable(true);
            // A peek height of 0 in sticky mode lets the enabled sheet collapse fully.
            behavior.setPeekHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
        } else {
            mStickLayout.setVisibility(View.GONE);
            // The parent and index are recorded before removal so a later show can restore the
            // same position in the hierarchy.
            if (mStickLayout.getParent() != null) {
                parent = (ViewGroup) mStickLayout.getParent();
                mStickyIndex = ((ViewGroup) mStickLayout.getParent()).indexOfChild(mStickLayout);
                parent.removeView(mStickLayout);
            }
            behavior.setEnable(false);
            // Hiding restores the idle sheet settings that stopRecord also uses: disabled and a
            // 150 dp peek.
            behavior.setPeekHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics()));
            imvRecord.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancels every task on the long-press timer and drops it; the next press builds a new one.
     */
    private void recycleScheduleTimer() {
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onBackPressed() {
        // During an active or paused recording, back asks for confirmation instead of starting the
        // double-press exit.
        if (recordCreateLayout.getRecordState() == 1 || recordCreateLayout.getRecordState() == 2) {
            showExitDialogForRecording();
        } else {
            handleExitClick();
        }
    }

    private void showExitDialogForRecording() {
        // Confirming only stops the recording; the activity stays open.
        CommonDialogFragment fragment = CommonDialogFragment.newInstance("是否结束录音？");
        fragment.setDialogConfirmListener(new CommonDialogFragment.OnDialogConfirmListener() {
            @Override
            public void onClickConfirm(String content, String title) {
                stopRecord();
            }
        });
        fragment.show(getSupportFragmentManager(), "");
    }

    private void handleExitClick() {
        // The first press arms exit and shows a hint; a second press within 2000 ms finishes the
        // activity.
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, R.string.dialog_double_click_exit_hint, Toast.LENGTH_SHORT).show();
            // A single-use timer clears the flag after two seconds, then cancels itself so its
            // thread ends.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                    timer.cancel();
                }
            }, 2000);
        } else if (isExit){
            finish();
        }
    }

    /**
     * Fades the record button and bottom sheet in (true) or out (false) together. A fade is
     * started only when some view is not yet in the target state and the same direction is not
     * already running.
     */
    public void handleScrollListWithViewVisible(boolean isVisible) {
        if (isVisible) {
            // For example, if the sheet is GONE but the button is VISIBLE, a fade-in still starts;
            // if both are VISIBLE, nothing happens.
            boolean canStartAnimation = flBottomSheetContent.getVisibility() != View.VISIBLE || imvRecord.getVisibility() != View.VISIBLE;
            if (canStartAnimation && !mIsAnimationIn) {
                imvRecord.startAnimation(mFadeInAnimation);
                flBottomSheetContent.startAnimation(mFadeInAnimation);
            }
        } else {
            boolean canStartAnimation = flBottomSheetContent.getVisibility() != View.GONE || imvRecord.getVisibility() != View.GONE;
            if (canStartAnimation && !mIsAnimationOut) {
                imvRecord.startAnimation(mFadeOutAnimation);
                flBottomSheetContent.startAnimation(mFadeOutAnimation);
            }
        }
    }

    /**
     * Handles the first-launch import on the main thread; a static class with a WeakReference
     * keeps a queued message from holding the activity.
     */
    static class MainHandler extends Handler {
        WeakReference<MainActivity> mWeakReference;

        public MainHandler(MainActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FIRST_OPEN_APP_READ_RECORD_JSON) {
                // The path from Utils.getJsonPath is treated as a folder of record JSON files; if
                // it is missing there is nothing to import, so the first-open flag is simply
                // cleared.
                File file = new File(Utils.getJsonPath());
                if (file.exists()) {
                    parseJsonFile(file);
                } else {
                    over();
                }
            }
        }

        private void parseJsonFile(File file) {
            // listFiles returns null when the path cannot be listed, and an empty array when the
            // folder is empty.
            File[] jsonFiles = file.listFiles();
            // A folder that cannot be listed, e.g. without storage access, is read on a later launch.
            if (jsonFiles == null) {
                return;
            }
            // An empty folder clears the flag here; the loop then finds nothing and over() runs
            // again at the end.
            if (jsonFiles.length == 0) {
                over();
            }
            List<RecordFile> recordJsonEntities = new ArrayList<>();
            for (File jsonFile : jsonFiles) {
                // A file is used when ".json" appears anywhere in its name, so "a.json" and
                // "a.json.bak" both match.
                if (jsonFile.getName().lastIndexOf(".json") > -1) {
                    String strJson = Utils.readFile(jsonFile);
                    Gson gson = new Gson();
                    // Each file is parsed into a RecordFile and collected before any database
                    // write.
                    RecordFile recordJsonEntity = gson.fromJson(strJson, RecordFile.class);
                    recordJsonEntities.add(recordJsonEntity);
                }
            }
            if (recordJsonEntities.size() > 0) {
                // 写入数据库
                RecordFileDao recordFileDao = new RecordFileDao(mWeakReference.get());
                for (RecordFile recordJsonEntity : recordJsonEntities) {
                    // createOrUpdate lets rows that already exist be updated instead of inserted
                    // again.
                    recordFileDao.createOrUpdate(recordJsonEntity);
                }

                // Posts an UpdateRecordFileEvent on the default EventBus after the writes, so its
                // subscribers can reload the imported records.
                EventBus.getDefault().post(new UpdateRecordFileEvent());
            }
            // The flag is cleared after the import, so the folder is not read again on later
            // launches.
            over();
        }

        /**
         * Marks the first launch as handled, which stops parseFirstOpenApp from posting the import
         * message again.
         */
        public void over() {
            DefaultDataSp.getInstance().setFirstOpen(false);
        }
    }

}
