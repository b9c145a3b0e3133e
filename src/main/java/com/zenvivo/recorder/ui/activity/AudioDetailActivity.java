/*
 * Shows one recording's transcript next to an audio player, and lets the user play it, add marks,
 * edit, translate, export and share. onCreate reads the file id and record from the intent, builds
 * the views and the sentence list, then starts the requests. Their callback classes get this
 * activity and act on its public fields and methods. The page is in one of three modes held in
 * pageMode, and handleBack, the mode switches and highlightPosition act on it. The play position
 * lives in the MediaPlayer when one exists and in savedPosition otherwise. Timer tasks report back
 * through sendUiMessage to a main-looper handler.
 */
package com.zenvivo.recorder.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.audio.StorageUtils;
import app.core.storage.MmkvHelper;
import app.core2.RecordCache;
import app.core2.UserSession;
import app.core.recorder.ui.activity.AbstractTextWatcher;
import app.core.recorder.ui.activity.AbstractsUpdateCallback;
import app.core.recorder.ui.activity.AudioDownloadListener;
import app.core.recorder.ui.activity.AudioTextCallback;
import app.core.recorder.ui.activity.AudioTextRefreshCallback;
import app.core.recorder.ui.activity.BrightnessSeekListener;
import app.core.recorder.ui.activity.CancelMarkClickListener;
import app.core.recorder.ui.activity.ConfirmDialogListener;
import app.core.recorder.ui.activity.DeleteRecordObserver;
import app.core.recorder.ui.activity.DetailHandler;
import app.core.recorder.ui.activity.DetailLayoutManager;
import app.core.recorder.ui.activity.EvaluateCallback;
import app.core.recorder.ui.activity.ExportCancelListener;
import app.core.recorder.ui.activity.ExportConfirmListener;
import app.core.recorder.ui.activity.ExportDownloadListener;
import app.core.recorder.ui.activity.ExportTxtSelectListener;
import app.core.recorder.ui.activity.ExportWordSelectListener;
import app.core.recorder.ui.activity.FileInfoCancelListener;
import app.core.recorder.ui.activity.FileInfoFirstOptionListener;
import app.core.recorder.ui.activity.FileInfoFourthOptionListener;
import app.core.recorder.ui.activity.FileInfoSecondOptionListener;
import app.core.recorder.ui.activity.FileInfoThirdOptionListener;
import app.core.recorder.ui.activity.FileNameUpdateCallback;
import app.core.recorder.ui.activity.FontSizeClickListener;
import app.core.recorder.ui.activity.MarkItemClickListener;
import app.core.recorder.ui.activity.MarksAddCallback;
import app.core.recorder.ui.activity.MarksCallback;
import app.core.recorder.ui.activity.MarksDeleteCallback;
import app.core.recorder.ui.activity.MoreCancelListener;
import app.core.recorder.ui.activity.MoreFirstOptionListener;
import app.core.recorder.ui.activity.MoreSecondOptionListener;
import app.core.recorder.ui.activity.PickClickListener;
import app.core.recorder.ui.activity.PlayInfoCallback;
import app.core.recorder.ui.activity.PlayTimerTask;
import app.core.recorder.ui.activity.PlayerPreparedListener;
import app.core.recorder.ui.activity.ProgressTimerTask;
import app.core.recorder.ui.activity.RecordCallback;
import app.core.recorder.ui.activity.RoleDialogListener;
import app.core.recorder.ui.activity.ScaleTouchListener;
import app.core.recorder.ui.activity.ScrollChangeListener;
import app.core.recorder.ui.activity.SendTranslateCallback;
import app.core.recorder.ui.activity.SentenceClickSpan;
import app.core.recorder.ui.activity.ShareCancelListener;
import app.core.recorder.ui.activity.ShareFirstOptionListener;
import app.core.recorder.ui.activity.ShareLinkCallback;
import app.core.recorder.ui.activity.ShareMarkClickListener;
import app.core.recorder.ui.activity.ShareSecondOptionListener;
import app.core.recorder.ui.activity.ShareThirdOptionListener;
import app.core.recorder.ui.activity.SpeakerPickListener;
import app.core.recorder.ui.activity.SpeakerSwitchListener;
import app.core.recorder.ui.activity.SpeedSeekListener;
import app.core.recorder.ui.activity.TextChangeWatcher;
import app.core.recorder.ui.activity.TextInfoUpdateCallback;
import app.core.recorder.ui.activity.TextSwitchListener;
import app.core.recorder.ui.activity.TextTouchListener;
import app.core.recorder.ui.activity.TimeSwitchListener;
import app.core.recorder.ui.activity.TipTimerTask;
import app.core.recorder.ui.activity.TranslateFunctionCallback;
import app.core.recorder.ui.activity.TranslateResultCallback;
import app.core.recorder.ui.activity.UpdateTimeCheckCallback;
import app.core.recorder.ui.activity.WebViewCallback;
import app.core.recorder.ui.dialog.RoleDialog;
import app.core.recorder.ui.helper.popup.RecordPopup;
import app.dialog.FullScreenDialog;
import app.dialog.SpeakerEditor;
import app.dialog2.TranslationSelectDialog;
import app.keyword.AbstractFragment;
import app.keyword.KeywordFragment;
import app.summary.viewmodel.SummaryViewModel;
import app.ui.TabPagerAdapter;

import com.bluefire.widget.WaveProgressView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.bean.AudioPlayInfoBean;
import com.zenvivo.recorder.bean.AudioTextBean;
import com.zenvivo.recorder.bean.MarkEntity;
import com.zenvivo.recorder.bean.MarkEntityListBean;
import com.zenvivo.recorder.bean.RecordBean;
import com.zenvivo.recorder.bean.UndoBean;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.AudioApi;
import com.zenvivo.recorder.ui.view.MyEditText;
import com.zenvivo.recorder.ui.view.RadioGroupEx;
import com.zenvivo.recorder.ui.view.ScaleViewNew;
import com.zenvivo.recorder.ui.widget.SlideButton;
import com.zenvivo.recorder.util.BrightUtil;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.RequestUtils;
import com.zenvivo.recorder.util.ServerManager;
import com.zenvivo.recorder.util.SharedPreferencesUtil;
import com.zenvivo.recorder.util.StatusBarUtil;
import com.zenvivo.recorder.util.StringUtil;
import com.zenvivo.recorder.util.TimeConversionUtil;
import com.zenvivo.recorder.util.ToastManager;
import com.zenvivo.recorder.util.download.DownloadHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so initView can register the activity itself on the toolbar and
 * player buttons, and onClick then branches on the view id.
 */
public class AudioDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Created by startPlayTimer whenever preparePlayer builds a player. It is cancelled in the
     * completion listener and in onDestroy.
     */
    public Timer playTimer; // 音频播放计时器，1s 看一次位置
    public RelativeLayout tipLayout;
    public TextView waveText;
    /**
     * Filled by the marks callback. addMark scans it for a mark in the same second, and the marks
     * button opens the dialog only once it is non-null.
     */
    public MarkEntityListBean markListBean;
    public RecordPopup recordPopup;
    /**
     * Null until the play info request returns. togglePlay fetches it when it is null and
     * otherwise posts message 3.
     */
    public AudioPlayInfoBean playInfo;
    /**
     * The item edit most recently touched by highlightPosition or highlightSentences. Both
     * overwrite it as they walk the items, so it does not mean the focused edit.
     */
    public MyEditText currentEdit;
    public RoleDialog roleDialog;
    /**
     * Taken from the intent's tbRecordInfo extra. deleteRecord reads its fileStatus, uploadState
     * and isLoad2Net, and the record popup is shown with it.
     */
    public TbRecordInfo recordInfo;
    public LinearLayout editLayout;
    /**
     * The four colour spans are built once in initView, so initView must run before
     * highlightPosition or highlightSentences uses them.
     */
    public ForegroundColorSpan fgSpan;
    public LinearLayout tabLayout;
    public TextView createTimeText;
    public ForegroundColorSpan fgSpanActive;
    public LinearLayout recordingLayout;
    public EditText fileNameEdit;
    public BackgroundColorSpan bgSpanHighlight; //播放字体的背景色
    public LinearLayout abstractLayout;
    public TextView durationText;
    public BackgroundColorSpan bgSpanSelect;
    public RadioGroupEx keywordGroup;
    public TextView textCountText;
    /**
     * Null until preparePlayer builds one. rewind, fastForward and addMark fall back to
     * savedPosition without it, setPlaySpeed only stores the speed, and onDestroy releases it and
     * clears the field.
     */
    public MediaPlayer mediaPlayer;
    public EditText abstractEdit;
    public ImageView playButton;
    public boolean paused;// 播放是否处于暂停
    public TextView titleText;
    public ScaleViewNew scaleView;
    public Timer progressTimer;
    public TextView abstractHintText;
    /**
     * Built in initRecyclerView on an empty list. updateAudioText then appends the transcript
     * items to it.
     */
    public TextAdapter adapter;
    /**
     * The parsed transcript. parseAudioText and the text callbacks set it. Many methods check it
     * for null, but switchToEditMode and saveTextInfo read it directly, so it must be set before
     * they run.
     */
    public AudioTextBean audioTextBean;
    public TextView tipText;
    public Timer tipTimer;
    public String[] keywordArray; //关键词列表
    public RelativeLayout emptyLayout;
    public RelativeLayout titleLayout;
    public RelativeLayout editBar;
    /**
     * From the intent. It keys the local transcript copy in the default MMKV store and identifies
     * the file in every request made here.
     */
    public String fileId;
    public RelativeLayout menuLayout;
    /**
     * isPlaying is true from preparePlayer until the completion listener clears it, and paused
     * only toggles while it is true. togglePlay reads both to choose between pause, resume and
     * starting a new play.
     */
    public boolean isPlaying;// 音频是否正在播放
    public RelativeLayout doneLayout;
    public ImageView backButton;
    public ImageView exportButton;
    public Context mContext;
    public LinearLayoutManager mLayoutManager;
    public TextView mTextView;
    public ImageView moreButton;
    public RelativeLayout rootLayout;
    public ImageView shareButton;
    /**
     * Rebuilt every time showSpeedDialog opens, so index i always refers to the open dialog's
     * label for speedLabels[i].
     */
    public TextView[] speedTexts;
    public ImageView optionButton;
    public ScrollView scrollView;
    public RecordBean recordBean; //录音bean
    public TextView endTimeText;
    public RecyclerView rv_recyclerview;
    public ImageView nextButton;
    public ImageView prevButton;
    public TextView tvCancel;
    public ImageView rewindButton;
    public ImageView fastForwardButton;
    public WaveProgressView waveProgressView;
    public ImageView speedButton;
    public ImageView addMarkButton;
    public ImageView marksButton;
    public ImageView editButton;
    /**
     * Replaced in onCreate by the session user id. It is empty only before that.
     */
    public String userId = "";
    // 页面模式：1001 查看模式，1002 转译模式，1003 编辑模式
    public int pageMode = 1001;
    public int fontSizeIndex = 1; //默认是18sp 对应数组 16,18,20,22
    /**
     * Applied to every new player in preparePlayer and to the live one in setPlaySpeed. 1.0 is
     * normal speed.
     */
    public float playSpeed = 1.0F; //播放的语速
    /**
     * The translation end text shown by showTranslateResult. shareLink and sendTranslate clear it
     * before their requests.
     */
    public String translateResult = "";
    /**
     * When false, setWaveProgress and updateTipPlay do nothing, so the scale neither follows
     * playback nor moves it.
     */
    public boolean scaleSyncEnabled = true;
    public int separation = 1; //0没经过说话人分离的文件  1经过说话人分离的文件
    /**
     * speakerViews, timeViews and textEdits are indexed by adapter position. TextAdapter fills
     * them through putAt, and showSpeakerPicker and highlightPosition read them by item index.
     */
    public List<TextView> speakerViews = new ArrayList<>();
    public List<TextView> timeViews = new ArrayList<>();
    public List<MyEditText> textEdits = new ArrayList<>();
    public List<SpannableStringBuilder> textBuilders = new ArrayList<>();
    public List<TextView> hiddenViews = new ArrayList<>();
    public List<TextView> otherViews = new ArrayList<>();
    public List<UndoBean> undoList = new ArrayList<>();
    public List<UndoBean> redoList = new ArrayList<>();
    /**
     * Grows by one for each keyword view that addKeywordView adds.
     */
    public List<RelativeLayout> keywordLayouts = new ArrayList<>();
    /**
     * Playback position in ms, used when no player exists and as the start point for
     * preparePlayer.
     */
    public int savedPosition = 0; //当前点播放位置
    /**
     * Text of the data entry that highlightPosition last found under the play time. addMark stores
     * it with a new mark, so a mark added before any highlight carries an empty text.
     */
    public String currentSentence = "";
    /**
     * The spanned builder last set by highlightSentences or highlightPosition. It is the same
     * object as the textBuilders entry for that item.
     */
    public SpannableStringBuilder currentBuilder = new SpannableStringBuilder();
    public int nameLimit = 41;
    public int textLimit = 41;
    /**
     * 0 means no saved brightness, in which case the system value is used.
     */
    public int brightness = 0;
    public List<String> speakerNames = new ArrayList<>();
    /**
     * Index 2 is normal speed, which matches the starting selectedSpeed "1.0x" and playSpeed 1.0.
     */
    public String[] speedLabels = {"0.5x", "0.75x", "1.0x", "1.25x", "1.5x", "2.0x"};
    public int[] speedIcons = {R.drawable.ic_speed_0_5, R.drawable.ic_speed_0_75, R.drawable.ic_speed_1_0, R.drawable.ic_speed_1_25, R.drawable.ic_speed_1_5, R.drawable.ic_speed_2_0};
    public float[] speedValues = {0.5F, 0.75F, 1.0F, 1.25F, 1.5F, 2.0F};
    public int[] fontSizes = {16, 18, 20, 22};
    public String selectedSpeed = "1.0x";
    public int selectedIndex = 0;
    public boolean pendingSave = false;
    /**
     * The abstract as edited. saveAbstracts sends it only when it differs from the bean's
     * abstract, and switchToViewMode shows it as the title.
     */
    public String abstracts = "";
    public boolean autoScroll = true;
    /**
     * -1 means the total character count has not been computed yet.
     */
    public int textLength = -1;
    public String pendingPath = "";
    /**
     * Sized once by updateAudioText from the first item count.
     */
    public int[] itemHeights = null; //每个子项的高度
    /**
     * Offsets and index of the sentence that held the cursor when highlightSentences last ran.
     * They are left unchanged when no sentence matches.
     */
    public int selStart = 0;
    public int selEnd = 0;
    public int selIndex = 0;
    public int highlightOffset = 0;
    public int lastSelection = 0;
    public int scrollOffset = 0;
    /**
     * Final, so initView hands the scale view the same listener object for the whole page.
     */
    public final ScaleViewNew.OnTouchEventListener scaleListener = new ScaleTouchListener(this);
    public boolean tipEnabled = true;
    public boolean marksEnabled = true;
    public List<CheckBox> markCheckBoxes = new ArrayList<>();
    /**
     * showMarksDialog points this at the very list markListBean.getMarks returns, so sorting it
     * there also reorders the stored marks.
     */
    public List<MarkEntity> selectedMarks = new ArrayList<>();
    /**
     * Shared state. The translate dialog sets it from translate_type_id and sendTranslate sends
     * it, while showExportDialog resets it to 0 before its option listeners run.
     */
    public int type = 0;
    /**
     * Toggled by the file-info switches. updateAudioText also resets showSpeaker from the bean's
     * separation, and the adapter hides item times while showTime is false.
     */
    public boolean showSpeaker = true;
    public boolean showTime = true;
    public boolean showText = true;
    /**
     * DetailHandler gets this activity and handles every code that sendUiMessage posts.
     */
    public final Handler handler = new DetailHandler(this, Looper.getMainLooper());
    public int loadState = 0;
    /**
     * While true, downloadRecord only shows the downloading toast and starts nothing.
     */
    public boolean downloading = false;
    /**
     * Reset to 0 by startProgressTimer before the progress ticks begin.
     */
    public int progress = 0;
    /**
     * -1 means no item has been highlighted yet, so the first highlight always scrolls.
     */
    public int lastHighlightIndex = -1;

    /**
     * Must run after initView and before any text arrives, since updateAudioText appends to the
     * adapter built here and callbacks read rv_recyclerview.
     */
    public final void initRecyclerView() {
        rv_recyclerview = findViewById(R.id.rv_text);
        adapter = new TextAdapter(newSentenceList(), this);
        // The layout manager gets this activity twice, as its context and as the activity it works
        // with.
        mLayoutManager = new DetailLayoutManager(this, this);
        rv_recyclerview.setLayoutManager(mLayoutManager);
        rv_recyclerview.setAdapter(adapter);
        rv_recyclerview.setItemAnimator(new DefaultItemAnimator());
        rv_recyclerview.setItemViewCacheSize(10); // 设置缓存数量
        rv_recyclerview.setNestedScrollingEnabled(false);
    }

    //保存摘要
    public final void saveAbstracts() {
        // Sends only when a bean and its server abstract exist and the edited text differs.
        // Example: the bean holds "a" and abstracts is "a", so nothing is sent. If abstracts is
        // "ab", the update goes out.
        if (audioTextBean != null && audioTextBean.getAbstracts() != null && !abstracts.equals(audioTextBean.getAbstracts())) {
            RequestUtils.getInstance().updateAbstracts(userId, fileId, abstracts, new AbstractsUpdateCallback(this));
        }
    }

    // 音频播放计时器
    public final void startPlayTimer() {
        // The task runs at once and then every 1000 ms on the timer's own thread. UI work from it
        // has to go through sendUiMessage.
        playTimer = new Timer();
        playTimer.schedule(new PlayTimerTask(this), 0L, 1000L);
    }

    /**
     * Back depends on the page mode. Viewing stops playback, saves the name and closes.
     * Translating resets the translate UI and stays on the page. Editing saves text and abstract,
     * hides the keyboard and returns to viewing.
     */
    public final void handleBack() {
        switch (pageMode) {
            case 1001:
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }
                // saveFileName sends the name before finish, and only when the field is not empty.
                saveFileName();
                finish();
                break;
            case 1002:
                resetRecordingUi();
                break;
            // The text is saved before switchToViewMode, because that method makes the edits
            // read-only and saves the local copy again.
            case 1003:
                saveTextInfo(false);
                saveAbstracts();
                hideKeyboard();
                switchToViewMode();
                break;
            default:
                break;
        }
    }

    /**
     * Steps back 10 s and clamps at 0. Example: 25000 ms goes to 15000, and 7000 ms goes to 0.
     * Without a player, only savedPosition and the scale and text move.
     */
    public void rewind() {
        if (mediaPlayer != null) {
            int position = mediaPlayer.getCurrentPosition();
            if (position > 10000)
                position = position - 10000;
            else
                position = 0;
            mediaPlayer.seekTo(position);
            setWaveProgress(position);
            highlightPosition(position);
        } else {
            if (savedPosition > 10000) {
                savedPosition = savedPosition - 10000;
            } else {
                savedPosition = 0;
            }
            setWaveProgress(savedPosition);
            highlightPosition(savedPosition);
        }
    }

    public final void showEditButtons() {
        backButton.setVisibility(View.VISIBLE);
        menuLayout.setVisibility(View.VISIBLE);
        tvCancel.setVisibility(View.GONE);
    }

    //添加标注
    public final void addMark() {
        LogUtils.d("fText-->" + currentSentence);
        List<MarkEntity> marks = new ArrayList<>();
        // The mark time comes from the player when there is one and from savedPosition otherwise,
        // both in ms.
        int position = savedPosition;
        if (null != mediaPlayer) {
            position = mediaPlayer.getCurrentPosition();
        }

        boolean flag = true;
        if (markListBean != null) {
            List<MarkEntity> savedMarks = markListBean.getMarks();
            for (int i = 0; i < savedMarks.size(); i++) {
                // Times are compared in whole seconds, so a second mark in the same second is not
                // saved. Example: 12400 ms and 12999 ms both give 12, and 13000 ms gives 13.
                if ((position / 1000) == (savedMarks.get(i).getTimeStamp() / 1000)) {
                    flag = false;
                }
            }
        }
        if (flag) {
            // The new mark goes out as a one-item, non-batch add, carrying the sentence last
            // highlighted.
            marks.add(new MarkEntity(fileId, position, currentSentence));
            saveMarks(marks, false);
        }
    }

    /**
     * The local copy is used only if it exists and parses. Otherwise the text is fetched from the
     * server. With a local copy, its updateTime is sent to the server and the callback gets the
     * local bean to compare with.
     */
    public final void loadLocalText() {
        // The transcript copy is stored as JSON under the file id. The empty default stands for no
        // copy.
        String localTextDataStr = MmkvHelper.defaultStore().decodeString(fileId, "");
        if (TextUtils.isEmpty(localTextDataStr)) {
            LogUtils.i("localTextDataStr isEmpty ");
            fetchAudioText();
        } else {
            // Gson returns null for blank or JSON-null input, and that case falls back to the
            // server fetch below.
            AudioTextBean audioText = new Gson().fromJson(localTextDataStr, AudioTextBean.class);
            LogUtils.i("localTextDataStr --> " + localTextDataStr);
            if (audioText == null) {
                LogUtils.i("localBean == null ");
                fetchAudioText();
            } else {
                LogUtils.i("localBean != null --> " + audioText.getUpdateTime());
                // The local updateTime, in ms, is sent as decimal text. The callback gets the
                // local bean so it can keep or replace it.
                RequestUtils.getInstance().checkAudioUpdateTime(fileId, String.valueOf(audioText.getUpdateTime()), userId, new UpdateTimeCheckCallback(this, audioText));
            }
        }
    }

    public final void checkTranslate() {
        RequestUtils.getInstance().checkTranslateFunction(userId, new TranslateFunctionCallback(this));
    }

    public final void showRecordPopup() {
        if (recordPopup == null) {
            recordPopup = new RecordPopup(this, rootLayout);
        }
        recordPopup.show(recordInfo);
    }

    //删除录音记录
    public final void deleteRecord() {
        // The checks run in this order, so a file with fileStatus 1 gets the waiting message even
        // while its upload state is also 1.
        int fileStatus = recordInfo.fileStatus;
        if (fileStatus == 1) {
            sendUiMessage(0, getString(R.string.detail_delete_waiting));
        } else if (recordInfo.uploadState == 1) {
            sendUiMessage(0, getString(R.string.detail_delete_uploading));
        } else if (fileStatus == 3) {
            sendUiMessage(0, getString(R.string.detail_delete_transcribing));
        } else {
            // A record that was never uploaded is handled through message 19. An uploaded one goes
            // to the server delete first, and DeleteRecordObserver gets the reply on the main
            // thread.
            if (!recordInfo.isLoad2Net) {
                LogUtils.d("开始删除1");
                sendUiMessage(19, true);
            } else {
                LogUtils.d("开始删除2");
                RM.getInstance().create(AudioApi.class)
                        .deleteRecords(String.valueOf(recordInfo.fileId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DeleteRecordObserver(this));
            }
        }
    }

    // 切换查看模式
    public final void switchToViewMode() {
        pageMode = 1001;
        // The activity-scoped summary view model gets the new mode too, so anything observing it
        // sees the page change.
        new ViewModelProvider(this).get(SummaryViewModel.class).setPageIndex(pageMode);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(abstracts);
        abstractEdit.setVisibility(View.GONE);
        editBar.setVisibility(View.GONE);
        menuLayout.setVisibility(View.VISIBLE);
        doneLayout.setVisibility(View.GONE);
        speedButton.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.VISIBLE);
        // The edits become read-only again. switchToEditMode is what makes them focusable.
        for (MyEditText edit : textEdits) {
            edit.setFocusable(false);
            edit.setFocusableInTouchMode(false);
        }

        // saveLocal stamps a new updateTime and stores the bean, then saveAbstracts sends the
        // abstract if it changed.
        saveLocal();
        saveAbstracts();
    }

    /**
     * Steps forward 10 s with no upper bound. highlightPosition switches the fast-forward icon
     * once the time reaches the recording length.
     */
    public void fastForward() {
        if (mediaPlayer != null) {
            int position = mediaPlayer.getCurrentPosition() + 10000;
            mediaPlayer.seekTo(position);
            setWaveProgress(position);
            highlightPosition(position);
        } else {
            savedPosition = savedPosition + 10000;
            setWaveProgress(savedPosition);
            highlightPosition(savedPosition);
        }
    }

    //拼接所有句子的文本
    public final String getAllText() {
        // Item texts are joined with no separator. Example: "Hi." and "Bye." give "Hi.Bye.". No
        // bean or no item list gives "".
        if (audioTextBean != null && audioTextBean.getAsrResultBean() != null) {
            StringBuilder sb = new StringBuilder();
            List<AudioTextBean.AsrResultBean> asrList = audioTextBean.getAsrResultBean();
            for (int i = 0; i < asrList.size(); i++) {
                sb.append(asrList.get(i).getText());
            }
            return sb.toString();
        }
        return "";
    }

    //从服务器获取音频播放信息
    public final void fetchPlayInfo() {
        RequestUtils.getInstance().getAudioPlayInfo(fileId, new PlayInfoCallback(this));
    }

    public final void fetchAudioText() {
        LogUtils.i("getAudioTextDetail() --> 2786");
        RequestUtils.getInstance().getAudioText(fileId, new AudioTextCallback(this));
    }

    /**
     * Same request as fetchAudioText, but the reply goes to AudioTextRefreshCallback instead.
     */
    public final void fetchAudioTextWhenEqual1() {
        LogUtils.i("getAudioTextDetailWhenEqual1() --> 2786");
        RequestUtils.getInstance().getAudioText(fileId, new AudioTextRefreshCallback(this));
    }

    public final void fetchEvaluate() {
        RequestUtils.getInstance().getEvaluateByFileId(fileId, new EvaluateCallback(this));
    }

    //从服务器获取文件标注列表
    public final void fetchMarks() {
        RequestUtils.getInstance().getMarksByFileId(fileId, new MarksCallback(this));
    }

    //从服务器获取文件信息
    public final void fetchRecord() {
        RequestUtils.getInstance().getRecordById(fileId, new RecordCallback(this));
    }

    public final void shareLink() {
        translateResult = "";
        // The user id is passed in both of the request's user arguments.
        RequestUtils.getInstance().getShareLink(userId, userId, fileId, new ShareLinkCallback(this));
    }

    // 切换编辑模式
    public final void switchToEditMode() {
        pageMode = 1003;
        new ViewModelProvider(this).get(SummaryViewModel.class).setPageIndex(pageMode);
        // The abstract is editable only for keywordStatus 0 or 2. For other values the title stays
        // as plain text.
        if (audioTextBean.getKeywordStatus() == 2 || audioTextBean.getKeywordStatus() == 0) {
            titleText.setVisibility(View.GONE);
            abstractEdit.setVisibility(View.VISIBLE);
        }
        editBar.setVisibility(View.GONE);
        menuLayout.setVisibility(View.GONE);
        doneLayout.setVisibility(View.VISIBLE);
        speedButton.setVisibility(View.GONE);
        editButton.setVisibility(View.GONE);
        for (MyEditText edit : textEdits) {
            edit.setFocusable(true);
            edit.setFocusableInTouchMode(true);
        }
    }

    //播放暂停
    public final void pausePlay() {
        // Does nothing without a player. Otherwise it shows the play icon and marks playback as
        // paused, leaving isPlaying true.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            playButton.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.detail_record_play));
            paused = true;
        }
    }

    public final void queryTranslateResult() {
        RequestUtils.getInstance().queryTranslateResult(userId, fileId, new TranslateResultCallback(this));
    }

    //继续播放
    public final void resumePlay() {
        // The reverse of pausePlay. The stop icon comes back and paused is cleared.
        if (mediaPlayer != null) {
            mediaPlayer.start();
            playButton.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.detail_record_stop));
            paused = false;
        }
    }

    /**
     * type must be "type_word" or "type_txt". For any other value, filePath stays null, so nothing
     * is deleted, and the target folder is "".
     */
    public void exportDocOrTxt(Context context, View v, TbRecordInfo tbRecordInfo,
                               String type, int category, int fingerType, int rangeType) {
        // 先删除文件，再重新生成
        String filePath;
        if (TextUtils.equals(type, "type_word")) {
            filePath = tbRecordInfo.wordPath;
        } else {
            filePath = null;
        }
        if (TextUtils.equals(type, "type_txt")) {
            filePath = tbRecordInfo.txtPath;
        }

        // The previous export is deleted first, so the new download is written in its place rather
        // than next to an old copy. An empty path, a missing file or a directory is left alone.
        if (!TextUtils.isEmpty(filePath)) {
            File deleteFile = new File(filePath);
            if (deleteFile.exists() && deleteFile.isFile()) {
                deleteFile.delete();
            }
        }
        // For an unknown type, fileName stays empty and currentPath is "", so the full name is
        // just the separator.
        String fileName = "";
        String currentPath;
        if (TextUtils.equals(type, "type_word")) {
            fileName = tbRecordInfo.fileName + getString(R.string.detail_export_suffix) + ".docx";
            currentPath = StorageUtils.getWordDir();
            context.getString(R.string.detail_export_word);
        } else if (TextUtils.equals(type, "type_txt")) {
            fileName = tbRecordInfo.fileName + getString(R.string.detail_export_suffix) + ".txt";
            currentPath = StorageUtils.getTxtDir();
            context.getString(R.string.detail_export_txt);
        } else {
            currentPath = "";
        }
        // Example: a folder "/w" and the name "a" plus the suffix string plus ".docx" give
        // "/w/a…docx". This full path goes to the listener, while DownloadHelper gets the folder
        // and name apart.
        String fileFullName = currentPath + File.separator + fileName;
        new DownloadHelper()
                .setFileID(tbRecordInfo.fileId)
                .setDestDir(currentPath)
                .setFileName(fileName)
                .setDownLoadListener(new ExportDownloadListener(this, type, tbRecordInfo, fileFullName, context, v))
                // The options' speaker, time axis and text mode go as separation, stampEnable and
                // contentType; the dialog offers no filler-word filter (isMood 0).
                .startWenGaoDownLoad(userId, type, category, 0, fingerType, rangeType);
    }

    /**
     * 保存转译后的文本到本地
     */
    public final void saveLocal() {
        // The bean's updateTime becomes the current time in ms before it is serialised.
        // loadLocalText later sends this value to the server for the comparison.
        long currentTime = System.currentTimeMillis();

        if (null != audioTextBean) {
            audioTextBean.setUpdateTime(currentTime);
            String localTextDataStr = new Gson().toJson(audioTextBean);
            MmkvHelper.defaultStore().encode(fileId, localTextDataStr);
            LogUtils.d("save to local --> updatetime -->" + currentTime);
        }
    }

    /**
     * Swaps the toolbar for the cancel text. showEditButtons does the reverse.
     */
    public final void hideEditButtons() {
        backButton.setVisibility(View.GONE);
        menuLayout.setVisibility(View.GONE);
        tvCancel.setVisibility(View.VISIBLE);
    }

    public final void sendTranslate() {
        translateResult = "";
        // Sends the translate type chosen in the translation dialog. The reply goes to
        // SendTranslateCallback.
        RequestUtils.getInstance().sendTranslate(userId, fileId, type, new SendTranslateCallback(this));
    }

    /**
     * The dialog is 4/10 of the display height. Example: a 2000 px display gives 800 px.
     */
    public void showShareDialog() {
        Dialog shareDialog = new Dialog(this, R.style.DialogTheme);
        View view = View.inflate(this, R.layout.dialog_detail_share, null);
        shareDialog.setContentView(view);
        Window window = shareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                (int) (((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay().getHeight() / 10d * 4));
        // Each option listener gets this activity and the dialog it sits in.
        view.findViewById(R.id.rl_copy_text).setOnClickListener(new ShareFirstOptionListener(this, shareDialog));
        view.findViewById(R.id.rl_share_link).setOnClickListener(new ShareSecondOptionListener(this, shareDialog));
        view.findViewById(R.id.rl_share_export).setOnClickListener(new ShareThirdOptionListener(this, shareDialog));
        view.findViewById(R.id.rl_cancel).setOnClickListener(new ShareCancelListener(this, shareDialog));
        shareDialog.show();
    }

    /**
     * Every lookup here is in the activity layout, so this must run after setContentView. Later
     * setOnClickListener calls on the same view replace earlier ones, and all of them route to
     * onClick.
     */
    public final void initView() {
        rootLayout = findViewById(R.id.rl_root);
        tipLayout = findViewById(R.id.rl_tip);
        keywordGroup = findViewById(R.id.rg_keywords);
        scrollView = findViewById(R.id.sv_content);
        titleLayout = findViewById(R.id.rl_title);
        fileNameEdit = findViewById(R.id.tv_file_name);
        createTimeText = findViewById(R.id.tv_create_time);
        durationText = findViewById(R.id.tv_duration);
        textCountText = findViewById(R.id.tv_word_count);
        tabLayout = findViewById(R.id.ll_tab);
        playButton = findViewById(R.id.iv_play);
        tvCancel = findViewById(R.id.tv_cancel);
        backButton = findViewById(R.id.iv_back);
        editBar = findViewById(R.id.rl_edit_bar);
        menuLayout = findViewById(R.id.rl_menu);
        doneLayout = findViewById(R.id.rl_done);
        moreButton = findViewById(R.id.iv_more);
        endTimeText = findViewById(R.id.tv_end_time);
        shareButton = findViewById(R.id.iv_share);
        optionButton = findViewById(R.id.iv_translate);
        nextButton = findViewById(R.id.iv_next);
        prevButton = findViewById(R.id.iv_prev);
        rewindButton = findViewById(R.id.iv_rewind);
        fastForwardButton = findViewById(R.id.iv_fast_forward);
        speedButton = findViewById(R.id.iv_speed);
        addMarkButton = findViewById(R.id.iv_add_mark);
        marksButton = findViewById(R.id.iv_marks);
        editButton = findViewById(R.id.iv_edit);
        exportButton = findViewById(R.id.iv_export);
        scaleView = findViewById(R.id.scale_view);
        emptyLayout = findViewById(R.id.rl_empty);
        tipText = findViewById(R.id.tv_tip);
        waveProgressView = findViewById(R.id.wave_progress_view);
        titleText = findViewById(R.id.tv_title_abstract);
        waveText = findViewById(R.id.tv_wave_progress);
        scaleView.setOnTouchEventListener(scaleListener);
        tipLayout.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        editBar.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        optionButton.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        rewindButton.setOnClickListener(this);
        fastForwardButton.setOnClickListener(this);
        speedButton.setOnClickListener(this);
        addMarkButton.setOnClickListener(this);
        marksButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        exportButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.iv_share_text).setOnClickListener(this);
        findViewById(R.id.iv_file_info).setOnClickListener(this);
        findViewById(R.id.rl_edit_bar).setOnClickListener(this);
        editLayout = findViewById(R.id.ll_edit);
        abstractEdit = findViewById(R.id.et_abstract);
        recordingLayout = findViewById(R.id.ll_recording);
        LinearLayout bottomLayout = findViewById(R.id.ll_bottom);
        // With a navigation bar, the bottom bar is padded by its height so the bar's buttons sit
        // above it. Without one, the padding is reset to 0.
        if (StatusBarUtil.checkDeviceHasNavigationBar(this)) {
            bottomLayout.setPadding(0, 0, 0, StatusBarUtil.getNavigationBarHeight(this));
        } else {
            bottomLayout.setPadding(0, 0, 0, 0);
        }

        scrollView.setOnScrollChangeListener(new ScrollChangeListener(this));

        abstractEdit.addTextChangedListener(new AbstractTextWatcher(this));

        fgSpan = new ForegroundColorSpan(getResources().getColor(R.color.C_ff1876ff));
        fgSpanActive = new ForegroundColorSpan(getResources().getColor(R.color.speech_color_1876ff));
        bgSpanHighlight = new BackgroundColorSpan(getResources().getColor(R.color.C_331876ff));
        bgSpanSelect = new BackgroundColorSpan(getResources().getColor(R.color.color_f2));

        // abstracts is still "" when onCreate calls this, so the edit starts empty with the cursor
        // at 0.
        abstractEdit.setText(abstracts);
        if (abstractEdit != null) {
            abstractEdit.setSelection(abstracts.length());
        }
    }

    public final void showRoleDialog() {
        // A new dialog is built on every call with the current bean, and it opens in the current
        // separation mode.
        roleDialog = new RoleDialog(mContext, audioTextBean);
        roleDialog.setListener(new RoleDialogListener(this));
        roleDialog.show(separation);
    }

    //显示标注dialog
    public void showMarksDialog() {
        marksEnabled = true;
        // The marks are sorted by time stamp before the rows are built, so the list shows them in
        // time order.
        selectedMarks = markListBean.getMarks();
        Collections.sort(selectedMarks);
        View view = View.inflate(this, R.layout.dialog_detail_marks, null);
        FullScreenDialog marksDialog = new FullScreenDialog(this, R.style.DialogTheme, view);
        marksDialog.setCancelable(true);
        marksDialog.setContentView(view);
        Window window = marksDialog.getWindow();
        window.setGravity(Gravity.RIGHT);
        window.setWindowAnimations(R.style.AnimRight);
        // The panel is 7/10 of the display width and slides in from the right. Example: a 1080 px
        // display gives 756 px.
        window.setLayout((int) (((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth() / 10d * 7), WindowManager.LayoutParams.MATCH_PARENT);
        marksDialog.show();
        TextView markText = marksDialog.findViewById(R.id.tv_mark_title);
        TextView pickText = marksDialog.findViewById(R.id.tv_pick);
        LinearLayout markLayout = marksDialog.findViewById(R.id.ll_marks);
        TextView deleteText = marksDialog.findViewById(R.id.tv_mark_delete);
        TextView cancelText = marksDialog.findViewById(R.id.tv_mark_cancel);
        TextView shareMarkText = marksDialog.findViewById(R.id.tv_share_mark);
        // The count is appended only when there are marks. With none, the title keeps its layout
        // text.
        if (!selectedMarks.isEmpty()) {
            markText.setText(getString(R.string.detail_mark_title) + "（" + selectedMarks.size() + ")");
        }

        pickText.setOnClickListener(new PickClickListener(this, deleteText, cancelText, shareMarkText, pickText));
        shareMarkText.setOnClickListener(new ShareMarkClickListener(this, deleteText, cancelText, shareMarkText, pickText, markLayout, marksDialog));
        deleteText.setOnClickListener(new DeleteClickListener(this, shareMarkText, pickText, deleteText, cancelText, markLayout, marksDialog));
        cancelText.setOnClickListener(new CancelMarkClickListener(this, marksDialog));
        // The rows are built last, after every button listener is in place, and markCheckBoxes is
        // refilled to match them.
        fillMarkList(selectedMarks, markLayout, marksDialog, shareMarkText);
    }

    public void showFileInfoDialog() {
        Dialog fileDialog = new Dialog(this, R.style.DialogTheme);
        View view = View.inflate(this, R.layout.dialog_detail_file_info, null);
        fileDialog.setContentView(view);
        Window window = fileDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        RelativeLayout speakerLayout = view.findViewById(R.id.rl_speaker);
        TextView fileNameText = view.findViewById(R.id.tv_file_name);
        TextView fileFormatText = view.findViewById(R.id.tv_file_format);
        TextView fileSizeText = view.findViewById(R.id.tv_file_size);
        TextView fileTimeText = view.findViewById(R.id.tv_time);
        TextView textCountText = view.findViewById(R.id.tv_text_count);
        // The downloaded label follows haveDownload, which refreshRecordInfo sets by checking for
        // the local audio file.
        view.findViewById(R.id.tv_downloaded).setVisibility(recordBean.isHaveDownload() ? View.VISIBLE : View.GONE);
        fileNameText.setText(recordBean.getFileName());
        fileFormatText.setText(recordBean.getFormat());
        fileSizeText.setText(recordBean.getFileSizeStr());
        fileTimeText.setText(TimeConversionUtil.getStrFM(recordBean.getTimeLen()));
        // textLength -1 means the count has not been computed from the edited text. The server
        // text length is used then. If both are missing, the view keeps its layout text.
        if (textLength != -1) {
            textCountText.setText(textLength + getString(R.string.detail_word_unit));
        } else if (recordBean.getTextContent() != null) {
            textCountText.setText(recordBean.getTextContent().length() + getString(R.string.detail_word_unit));
        }

        // Speaker switch is hidden for files without speaker separation.
        if (separation == 0) {
            speakerLayout.setVisibility(View.GONE);
        }
        LogUtils.d("recordBean.getTextContent()-->" + recordBean.getTextContent());
        SlideButton showSpeakerSwitch = view.findViewById(R.id.sb_show_speaker);
        SlideButton showTextSwitch = view.findViewById(R.id.sb_show_text);
        SlideButton showTimeSwitch = view.findViewById(R.id.sb_show_time);
        initSlideButton(showSpeakerSwitch);
        initSlideButton(showTextSwitch);
        initSlideButton(showTimeSwitch);
        showSpeakerSwitch.setChecked(showSpeaker);
        showTextSwitch.setChecked(showText);
        showTimeSwitch.setChecked(showTime);
        showSpeakerSwitch.setOnCheckedListener(new SpeakerSwitchListener(this));
        showTextSwitch.setOnCheckedListener(new TextSwitchListener(this));
        showTimeSwitch.setOnCheckedListener(new TimeSwitchListener(this));
        view.findViewById(R.id.rl_role).setOnClickListener(new FileInfoFirstOptionListener(this, fileDialog));
        view.findViewById(R.id.rl_download).setOnClickListener(new FileInfoSecondOptionListener(this, fileDialog));
        view.findViewById(R.id.rl_font_size).setOnClickListener(new FileInfoThirdOptionListener(this, fileDialog));
        view.findViewById(R.id.rl_delete).setOnClickListener(new FileInfoFourthOptionListener(this, fileDialog));
        view.findViewById(R.id.rl_cancel).setOnClickListener(new FileInfoCancelListener(this, fileDialog));
        fileDialog.show();
    }

    //字体大小和亮度设置dialog
    public void showFontSizeDialog() {
        Dialog fontSizeDialog = new Dialog(this, R.style.DialogTheme);
        View view = View.inflate(this, R.layout.dialog_detail_font_size, null);
        fontSizeDialog.setContentView(view);
        Window window = fontSizeDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        SeekBar brightnessBar = view.findViewById(R.id.sb_brightness);
        RadioButton smallButton = view.findViewById(R.id.rb_font_small);
        RadioButton normalButton = view.findViewById(R.id.rb_font_normal);
        RadioButton largeButton = view.findViewById(R.id.rb_font_large);
        RadioButton hugeButton = view.findViewById(R.id.rb_font_huge);
        // The indexes 0 to 3 match fontSizes, so each button selects 16, 18, 20 or 22 sp.
        bindFontSizeButton(smallButton, 0);
        bindFontSizeButton(normalButton, 1);
        bindFontSizeButton(largeButton, 2);
        bindFontSizeButton(hugeButton, 3);
        // fontSizeIndex must be 0 to 3. It indexes fontSizes as 16, 18, 20 or 22 sp.
        int index = fontSizeIndex;
        if (index == 0) {
            smallButton.setChecked(true);
        } else if (index == 1) {
            normalButton.setChecked(true);
        } else if (index == 2) {
            largeButton.setChecked(true);
        } else if (index == 3) {
            hugeButton.setChecked(true);
        }
        // brightness 0 means the user never set one. The system value is then scaled by 100 /
        // 4096, with the multiply done first to keep integer precision. Example: 2048 gives 50.
        if (brightness == 0) {
            brightnessBar.setProgress(BrightUtil.getSystemBrightness(getBaseContext()) * 100 / 4096);
        } else {
            brightnessBar.setProgress(brightness);
        }
        brightnessBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
        fontSizeDialog.show();
    }

    //播放语速设置dialog
    public void showSpeedDialog() {
        Dialog speedDialog = new Dialog(this, R.style.DialogTheme);
        View view = View.inflate(this, R.layout.dialog_detail_speed, null);
        speedDialog.setContentView(view);
        Window window = speedDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        // The dialog is 2/9 of the display height. Example: an 1800 px display gives 400 px.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                (int) (((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay().getHeight() / 9d * 2));

        SeekBar speedBar = view.findViewById(R.id.sb_speed);
        speedBar.setOnSeekBarChangeListener(new SpeedSeekListener(this, speedBar));

        // The six views follow the order of speedLabels, speedValues and speedIcons, so index i
        // means the same speed in all four.
        speedTexts = new TextView[]{
                view.findViewById(R.id.tv_speed_0),
                view.findViewById(R.id.tv_speed_1),
                view.findViewById(R.id.tv_speed_2),
                view.findViewById(R.id.tv_speed_3),
                view.findViewById(R.id.tv_speed_4),
                view.findViewById(R.id.tv_speed_5)
        };

        // Each call wires one label. The call whose label equals selectedSpeed also styles it and
        // places the thumb.
        bindSpeedText(speedBar, 0);
        bindSpeedText(speedBar, 1);
        bindSpeedText(speedBar, 2);
        bindSpeedText(speedBar, 3);
        bindSpeedText(speedBar, 4);
        bindSpeedText(speedBar, 5);
        speedDialog.show();
    }

    //显示导出dialog
    public void showExportDialog() {
        // type is reset so the export choice starts unset on every open.
        type = 0;
        Dialog exportDialog = new Dialog(this, R.style.DialogTheme);
        View view = View.inflate(this, R.layout.dialog_detail_export, null);
        exportDialog.setContentView(view);
        Window window = exportDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        // The dialog is 3/10 of the display height. Example: 2000 px gives 600 px.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                (int) (((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay().getHeight() / 10d * 3));
        RelativeLayout exportDocLayout = view.findViewById(R.id.rl_export_word);
        RelativeLayout exportTextLayout = view.findViewById(R.id.rl_export_txt);
        ImageView wordSelectImage = view.findViewById(R.id.iv_select_word);
        ImageView txtSelectImage = view.findViewById(R.id.iv_select_txt);
        exportDocLayout.setOnClickListener(new ExportWordSelectListener(this, wordSelectImage, txtSelectImage, exportDocLayout, exportTextLayout));
        exportTextLayout.setOnClickListener(new ExportTxtSelectListener(this, wordSelectImage, txtSelectImage, exportDocLayout, exportTextLayout));
        view.findViewById(R.id.btn_export_confirm).setOnClickListener(new ExportConfirmListener(this, exportDialog));
        view.findViewById(R.id.btn_export_cancel).setOnClickListener(new ExportCancelListener(this, exportDialog));
        exportDialog.show();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                handleBack();
                break;
            case R.id.iv_edit:
                // Edit mode is entered only when the transcript has text. A bean without text
                // leaves the button inert.
                if (audioTextBean != null && !TextUtils.isEmpty(audioTextBean.getText())) {
                    switchToEditMode();
                }
                break;
            case R.id.rl_tip:
                tipLayout.setVisibility(View.GONE);
                // The tip hides first, then a web page opens whose address ends with the file id.
                // Its close listener is registered right after the start call.
                WebViewActivity.start(this, ServerManager.getInstance().getAddress(3) + getString(R.string.detail_evaluate_path) + "&fileId=" + fileId);
                WebViewActivity.setCloseListener(new WebViewCallback(this));
                break;
            case R.id.iv_fast_forward:
                fastForward();
                break;
            case R.id.iv_add_mark:
                addMark();
                break;
            case R.id.iv_marks:
                if (markListBean != null) {
                    showMarksDialog();
                }
                break;
            case R.id.iv_file_info:
                if (recordBean != null) {
                    showFileInfoDialog();
                }
                break;
            case R.id.iv_play:
                LogUtils.d("speechPlayOnclick --> 552");
                togglePlay();
                break;
            case R.id.iv_rewind:
                rewind();
                break;
            case R.id.iv_translate:
                new TranslationSelectDialog(fileId, null, translation -> {
                    // The chosen translation's type id is parsed as an int. A non-numeric id
                    // throws NumberFormatException before the mode switch.
                    type = Integer.parseInt(translation.getTranslate_type_id());
                    switchToTranslateMode(0);
                    return Unit.INSTANCE;
                }).showDialog(getSupportFragmentManager());
                break;
            case R.id.iv_share_text:
                showShareDialog();
                break;
            case R.id.iv_speed:
                showSpeedDialog();
                break;
            case R.id.iv_export:
                if (audioTextBean != null && !TextUtils.isEmpty(audioTextBean.getText())) {
                    showExportDialog();
                }
                break;
            case R.id.rl_edit_bar:
            // Both edit bar ids hide the toolbar the same way.
            case R.id.rl_edit_bar_more:
                hideEditButtons();
                break;
            case R.id.iv_more:
                showMoreDialog();
                break;
            case R.id.tv_cancel:
                showEditButtons();
                break;
            case R.id.tv_save:
                // Unlike back in edit mode, saving keeps the page in edit mode. It then posts
                // message 16 with an empty payload.
                saveTextInfo(false);
                saveAbstracts();
                hideKeyboard();
                sendUiMessage(16, "");
                break;
            case R.id.rl_title:
                scrollView.fullScroll(View.FOCUS_UP);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.initBar(this);
        setContentView(R.layout.activity_audio_detail);
        mContext = this;

        // Pan mode shifts the window instead of resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        Intent intent = getIntent();
        fileId = intent.getStringExtra("fileId");
        userId = UserSession.Companion.getInstance().getUserId();
        // The record arrives as a Serializable extra and is cast, so a missing extra leaves
        // recordInfo null.
        recordInfo = (TbRecordInfo) intent.getSerializableExtra("tbRecordInfo");
        // A stored value that is not a number is ignored, and brightness stays 0, meaning not set.
        try {
            String bright = SharedPreferencesUtil.getSP(getBaseContext(), "YUE_LU", "TEXT_BRIGHT");
            if (!TextUtils.isEmpty(bright)) {
                brightness = Integer.parseInt(bright);
                BrightUtil.setAppScreenBrightness(this, brightness);
            }
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        // Views and the list are set up before any request is started, so the request callbacks
        // have them in place.
        initView();
        initRecyclerView();
        ViewPager tabPager = findViewById(R.id.vp_detail_tabs);
        // Two tabs, keywords and summary, each built from the user and file ids. The tab titles
        // come in the same order.
        tabPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), Arrays.asList(KeywordFragment.newInstance(userId, fileId),
                AbstractFragment.newInstance(userId, fileId)), new String[]{getString(R.string.detail_tab_keywords), getString(R.string.detail_tab_summary)}));
        ((TabLayout) findViewById(R.id.tl_detail_tabs)).setupWithViewPager(tabPager);
        fetchRecord();
        loadLocalText();
        fetchMarks();
        checkTranslate();
        fetchEvaluate();
    }

    /**
     * The timers run on their own threads. Cancelling them here stops further ticks after the page
     * is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playTimer != null) {
            playTimer.cancel();
        }

        if (progressTimer != null) {
            progressTimer.cancel();
        }

        if (tipTimer != null) {
            tipTimer.cancel();
        }

        if (mediaPlayer != null) {
            // Cleared after release, so any later code that checks for null sees no player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    //弹出更多dialog
    public void showMoreDialog() {
        Dialog moreDialog = new Dialog(this, R.style.DialogTheme);
        View view = View.inflate(this, R.layout.dialog_detail_more, null);
        moreDialog.setContentView(view);
        Window window = moreDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        // The dialog is 2/8, a quarter, of the display height. Example: 2000 px gives 500 px.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                (int) (((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay().getHeight() / 8d * 2));
        view.findViewById(R.id.rl_share_link).setOnClickListener(new MoreFirstOptionListener(this, moreDialog));
        view.findViewById(R.id.rl_copy_translate).setOnClickListener(new MoreSecondOptionListener(this, moreDialog));
        view.findViewById(R.id.rl_cancel).setOnClickListener(new MoreCancelListener(this, moreDialog));
        moreDialog.show();
    }

    /**
     * There are three paths. A player that is running is paused or resumed. With no play info yet,
     * it is fetched first. With play info present, message 3 is posted to the handler.
     */
    public final void togglePlay() {
        LogUtils.d("speechPlayOnclick --> isPlaying-->" + isPlaying);
        if (isPlaying) {
            if (paused) {
                resumePlay();
            } else {
                pausePlay();
            }
        } else if (playInfo == null) {
            fetchPlayInfo();
        } else {
            // With play info in hand but no player running, message 3 with true goes to the
            // handler, which is where playback is started again.
            sendUiMessage(3, true);
        }
    }

    /**
     * Fires once, 2 s after being scheduled.
     */
    public final void startTipTimer() {
        tipTimer = new Timer();
        tipTimer.schedule(new TipTimerTask(this), 2000L);
    }

    // 转译速度计时器，每200ms刷新一次
    public final void startProgressTimer() {
        // Reset before the timer starts, so each translation's progress begins at 0. The task then
        // runs every 200 ms.
        progress = 0;
        progressTimer = new Timer();
        progressTimer.schedule(new ProgressTimerTask(this), 0L, 200L);
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only the focused view's window token works for hiding. With nothing focused, the
        // keyboard is left as it is.
        View v = getCurrentFocus();
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Cancelling progressTimer here stops its 200 ms ticks once the translate view is left.
     */
    public final void resetRecordingUi() {
        // Returns the layout to view mode. The recording controls and the mark buttons show, and
        // the translation extras and wave progress hide.
        pageMode = 1001;
        editBar.setVisibility(View.GONE);
        menuLayout.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.GONE);
        recordingLayout.setVisibility(View.VISIBLE);
        endTimeText.setVisibility(View.GONE);
        addMarkButton.setVisibility(View.VISIBLE);
        marksButton.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.VISIBLE);
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        waveProgressView.setVisibility(View.GONE);
        waveText.setVisibility(View.GONE);
    }

    //赋值编辑模式文本
    @SuppressLint("ClickableViewAccessibility")
    public final void updateAudioText() {
        // With text present the export button is made clickable. Without it, a zero-length alpha
        // animation that keeps its end state dims the button to 0.3, and it is made unclickable.
        if (audioTextBean != null && audioTextBean.getText() != null) {
            exportButton.setClickable(true);
        } else {
            AlphaAnimation alpha = new AlphaAnimation(0.3f, 0.3f);// 初始化透明度
            alpha.setDuration(0);
            alpha.setFillAfter(true);// 保存最终状态
            exportButton.startAnimation(alpha);
            exportButton.setClickable(false);
        }

        if (audioTextBean != null && audioTextBean.getAsrResultBean() != null) {
            // Speaker names show only for a file with separation 1.
            showSpeaker = audioTextBean.getSeparation() == 1;
            int length = audioTextBean.getAsrResultBean().size();
            // itemHeights is sized only on the first call. Later calls keep the first length.
            if (itemHeights == null) {
                itemHeights = new int[length];
            }
            LogUtils.d("updateAudioText-->" + length + textEdits.size());
            // addItems appends, so calling this again without clearing the adapter adds the same
            // items twice.
            adapter.addItems(audioTextBean.getAsrResultBean());
        }
    }

    //保存文件名
    public final void saveFileName() {
        String name = fileNameEdit.getText().toString().toString();

        if (!TextUtils.isEmpty(name)) {
            RequestUtils.getInstance().updateFileName(fileId, name, new FileNameUpdateCallback(this));
        }
    }

    //更新句子列表基本信息
    public final void refreshRecordInfo() {
        // The expected path uses the same name-based UUID of the file id bytes as downloadRecord,
        // plus the format. Example: format "mp3" gives "<uuid>.mp3" under HxRecord/wav in the
        // app's external files folder.
        String filePath = getExternalFilesDir(null).toString() + "/HxRecord/wav/"
                + UUID.nameUUIDFromBytes(String.valueOf(recordBean.getFileId()).getBytes()).toString() + "." + recordBean.getFormat();
        File savedFile = new File(filePath);
        recordBean.setHaveDownload(savedFile.exists());
        fileNameEdit.setText(recordBean.getFileName());
        // getCreateTime() is in seconds and is turned into ms for date formatting.
        createTimeText.setText(TimeConversionUtil.getDateToString(recordBean.getCreateTime() * 1000L));
        // getTimeLen is in seconds, formatted by getStrFM.
        durationText.setText(TimeConversionUtil.getStrFM(recordBean.getTimeLen()));
        if (recordBean != null && recordBean.getTextContent() != null) {
            textCountText.setText(recordBean.getTextContent().length() + getString(R.string.detail_word_unit));
        }
        // The scale runs from the right edge of the play button to the scale's own width beyond
        // it. It is sized from the recording length, so the views must already be measured when
        // this runs.
        scaleView.init(playButton.getWidth(), playButton.getWidth() + scaleView.getWidth(), playButton.getHeight(), recordBean.getTimeLen());
    }

    /**
     * This only acts while the scale is allowed to drive playback. The player is moved and resumed
     * only if playback was already started, so dragging the scale never starts playback by itself.
     */
    public final void updateTipPlay() {
        if (scaleSyncEnabled) {
            LogUtils.d("updateTipPlay-->" + savedPosition);
            highlightPosition(savedPosition);
            if (mediaPlayer != null && isPlaying) {
                mediaPlayer.seekTo(savedPosition, MediaPlayer.SEEK_CLOSEST);
                resumePlay();
            }
        }
    }

    //显示关键词列表
    public final void showKeywords() {
        if (audioTextBean == null) {
            return;
        }

        // With no recognised text, the export button is shown at half alpha.
        if (exportButton != null && TextUtils.isEmpty(audioTextBean.getAsrResult())) {
            exportButton.setAlpha(0.5F);
        }
        String keywords = audioTextBean.getKeywords();
        if (TextUtils.isEmpty(keywords)) {
            return;
        }
        // Split on a comma followed by a space. Example: "a, b,c" gives "a" and "b,c".
        keywordArray = keywords.split(", ");
        // Old keyword views are removed first, so calling this again rebuilds the group instead of
        // stacking a second copy.
        keywordGroup.removeAllViews();
        for (int i = 0; i < keywordArray.length; i++) {
            addKeywordView(i, keywordArray[i]);
        }
    }

    public final List<AudioTextBean.AsrResultBean> newSentenceList() {
        // A fresh mutable list, so addItems can append to the adapter's list.
        return new ArrayList<>();
    }

    /**
     * No active network counts as not on Wi-Fi.
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifi(Context context) {
        // Same result as isWifiConnected.
        return isWifiConnected(context);
    }

    //保存文本内容
    public final void saveTextInfo(boolean share) {
        // The local copy is stored before the request, so it keeps the edit even if the server
        // update fails.
        saveLocal();
        // The text sent with the items is built by StringUtil.handlerText from the whole bean.
        String text = StringUtil.handlerText(audioTextBean);
        RequestUtils.getInstance().updateTextInfo(userId, fileId, audioTextBean.getAsrResultBean(), text, audioTextBean.getSpk(), new TextInfoUpdateCallback(this, share));
    }

    //解析转译文本
    public final void parseAudioText(String json) {
        Gson gson = new Gson();
        // The bean replaces the old one before the item list is parsed from it.
        audioTextBean = gson.fromJson(json, AudioTextBean.class);
        if (audioTextBean != null) {
            // separation follows the server value: 0 hides speaker names, 1 shows them.
            separation = audioTextBean.getSeparation();
        }
        List<AudioTextBean.AsrResultBean> asrList = new ArrayList<>();
        // Message 14 goes out before the items are parsed, so the handler acts on it while the
        // bean still has no parsed item list.
        sendUiMessage(14, true);
        try {
            // asrResult is itself a JSON array string, and each element is parsed into one item
            // bean. Example: a two-object array gives two items.
            JSONArray array = new JSONArray(audioTextBean.getAsrResult());
            for (int i = 0; i < array.length(); i++) {
                asrList.add(gson.fromJson(array.getJSONObject(i).toString(), AudioTextBean.AsrResultBean.class));
            }
            audioTextBean.setAsrResultBean(asrList);
            // Message 2 follows only a full parse. A JSONException skips both the list assignment
            // and the message.
            sendUiMessage(2, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new player, prepares it synchronously, then seeks to savedPosition and applies
     * playSpeed. The seek and the speed need a prepared player, so they must stay after prepare().
     * An IOException from the data source leaves isPlaying false.
     */
    public void preparePlayer(String path) {
        try {
            if (mediaPlayer != null) {
                // The previous player is released before it is replaced, so its native resources
                // are not kept.
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            // reset on a new player leaves it idle, the state setDataSource needs.
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(this));
            // SEEK_CLOSEST resumes at the exact ms saved by the scale or the skip buttons, not at
            // the nearest sync frame.
            mediaPlayer.seekTo(savedPosition, MediaPlayer.SEEK_CLOSEST);
            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(playSpeed));
            // The rewind icon is set back to enabled, since a new play makes stepping back
            // possible.
            rewindButton.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.ic_detail_rewind));
            isPlaying = true;
            paused = false;
            startPlayTimer();
            playButton.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.detail_record_stop));
            // On completion, the ticking timer is stopped and savedPosition goes back to 0. The
            // next play then starts from the beginning. isPlaying false makes togglePlay go
            // through message 3 again.
            mediaPlayer.setOnCompletionListener(player -> {
                // This cancels the 1 s timer started in this same call, so no more position ticks
                // run after the end.
                playTimer.cancel();
                fastForwardButton.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.ic_detail_forward_disabled));
                playButton.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.detail_record_play));
                isPlaying = false;
                savedPosition = 0;
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //显示转译结果
    public final void showTranslateResult(String json) {
        // The wave view hides before the parse, so it also hides when the JSON has no "end" key.
        waveProgressView.setVisibility(View.GONE);
        waveText.setVisibility(View.GONE);
        moreButton.setClickable(true);
        try {
            // The value is kept in translateResult as well as shown. shareLink and sendTranslate
            // reset it to "".
            String result = translateResult = new JSONObject(json).getString("end");
            endTimeText.setText(result);
            endTimeText.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //拖动尺子改变播放时间后，高亮显示文本内容
    public final void highlightPosition(int time) {
        // getTimeLen() is multiplied by 1000 here, so it is compared as seconds against a time in
        // ms. A time at or past the end of the recording gets the other fast-forward icon.
        if (recordBean != null && time < recordBean.getTimeLen() * 1000) {
            fastForwardButton.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.ic_detail_forward));
        } else {
            fastForwardButton.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.ic_detail_forward_disabled));
        }
        //位置为0不能倒退
        if (time == 0) {
            // At 0, the forward icon is set to enabled even if the first check chose disabled.
            // Example: recordBean is still null.
            rewindButton.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.ic_detail_rewind_disabled));
            fastForwardButton.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.ic_detail_forward));
        } else {
            rewindButton.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.ic_detail_rewind));
        }

        try {
            if (audioTextBean != null) {
                List<AudioTextBean.AsrResultBean> asrList = audioTextBean.getAsrResultBean();
                // Pixel offset of the highlighted item from the top of the list. It sums the
                // heights of the non-matching items walked before the match. It is set to -1 once
                // the scroll message has been sent, so later items no longer add to it.
                int heightAbove = 0;
                for (int i = 0; i < asrList.size(); i++) {
                    AudioTextBean.AsrResultBean bean = asrList.get(i);
                    // Item-level match. Only the one item whose section range holds the time gets
                    // a span. Every other item goes through the else branch and has both spans
                    // removed.
                    if (time >= bean.getSectionBgTime() && time < bean.getSectionEdTime()) {
                        currentEdit = textEdits.get(i);
                        // The selection is read before setText, because setText moves the cursor.
                        // It is put back afterwards so the caret does not jump while playback
                        // highlights.
                        int selection = currentEdit.getSelectionStart();
                        currentBuilder = textBuilders.get(i);
                        List<AudioTextBean.Data> dataList = bean.getData();
                        // Character offset of the current data entry inside the item text. It is
                        // the sum of the lengths of the entries before it. Example: entries "ab",
                        // "cde", "f" with the time in "f" give bg = 5 and ed = 6.
                        int count = 0;
                        for (int j = 0; j < dataList.size(); j++) {
                            AudioTextBean.Data data = dataList.get(j);
                            String text = data.getText();
                            if (time >= data.getSentenceBgTime() && time < data.getSentenceEdTime()) {
                                // Both ends are clamped to the item text length. After an edit,
                                // the joined entry texts can be longer than getText(), and an
                                // out-of-range span would throw.
                                int bg = Math.min(count, bean.getText().length());
                                currentSentence = text;
                                // Example: bg 5 with a 3-character entry in an item text of length
                                // 6 gives ed 6 instead of 8.
                                int ed = Math.min(text.length() + bg, bean.getText().length());
                                currentBuilder.setSpan(bgSpanHighlight, bg, ed, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                currentEdit.setText(currentBuilder);
                                // The scroll message 20 is sent only in modes 1001 and 1002, and
                                // only when the highlighted item changes. A playback tick inside
                                // the same item does not scroll the list again.
                                if ((pageMode == 1002 || pageMode == 1001) && rv_recyclerview != null && lastHighlightIndex != i) {
                                    sendUiMessage(20, heightAbove);
                                    lastHighlightIndex = i;
                                    heightAbove = -1;
                                }
                                if (selection > 0 && currentEdit != null) {
                                    currentEdit.setSelection(selection);
                                }
                            } else {
                                // A non-matching entry adds its length, so count reaches the start
                                // offset of a later match.
                                count = count + text.length();
                            }
                        }
                    } else {
                        // -1 means the scroll message for this call has already gone out, so no
                        // more heights are added.
                        if (heightAbove != -1) {
                            try {
                                // getChildAt can return null for an item that is not laid out. The
                                // resulting exception is caught so the height sum simply skips
                                // that item.
                                heightAbove = heightAbove + rv_recyclerview.getChildAt(i).getHeight();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The same span objects are shared by all builders. Removing them from
                        // every non-matching builder keeps at most one highlighted sentence on
                        // screen.
                        textBuilders.get(i).removeSpan(bgSpanHighlight);
                        // Removing a span that a builder does not hold leaves that builder
                        // unchanged.
                        textBuilders.get(i).removeSpan(fgSpan);
                        currentEdit = textEdits.get(i);
                        int selection = currentEdit.getSelectionStart();
                        currentEdit.setText(textBuilders.get(i));
                        if (selection > 0) {
                            try {
                                currentEdit.setSelection(selection);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //保存手机背光亮度
    public final void saveBright(int brightness) {
        LogUtils.d("saveBrightUtil-->saveBrightUtil");
        // Stored as text under the same store name and key that onCreate reads back and parses.
        SharedPreferencesUtil.saveSP(getBaseContext(), "YUE_LU", "TEXT_BRIGHT", String.valueOf(brightness));
    }

    /**
     * Speaker names are collected once each, in order of first appearance. position indexes
     * speakerViews, so it must be a bound item.
     */
    public final void showSpeakerPicker(int position) {
        if (audioTextBean != null) {
            audioTextBean.getSpk();
        }
        // Example: speaker names A, B, A, C give the list A, B, C.
        List<String> names = new ArrayList<>();
        if (audioTextBean != null) {
            List<AudioTextBean.AsrResultBean> asrList = audioTextBean.getAsrResultBean();
            for (int i = 0; i < asrList.size(); i++) {
                String speaker = asrList.get(i).getSpkName();
                if (!names.contains(speaker)) {
                    names.add(speaker);
                }
            }
        }

        SpeakerEditor picker = new SpeakerEditor(mContext);
        picker.setListener(new SpeakerPickListener(this, position));
        // The picker opens with the tapped item's current name, trimmed, plus the list of known
        // names.
        picker.show(speakerViews.get(position).getText().toString().trim(), names);
    }

    //复制文本到剪切板
    public final void copyToClipboard(String text, String toast) {
        // Empty or null text copies nothing and shows no toast.
        if (!TextUtils.isEmpty(text)) {
            ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Label", text));
            ToastManager.showDefineToast(getBaseContext(), toast);
        }
    }

    /**
     * The progress timer starts before the request is sent, so the wave progress runs while
     * waiting. resetRecordingUi or showTranslateResult later hide it again.
     */
    public final void switchToTranslateMode(int mode) {
        pageMode = 1002;
        editBar.setVisibility(View.GONE);
        menuLayout.setVisibility(View.GONE);
        moreButton.setVisibility(View.VISIBLE);
        recordingLayout.setVisibility(View.GONE);
        endTimeText.setVisibility(View.GONE);
        addMarkButton.setVisibility(View.GONE);
        marksButton.setVisibility(View.GONE);
        editButton.setVisibility(View.GONE);
        waveProgressView.setVisibility(View.VISIBLE);
        waveText.setVisibility(View.VISIBLE);
        startProgressTimer();
        sendTranslate();
    }

    //删除批量标注
    public final void deleteMarks(List<String> deleteIdList) {
        long updateTime = System.currentTimeMillis();
        // The current time in ms goes as a decimal string with the ids to delete.
        RequestUtils.getInstance().deleteMarks(deleteIdList, fileId, String.valueOf(updateTime), new MarksDeleteCallback(this));
    }

    //设置某段音频播放进度
    public final void setWaveProgress(int position) {
        if (scaleSyncEnabled) {
            // The scale follows the position only while scaleSyncEnabled is true. Otherwise only
            // the text highlight moves.
            scaleView.setCurrentPosition(position);
        }
    }

    //动态添加关键词布局
    public final void addKeywordView(int index, String keyword) {
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so the 15 above and below are not scaled by screen density.
        layoutParams.setMargins(0, 15, 0, 15);
        // Inflated without a parent, so the layout params passed to addView are the ones that
        // apply.
        View keywordView = LayoutInflater.from(this).inflate(R.layout.item_detail_keyword, null, false);
        RelativeLayout layout = keywordView.findViewById(R.id.rl_item);
        ((TextView) keywordView.findViewById(R.id.tv_keyword)).setText(keyword);
        // The keyword row reuses a layout that has a share-mark view, which is hidden here.
        keywordView.findViewById(R.id.tv_share_mark).setVisibility(View.GONE);
        keywordLayouts.add(layout);
        keywordGroup.addView(keywordView, layoutParams);
    }

    //设置播放语速
    public final void setPlaySpeed(float speed) {
        // The speed is stored even without a player, so the next preparePlayer applies it.
        playSpeed = speed;
        try {
            // setPlaybackParams exists from Android M (API 23), so older devices only store the
            // speed.
            if (mediaPlayer != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!paused) {
                    mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
                } else {
                    mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
                    // A non-zero speed set through setPlaybackParams can set a paused player
                    // playing, so pause is called again to keep it paused.
                    mediaPlayer.pause();
                }
            }
        } catch (IllegalStateException e) {
            // Thrown when the player is in a state that does not accept playback params. It is
            // logged, and playSpeed keeps the new value.
            LogUtils.e(e.toString());
        }
    }

    public final void setTextViewsVisible(List<TextView> views, boolean visible) {
        for (int i = 0; i < views.size(); i++) {
            // Shows or hides all of the views together, with GONE so hidden views free their
            // space.
            views.get(i).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Posts to a handler on the main looper, so callers on timer threads can trigger UI changes.
     */
    public final void sendUiMessage(int what, Object payload) {
        // obtain takes a pooled Message rather than allocating one for each post.
        Message message = Message.obtain();
        message.what = what;
        message.obj = payload;
        handler.sendMessage(message);
    }

    /**
     * Only one tab is styled as active at a time. The previous tab goes back to 15 sp and the new
     * one becomes 18 sp.
     */
    public final void highlightTab(TextView tv) {
        if (mTextView != tv && mTextView != null) {
            mTextView.setTextColor(getResources().getColor(R.color.color_666666));
            mTextView.setTextSize(15);
        }
        mTextView = tv;
        mTextView.setTextColor(getResources().getColor(R.color.speech_color_1876ff));
        mTextView.setTextSize(18);
    }

    //下载转译录音到本地
    public final void downloadRecord(TbRecordInfo tbRecordInfo) {
        if (downloading) {
            // A second download request while one runs only shows the downloading message.
            sendUiMessage(0, getString(R.string.detail_downloading));
            return;
        }
        // The file name is a name-based UUID of the file id bytes, so the same record always maps
        // to the same local file name.
        String fileName = UUID.nameUUIDFromBytes(tbRecordInfo.fileId.getBytes()).toString() + "." + tbRecordInfo.format;
        // The cached current record is handed to the listener along with the record being
        // downloaded.
        TbRecordInfo currentRecord = RecordCache.getInstance().getCurrentRecord();
        new DownloadHelper()
                .setFileID(tbRecordInfo.fileId)
                .setDestDir(StorageUtils.getWavDir())
                .setFileName(fileName)
                .setRemoteUrl(tbRecordInfo.audioPath)
                .setDownLoadListener(new AudioDownloadListener(this, tbRecordInfo, currentRecord, fileName))
                .startDownLoad();
    }

    /**
     * markCheckBoxes is replaced on each fill, so its order matches the rows just built, with
     * index i being row i.
     */
    public final void fillMarkList(List<MarkEntity> marks, LinearLayout markLayout,
                                   FullScreenDialog marksDialog, TextView textView) {
        markCheckBoxes = new ArrayList<>();
        markLayout.removeAllViews();
        for (int index = 0; index < marks.size(); index++) {
            MarkEntity mark = marks.get(index);
            View itemView = LayoutInflater.from(this).inflate(R.layout.item_detail_mark, null, false);
            RelativeLayout markItem = itemView.findViewById(R.id.rl_item);
            CheckBox checkBox = itemView.findViewById(R.id.cb_mark);
            TextView markTime = itemView.findViewById(R.id.tv_time);
            TextView markContent = itemView.findViewById(R.id.tv_content);
            // Mark timestamps are in ms and are shown as whole seconds.
            markTime.setText(TimeConversionUtil.getStrSFM(mark.getTimeStamp() / 1000));
            markContent.setText(mark.getText());
            markCheckBoxes.add(checkBox);
            markItem.setOnClickListener(new MarkItemClickListener(this, checkBox, textView, marksDialog, mark));
            markLayout.addView(itemView);
        }
    }

    public final void initSlideButton(SlideButton switchButton) {
        // All three switches get the same five colours.
        switchButton.setColors(ContextCompat.getColor(getBaseContext(), R.color.common_button_49),
                ContextCompat.getColor(getBaseContext(), R.color.common_spring_green),
                ContextCompat.getColor(getBaseContext(), R.color.common_background_white),
                ContextCompat.getColor(getBaseContext(), R.color.color_f2),
                ContextCompat.getColor(getBaseContext(), R.color.color_f2)
        );
    }

    public final void bindFontSizeButton(RadioButton button, int index) {
        // Each button carries its index into fontSizes for its listener.
        button.setOnClickListener(new FontSizeClickListener(this, index));
    }

    /**
     * speedTexts, speedLabels, speedValues and speedIcons are parallel arrays, and index must be 0
     * to 5 in all of them. The current speed is matched by its label string (selectedSpeed), not
     * by its float value.
     */
    public final void bindSpeedText(SeekBar speedBar, int index) {
        TextView tv = speedTexts[index];
        if (speedLabels[index].equals(selectedSpeed)) {
            highlightTab(tv);
            // The thumb is placed at the middle of the index's sixth of a 0 to 100 bar, using
            // integer division. Index 0 gives 8, index 2 gives 41, and index 5 gives 91.
            speedBar.setProgress((index * 2 + 1) * 100 / 12);
        }

        tv.setOnClickListener(v -> {
            // A tap applies the speed, records its label, restyles the tab and then updates the
            // speed icon and the thumb, in that order.
            setPlaySpeed(speedValues[index]);
            selectedSpeed = speedLabels[index];
            highlightTab(tv);
            speedButton.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), speedIcons[index]));
            speedBar.setProgress((index * 2 + 1) * 100 / 12);
        });
    }

    //编辑文本 高亮显示句子
    public final synchronized void highlightSentences(MyEditText edit, int index, AudioTextBean.AsrResultBean bean) {
        // synchronized on the activity, so two binds cannot interleave their writes to
        // currentBuilder, currentEdit and textBuilders.
        LogUtils.e("updateClickableSpan--> 2032");
        List<AudioTextBean.Data> dataList = bean.getData();
        // The cursor position is read before setText below resets it, so the sentence under the
        // cursor can be found.
        int selection = edit.getSelectionStart();
        if (audioTextBean != null && audioTextBean.getAsrResultBean() != null) {
            StringBuilder sb = new StringBuilder();
            List<AudioTextBean.AsrResultBean> asrList = audioTextBean.getAsrResultBean();
            for (int i = 0; i < asrList.size(); i++) {
                sb.append(asrList.get(i).getText());
            }
            // textLength is the character count of all item texts joined. Example: items "hello"
            // and "world" give 10. showFileInfoDialog prefers this over the server text once it is
            // no longer -1.
            textLength = sb.toString().length();
            textCountText.setText(textLength + getString(R.string.detail_word_unit));
        }
        String originText = bean.getText();
        int fullLength = originText.length();
        SpannableStringBuilder ssb = new SpannableStringBuilder(originText);
        int count = 0;
        for (int j = 0; j < dataList.size(); j++) {
            String text = dataList.get(j).getText();
            // start is the sentence begin time in ms from the data entry, and it goes to the click
            // span together with the character offsets.
            int start = dataList.get(j).getSentenceBgTime();
            // end is clamped to the item length in the same way as in highlightPosition. The start
            // passed to setClickSpan is min(count, end), so start is never greater than end.
            int end = Math.min(fullLength, text.length() + count);
            SentenceClickSpan click = new SentenceClickSpan(this, count, end, j, start, edit, bean, text, ssb, edit);
            // This records which sentence holds the cursor. The test is count < selection <= count
            // + length, so a cursor at offset 0 matches no sentence.
            if (selection > count && selection <= count + text.length()) {
                selStart = count;
                selEnd = end;
                selIndex = j;
            }
            setClickSpan(ssb, click, Math.min(count, end), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            count = count + text.length();
        }

        // LinkMovementMethod is needed for ClickableSpan clicks to reach SentenceClickSpan.
        edit.setMovementMethod(LinkMovementMethod.getInstance());
        currentBuilder = ssb;
        currentEdit = edit;
        edit.setText(ssb);
        // The size comes from fontSizeIndex, so it follows the font dialog's last choice when the
        // item binds.
        edit.setTextSize(fontSizes[fontSizeIndex]);
        // An index past the end appends, and anything else replaces. This keeps
        // textBuilders.get(i) aligned with item i only while items are first bound in order 0, 1,
        // 2 and so on.
        if (index >= textBuilders.size()) {
            textBuilders.add(ssb);
        } else {
            textBuilders.set(index, ssb);
        }
    }

    //让键盘弹起
    public final void showKeyboard(EditText et) {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is requested only when the input method reports it inactive and an edit is
        // given.
        if (!inputManager.isActive() && et != null) {
            inputManager.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Same range guard as setClickSpan, for background spans.
     */
    public final void setColorSpan(SpannableStringBuilder ssb, BackgroundColorSpan span,
                                   int bgTime, int edTime, int flag) {
        LogUtils.e("setMySpans 2277");
        if (bgTime >= 0 && edTime >= 0 && edTime <= ssb.toString().length()) {
            ssb.setSpan(span, bgTime, edTime, flag);
        }
    }

    /**
     * Spans outside the builder are dropped rather than set, because setSpan throws on
     * out-of-range offsets.
     */
    public final void setClickSpan(SpannableStringBuilder ssb, ClickableSpan span,
                                   int bgTime, int edTime, int flag) {
        if (bgTime >= 0 && edTime >= 0 && edTime <= ssb.toString().length()) {
            ssb.setSpan(span, bgTime, edTime, flag);
        }
    }

    //添加批量标注
    public final void saveMarks(List<MarkEntity> markList, boolean isBatch) {
        // The update time in ms goes with the marks. isBatch tells the request whether they come
        // as a batch.
        long updateTime = System.currentTimeMillis();
        RequestUtils.getInstance().addMarks(markList, isBatch, updateTime, new MarksAddCallback(this));
    }

    public final void showConfirmDialog(ConfirmCallback callback) {
        Dialog confirmDialog = new Dialog(this, R.style.DialogTheme);
        confirmDialog.setContentView(View.inflate(this, R.layout.dialog_detail_confirm, null));
        Window window = confirmDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // A fixed width of 800 px, not scaled by density. The height wraps the content.
        window.setLayout(800, WindowManager.LayoutParams.WRAP_CONTENT);
        confirmDialog.show();
        // Both buttons share one listener class and differ only in the true or false flag they are
        // built with.
        confirmDialog.findViewById(R.id.tv_dialog_confirm).setOnClickListener(new ConfirmDialogListener(this, callback, confirmDialog, true));
        confirmDialog.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new ConfirmDialogListener(this, callback, confirmDialog, false));
    }

    public final void showFourOptionDialog(String msg1, String msg2, String msg3, String msg4, ConfirmCallback callback) {
        Dialog confirmDialog = new Dialog(this, R.style.DialogTheme);
        View view = View.inflate(this, R.layout.dialog_detail_confirm, null);
        confirmDialog.setContentView(view);
        Window window = confirmDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(800, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tv1 = view.findViewById(R.id.tv_dialog_msg1);
        TextView tv2 = view.findViewById(R.id.tv_dialog_msg2);
        TextView confirmText = view.findViewById(R.id.tv_dialog_confirm);
        TextView cancelText = view.findViewById(R.id.tv_dialog_cancel);
        // Each of the four strings hides its view when it is null or empty. Example: msg2 null and
        // msg3 "OK" give one message line and only the confirm text.
        if (TextUtils.isEmpty(msg1)) {
            tv1.setVisibility(View.GONE);
        } else {
            tv1.setVisibility(View.VISIBLE);
            tv1.setText(msg1);
        }
        if (TextUtils.isEmpty(msg2)) {
            tv2.setVisibility(View.GONE);
        } else {
            tv2.setVisibility(View.VISIBLE);
            tv2.setText(msg2);
        }

        if (TextUtils.isEmpty(msg3)) {
            confirmText.setVisibility(View.GONE);
        } else {
            confirmText.setVisibility(View.VISIBLE);
            confirmText.setText(msg3);
        }
        if (TextUtils.isEmpty(msg4)) {
            cancelText.setVisibility(View.GONE);
        } else {
            cancelText.setVisibility(View.VISIBLE);
            cancelText.setText(msg4);
        }

        confirmText.setOnClickListener(new ConfirmDialogListener(this, callback, confirmDialog, true));
        cancelText.setOnClickListener(new ConfirmDialogListener(this, callback, confirmDialog, false));
        confirmDialog.show();
    }

    // 查看View是否可见
    public static boolean isViewVisible(View view, boolean flag) {
        Rect scrollBounds = new Rect();
        // getLocalVisibleRect fills the visible part of the view in its own coordinates, so a top
        // of 0 means the top edge shows.
        view.getLocalVisibleRect(scrollBounds);
        if (flag) { // 判断顶部是否显示
            return scrollBounds.top == 0;
        } else {
            return scrollBounds.top >= 0;
        }
    }

    /**
     * These static helpers take the activity explicitly, so code outside it can call the instance
     * methods.
     */
    public static void showConfirmDialogFor(AudioDetailActivity activity, ConfirmCallback callback) {
        activity.showConfirmDialog(callback);
    }

    // The marks are already gone from selectedMarks; this removes them on the server.
    public static void updateParagraphs(AudioDetailActivity activity, List<String> markIds) {
        activity.deleteMarks(markIds);
    }

    /**
     * Sets the same flag that showMarksDialog turns on when the dialog opens.
     */
    public static void setMarkMode(AudioDetailActivity activity, boolean enabled) {
        activity.marksEnabled = enabled;
    }

    /**
     * Same as calling fillMarkList on the activity, including the reset of markCheckBoxes.
     */
    public static void bindMarkListFor(AudioDetailActivity activity, List<MarkEntity> marks, LinearLayout markLayout,
                                       FullScreenDialog marksDialog, TextView textView) {
        activity.fillMarkList(marks, markLayout, marksDialog, textView);
    }

    /**
     * Returns a new adapter that is not attached to the list. The page's own adapter is built in
     * initRecyclerView.
     */
    public TextAdapter createTextAdapter(List<AudioTextBean.AsrResultBean> items, Context context) {
        return new TextAdapter(items, context);
    }

    /**
     * The dialogs build one listener with true for the confirm text and one with false for cancel,
     * and the flag reaches this callback.
     */
    public interface ConfirmCallback {
        void onResult(boolean flag);
    }

    /**
     * All items share one view type. Each bind stores its views in the activity's lists at the item
     * position, where code elsewhere reads them.
     */
    public class TextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Always 0, so getItemViewType gives one type for every position.
         */
        public int viewType = 0;
        public boolean hasHeader = false;
        public List<AudioTextBean.AsrResultBean> items;
        public Context context;

        /**
         * The list is kept rather than copied, so addItems appends to the caller's list.
         */
        public TextAdapter(List<AudioTextBean.AsrResultBean> items, Context context) {
            this.items = items;
            this.context = context;
        }

        /**
         * A null list adds nothing but still refreshes the list.
         */
        public void addItems(List<AudioTextBean.AsrResultBean> items) {
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return viewType;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // An empty list binds nothing, which leaves the holder showing its inflated layout.
            if (items == null || items.isEmpty()) {
                return;
            }
            AudioTextBean.AsrResultBean data = items.get(position);
            TextViewHolder viewHolder = (TextViewHolder) holder;
            //显示说话人
            viewHolder.speakerText.setText(data.getSpkName());
            viewHolder.speakerText.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.common_spring_green));
            viewHolder.speakerText.setTextSize(fontSizes[fontSizeIndex]);
            // A speaker tap posts message 15 with the item position. showSpeakerPicker reads
            // speakerViews at that index.
            viewHolder.speakerText.setOnClickListener(v -> sendUiMessage(15, position));
            putAt(speakerViews, position, viewHolder.speakerText);
            // Only separation 0 hides the name. Any other value leaves the visibility as inflated.
            if (separation == 0) {
                viewHolder.speakerText.setVisibility(View.GONE);
            }

            //显示时间戳
            viewHolder.timeText.setTextIsSelectable(true);
            // The section begin time is in ms and is shown as whole seconds.
            viewHolder.timeText.setText(TimeConversionUtil.getStrFM(data.getSectionBgTime() / 1000));
            viewHolder.timeText.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.color_999999));
            viewHolder.timeText.setTextSize(fontSizes[fontSizeIndex]);
            if (showTime) {
                viewHolder.timeText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.timeText.setVisibility(View.GONE);
            }
            putAt(timeViews, position, viewHolder.timeText);

            //显示文本
            if (viewHolder.textWatcher != null) {
                // The old watcher is removed before setText, so filling the edit does not fire the
                // previous item's watcher.
                viewHolder.contentEdit.removeTextChangedListener(viewHolder.textWatcher);
            }
            viewHolder.contentEdit.setBackground(null);
            // Plain text first. highlightSentences then replaces it with the spanned builder.
            viewHolder.contentEdit.setText(data.getText());
            // Items start read-only. switchToEditMode makes the bound edits focusable.
            viewHolder.contentEdit.setFocusable(false);
            MyEditText edit = viewHolder.contentEdit;
            LogUtils.e("updateClickableSpan--> 1887");
            // Runs after the plain setText, so the spanned builder replaces the raw text.
            highlightSentences(edit, position, data);
            putAt(textEdits, position, edit);
            edit.setOnTouchListener(new TextTouchListener(this, edit));
            // The new watcher is tied to this position and this item's data, and is kept on the
            // holder so the next bind can remove it.
            viewHolder.textWatcher = new TextChangeWatcher(this, position, edit, data);
            edit.addTextChangedListener(viewHolder.textWatcher);
        }

        /**
         * Puts view at position, padding the list with the same view when position lies past the
         * end. Example: size 2 and position 4 add it at 2, 3 and 4.
         */
        private <T> void putAt(List<T> list, int position, T view) {
            if (position < list.size()) {
                list.set(position, view);
            } else {
                while (list.size() <= position) {
                    list.add(view);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextViewHolder holder = new TextViewHolder(LayoutInflater.from(context).inflate(R.layout.item_detail_text, parent, false));
            // Holders are never recycled, so each bound item keeps its own views, which the
            // activity's lists hold by position.
            holder.setIsRecyclable(false);
            return holder;
        }

        /**
         * Looks up the speaker, time and text views once per inflated item.
         */
        class TextViewHolder extends RecyclerView.ViewHolder {
            public TextView speakerText;
            public TextView timeText;
            public MyEditText contentEdit;
            public TextChangeWatcher textWatcher;

            public TextViewHolder(View itemView) {
                super(itemView);
                speakerText = itemView.findViewById(R.id.tv_speaker);
                timeText = itemView.findViewById(R.id.tv_item_time);
                contentEdit = itemView.findViewById(R.id.tv_content);
            }
        }
    }
}
