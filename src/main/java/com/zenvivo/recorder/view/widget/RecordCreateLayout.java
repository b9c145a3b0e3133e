/*
 * Drives one recording session inside a bottom-sheet layout. startRecord picks a default name and
 * a file stem, starts AudioRecordHelper writing WAV and PCM files, and begins a 100 ms timer poll.
 * pause, resume and addFlag act on the running session, and stopRecord stops the helper and stores
 * a RecordFile row, its flags and a JSON copy. setUiState and the soft-keyboard callbacks, which
 * the host must call, show or hide the name field, timer and wave view. audioFlagList and the file
 * paths are set only by startRecord, so the other session methods expect it to have run first.
 */
package com.zenvivo.recorder.view.widget;

import android.content.Context;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.db.dao.AudioFlagDao;
import com.zenvivo.recorder.db.dao.RecordFileDao;
import com.zenvivo.recorder.entity.AudioFlag;
import com.zenvivo.recorder.entity.RecordFile;
import com.zenvivo.recorder.entity.UpdateRecordFileEvent;
import com.zenvivo.recorder.sp.DefaultDataSp;
import com.zenvivo.recorder.sp.RecordCountSp;
import com.zenvivo.recorder.util.DateUtils;
import com.zenvivo.recorder.view.widget.audiowave.AudioRecordHelper;
import com.zenvivo.recorder.view.widget.audiowave.AudioWaveView;
import com.zenvivo.recorder.view.widget.audiowave.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecordCreateLayout extends FrameLayout {
    private static final String TAG = RecordCreateLayout.class.getSimpleName();

    public static final int UI_STATE_EXPANDED = 0;
    public static final int UI_STATE_COLLAPSED = 1;
    private int uiState = UI_STATE_EXPANDED;

    private LinearLayout lltBottomSheetContent;
    private LinearLayout lltRecordName;
    private EditText etRecordName;
    private ImageView ivEditFileName;
    private TextView tvRecordStartTime;
    private Space space;
    private AudioWaveView audioWaveView;
    private TextView tvBigTimer;

    /**
     * Created on the constructing thread's looper, so the timer runnable runs on that thread,
     * which for a view is the UI thread.
     */
    private Handler refreshTimerHandler = new Handler();
    private Runnable refreshTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable reschedules itself only while the status is recording, so the poll ends
            // on pause or stop, and resume has to post it again.
            int currentStatus = audioRecordHelper.getCurrentStatus();
            // 1: 正在录音
            if (currentStatus != 1) {
                return;
            }
            long recordTime = audioRecordHelper.getRecordTime();
            // Record time is in milliseconds. For 3725000 ms: second 3725, minute 62, hour 1,
            // minutes 2, seconds 5, giving 01:02:05. Hours are not wrapped.
            final long second = recordTime / 1000;
            long minute = second / 60;
            long hour = minute / 60;
            final int minutes = (int) (minute % 60);
            final int seconds = (int) (second % 60);
            String time = String.format("%02d:%02d:%02d", hour, minutes, seconds);
            updateTimer(time);
            // Polls every 100 ms so the display changes close to each second boundary.
            refreshTimerHandler.postDelayed(this, 100);
        }
    };

    private AudioRecordHelper audioRecordHelper;
    /**
     * Timestamp stem shared by the WAV, PCM and JSON files of the current session.
     */
    private String fileName;
    private String wavFilePath;
    private String pcmFilePath;
    private String jsonFilePath;
    /**
     * Flags added during the session; null until the first startRecord.
     */
    private List<AudioFlag> audioFlagList;
    /**
     * Name held when the keyboard opened, and restored by onSoftKeyboardClosed if the field is
     * left empty.
     */
    private String lastName;

    /*************** constructor start ****************/

    public RecordCreateLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    public RecordCreateLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RecordCreateLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /*************** constructor end ****************/

    private void initView() {
        inflate(getContext(), R.layout.layout_record_create, this);
        findViews();
        setListener();

        // Needs audioWaveView, so this must come after findViews.
        audioRecordHelper = new AudioRecordHelper(audioWaveView);
    }

    private void findViews() {
        lltBottomSheetContent = findViewById(R.id.lltBottomSheetContent);
        lltRecordName = findViewById(R.id.lltRecordName);
        etRecordName = findViewById(R.id.etRecordName);
        ivEditFileName = findViewById(R.id.ivEditFileName);
        tvRecordStartTime = findViewById(R.id.tvRecordStartTime);
        space = findViewById(R.id.space);
        audioWaveView = findViewById(R.id.audioWaveView);
        tvBigTimer = findViewById(R.id.tvBigTimer);
    }

    private void setListener() {
        etRecordName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND:
                        hideSoftInput();
                        break;
                }
                // Returning false lets the EditText's default handling of the action run as well.
                return false;
            }
        });
        etRecordName.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The edit icon is hidden while the field has focus and shown again when focus
                // leaves.
                if (hasFocus) {
                    ivEditFileName.setVisibility(GONE);
                } else {
                    ivEditFileName.setVisibility(VISIBLE);
                }
            }
        });
        ivEditFileName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                etRecordName.requestFocus();
                showSoftInput();
                // Places the cursor after the last character so typing appends to the name.
                etRecordName.setSelection(etRecordName.getText().length());
            }
        });
    }

    public void updateTimer(String time) {
        tvBigTimer.setText(time);
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    private void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etRecordName, 0);
    }

    /**
     * Called by the host when the keyboard appears; takes a copy of the current name so an emptied
     * field can be restored.
     */
    public void onSoftKeyboardOpened() {
        lastName = etRecordName.getText().toString();
        etRecordName.setCursorVisible(true);
    }

    public void onSoftKeyboardClosed() {
        // An empty name is replaced by the name held at keyboard open; a non-empty edit is kept.
        if (TextUtils.isEmpty(etRecordName.getText().toString())) {
            etRecordName.setText(lastName);
        }
        etRecordName.setCursorVisible(false);
        etRecordName.clearFocus();
    }

    /**
     * Values other than the two constants are ignored.
     */
    public void setUiState(int uiState) {
        if (UI_STATE_EXPANDED == uiState) {
            showExpandedUI();
        } else if (UI_STATE_COLLAPSED == uiState) {
            showCollapsedUI();
        }
    }

    private void showExpandedUI() {
        space.setVisibility(VISIBLE);
        tvRecordStartTime.setVisibility(VISIBLE);
        tvBigTimer.setVisibility(VISIBLE);
        audioWaveView.setCurrentStyle(1);
        audioWaveView.requestLayout();
        lltBottomSheetContent.setBackgroundResource(R.color.white);
        // The screen stays awake only while the sheet is expanded; showCollapsedUI turns this off.
        setKeepScreenOn(true);
    }

    private void showCollapsedUI() {
        // 1: 正在录音, 2: 暂停
        if (audioRecordHelper.getCurrentStatus() == 1
                || audioRecordHelper.getCurrentStatus() == 2) {
            tvRecordStartTime.setVisibility(VISIBLE);
        } else {
            tvRecordStartTime.setVisibility(GONE);
        }
        space.setVisibility(GONE);
        tvBigTimer.setVisibility(GONE);
        audioWaveView.setCurrentStyle(0);
        lltBottomSheetContent.setBackgroundResource(R.drawable.bottom_sheet_shape);
        setKeepScreenOn(false);
    }

    public String getRecordName() {
        return etRecordName.getText().toString();
    }

    public void startRecord() {
        audioWaveView.setVisibility(VISIBLE);
        lltRecordName.setVisibility(VISIBLE);
        // Generating the name advances the stored counter, so each start uses up a number even if
        // the name is then edited.
        etRecordName.setText(generateDefaultRecordName());
        etRecordName.clearFocus();
        etRecordName.setCursorVisible(false);
        tvRecordStartTime.setText(DateUtils.formatDate(new Date(), "HH:mm"));
        audioFlagList = new ArrayList<>();
        // The stem has one-second resolution, so two starts within the same second produce the
        // same three paths.
        fileName = "record_" + DateUtils.formatDate(new Date(), "yyyy-MM-dd-HH-mm-ss");
        wavFilePath = Utils.getWavPath() + File.separator + fileName + ".wav";
        pcmFilePath = Utils.getPcmPath() + File.separator + fileName + ".pcm";
        jsonFilePath = Utils.getJsonPath() + File.separator + fileName + ".json";
        // The paths must be set before the helper starts. The list is reset just above, so flags
        // from an earlier session are not carried over.
        audioRecordHelper.start(wavFilePath, pcmFilePath);
        // Starts the poll loop, which keeps itself going while the status is recording.
        refreshTimerHandler.post(refreshTimerRunnable);
    }

    public void stopRecord() {
        audioWaveView.setVisibility(GONE);
        lltRecordName.setVisibility(GONE);
        tvRecordStartTime.setVisibility(GONE);
        tvBigTimer.setVisibility(GONE);
        // Stopping first means saveRecordFileInDb reads the duration after the helper has stopped.
        audioRecordHelper.stop();
        saveRecordFileInDb();
    }

    public void pause() {
        audioRecordHelper.pause();
    }

    public void resume() {
        audioRecordHelper.resume();
        // The poll ended when the status left recording, so it has to be posted again here.
        refreshTimerHandler.post(refreshTimerRunnable);
    }

    /**
     * Stores the in-progress session in DefaultDataSp as JSON. Flags are written only when there
     * is at least one, so with an empty list this call writes no flag value.
     */
    public void saveLastRecordingFileWhenKillProcess() {
        Gson gson = new Gson();
        RecordFile recordFile = getRecordingFile();
        String recordFileJson = gson.toJson(recordFile);
        DefaultDataSp.getInstance().saveRecordingFileContent(recordFileJson);
        if (audioFlagList != null && audioFlagList.size() > 0) {
            String recordFileFlagJson = gson.toJson(audioFlagList);
            DefaultDataSp.getInstance().saveRecordingFileFlag(recordFileFlagJson);
        }
    }

    @NonNull
    private RecordFile getRecordingFile() {
        RecordFile recordFile = new RecordFile();
        recordFile.setRecordName(getRecordName());
        recordFile.setRecordStartTime(audioRecordHelper.getRecordStartTime());
        recordFile.setLastOpenTime(audioRecordHelper.getRecordStartTime());
        recordFile.setDuration(audioRecordHelper.getRecordTime());
        recordFile.setFilePath(wavFilePath);
        recordFile.setPcmFilePath(pcmFilePath);
        return recordFile;
    }

    private void saveRecordFileInDb() {
        RecordFile recordFile = getRecordingFile();
        RecordFileDao recordFileDao = new RecordFileDao(getContext());
        // The record is created before the flag loop, so getId is read after the insert.
        recordFileDao.create(recordFile);
        Log.d(TAG, "saveRecordFileInDb: " + recordFile);

        // After startRecord the list is non-null even with no flags, so the flag insert and the
        // JSON write run for every session started here. The JSON holds the record, not its flags.
        if (audioFlagList != null) {
            for (AudioFlag flag : audioFlagList) {
                flag.setRecordFileId(recordFile.getId());
            }

            AudioFlagDao audioFlagDao = new AudioFlagDao(getContext());
            audioFlagDao.create(audioFlagList);
            Log.d(TAG, "saveRecordFileInDb: audioFlagList.size = " + audioFlagList.size());

            Gson gson = new Gson();
            String json = gson.toJson(recordFile);
            Utils.write2File(jsonFilePath, json);
        }

        EventBus.getDefault().post(new UpdateRecordFileEvent()); // 更新列表
    }

    private String generateDefaultRecordName() {
        int recordFileCount = getRecordFileCount();
        // A count of -1 marks an unreadable stored counter and yields the bare prefix with no
        // number.
        String info = recordFileCount == -1 ? "" : String.valueOf(recordFileCount);
        Log.e(TAG, "getRecordName -> " + info);
        return "录音" + info;
    }

    /**
     * Reads the stored counter, adds one, saves it back and returns it. A stored 4 gives 5 and a
     * name of the prefix plus 5; nothing stored gives 1. If the stored text is not an integer, it
     * returns -1 and leaves the stored value unchanged.
     */
    private int getRecordFileCount() {
        String info;
        int count = 1;
        info = RecordCountSp.getInstance().getRecordCount();
        if (!TextUtils.isEmpty(info)) {
            try {
                Log.e(TAG, "getRecordFileCount info -> " + info);
                count += Integer.valueOf(info);
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        RecordCountSp.getInstance().setRecordCount(String.valueOf(count));
        return count;
    }

    public void addFlag() {
        AudioFlag flag = new AudioFlag();
        // The flag time is the elapsed record time in milliseconds, the same value passed to the
        // wave view.
        flag.setTime(audioRecordHelper.getRecordTime());
        // Throws if startRecord has not run, because the list is created there.
        audioFlagList.add(flag);
        audioWaveView.addFlag(flag.getTime());
        Log.d(TAG, "tvCreateFlag onClick: 添加标记");
    }

    /**
     * Returns the raw helper status; by the checks above, 1 is recording and 2 is paused.
     */
    public int getRecordState() {
        return audioRecordHelper.getCurrentStatus();
    }
}
