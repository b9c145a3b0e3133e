/*
 * Hosts the Flutter UI as a ThrioActivity and connects it to native playback and recording. On
 * creation it registers with EventBus and, except on API 26 and 27, locks portrait and makes the
 * status bar transparent. configureFlutterEngine attaches the native method channels to the
 * engine's messenger. Events reach parseEvent on the main thread: a RouteEvent creates the
 * presenter for the page being opened, and later events go to audioDetailPresenter or
 * voiceRecordPresenter, doing nothing while the matching one is still null. Upload-progress events
 * are written onto the record and pushed through CommonMethodChannel, and onDestroy unregisters
 * and releases whichever presenters exist.
 */
package com.zenvivo.recorder.flutter;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.util.DisplayUtil;
import com.zenvivo.recorder.util.ScreenUtils;

import app.core2.BaseEvent;
import app.flutter.bridge.ClipboardHook;
import app.flutter.cache.CommonMethodChannel;
import app.flutter.cache.NativeCacheChannelHandler;
import app.flutter.cache.VoiceRecordPlugin;
import app.recorder.playback.bridge.AudioPlayPresenter;
import app.recorder.playback.bridge.RecordingViewAssist;
import audio.play.channel.AudioPlayChannelManager;
import app.voice.event.DefaultEvent;
import app.voice.event.FileDeleteEvent;
import app.voice.event.FileIdEvent;
import app.voice.event.FileIndexEvent;
import app.voice.event.FileOffsetEvent;
import app.voice.event.FileRefEvent;
import app.voice.event.FileSaveEvent;
import app.voice.event.FileSelectEvent;
import app.voice.event.MarkContentEvent;
import app.voice.event.MarkTimeEvent;
import app.voice.event.NoiseSwitchEvent;
import app.voice.event.PauseEvent;
import app.voice.event.PlayRangeEvent;
import app.voice.event.PositionEvent;
import app.voice.event.PreparePlayEvent;
import app.voice.event.RecordIndexEvent;
import app.voice.event.RecordNameEvent;
import app.voice.event.RecordOperationEvent;
import app.voice.event.ReleaseEvent;
import app.voice.event.ResumeEvent;
import app.voice.event.RouteEvent;
import app.voice.event.SeekEvent;
import app.voice.event.SeekRangeEvent;
import app.voice.event.SpeedEvent;
import app.voice.event.StopEvent;
import app.voice.event.TimedMarkEvent;
import app.voice.event.TimestampEvent;
import app.model.event.MergeEvent;
import app.model.event.RecordErrorEvent;
import app.model.event.RecordSelectEvent;
import app.model.event.SyncEvent;

import kotlin.jvm.internal.Intrinsics;

import io.flutter.embedding.android.ThrioActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class FlutterRootThrioActivity extends ThrioActivity {

    /**
     * Set only by a RouteEvent for the audio detail route and null until then; every use is
     * null-checked, so playback events that arrive before that route do nothing.
     */
    public AudioPlayPresenter audioDetailPresenter;
    /**
     * Set by a RouteEvent whose URL equals the voice record route; whether it is null also decides
     * in onDestroy if a SyncEvent is posted.
     */
    public RecordingViewAssist voiceRecordPresenter;

    /**
     * Called from onCreate, so sticky events posted earlier are delivered to parseEvent right
     * away, before any route has created a presenter; onDestroy holds the matching unregister.
     */
    public final void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * From Lollipop on, makes the status bar transparent, lays content out beneath it and paints
     * the navigation bar white; on KitKat it can only make the status bar translucent, and below
     * KitKat it does nothing.
     */
    public final void setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = getWindow();

            // The translucent flag has to be cleared and system-bar backgrounds enabled, or the
            // status bar colour set next does not take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            View decorView = window.getDecorView();
            // LAYOUT_FULLSCREEN lets content extend under the status bar, and the two LIGHT flags
            // ask for dark icons so they stay readable on the transparent status bar and the white
            // navigation bar.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            //navigationbar自身颜色
            window.setNavigationBarColor(getResources().getColor(R.color.white));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {//设置分割线
                window.setNavigationBarDividerColor(getResources().getColor(R.color.white));
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Binds the clipboard hook and four native channels to the engine passed in, after
     * super.configureFlutterEngine(). All four channels share one messenger taken from that engine.
     */
    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        // Fails fast on a null engine, before the superclass or any channel uses it.
        Intrinsics.checkNotNullParameter(flutterEngine, "flutterEngine");
        super.configureFlutterEngine(flutterEngine);
        ClipboardHook.hook(flutterEngine);
        // Only a null check: its result is discarded, and each following line reads the messenger
        // from the engine again.
        Intrinsics.checkNotNullExpressionValue(flutterEngine.getDartExecutor().getBinaryMessenger(), "flutterEngine.dartExecutor.binaryMessenger");
        AudioPlayChannelManager.Companion.getInstance().attach(flutterEngine.getDartExecutor().getBinaryMessenger());
        CommonMethodChannel.Companion.getInstance().initChannel(this, flutterEngine.getDartExecutor().getBinaryMessenger());
        NativeCacheChannelHandler.companion.getInstance().setupChannel(flutterEngine.getDartExecutor().getBinaryMessenger());
        VoiceRecordPlugin.Companion.getInstance().setupChannel(flutterEngine.getDartExecutor().getBinaryMessenger());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering right after super.onCreate means sticky events are dispatched to parseEvent
        // while onCreate is still running.
        registerEventBus();
        // Android 8.x 上不锁定竖屏，也不设置沉浸式状态栏
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O || android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            // On API 26 or 27 the condition is false, so neither the portrait lock nor the
            // transparent bar is applied; on API 25, or on API 28 and later, both are.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setTransparentStatusBar();
        }
        // A non-null bundle means the activity is being recreated from saved state; it closes
        // itself at once, although it stays registered on the EventBus until onDestroy runs.
        if (savedInstanceState != null) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // SyncEvent is posted only when no recording page was opened in this activity.
        if (voiceRecordPresenter == null) {
            EventBus.getDefault().post(new SyncEvent());
        }
        // After this line parseEvent receives no further events, so none can reach the presenters
        // while they are released below.
        EventBus.getDefault().unregister(this);
        ScreenUtils.setAppScreenBrightness(this, -1.0F);
        // Each presenter is released only if its route was opened; the fields are not cleared
        // afterwards.
        if (audioDetailPresenter != null) {
            audioDetailPresenter.releasePlayer();
        }
        if (voiceRecordPresenter != null) {
            voiceRecordPresenter.release();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including a return from the background, so the audio info is
        // reloaded and startRecord is called each time the activity becomes visible.
        if (audioDetailPresenter != null) {
            audioDetailPresenter.reloadAudioRecordInfo();
        }
        if (voiceRecordPresenter != null) {
            voiceRecordPresenter.startRecord();
        }
    }

    /**
     * Receives every BaseEvent on the main thread, including the last sticky event of each type
     * posted before registration. The instanceof chain is tested in order and only the first
     * matching branch runs, so a subtype of a type listed earlier takes that earlier branch.
     * Playback events go to audioDetailPresenter and recording events go to voiceRecordPresenter;
     * an event is ignored while its presenter is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public final void parseEvent(BaseEvent eventBus) {
        Intrinsics.checkNotNullParameter(eventBus, "eventBus");
        if (eventBus instanceof PlayRangeEvent) {
            if (audioDetailPresenter != null) {
                audioDetailPresenter.sendPlayCommand(((PlayRangeEvent) eventBus).getStartTime(), ((PlayRangeEvent) eventBus).getEndTime());
            }
        } else if (eventBus instanceof PauseEvent) {
            if (audioDetailPresenter != null) {
                audioDetailPresenter.pauseIfCurrent();
            }
        } else if (eventBus instanceof ResumeEvent) {
            if (audioDetailPresenter != null) {
                // Resume uses the same play command as a range play, but passes -1 for both times
                // instead of real bounds.
                audioDetailPresenter.sendPlayCommand(-1, -1);
            }
        } else if (eventBus instanceof StopEvent) {
            if (audioDetailPresenter != null) {
                audioDetailPresenter.stopPlayback();
            }
        } else if (eventBus instanceof SeekEvent) {
            int seekTime = ((SeekEvent) eventBus).getTime();
            boolean seekPlus = ((SeekEvent) eventBus).getBackward();
            if (audioDetailPresenter != null) {
                // seekBy takes the backward flag first and the time second, the reverse of the
                // order in which they are read above.
                audioDetailPresenter.seekBy(seekPlus, seekTime);
            }
        } else if (eventBus instanceof NoiseSwitchEvent) {
            boolean enable = ((NoiseSwitchEvent) eventBus).getEnabled();
            if (audioDetailPresenter != null) {
                // The second argument is always true on this path.
                audioDetailPresenter.setNoiseReduction(enable, true);
            }
        } else if (eventBus instanceof SeekRangeEvent) {
            int seekStartTime = ((SeekRangeEvent) eventBus).getStartTime();
            // The end time is an Integer rather than an int and is passed to seekTo without
            // unboxing.
            Integer seekEndTime = ((SeekRangeEvent) eventBus).getEndTime();
            if (audioDetailPresenter != null) {
                audioDetailPresenter.seekTo(seekStartTime, seekEndTime);
            }
        } else if (eventBus instanceof SpeedEvent) {
            double playSpeed = ((SpeedEvent) eventBus).getSpeed();
            if (audioDetailPresenter != null) {
                audioDetailPresenter.setPlaySpeed(playSpeed);
            }
        } else if (eventBus instanceof FileRefEvent) {
            String fileId = ((FileRefEvent) eventBus).getFileId();
            if (audioDetailPresenter != null) {
                audioDetailPresenter.loadAudioRecordInfo(fileId);
            }
        } else if (eventBus instanceof FileOffsetEvent) {
            String fileId = ((FileOffsetEvent) eventBus).getFileId();
            int startTime = ((FileOffsetEvent) eventBus).getOffset();
            if (audioDetailPresenter != null) {
                audioDetailPresenter.deleteRecord(fileId, startTime);
            }
        } else if (eventBus instanceof FileDeleteEvent) {
            String fileId = ((FileDeleteEvent) eventBus).getFileId();
            if (audioDetailPresenter != null) {
                audioDetailPresenter.uploadIfNeeded(fileId);
            }
        } else if (eventBus instanceof PreparePlayEvent) {
            if (audioDetailPresenter != null) {
                // PreparePlayEvent leads to the same stopPlayback call as StopEvent.
                audioDetailPresenter.stopPlayback();
            }
        } else if (eventBus instanceof RecordSelectEvent) {
            ((RecordSelectEvent) eventBus).record.uploadProgress = ((RecordSelectEvent) eventBus).type / 100.0;
            // The percentage is turned into a 0 to 1 fraction on the record before it is pushed: a
            // type of 45 becomes 0.45. This branch and the next two need no presenter, so they run
            // whichever page is open.
            CommonMethodChannel.Companion.getInstance().onRecordInfoUpdated(((RecordSelectEvent) eventBus).record);
        } else if (eventBus instanceof RecordErrorEvent) {
            ((RecordErrorEvent) eventBus).getInfo().uploadProgress = 0.0;
            // The record's progress is reset to 0.0 before it is pushed to Flutter.
            CommonMethodChannel.Companion.getInstance().onRecordInfoUpdated(((RecordErrorEvent) eventBus).getInfo());
        } else if (eventBus instanceof MergeEvent) {
            ((MergeEvent) eventBus).getInfo().uploadProgress = 1.0;
            ((MergeEvent) eventBus).getInfo().uploadState = 3;
            // The record is pushed with progress set to 1.0 and uploadState set to 3.
            CommonMethodChannel.Companion.getInstance().onRecordInfoUpdated(((MergeEvent) eventBus).getInfo());
        } else if (eventBus instanceof RouteEvent) {
            String routeUrl = ((RouteEvent) eventBus).getRouteUrl();
            // The contains check already covers the exact match, so any URL that holds the audio
            // detail path, for example one with a query string, creates a playback presenter; the
            // voice record route must match exactly. Each matching RouteEvent replaces the field
            // with a new presenter.
            if (Intrinsics.areEqual(routeUrl, "/idiyun/audioDetail") || routeUrl.contains("/idiyun/audioDetail")) {
                audioDetailPresenter = new AudioPlayPresenter(getContext(), this);
            } else if (Intrinsics.areEqual(routeUrl, "/idiyun/voiceRecord")) {
                voiceRecordPresenter = new RecordingViewAssist(this);
            }
        } else if (eventBus instanceof FileIdEvent) {
            String fileId = ((FileIdEvent) eventBus).getFileId();
            if (audioDetailPresenter != null) {
                audioDetailPresenter.replyCacheRecordContent(fileId);
            }
        } else if (eventBus instanceof app.model.event.StopEvent) {
            if (voiceRecordPresenter != null) {
                voiceRecordPresenter.sendInterruptionBegan();
            }
        } else if (eventBus instanceof FileIndexEvent) {
            if (audioDetailPresenter != null) {
                audioDetailPresenter.queryMarkList(((FileIndexEvent) eventBus).getFileId(), ((FileIndexEvent) eventBus).getIndex());
            }
        } else if (eventBus instanceof MarkTimeEvent) {
            if (audioDetailPresenter != null) {
                audioDetailPresenter.coverCacheMarks(((MarkTimeEvent) eventBus).getFileId(), ((MarkTimeEvent) eventBus).getMarkContent(), ((MarkTimeEvent) eventBus).getTime());
            }
        } else if (eventBus instanceof MarkContentEvent) {
            if (audioDetailPresenter != null) {
                audioDetailPresenter.addCacheMark(((MarkContentEvent) eventBus).getFileId(), ((MarkContentEvent) eventBus).getMarkContent());
            }
        } else if (eventBus instanceof TimedMarkEvent) {
            if (audioDetailPresenter != null) {
                audioDetailPresenter.deleteCacheMarks(((TimedMarkEvent) eventBus).getFileId(), ((TimedMarkEvent) eventBus).getMarkContent(), ((TimedMarkEvent) eventBus).getTime());
            }
        } else if (eventBus instanceof FileSaveEvent) {
            if (audioDetailPresenter != null) {
                audioDetailPresenter.updateFileStatus(((FileSaveEvent) eventBus).getFileId());
            }
        } else if (eventBus instanceof FileSelectEvent) {
            // do nothing
        } else if (eventBus instanceof RecordOperationEvent) {
            if (voiceRecordPresenter != null) {
                voiceRecordPresenter.handleOperation(((RecordOperationEvent) eventBus).getOperation());
            }
        } else if (eventBus instanceof RecordIndexEvent) {
            if (voiceRecordPresenter != null) {
                voiceRecordPresenter.saveRecordFile(((RecordIndexEvent) eventBus).getRecordName(), ((RecordIndexEvent) eventBus).getIndex());
            }
        } else if (eventBus instanceof DefaultEvent) {
            if (voiceRecordPresenter != null) {
                voiceRecordPresenter.refreshVolume();
            }
        } else if (eventBus instanceof PositionEvent) {
            if (voiceRecordPresenter != null) {
                voiceRecordPresenter.addMark(((PositionEvent) eventBus).getPosition());
            }
        } else if (eventBus instanceof TimestampEvent) {
            if (voiceRecordPresenter != null) {
                voiceRecordPresenter.seekTo(((TimestampEvent) eventBus).getTimestamp());
            }
        } else if (eventBus instanceof RecordNameEvent) {
            if (voiceRecordPresenter != null) {
                voiceRecordPresenter.setRecordName(((RecordNameEvent) eventBus).getRecordName());
            }
        } else if (eventBus instanceof ReleaseEvent) {
            // Answers a getScreenSize call that Flutter left pending; when no such call is
            // waiting, the event is ignored.
            CommonMethodChannel instance = CommonMethodChannel.Companion.getInstance();
            MethodChannel.Result result = instance.getPendingResult("getScreenSize");
            if (result == null) {
                return;
            }

            int px = DisplayUtil.screenWidth(this);
            // Width and height are converted from pixels with DisplayUtil.px2dip and stored as
            // doubles, so Flutter receives a map with two numbers under the keys width and height.
            Map size = new HashMap<>();
            size.put("width", (double) DisplayUtil.px2dip(this, px));
            size.put("height", (double) DisplayUtil.px2dip(this, DisplayUtil.screenHeight(this)));
            result.success(size);
            // The pending result is removed after the reply so a later ReleaseEvent cannot answer
            // the same call a second time.
            CommonMethodChannel.Companion.getInstance().removePendingResult("getScreenSize");
        }
    }
}
