/*
 * A bottom bar that mirrors playback running in PlayRecordService. On attach it binds the service,
 * subscribes to EventBus and, after a delay, copies the binder's record name, duration and
 * position into the name label and progress bar. BackActionEvent codes then drive showing, hiding
 * and the play/stop icon, while a Handler loop polls the binder every 50 ms to move the progress
 * bar. The play button toggles playback through the binder and fetches an online URL first when
 * the binder has no path; the cover or the name opens PlayActivity. On detach it unregisters,
 * unbinds and stops the polling loop.
 */
package com.zenvivo.recorder.ui.widget.play_view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.BaseEventBus;
import com.zenvivo.recorder.base.RuntimeDataManager;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.event.BackActionEvent;
import com.zenvivo.recorder.retrofit.ErrorMsg;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.ApiService;
import com.zenvivo.recorder.service.PlayRecordService;
import com.zenvivo.recorder.ui.activity.PlayActivity;
import com.zenvivo.recorder.ui.widget.ToastDialog;
import com.zenvivo.recorder.util.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BottomPlayWidget extends RelativeLayout implements BasePlayView, View.OnClickListener {
    private ImageView tvPlay;
    private TextView tvRecordName;
    private ImageView tvOpen;
    private ProgressBar mPbPlayProgress;

    /**
     * Maximum of the progress bar, taken either from the binder or from an event parameter.
     */
    private int totalDuration = 0;
    /**
     * Last position shown by the bar; getPlayPosition uses it to detect a position that went
     * backwards, and one event code resets it to 0.
     */
    private int mLastPosition = 0;
    private PlayRecordService.PlayServiceBinder mPlayBinder;
    /**
     * True from bindService until unbindService, so detaching only unbinds a connection that this
     * view opened.
     */
    private boolean mBound = false;

    public BottomPlayWidget(Context context) {
        super(context);
    }

    public BottomPlayWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomPlayWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Views are looked up again on each attach, so the layout children must already exist by
        // then.
        initView();
        EventBus.getDefault().register(this);
        // Only the connection callback sets the binder, so a view that still holds one does not
        // bind again.
        if (mPlayBinder == null) {
            Intent i = new Intent(getContext(), PlayRecordService.class);
            getContext().bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
            mBound = true;
        }
        // This can run before the connection callback has fired; the 500 ms delay in
        // checkMediaPlayState gives the binder time to arrive.
        checkMediaPlayState();
    }

    public void checkMediaPlayState() {
        // After 500 ms it syncs only if the view is still attached, the binder is connected and
        // the binder holds record data and a current record; otherwise nothing changes and the bar
        // keeps its current visibility.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getWindowToken() != null && mPlayBinder != null && !mPlayBinder.getRecordData().isEmpty() && mPlayBinder.getRecord() != null) {
                    totalDuration = mPlayBinder.getDuration();
                    tvRecordName.setText(mPlayBinder.getRecord().fileName);
                    mPbPlayProgress.setMax(totalDuration);
                    mPbPlayProgress.setProgress(mPlayBinder.getCurrentPosition());
                    // A running player restarts the polling loop and shows the stop icon, while a
                    // paused one only has its name and progress restored.
                    if (mPlayBinder.isPlaying()) {
                        startPlayRecord();
                        changeBtn(true);
                    }
                    if (mPlayBinder.isPasuing() || mPlayBinder.isPlaying()) {
                        setVisibility(VISIBLE);
                    }
                }
            }
        }, 500);
    }

    private void initView() {
        setBackgroundColor(Color.TRANSPARENT);
        tvPlay = findViewById(R.id.tv_play);
        tvRecordName = findViewById(R.id.tv_record_name);
        mPbPlayProgress = findViewById(R.id.pb_play_progress);
        tvOpen = findViewById(R.id.img_record_fengmian);
        tvPlay.setOnClickListener(this);
        tvOpen.setOnClickListener(this);
        tvRecordName.setOnClickListener(this);
    }

    /**
     * The subscription is sticky, so the latest event posted before registration is delivered
     * right after onAttachedToWindow registers this view, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEventBus(BaseEventBus event) {
        if (event instanceof BackActionEvent) {
            BackActionEvent backActionEvent = (BackActionEvent) event;
            switch (backActionEvent.getBackAction()) {
                // Re-reads the player state after the usual 500 ms delay.
                case 8:
                    checkMediaPlayState();
                    break;
                case 32768:
                    // The event parameter becomes the new progress maximum.
                    totalDuration = backActionEvent.getParam();
                    mPbPlayProgress.setMax(totalDuration);
                    break;
                case 32776:
                    // Hides the bar as well as stopping the loop; the other stop code leaves the
                    // bar visible.
                    setVisibility(GONE);
                    stopPlay();
                    break;
                case 32904:
                    // With mLastPosition at 0, the next position read is never smaller, so no
                    // catch-up offset is added.
                    mLastPosition = 0;
                    break;
                case 34816:
                    stopPlay();
                    break;
                case 34944:
                    pause();
                    break;
                case 34952:
                    // The name is only set once the binder is connected; it is assumed to hold a record.
                    if (mPlayBinder != null) {
                        tvRecordName.setText(mPlayBinder.getRecord().fileName);
                    }
                    // Shows the bar, restarts polling and switches to the stop icon.
                    playing(backActionEvent.getParam());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == tvPlay) {
            // Without a connected binder, the click only shows a toast.
            if (mPlayBinder == null) {
                ToastDialog.showText(getContext(), "未能成功链接播放器", 2000);
                return;
            }
            if (mPlayBinder.isPlaying()) {
                mPlayBinder.pauseRecord();
                changeBtn(false);
            } else {
                // With a known path, playback resumes at once; otherwise requestPlayUrl fetches a
                // URL first, and the icon is left unchanged here.
                if (mPlayBinder.isHavePath()) {
                    mPlayBinder.playRecord();
                    changeBtn(true);
                } else {
                    requestPlayUrl();
                }
            }
        } else if (v == tvOpen || tvRecordName == v) {
            if (mPlayBinder == null) {
                ToastDialog.showText(getContext(), "未能成功链接播放器", 2000);
                return;
            }
            Intent intent = new Intent(getContext(), PlayActivity.class);
            // PlayActivity receives a one-item list that holds only the current record, so both
            // indexes are 0.
            ArrayList<TbRecordInfo> recordInfoList = new ArrayList<>();
            recordInfoList.add(mPlayBinder.getRecord());
            intent.putParcelableArrayListExtra("PARAM_RECORD_LIST", recordInfoList);
            intent.putExtra("PARAM_RECORD_INDEX", 0);
            intent.putExtra("PARAM_PAGE_INDEX", 0);
            getContext().startActivity(intent);
            // When the widget sits inside PlayActivity itself, that instance is finished so the
            // newly started one replaces it.
            if (getContext() instanceof PlayActivity) {
                ((PlayActivity) getContext()).finish();
            }
        }
    }

    /**
     * true shows the stop icon for running playback, and false shows the play icon.
     */
    private void changeBtn(boolean status) {
        if (status) {
            tvPlay.setImageResource(R.drawable.ic_bottom_stop);
        } else {
            tvPlay.setImageResource(R.drawable.ic_bottom_play);
        }
    }

    @Override
    public void playRecordInfo(List<TbRecordInfo> tbRecordInfoList, int i) {
    }

    @Override
    public void playing(int position) {
        setVisibility(VISIBLE);
        startPlayRecord();
        changeBtn(true);
    }

    @Override
    public void pause() {
        stopUpdateProgress();
        changeBtn(false);
    }

    @Override
    public void stopPlay() {
        stopUpdateProgress();
        changeBtn(false);
    }

    private void startPlayRecord() {
        // Clearing pending messages first keeps a single polling chain, so repeated calls never
        // stack several 50 ms loops.
        stopUpdateProgress();
        mRecordHandler.sendEmptyMessageDelayed(0, 50);
    }

    private void stopUpdateProgress() {
        mRecordHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Each message updates the bar and then schedules the next one 50 ms later, so the loop runs
     * until stopUpdateProgress clears the queue. The bar is only written while part of the view is
     * on screen, but polling continues while the view is hidden.
     */
    private Handler mRecordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mPlayBinder != null) {
                Rect r = new Rect();
                if (getLocalVisibleRect(r)) {
                    mPbPlayProgress.setProgress(getPlayPosition());
                }
            }
            startPlayRecord();
        }
    };

    /**
     * A reported position smaller than the previous one is moved forward by one tick, 50 ms scaled
     * by play speed. Example: last 1000, current 990 and speed 2 give 990 + 100 = 1090, which
     * becomes the new mLastPosition.
     */
    private int getPlayPosition() {
        int currentPosition = mPlayBinder.getCurrentPosition();
        if (currentPosition < mLastPosition) {
            currentPosition += 50 * mPlayBinder.getPlaySpeed();
        }
        mLastPosition = currentPosition;
        return currentPosition;
    }

    @Override
    protected void onDetachedFromWindow() {
        // This pairs with the register in onAttachedToWindow; stopping the polling loop leaves the
        // Handler with no pending messages for this view.
        EventBus.getDefault().unregister(this);
        if (mBound) {
            getContext().unbindService(serviceConnection);
            mBound = false;
        }
        stopUpdateProgress();
        super.onDetachedFromWindow();
    }

    private void requestPlayUrl() {
        // Only the play click calls this, after its null-binder check, and it uses the id of the
        // binder's current record; the request runs on the io scheduler and the result is handled
        // on the main thread.
        RM.getInstance().create(ApiService.class)
                .getRecordPlayUrl(mPlayBinder.getRecord().fileId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<TbRecordInfo>>() {
                    @Override
                    public void onNext(NetData<TbRecordInfo> tbRecordInfoNetData) {
                        // Only status_code 1 counts as success: the URL is stored in
                        // RuntimeDataManager's onLinePlayUrl, and then playRecord is called on the
                        // binder.
                        if (tbRecordInfoNetData.status_code == 1) {
                            RuntimeDataManager.getInstance().onLinePlayUrl = tbRecordInfoNetData.data.url;
                            mPlayBinder.playRecord();
                        }
                    }

                    // Failures take no action, so the icon stays on play.
                    @Override
                    public void onError(ErrorMsg msg) {

                    }
                });
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast to the service's own binder type requires the service to run in the same
            // process.
            mPlayBinder = (PlayRecordService.PlayServiceBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // This only logs; mPlayBinder keeps its last value.
            LogUtils.x(name + "断连");
        }
    };
}
