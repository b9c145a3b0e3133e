/*
 * Shows one saved recording: it loads the record and its time flags by the id extra, draws the
 * waveform, plays the audio with MediaPlayer, feeds the file to a long-speech recognizer and shows
 * the transcript in an editable box. The transcript lives in mLightTextBeanList as timed
 * sentences. While playing, two Handler runnables move the progress views every 20 ms and restyle
 * the sentence under the play position. While the keyboard is open, the edit callbacks rewrite
 * those sentences so that their joined text keeps matching the box. onCreate must run findViews,
 * initData and initViews in that order, and onStop writes edits back through RecordFileDao.
 */
package com.zenvivo.recorder.view.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.appcompat.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivo.recognize.library.longSpeech.RecognitionListener;
import com.zenvivo.recognize.library.longSpeech.bean.RecognizeResult;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.bp.AppDataUtils;
import com.zenvivo.recorder.db.dao.AudioFlagDao;
import com.zenvivo.recorder.db.dao.RecordFileDao;
import com.zenvivo.recorder.entity.AudioFlag;
import com.zenvivo.recorder.entity.HighLightTextBean;
import com.zenvivo.recorder.entity.RecognizeResultModel;
import com.zenvivo.recorder.entity.RecordFile;
import com.zenvivo.recorder.entity.TransferRecordFileEvent;
import com.zenvivo.recorder.entity.UpdateRecordNameEvent;
import com.zenvivo.recorder.speech.MyLongSpeechRecognizer;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.SoftKeyboardStateWatcher;
import com.zenvivo.recorder.util.SplitTextUtils;
import com.zenvivo.recorder.util.ThreadPoolUtils;
import com.zenvivo.recorder.view.base.BaseAppCompatActivity;
import com.zenvivo.recorder.view.widget.HighLightSpan;
import com.zenvivo.recorder.view.widget.audiowave.FileWaveView;
import com.zenvivo.recorder.view.widget.audiowave.Pcm2WavUtil;
import com.zenvivo.recorder.view.widget.audiowave.SelfSeekBar;
import com.zenvivo.recorder.view.widget.audiowave.SoundFile;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordDetailActivity extends BaseAppCompatActivity implements EditTextTextWatcher.TextWatcherListener {
    private static final String TAG = RecordDetailActivity.class.getSimpleName();
    /**
     * Keys read by parseResult: a partial result is a JSON object whose data array holds sentence
     * objects, each with its text under the text key.
     */
    public static final String JSON_TEXT_FIELD_STR = "text";
    public static final String JSON_DATA_FIELD_STR = "data";
    private Toolbar toolbar;
    private ImageView imvToolbarBack;
    private TextView tvToolbarTitle;
    private ImageView mIvOutput;
    /**
     * Time flags of this recording, loaded in initData; initViews hands their times to both the
     * waveform and the seek bar.
     */
    private List<AudioFlag> audioFlags;
    private TextView tvTime;
    private FileWaveView fileWaveView;
    private TextView tvHint;
    /**
     * Row loaded in initData from the id extra; later steps read paths, names and stored
     * transcripts from it, and onStop and saveRecognizeResult write it back.
     */
    private RecordFile recordFile;
    private TextView btnRecognize;
    private FloatingActionButton btnPlay;
    //当前播放进度
    private int playProgress;
    /**
     * Null until initMediaPlayer first runs, and null again after a source fails to load there.
     */
    private MediaPlayer mediaPlayer;
    private SoundFile mSoundFile;
    /**
     * Together with isPause this forms the play state. Both false means stopped, so the play
     * button calls play; isPlaying true calls pause; isPause true calls resumePlay. Both runnables
     * stop rescheduling once isPlaying is false.
     */
    private boolean isPlaying;
    private boolean isPause;
    private int id;
    /**
     * Built with no looper argument while the activity is constructed on the main thread, so the
     * runnables posted here run on the main thread and may touch views.
     */
    private Handler handler = new Handler();
    private View lltHint;
    private SoftKeyboardStateWatcher softKeyboardStateWatcher;
    private HighEditText etRecognizeResult;
    private NestedScrollView scrollView;
    private View rootView;
    private EditTextTextWatcher mEditTextTextWatcher;
    private Thread mLoadSoundFileThread;
    private View lineAboveText;
    private TextView tvProgress;
    private SelfSeekBar mSeekBar;
    /**
     * True while a finger is on the seek bar. setSeekBarProgress then ignores playback updates and
     * onProgressChanged acts, so the thumb follows the finger rather than the player.
     */
    private boolean isSeekBarOnTouch;
    private MyLongSpeechRecognizer mLongSpeechRecognizer;
    /**
     * Its data field is pointed at mLightTextBeanList in parseResultToString, so edits made to the
     * beans show up when onResult or onStop serialize this model with parseJsonFromModel.
     */
    private RecognizeResultModel mRecognizeResultModel;
    /**
     * One span instance is reused for every highlight; setting it on a new SpannableString moves
     * the underline to the new sentence.
     */
    private UnderlineSpan mUnderlineSpan;
    private SpannableStringBuilder mSpannableStringBuilder;
    /**
     * Ordered transcript sentences with start and end times. The edit callbacks rely on the
     * concatenation of all textContent values equalling the text in etRecognizeResult, so that
     * offsets in the box map onto beans by running totals.
     */
    private List<HighLightTextBean> mLightTextBeanList;
    private RecordDetailActivityHelper mDetailActivityHelper;

    /**
     * Time window of the sentence highlighted last. A value of 0 for both means none is cached,
     * which forces showHighLightSentence to search again; pause, completion and keyboard close
     * reset it.
     */
    private long mBgTime;
    private long mEdTime;
    /**
     * Set by the soft-keyboard listener. While it is true, the highlight pass is skipped so it
     * cannot replace what the user is typing, and edit syncing in onTextChangedCallBack is
     * allowed.
     */
    private boolean mKeyBoardOpen;

    /**
     * Posted by play, resumePlay and the seek handlers. It reposts itself every 20 ms and ends the
     * loop the first time it sees isPlaying false.
     */
    private Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isPlaying) {
                return;
            }
            int currentPosition = mediaPlayer.getCurrentPosition();
            // A zero position is not drawn, only retried 20 ms later, so the waveform, seek bar
            // and progress text keep their last position instead of snapping back to the start
            // around the end of playback.
            if (currentPosition == 0) {
                Log.d(TAG, "run: 有可能播放结束，进度被重置");
                handler.postDelayed(this, 20);
                return;
            }
            fileWaveView.updateProgress(currentPosition);
            setSeekBarProgress(currentPosition);
            tvTime.setText(formatTime(mSoundFile.getDuration()));
            tvProgress.setText(formatTime(currentPosition));
            handler.postDelayed(this, 20);
        }
    };
    /**
     * Runs every 100 ms while playing. With the keyboard open it only polls every 50 ms without
     * calling setText, so an edit in progress is not overwritten.
     */
    private Runnable highLightRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isPlaying) {
                return;
            }
            if (mKeyBoardOpen) {
                handler.postDelayed(this, 50);
                return;
            }
            int currentPosition = mediaPlayer.getCurrentPosition();
            showHighLightSentence(currentPosition);
            handler.postDelayed(this, 100);
        }
    };

    /**
     * Index of the sentence matched by the last highlight pass, passed to scrollToCurrentPosition.
     */
    int mIndexOfCurrentTextBean = 0;

    /**
     * Rebuilds the whole transcript each time the position leaves the cached window. Every
     * sentence is appended in order, and the one whose inclusive bgTime to edTime range holds the
     * position gets color, underline and bold. For example, at 4500 ms with sentences at 0–3000
     * and 3001–6000 ms, the second is styled and the window becomes 3001–6000, so later ticks up
     * to 6000 ms return early.
     */
    private void showHighLightSentence(int currentPosition) {
        if (mSpannableStringBuilder == null) {
            mSpannableStringBuilder = new SpannableStringBuilder();
        }

        //仍处于当前高亮句的时间区间内，无需重新高亮
        if (mBgTime != 0 && mEdTime != 0) {
            // A sentence starting at 0 ms leaves mBgTime at 0, so this shortcut is not taken for
            // it and the text is rebuilt on every tick.
            if (mBgTime <= currentPosition && currentPosition <= mEdTime) {
                return;
            }
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Stays true unless a non-empty sentence matches; in that case the built text is dropped
        // and the box is left as it is.
        boolean justShowEditText = true;
        for (HighLightTextBean bean : mLightTextBeanList) {
            // The loop does not stop at a match. When windows touch, for example one ending and
            // the next starting at 3000 ms, a position of exactly 3000 styles both, and the later
            // one's times and index are kept.
            if (currentPosition >= bean.bgTime && currentPosition <= bean.edTime) {
                mBgTime = bean.bgTime;
                mEdTime = bean.edTime;
                mIndexOfCurrentTextBean = mLightTextBeanList.indexOf(bean);
                if (TextUtils.isEmpty(bean.textContent)) {
                    //当前句为空时不刷新文本
                    justShowEditText = true;
                    break;
                }
                int textLength = bean.textContent.length();
                int highLightStart = 0;
                // Paragraph openings carry two leading ideographic spaces (U+3000). indexOf finds
                // them at 0, so styling starts at offset 2 and the indent stays plain.
                if (bean.textContent.startsWith("\u3000\u3000")) {
                    highLightStart = bean.textContent.indexOf("\u3000\u3000") + 2;
                }
                // A trailing line break plus indent is also left unstyled. For a 6-character text
                // ending in those three characters, lastIndexOf gives 3, so the half-open span
                // covers offsets 0 to 2.
                if (bean.textContent.endsWith("\n\u3000\u3000")) {
                    textLength = bean.textContent.lastIndexOf("\n\u3000\u3000");
                }
                SpannableString spannableString = new SpannableString(bean.textContent);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_85)),
                        highLightStart, textLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(mUnderlineSpan, highLightStart, textLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), highLightStart, textLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                builder.append(spannableString);
                justShowEditText = false;
            } else {
                builder.append(bean.textContent);
            }

        }

        if (!justShowEditText) {
            mSpannableStringBuilder.clear();
            mSpannableStringBuilder.append(builder);
            // If this setText reaches onTextChangedCallBack, it returns early there, because
            // highlighting only runs with the keyboard closed; restyling therefore never alters
            // the beans.
            etRecognizeResult.setText(mSpannableStringBuilder);
            scrollToCurrentPosition(mIndexOfCurrentTextBean);
        }
    }

    /**
     * Estimates the pixel depth of the current sentence's end as line height times the wrapped
     * line count of all text up to it, then scrolls only when that depth is outside the visible
     * area. Index 0 and out-of-range indexes do nothing; play already scrolls to the top.
     */
    private void scrollToCurrentPosition(int currentPositionOfList) {
        Log.d("AAAA", "scrollToCurrentPosition(int currentPositionOfList): " + currentPositionOfList);
        if (currentPositionOfList == 0 || currentPositionOfList >= mLightTextBeanList.size()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (HighLightTextBean bean : mLightTextBeanList) {
            builder.append(bean.textContent);
            // Breaks after appending the current sentence, so its own text counts toward the
            // depth.
            if (mLightTextBeanList.indexOf(bean) == currentPositionOfList) {
                break;
            }
        }
        int fontHeight = etRecognizeResult.getLineHeight();
        int lineNumber = caculateTextline(builder);
        int offsetTotalHeight = fontHeight * lineNumber;
        Log.d("AAAA", "fontHeight " + fontHeight);
        Log.d("AAAA", "lineNumber " + lineNumber);
        Log.d("AAAA", "offsetTotalHeight " + offsetTotalHeight);
        // Below the view: for depth 2000, scrollY 0 and height 800, it scrolls to 1600, which puts
        // the line half a view from the top.
        if (offsetTotalHeight >= scrollView.getScrollY() + scrollView.getHeight()) {
            scrollView.scrollTo(0, offsetTotalHeight - scrollView.getHeight() / 2);

        } else if (offsetTotalHeight < scrollView.getScrollY()) {
            // Above the view, it jumps to the top and steps down in half-view units plus the
            // remainder, which lands on depth minus half a view. With height 800 and depth 1000,
            // unitNumber is 2, the residue is 200 and the target is 400 + 200 = 600. Depths up to
            // half a view stay at 0.
            Log.d("AAAA", "scrollView.getScrollY(): " + scrollView.getScrollY());
            scrollView.scrollTo(0, 0);
            int unitNumber = offsetTotalHeight / (scrollView.getHeight() / 2);
            int unitResidueHeight = offsetTotalHeight - (unitNumber * (scrollView.getHeight() / 2));
            if (offsetTotalHeight > scrollView.getHeight() / 2) {
                scrollView.scrollTo(0, (unitNumber - 1) * (scrollView.getHeight() / 2) + unitResidueHeight);
            }
            Log.d("AAAA", "scrollView.getScrollY(): " + scrollView.getScrollY());
        }
    }


    /**
     * Counts how many wrapped lines the text fills in the edit box. Width per line is the usable
     * box width divided by the helper's width of one full character at the current text size. CJK
     * ideographs, line breaks and ideographic spaces count as one unit and any other character as
     * half. Each time the running total reaches or passes the current limit, a line is added and
     * the limit grows by one line, so 25 ideographs at 10 per line give 3 lines.
     */
    public int caculateTextline(StringBuilder input) {//input为需要统计行数的文字内容
        int showLines = 1;
        //每行多少个中文字
        float lineCharCount = (etRecognizeResult.getWidth() - etRecognizeResult.getPaddingLeft() - etRecognizeResult.getPaddingRight())
                / RecordDetailActivityHelper.getInstance().getFontWidth((int) etRecognizeResult.getTextSize());
        float lineMaxNumber = lineCharCount;
        int returnCount = 0;
        float chineseCharNumber = 0;
        float totalCharCount = 0;
        String charAtIndex;

        for (int i = 0; i < input.length(); i++) {
            charAtIndex = input.substring(i, i + 1);
            if (charAtIndex.matches("[\u4e00-\u9fa5]") || charAtIndex.equals("\n") || charAtIndex.equals("　")) {
                chineseCharNumber++;
            } else {
                chineseCharNumber += 0.5;
            }
            totalCharCount = chineseCharNumber;
            if (totalCharCount == lineMaxNumber) {
                lineMaxNumber += lineCharCount;
                showLines++;
                Log.d("AAAA", "lineNumber " + showLines);
                returnCount = i;
            } else if (totalCharCount > lineMaxNumber) {
                lineMaxNumber += lineCharCount;
                showLines++;
                Log.d("AAAA", "lineNumber " + showLines);
                returnCount = i;
            } else {
                // A line break that does not itself cross the limit adds a line and moves the
                // limit on by i minus returnCount. For a wrap at index 9 and a break at index 14,
                // the limit grows by 5.
                if (charAtIndex.equals("\n")) {
                    showLines++;
                    lineMaxNumber = lineMaxNumber + i - returnCount;
                }
            }
        }
        Log.d("AAAA", "totalChineseChar " + totalCharCount);
        return showLines;
    }

    /**
     * 删除或增加操作也会调用这里
     *
     * @param s
     * @param start
     * @param before
     * @param count
     * @param lastCount
     */
    @Override
    public void onTextChangedCallBack(CharSequence s, CharSequence currentString, int start, int before, int count, int after, int lastCount) {
        //仅在可编辑且软键盘打开时同步修改
        if (!etRecognizeResult.isEnabled() || !mKeyBoardOpen) {
            return;
        }
        // The handlers treat before as the length replaced and after as the length inserted, while
        // count and lastCount choose one of the edit kinds named by the logs. Each handler walks
        // mLightTextBeanList with builder collecting the text of the sentences before the edit,
        // finds the sentence holding start and rewrites only the affected sentences from the new
        // text.
        StringBuilder builder = new StringBuilder();
        // Deletion with nothing inserted: a single character goes to deleteWordAction and a longer
        // selection to deleteWordsAction.
        if (lastCount > 0 && count == 0) {
            if (before == 1) {
                Log.d("Test", "删除一个字");
                deleteWordAction(currentString, start, builder);
            } else {
                Log.d("Test", "删除选中的一句话");
                deleteWordsAction(start, before, builder);

            }
        } else if (lastCount == 0 && count > 0) {
            // Pure insertion: one character and a longer paste take the same path through
            // addWordsAction.
            if (after == 1) {
                Log.d("Test", "增加一个字");
                addWordsAction(currentString, start, after, builder);
            } else {
                Log.d("Test", "增加选中的一句话");
                addWordsAction(currentString, start, after, builder);
            }
        } else if (lastCount > count) {
            // Replacement of a selection: the branches separate text that shrinks, grows or keeps
            // its length, and each case has its own handler.
            Log.d("Test", "覆盖删除操作");
            coverDeleteWordsAction(currentString, start, after, before, builder);
        } else if (lastCount < count) {
            Log.d("Test", "覆盖增加操作");
            coverAddWordsAction(currentString, start, after, before, builder);
        } else if (lastCount == count) {
            Log.d("Test", "覆盖替换操作");
            coverExChangeWordsAction(currentString, start, after, before, builder);
        }
    }

    /**
     * Replaces a selection with shorter text; deleteCount is how much the whole text shrinks. If
     * the old range ends inside the starting sentence, that sentence is cut from the new text with
     * its old end moved left by deleteCount. For example, with sentences "abcd" and "efgh",
     * replacing "bc" by "X" (start 1, before 2, after 1) gives "aXdefgh", and the first sentence
     * becomes offsets 0 to 3, "aXd".
     */
    private void coverDeleteWordsAction(CharSequence currentString, int start, int after, int before, StringBuilder builder) {
        int deleteCount = before - after;
        for (HighLightTextBean bean : mLightTextBeanList) {
            Log.d("Test", "i= " + mLightTextBeanList.indexOf(bean) + " textContent: " + bean.textContent);
            int textLength = builder.length() + bean.textContent.length();
            // Skips sentences that start after the edit point or end before it; an offset on a
            // boundary belongs to the sentence that starts there. builder only grows, so the first
            // sentence passing this test is the one holding start.
            if (builder.length() > start || start > textLength - 1) {
                builder.append(bean.textContent);
                continue;
            }
            int i = mLightTextBeanList.indexOf(bean);
            int end = start + before;
            // The old range runs past this sentence. The inner loop finds m, the sentence holding
            // the old range's end, with builder collecting the old text of the sentences in
            // between.
            if (end > textLength) {
                builder.append(bean.textContent);
                //找到删除区间结束位置所在的段落，未找到时为0
                int m = 0;
                for (int k = i + 1; k < mLightTextBeanList.size(); k++) {
                    HighLightTextBean laterBean = mLightTextBeanList.get(k);
                    Log.d("Test", "i= " + k + " textContent: " + laterBean.textContent);
                    if (end <= builder.length() + laterBean.textContent.length() - 1) {
                        m = k;
                        break;
                    }
                    builder.append(laterBean.textContent);
                }

                int next = 0;
                // Rewrites the starting sentence from the new text, and textLength grows by each
                // later sentence's old length. As soon as the inserted text ends within one
                // sentence, that sentence gets its new slice and next points past it.
                for (int j = i; j <= m; j++) {
                    HighLightTextBean coveredBean = mLightTextBeanList.get(j);
                    if (j != i) {
                        textLength += coveredBean.textContent.length();
                    }
                    int textLengthBetween;
                    textLengthBetween = textLength - coveredBean.textContent.length();
                    if (textLengthBetween < 0) {
                        textLengthBetween = 0;
                    }
                    Log.d("Test", "i= " + j + " textContent: " + coveredBean.textContent);
                    if (start + after > textLength) {
                        coveredBean.textContent = currentString.subSequence(textLengthBetween, textLength).toString();
                        Log.d("Test", "i= " + j + " textContent: " + coveredBean.textContent);
                    } else {
                        String s1 = currentString.subSequence(textLengthBetween, start + after).toString();
                        String s2 = s1;
                        if (start + after <= textLength - deleteCount) {
                            s2 = currentString.subSequence(start + after, textLength - deleteCount).toString();
                        }
                        coveredBean.textContent = s2;
                        Log.d("Test", "i= " + j + " textContent: " + coveredBean.textContent);
                        next = j + 1;
                        break;
                    }
                }

                // Sentences between next and m were fully replaced and are emptied rather than
                // removed, so list positions and time windows stay in step with the audio.
                for (int j = next; j <= m; j++) {
                    HighLightTextBean coveredBean = mLightTextBeanList.get(j);
                    Log.d("Test", "i= " + j + " textContent: " + coveredBean.textContent);
                    if (j == m) {
                        // builder now holds the old text of every sentence before m, so end minus
                        // its length is where the old range ends inside sentence m; the part
                        // before that is dropped.
                        coveredBean.textContent = coveredBean.textContent.substring(end - builder.length());
                        Log.d("Test", "i= " + j + " textContent: " + coveredBean.textContent);
                        return;
                    } else {
                        coveredBean.textContent = "";
                        Log.d("Test", "i= " + j + " textContent: " + coveredBean.textContent);
                    }
                }
                return;

            } else {
                // Same-sentence case, as traced in the method note above.
                bean.textContent = currentString.subSequence(builder.length(), textLength - deleteCount).toString();
                Log.d("Test", "i= " + mLightTextBeanList.indexOf(bean) + " textContent: " + bean.textContent);
                break;
            }
        }

    }

    /**
     * Replaces a selection with longer text. Within one sentence it takes the new text from the
     * sentence start up to its old end plus after minus before. For example, replacing "b" in
     * "abcd" by "XYZ" (start 1, before 1, after 3) gives offsets 0 to 6, "aXYZcd".
     */
    private void coverAddWordsAction(CharSequence currentString, int start, int after, int before, StringBuilder builder) {
        for (HighLightTextBean bean : mLightTextBeanList) {
            Log.d("Test", "i= " + mLightTextBeanList.indexOf(bean) + " textContent: " + bean.textContent);
            int textLenth = builder.length() + bean.textContent.length();
            if (builder.length() > start || start > textLenth - 1) {
                builder.append(bean.textContent);
                continue;
            }
            int i = mLightTextBeanList.indexOf(bean);
            int end = start + before;
            // Across sentences, the starting sentence and every fully covered one keep their old
            // lengths, refilled from the new text. The sentence where the old range ends takes the
            // growth, with its end clamped to the text length.
            if (end > textLenth) {
                bean.textContent = currentString.subSequence(builder.length(), textLenth).toString();
                builder.append(bean.textContent);
                Log.d("Test", "i= " + mLightTextBeanList.indexOf(bean) + " textContent: " + bean.textContent);
                for (int m = i + 1; m < mLightTextBeanList.size(); m++) {
                    HighLightTextBean laterBean = mLightTextBeanList.get(m);
                    Log.d("Test", "i= " + m + " textContent: " + laterBean.textContent);
                    if (end <= builder.length() + laterBean.textContent.length() - 1) {
                        int endTemp = builder.length() + laterBean.textContent.length() + after - before;
                        if (endTemp > currentString.length()) {
                            endTemp = currentString.length();
                        }
                        laterBean.textContent = currentString.subSequence(builder.length(), endTemp).toString();
                        Log.d("Test", "i= " + m + " textContent: " + laterBean.textContent);
                        break;
                    } else {
                        laterBean.textContent = currentString.subSequence(builder.length(), builder.length() + laterBean.textContent.length()).toString();
                        Log.d("Test", "i= " + m + " textContent: " + laterBean.textContent);
                        builder.append(laterBean.textContent);
                    }
                }
                return;
            } else {
                bean.textContent = currentString.subSequence(builder.length(), textLenth + after - before).toString();
                Log.d("Test", "i= " + mLightTextBeanList.indexOf(bean) + " textContent: " + bean.textContent);
                break;
            }
        }
    }

    /**
     * Replaces a selection with text of the same length, so no later offset moves. Each touched
     * sentence is refilled from the new text at its old offsets and length; for example, "abcd"
     * with "bc" replaced by "XY" becomes "aXYd".
     */
    private void coverExChangeWordsAction(CharSequence currentString, int start, int after, int before, StringBuilder builder) {
        for (HighLightTextBean bean : mLightTextBeanList) {
            Log.d("Test", "i= " + mLightTextBeanList.indexOf(bean) + " textContent: " + bean.textContent);
            int textLenth = builder.length() + bean.textContent.length();
            if (builder.length() > start || start > textLenth - 1) {
                builder.append(bean.textContent);
                continue;
            }
            int i = mLightTextBeanList.indexOf(bean);
            int end = start + after;
            if (end > textLenth) {
                bean.textContent = currentString.subSequence(builder.length(), textLenth).toString();
                builder.append(bean.textContent);
                Log.d("Test", "i= " + mLightTextBeanList.indexOf(bean) + " textContent: " + bean.textContent);
                for (int m = i + 1; m < mLightTextBeanList.size(); m++) {
                    HighLightTextBean laterBean = mLightTextBeanList.get(m);
                    Log.d("Test", "i= " + m + " textContent: " + laterBean.textContent);
                    if (end <= builder.length() + laterBean.textContent.length() - 1) {
                        laterBean.textContent = currentString.subSequence(builder.length(), builder.length() + laterBean.textContent.length()).toString();
                        Log.d("Test", "i= " + m + " textContent: " + laterBean.textContent);
                        break;
                    } else {
                        laterBean.textContent = currentString.subSequence(builder.length(), builder.length() + laterBean.textContent.length()).toString();
                        Log.d("Test", "i= " + m + " textContent: " + laterBean.textContent);
                        builder.append(laterBean.textContent);
                    }
                }
                return;
            } else {
                bean.textContent = currentString.subSequence(builder.length(), textLenth).toString();
                Log.d("Test", "i= " + mLightTextBeanList.indexOf(bean) + " textContent: " + bean.textContent);
                break;
            }
        }

    }

    /**
     * Deletes a selected range with no insertion. Inside one sentence, the range is cut out at its
     * local offset: after "abcd", the sentence "efgh" with start 5 and before 2 becomes "eh".
     */
    private void deleteWordsAction(int start, int before, StringBuilder builder) {
        for (HighLightTextBean bean : mLightTextBeanList) {
            int textLenth = builder.length() + bean.textContent.length();
            Log.d("Test", "textContent:" + bean.textContent);

            if (builder.length() > start || start > textLenth - 1) {
                builder.append(bean.textContent);
                continue;
            }
            int i = mLightTextBeanList.indexOf(bean);
            int end = start + before;
            if (end - 1 > textLenth - 1) {
                //行尾跨越
                builder.append(bean.textContent);
                // tempBeans gathers sentences wholly inside the range, and they are emptied only
                // once the end sentence is found. For example, sentences "abcd" and "efgh" with
                // start 2 and before 4 end at 6. "efgh" loses its first 2 characters to become
                // "gh", "abcd" loses its last 2 to become "ab", and the text reads "abgh".
                List<HighLightTextBean> tempBeans = new ArrayList<>();
                int m = i + 1;
                for (; m < mLightTextBeanList.size(); m++) {
                    HighLightTextBean laterBean = mLightTextBeanList.get(m);
                    if (end - 1 <= builder.length() + laterBean.textContent.length() - 1) {
                        Log.d("Test", "textContent:" + laterBean.textContent);
                        laterBean.textContent = laterBean.textContent.substring(end - builder.length());
                        Log.d("Test", "textContent:" + laterBean.textContent);
                        if (tempBeans.size() > 0) {
                            for (HighLightTextBean tempBean : tempBeans) {
                                Log.d("Test", "textContent:" + tempBean.textContent + "--->");
                                tempBean.textContent = "";
                                Log.d("Test", "textContent:" + tempBean.textContent);
                            }
                        }
                        int substringLength = textLenth - start;
                        bean.textContent = bean.textContent.substring(0, bean.textContent.length() - substringLength);
                        Log.d("Test", "textContent:" + bean.textContent);
                        break;
                    }
                    Log.d("Test", "textContent:" + laterBean.textContent);
                    tempBeans.add(laterBean);
                    builder.append(laterBean.textContent);
                }
                // If no later sentence holds the end, the loop finishes without changing any
                // sentence.
                return;
            } else {
                //行内删词
                StringBuilder tempBuilder = new StringBuilder(bean.textContent);
                int deleteStart = start - builder.length();
                tempBuilder.delete(deleteStart, before + deleteStart);
                bean.textContent = tempBuilder.toString();
                Log.d("Test", "textContent:" + bean.textContent);
                break;
            }
        }
    }

    /**
     * Removes the single character at start from the sentence holding it; its local index is start
     * minus the length of the sentences before it.
     */
    private void deleteWordAction(CharSequence currentString, int start, StringBuilder builder) {
        for (HighLightTextBean bean : mLightTextBeanList) {
            int textLength = builder.length() + bean.textContent.length();
            Log.d("Test", "textContent:" + bean.textContent);
            if (builder.length() > start || start > textLength - 1) {
                builder.append(bean.textContent);
                continue;
            }
            int startTemp = start - builder.length();
            StringBuilder tempBuilder = new StringBuilder(bean.textContent);
            tempBuilder.deleteCharAt(startTemp);
            bean.textContent = tempBuilder.toString();
            Log.d("Test", "textContent:" + bean.textContent);
            break;
        }
    }

    /**
     * Inserts text. An empty list gets one sentence holding the whole text, with no times set by
     * this code. An insert at offset 0 goes in front of the first sentence, and one at the very
     * end goes after the last.
     */
    private void addWordsAction(CharSequence currentString, int start, int after, StringBuilder builder) {
        if (mLightTextBeanList.size() == 0) {
            HighLightTextBean bean = new HighLightTextBean();
            bean.textContent = currentString.toString();
            mLightTextBeanList.add(bean);

        } else {
            if (start == 0) {
                HighLightTextBean bean = mLightTextBeanList.get(start);
                bean.textContent = currentString.subSequence(0, after) + bean.textContent;
                Log.d("Test", "textContent:" + bean.textContent);
            } else if (start == currentString.length() - after) {
                CharSequence subSequence = currentString.subSequence(start, currentString.length());
                HighLightTextBean bean = mLightTextBeanList.get(mLightTextBeanList.size() - 1);
                bean.textContent = bean.textContent + subSequence;
                Log.d("Test", "textContent:" + bean.textContent);
            } else {
                // Middle insert: the sentence holding start is refilled with its old length plus
                // after. With "abcd" and "efgh", inserting "XY" at 5 gives "abcdeXYfgh", and the
                // second sentence becomes offsets 4 to 10, "eXYfgh". An insert at offset 4 lands
                // in the sentence that starts there.
                for (HighLightTextBean bean : mLightTextBeanList) {
                    int textLenth = builder.length() + bean.textContent.length();
                    Log.d("Test", "textContent:" + bean.textContent);

                    if (builder.length() > start || start > textLenth - 1) {
                        builder.append(bean.textContent);
                        continue;
                    }
                    bean.textContent = currentString.subSequence(builder.length(), textLenth + after).toString();
                    Log.d("Test", "textContent:" + bean.textContent);
                    break;
                }

            }
        }
    }

    /**
     * Turns milliseconds into HH:MM:SS, dropping the rest of a second. Hours are not wrapped, so
     * 3,725,000 ms gives 01:02:05.
     */
    private String formatTime(long duration) {
        duration = duration / 1000;
        long second = duration % 60;
        duration = duration / 60;
        long minute = duration % 60;
        duration = duration / 60;
        long hours = duration;
        return String.format("%02d:%02d:%02d", hours, minute, second);
    }

    /**
     * When the audio file is missing, it waits 100 ms once. Then it loads the file if it has
     * appeared, or rebuilds it from the PCM copy, in which case loading happens after the
     * conversion.
     */
    private void loadFromFile() {
        File file = new File(recordFile.getFilePath());
        if (!file.exists()) {
            LogUtils.d("文件不存在，延时等待");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    File file = new File(recordFile.getFilePath());
                    if (!file.exists()) {
                        LogUtils.d("文件不存在，尝试重新保存");
                        saveWavFileAsync();
                    } else {
                        loadSoundFile();
                    }
                }
            }, 100);
        } else {
            loadSoundFile();
        }
    }

    /**
     * On either exception mSoundFile keeps its earlier value; the views and player are set up only
     * when the field holds a sound file.
     */
    private void loadSoundFile() {
        try {
            mSoundFile = SoundFile.create(recordFile.getFilePath(), null);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SoundFile.InvalidInputException e) {
            e.printStackTrace();
        }
        if (mSoundFile != null) {
            finishOpeningSoundFile();
        }

    }

    /**
     * Both the PCM source and the output path must be set, and the PCM file must exist; otherwise
     * it returns and nothing is loaded.
     */
    private void saveWavFileAsync() {
        String outPutFileSaveFolderPath = recordFile.getPcmFilePath();
        if (TextUtils.isEmpty(outPutFileSaveFolderPath) || !new File(outPutFileSaveFolderPath).exists()) {
            return;
        }

        String outputFilePath = recordFile.getFilePath();
        if (TextUtils.isEmpty(outputFilePath)) {
            return;
        }
        ThreadPoolUtils.runTask(new SaveFileRunnable(outPutFileSaveFolderPath, outputFilePath));
    }

    /**
     * Converts PCM to WAV on a pool thread, then posts loadSoundFile back to the main thread
     * because it updates views and creates the player. A failed conversion is only printed and
     * triggers no reload.
     */
    class SaveFileRunnable implements Runnable {
        private String pcmFilePath;
        private String wavFilePath;

        public SaveFileRunnable(String pcmFilePath, String wavFilePath) {
            this.pcmFilePath = pcmFilePath;
            this.wavFilePath = wavFilePath;
        }

        @Override
        public void run() {
            try {
                Pcm2WavUtil.convertAudioFiles(pcmFilePath, wavFilePath);
                //重新加载SoundFile
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d("重新加载 SoundFile");
                        loadSoundFile();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The seek bar maximum is the sound file duration, treated as milliseconds like player
     * positions, so progress values from the player, waveform and seek bar pass between them
     * unchanged.
     */
    private void finishOpeningSoundFile() {
        fileWaveView.setSoundFile(mSoundFile);
        fileWaveView.setVisibility(View.VISIBLE);
        tvTime.setText(formatTime(mSoundFile.getDuration()));
        tvProgress.setText(formatTime(0));
        mSeekBar.setMax((int) mSoundFile.getDuration());
        initMediaPlayer();
    }

    /**
     * Creates the player once with its completion listener and afterwards only resets it, then
     * prepares it synchronously and seeks to playProgress. When the source fails to load, the
     * player is released and set to null, which play checks before starting.
     */
    private void initMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.d(TAG, "onCompletion: 播放完成");
                    isPlaying = false;
                    btnPlay.setImageDrawable(getResources().getDrawable(R.drawable.detail_record_play));
                    handler.removeCallbacks(updateProgressRunnable);
                    handler.removeCallbacks(highLightRunnable);
                    etRecognizeResult.setText(mDetailActivityHelper.parseContentFromList(mLightTextBeanList));
                    if (mSpannableStringBuilder != null) {
                        mSpannableStringBuilder.clear();
                        mEdTime = 0;
                        mBgTime = 0;
                    }
                    fileWaveView.stop();
                    playProgress = 0;
                    rootView.setKeepScreenOn(false);
                }
            });
        } else {
            mediaPlayer.reset();
        }
        try {
            mediaPlayer.setDataSource(recordFile.getFilePath());
            mediaPlayer.prepare();
            mediaPlayer.seekTo(playProgress);
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: views come first, then initData loads the record and creates the sentence
        // list and watcher that initViews uses. loadFromFile and the recognizer come after the
        // views exist. The keyboard listener is attached in onStart and removed in onStop, and the
        // EventBus registration is undone in onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_detail);
        findViews();
        initData();
        initViews();
        setOnClickListener();
        loadFromFile();
        initSpeechRecognizer();
        softKeyboardStateWatcher = new SoftKeyboardStateWatcher(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        softKeyboardStateWatcher.addSoftKeyboardStateListener(softKeyboardStateListener);
    }

    /**
     * A missing id extra falls back to 0. The record's last-open time is stamped and written back
     * before the flags for the same id are queried.
     */
    private void initData() {
        Intent intent = getIntent();
        id = intent.getIntExtra("id", 0);
        RecordFileDao dao = new RecordFileDao(this);
        recordFile = dao.queryForId(id);
        recordFile.setLastOpenTime(System.currentTimeMillis());
        dao.createOrUpdate(recordFile);
        Log.d(TAG, "onCreate: " + recordFile);
        AudioFlagDao flagDao = new AudioFlagDao(this);
        audioFlags = flagDao.queryForRecordFileId(id);
        Log.d(TAG, "onCreate: audioFlags.size() = " + audioFlags.size());
        mDetailActivityHelper = RecordDetailActivityHelper.getInstance();
        mRecognizeResultModel = new RecognizeResultModel();
        mLightTextBeanList = new ArrayList<>();
        mEditTextTextWatcher = new EditTextTextWatcher();
        mEditTextTextWatcher.setTextWatcherListener(this);
        mUnderlineSpan = new HighLightSpan(this);
    }

    /**
     * setUseAudioRecorder(false) pairs with readFile, which writes the file's bytes into the
     * recognizer; results arrive through recognitionListener.
     */
    protected void initSpeechRecognizer() {
        mLongSpeechRecognizer = MyLongSpeechRecognizer.getRecognizer(this);
        mLongSpeechRecognizer.setDeleteFile(false);
        mLongSpeechRecognizer.setUseAudioRecorder(false);
        mLongSpeechRecognizer.setRecognizeTimeout(60 * 20);
        mLongSpeechRecognizer.setRecognitionListener(recognitionListener);
    }

    private SoftKeyboardStateWatcher.SoftKeyboardStateListener softKeyboardStateListener =
            new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {
                @Override
                public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                    // Opening the keyboard halves the waveform, hides the toolbar and swaps the
                    // styled text for plain text. mKeyBoardOpen is set last, so this setText is
                    // not treated as a user edit by onTextChangedCallBack.
                    Log.d(TAG, "onSoftKeyboardOpened: ");
                    ViewGroup.LayoutParams layoutParams = fileWaveView.getLayoutParams();
                    layoutParams.height = layoutParams.height / 2;
                    fileWaveView.setLayoutParams(layoutParams);
                    toolbar.setVisibility(View.GONE);
                    etRecognizeResult.setCursorVisible(true);

                    etRecognizeResult.setText(mDetailActivityHelper.parseContentFromList(mLightTextBeanList));
                    etRecognizeResult.layoutFixPosition();

                    btnPlay.setSize(FloatingActionButton.SIZE_MINI);
                    mKeyBoardOpen = true;
                }

                @Override
                public void onSoftKeyboardClosed() {
                    // Closing clears the flag first, then doubles the waveform back. With an odd
                    // height, integer halving loses a pixel, so 301 becomes 150 and then 300.
                    // Resetting the window makes the next highlight tick search again.
                    mKeyBoardOpen = false;
                    ViewGroup.LayoutParams layoutParams = fileWaveView.getLayoutParams();
                    layoutParams.height = layoutParams.height * 2;
                    fileWaveView.setLayoutParams(layoutParams);
                    toolbar.setVisibility(View.VISIBLE);
                    etRecognizeResult.setCursorVisible(false);
                    etRecognizeResult.clearFocus();
                    btnPlay.setSize(FloatingActionButton.SIZE_NORMAL);
                    mEdTime = 0;
                    mBgTime = 0;
                }
            };

    private RecognitionListener recognitionListener = new RecognitionListener() {
        @Override
        public void onStartOfSpeech(String payload) {
            // Editing is turned off while recognition runs, which also makes onTextChangedCallBack
            // ignore changes.
            etRecognizeResult.setEnabled(false);
        }

        @Override
        public void onCurrentResult(String result) {
            // Partial results replace the box with the plain text of their data array and scroll
            // to the bottom; the sentence list is not touched.
            String resultStr = parseResult(result);
            lineAboveText.setVisibility(View.VISIBLE);
            etRecognizeResult.setText(resultStr);
            scrollView.scrollTo(0, etRecognizeResult.getHeight());
            Log.d(TAG, "onCurrentResult: ");
        }

        @Override
        public void onPauseOfSpeech() {
        }

        @Override
        public void onResumeOfSpeech() {
        }

        @Override
        public void onEndOfSpeech(int status) {
        }

        @Override
        public void onResult(RecognizeResult recognizeResult) {
            Log.d("AAAA", "onResult()-> result:" + recognizeResult.getResult());
            try {
                // Appends the parsed sentences to mLightTextBeanList, and the returned text is not
                // used. The displayed text is the split form of the list, and resultStr is the
                // model, which shares the list, serialized as JSON.
                parseResultToString(recognizeResult.getResult());
                String filterString = SplitTextUtils.splitTextFromList(mLightTextBeanList, 50);
                String resultStr = mDetailActivityHelper.parseJsonFromModel(mRecognizeResultModel);

                etRecognizeResult.setText(filterString);
                scrollView.scrollTo(0, 0);

                // Only the final result is stored; then the hint and divider go away and editing
                // is turned back on. Any exception in this handler is printed and the result is
                // dropped.
                if (recognizeResult.isFinish()) {
                    showToast("恭喜你！转写完成！");
                    Log.d("AAAA", "result.getResult()" + recognizeResult.getResult());
                    Log.d("AAAA", "splitJson" + resultStr);
                    Log.d("AAAA", "text" + filterString);
                    saveRecognizeResult(recognizeResult.getResult(), resultStr, filterString);
                    lltHint.setVisibility(View.GONE);
                    lineAboveText.setVisibility(View.GONE);
                    etRecognizeResult.setEnabled(true);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onError(int error, String msg) {
            // Cancels recognition, shows the message, restores the red hint and the recognize
            // button so the user can retry, and re-enables editing.
            if (mLongSpeechRecognizer != null) {
                mLongSpeechRecognizer.cancelRecord();
            }
            showToast("识别异常：" + msg);
            tvHint.setText(R.string.recognize_hint_have_content);
            tvHint.setTextColor(getResources().getColor(R.color.text_red));
            btnRecognize.setVisibility(View.VISIBLE);
            etRecognizeResult.setEnabled(true);
        }
    };

    /**
     * Needs the audio file. The recognizer is started before the feeding task is queued; shutdown
     * lets that single task finish and then ends the executor's thread.
     */
    private void startRecognize() {
        if (!new File(recordFile.getFilePath()).exists()) {
            showToast("文件不存在");
            return;
        }
        mLongSpeechRecognizer.startRecord();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                readFile();
            }
        });
        executor.shutdown();
    }

    @NonNull
    private String parseResultToString(String recognizeResult) {
        // The helper fills mRecognizeResultModel from the JSON and returns its sentences. Clones
        // are appended, not swapped in, so each call adds to what the list already holds, and a
        // sentence whose clone fails is skipped.
        List<HighLightTextBean> textBeanList = mDetailActivityHelper.parseModelFromJson(recognizeResult, mRecognizeResultModel);
        if (mLightTextBeanList == null) {
            mLightTextBeanList = new ArrayList<>();
        }
        if (textBeanList != null) {
            for (HighLightTextBean bean : textBeanList) {
                try {
                    mLightTextBeanList.add(bean.clone());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }

        // The model now points at the same list the edit callbacks change, so serializing it later
        // includes the edits.
        mRecognizeResultModel.data = mLightTextBeanList;
        StringBuilder content = mDetailActivityHelper.parseContentFromList(mRecognizeResultModel.data);
        return content.toString();
    }

    /**
     * Stores three forms: the displayed text, the raw final JSON and the model JSON with timings.
     * It then marks the record as fully recognized and posts TransferRecordFileEvent for
     * subscribers.
     */
    private void saveRecognizeResult(String result, String resultStr, String lightStr) {
        RecordFileDao recordFileDao = new RecordFileDao(activity);
        recordFile.setRecognizeResult(lightStr);
        recordFile.setRecognizeResultForFirst(result);
        recordFile.setRecognizeResultForHighLight(resultStr);
        recordFile.setRecognizeAll(true);
        recordFileDao.createOrUpdate(recordFile);
        EventBus.getDefault().post(new TransferRecordFileEvent());
        LogUtils.d("保存识别结果：" + recordFile);
    }

    /**
     * Joins the text fields of the data array in order, so {"data":[{"text":"ab"},{"text":"c"}]}
     * gives "abc". A JSONException is printed, and whatever was joined so far is returned.
     */
    private String parseResult(String highResult) {
        StringBuilder allMessage = new StringBuilder();
        try {
            JSONObject jsonObject = new JSONObject(highResult);
            JSONArray dataArray = jsonObject.optJSONArray(JSON_DATA_FIELD_STR);
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject sentenceObject = dataArray.optJSONObject(i);
                String text = sentenceObject.optString(JSON_TEXT_FIELD_STR);
                allMessage.append(text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return allMessage.toString();
    }

    //读取录音文件并写入识别器
    private void readFile() {
        // Runs on the executor thread. It reads the file in 24,576-byte chunks and copies each
        // into an array of the exact read length, since the last chunk can be shorter. After the
        // loop, a null write with true marks the end; an IOException stops recognition instead.
        File file = new File(recordFile.getFilePath());
        RandomAccessFile accessFile = null;
        try {
            int size = 1024 * 24;

            accessFile = new RandomAccessFile(file, "rw");
            byte[] buffer = new byte[size];
            int len = -1;
            while ((len = accessFile.read(buffer)) != -1) {
                byte[] bysTemp = new byte[len];
                System.arraycopy(buffer, 0, bysTemp, 0, len);
                //写入音频数据并标志是否结束
                mLongSpeechRecognizer.writeAudioDataToFile(bysTemp, false);
            }
            //发送结束的空音频数据
            mLongSpeechRecognizer.writeAudioDataToFile(null, true);
        } catch (IOException e) {
            e.printStackTrace();
            mLongSpeechRecognizer.stopRecord();
        } finally {
            if (accessFile != null) {
                try {
                    accessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * The waveform and the seek bar share one seek pattern. Progress updates stop on touch, the
     * position only moves the views while dragging, and the player seeks on release, with updates
     * resumed if it is still playing.
     */
    private void setOnClickListener() {
        imvToolbarBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play state chooses the action; the analytics event is sent only for a start
                // from stopped.
                if (isPlaying) {
                    pause();
                } else if (isPause) {
                    resumePlay();
                } else {
                    AppDataUtils.uploadSimple("g_luyin_yinpindetail_bofang", openTime);
                    play();
                }
            }
        });

        fileWaveView.setOnSlideListener(new FileWaveView.OnSlideListener() {
            @Override
            public void onDown() {
                if (isPlaying) {
                    handler.removeCallbacks(updateProgressRunnable);
                }
            }

            @Override
            public void onResult(long progress) {
                playProgress = (int) progress;
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(playProgress);
                }
                if (isPlaying) {
                    handler.post(updateProgressRunnable);
                }
            }

            @Override
            public void onMove(long progress) {
                playProgress = (int) progress;
                setSeekBarProgress(playProgress);
                tvProgress.setText(formatTime(playProgress));
            }
        });
        tvToolbarTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDataUtils.uploadSimple("g_luyin_yinpindetail_gaibiaoti", openTime);
                // Opens the rename screen with the current title and id under request code 1.
                Intent intent = new Intent(activity, ModifyNameActivity.class);
                intent.putExtra("name", tvToolbarTitle.getText().toString());
                intent.putExtra("id", id);
                startActivityForResult(intent, 1);
            }
        });

        btnRecognize.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDataUtils.uploadSimple("g_luyin_yinpindetail_zhuanxie", openTime);
                // Recognition starts first. The wait hint then replaces the red one, and the
                // button stays hidden until onError shows it again.
                startRecognize();
                tvHint.setText(R.string.recognize_hint_wait);
                tvHint.setTextColor(getResources().getColor(R.color.text_main));
                btnRecognize.setVisibility(View.INVISIBLE);
            }
        });

        mIvOutput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordFile != null && !TextUtils.isEmpty(recordFile.getFilePath())) {
                    // Playback pauses before the share dialog opens.
                    if (isPlaying) {
                        pause();
                    }
                    AppDataUtils.uploadSimple("g_luyin_yinpindetail_daochu", openTime);
                    showBottomShareDialog();
                }
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Acts only while the flag is set, so progress pushed from playback does not feed
                // back into playProgress.
                if (isSeekBarOnTouch) {
                    playProgress = seekBar.getProgress();
                    fileWaveView.updateProgress(playProgress);
                    tvProgress.setText(formatTime(playProgress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeekBarOnTouch = true;
                if (isPlaying) {
                    handler.removeCallbacks(updateProgressRunnable);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                AppDataUtils.uploadSimple("g_luyin_yinpindetail_huadong", openTime);
                isSeekBarOnTouch = false;
                playProgress = seekBar.getProgress();
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(playProgress);
                }
                if (isPlaying) {
                    handler.post(updateProgressRunnable);
                }
            }
        });

        // The scroll view takes focus before its children and requests it on each touch, returning
        // false so the touch still scrolls; a touch in the scroll area thus focuses the scroll
        // view rather than the edit box.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });
    }

    private void showBottomShareDialog() {
        // Bottom sheet with two actions: send the audio file, or copy the transcript to the
        // clipboard. Outside taps do not cancel it, so it closes through its buttons.
        final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.custom_dialog);

        View view = LayoutInflater.from(RecordDetailActivity.this).inflate(R.layout.dialog_share_audio_or_text, null);
        TextView tv_dialog_share_close = (TextView) view.findViewById(R.id.tv_dialog_share_close);
        LinearLayout ll_dialog_share_audio = (LinearLayout) view.findViewById(R.id.ll_dialog_share_audio);
        LinearLayout ll_dialog_share_text = (LinearLayout) view.findViewById(R.id.ll_dialog_share_text);

        dialog.getWindow();

        tv_dialog_share_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ll_dialog_share_audio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareRecordFiletoOther(recordFile);
                dialog.dismiss();
            }
        });

        ll_dialog_share_text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copying needs a finished recognition and copies the stored transcript, kept by
                // saveRecognizeResult and onStop, not the box contents. An empty transcript shows
                // a toast and returns before the dialog is dismissed.
                if (recordFile.isRecognizeAll()) {
                    AppDataUtils.uploadSimple("g_luyin_yinpindetail_daochu.wenben", openTime);

                    //复制到剪切板，使用系统的剪切板工具类
                    final String content = recordFile.getRecognizeResult();
                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(RecordDetailActivity.this, "识别结果为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("content", content);
                    //判断是否有 剪切板
                    if (clipboardManager != null) {
                        //设置剪切板的内容
                        clipboardManager.setPrimaryClip(clipData);
                        Toast.makeText(RecordDetailActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(RecordDetailActivity.this, "请先完成转写", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });


        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
    }

    private void shareRecordFiletoOther(RecordFile recordFile) {
        // Does nothing when the file is missing; otherwise it sends the audio as a stream through
        // the system chooser.
        File file = new File(recordFile.getFilePath());
        if (file.exists()) {
            AppDataUtils.uploadSimple("g_luyin_yinpindetail_daochu.yinpin", openTime);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, getFileUri(file));
            shareIntent.setType("audio/x-wav");
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "将录音文件分享至"));
        }
    }

    private Uri getFileUri(File file) {
        // Below Android N a plain file Uri is used. From N on, file Uris may not leave the app, so
        // it prefers a media store Uri and falls back to FileProvider.
        Uri fileUri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            fileUri = Uri.fromFile(file);
        } else {
            fileUri = getAudioUri(file);
            if (fileUri == null) {
                fileUri = FileProvider.getUriForFile(this, "gdut.bsx.videoreverser.fileprovider", file);
            }
        }
        return fileUri;
    }

    private Uri getAudioUri(File file) {
        // Looks up the audio row whose data column equals the absolute path and builds a content
        // Uri from its id. With no row, it inserts one for an existing file and uses the Uri
        // returned; it returns null when the file is missing and not indexed. The cursor is closed
        // on both paths.
        String filePath = file.getAbsolutePath();
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.DATA + "=?",
                new String[]{filePath}, null);
        Uri uri = null;
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/audio/media");
            uri = Uri.withAppendedPath(baseUri, "" + id);
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.DATA, filePath);
            uri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (cursor != null) {
            cursor.close();
        }

        return uri;
    }

    private void resumePlay() {
        // Seeks to playProgress first because the waveform or seek bar may have moved it during
        // the pause, then restarts both runnables.
        isPause = false;
        isPlaying = true;
        mediaPlayer.seekTo(playProgress);
        mediaPlayer.start();
        fileWaveView.start();
        setSeekBarProgress(playProgress);
        btnPlay.setImageDrawable(getResources().getDrawable(R.drawable.detail_record_stop));
        rootView.setKeepScreenOn(true);
        handler.post(updateProgressRunnable);
        handler.post(highLightRunnable);
    }

    private void setSeekBarProgress(int progress) {
        if (!isSeekBarOnTouch) {
            mSeekBar.setProgress(progress);
        }
    }

    /**
     * Runs on the main thread and updates the title and the in-memory record only, without writing
     * to the database.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateRecordNameEvent(UpdateRecordNameEvent event) {
        tvToolbarTitle.setText(event.getRecordName());
        recordFile.setRecordName(event.getRecordName());
    }

    private void pause() {
        // Stores the player position in playProgress for resumePlay and stops both runnables. The
        // box gets plain text unless the keyboard is open, so typing is not lost, and clearing the
        // window makes the next highlight pass search again.
        isPlaying = false;
        isPause = true;

        mediaPlayer.pause();
        playProgress = mediaPlayer.getCurrentPosition();
        fileWaveView.stop();
        btnPlay.setImageDrawable(getResources().getDrawable(R.drawable.detail_record_play));
        rootView.setKeepScreenOn(false);
        handler.removeCallbacks(updateProgressRunnable);
        handler.removeCallbacks(highLightRunnable);
        etRecognizeResult.setFocusable(true);
        etRecognizeResult.setEnabled(true);
        if (!mKeyBoardOpen) {
            etRecognizeResult.setText(mDetailActivityHelper.parseContentFromList(mLightTextBeanList));
        }
        mEdTime = 0;
        mBgTime = 0;
    }

    private boolean isFileExists() {
        File file = new File(recordFile.getFilePath());
        return file.exists();
    }

    private void play() {
        // Used from the stopped state. initMediaPlayer reloads the source and seeks to
        // playProgress, which is 0 after completion or wherever a drag left it; a null player
        // after that means loading failed. It then starts both runnables and scrolls the text to
        // the top.
        if (!isFileExists()) {
            showToast("录音文件不存在");
            return;
        }
        initMediaPlayer();
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.start();
        fileWaveView.start();
        mSeekBar.setProgress(playProgress);
        isPlaying = true;
        isPause = false;
        btnPlay.setImageDrawable(getResources().getDrawable(R.drawable.detail_record_stop));
        handler.post(updateProgressRunnable);
        handler.post(highLightRunnable);
        scrollView.scrollTo(0, 0);
        rootView.setKeepScreenOn(true);
    }

    private void initViews() {
        // Chooses among three layouts. A recognized record with a stored first result shows the
        // stored sentences, editable. A recognized record without one, and an unrecognized record,
        // both show the red hint with editing off, and the unrecognized one still shows any stored
        // partial text. Except in the recognized-but-empty case, parseResultToString fills
        // mLightTextBeanList from the stored model JSON, which gives playback its timings. The
        // watcher is added last, after these setText calls.
        tvToolbarTitle.setText(recordFile.getRecordName());
        if (audioFlags != null) {
            List<Long> markTimeList = new ArrayList<>();
            for (AudioFlag audioFlag : audioFlags) {
                markTimeList.add(audioFlag.getTime());
            }
            fileWaveView.setFlagList(markTimeList);
            mSeekBar.setFlagList(markTimeList);
        }
        scrollView.setVisibility(View.VISIBLE);
        etRecognizeResult.setVisibility(View.VISIBLE);
        etRecognizeResult.clearFocus();
        etRecognizeResult.setCursorVisible(false);
        if (recordFile.isRecognizeAll()) {
            etRecognizeResult.setEnabled(true);
            lltHint.setVisibility(View.GONE);
            lineAboveText.setVisibility(View.GONE);
            if (TextUtils.isEmpty(recordFile.getRecognizeResultForFirst())) {
                etRecognizeResult.setEnabled(false);
                lltHint.setVisibility(View.VISIBLE);
                tvHint.setText(R.string.recognize_hint_have_content);
                tvHint.setTextColor(getResources().getColor(R.color.text_red));
            } else {
                String resultStr = parseResultToString(recordFile.getRecognizeResultForHighLight());
                etRecognizeResult.setText(resultStr);
            }
        } else {
            etRecognizeResult.setEnabled(false);
            lltHint.setVisibility(View.VISIBLE);
            tvHint.setText(R.string.recognize_hint_have_content);
            tvHint.setTextColor(getResources().getColor(R.color.text_red));
            String resultStr = parseResultToString(recordFile.getRecognizeResultForHighLight());
            if (!TextUtils.isEmpty(resultStr)) {
                lineAboveText.setVisibility(View.VISIBLE);
                etRecognizeResult.setText(resultStr);
            }
        }
        scrollView.scrollTo(0, 0);
        etRecognizeResult.setVisibility(View.VISIBLE);
        etRecognizeResult.addTextChangedListener(mEditTextTextWatcher);
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        imvToolbarBack = (ImageView) findViewById(R.id.imvToolbarBack);
        tvToolbarTitle = (TextView) findViewById(R.id.tvToolbarTitle);
        mIvOutput = (ImageView) findViewById(R.id.iv_detail_activity_record_output);
        tvTime = (TextView) findViewById(R.id.tvTime);
        fileWaveView = (FileWaveView) findViewById(R.id.fileWaveView);
        tvHint = (TextView) findViewById(R.id.tvHint);
        btnRecognize = (TextView) findViewById(R.id.btnRecognize);
        btnPlay = (FloatingActionButton) findViewById(R.id.btnPlay);
        lltHint = findViewById(R.id.lltHint);
        etRecognizeResult = (HighEditText) findViewById(R.id.etRecognizeResult);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        rootView = findViewById(R.id.rootView);
        lineAboveText = findViewById(R.id.lineAboveText);
        tvProgress = (TextView) findViewById(R.id.tvProgress);
        mSeekBar = (SelfSeekBar) findViewById(R.id.seekbar);
        mSeekBar.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public static void startMe(Context context, int id) {
        // Opens this screen for a record; the id extra is what initData reads.
        Intent intent = new Intent(context, RecordDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }


    @Override
    protected void onStop() {
        // When recognition has finished and the box differs from the stored transcript, both the
        // plain text and the model JSON are saved. The JSON carries the edits because the model
        // shares the sentence list. The keyboard listener is removed to match onStart.
        super.onStop();
        if (recordFile.isRecognizeAll()) {
            if (!TextUtils.equals(recordFile.getRecognizeResult().toString(), etRecognizeResult.getText().toString())) {
                LogUtils.d("保存用户编辑内容");
                RecordFileDao recordFileDao = new RecordFileDao(activity);
                recordFile.setRecognizeResult(etRecognizeResult.getText().toString());
                recordFile.setRecognizeResultForHighLight(mDetailActivityHelper.parseJsonFromModel(mRecognizeResultModel));
                recordFileDao.createOrUpdate(recordFile);
                EventBus.getDefault().post(new TransferRecordFileEvent());

            }
        }
        softKeyboardStateWatcher.removeSoftKeyboardStateListener(softKeyboardStateListener);
    }


    @Override
    protected void onDestroy() {
        // Both runnables are stopped before the player is released, since they call
        // getCurrentPosition on it.
        handler.removeCallbacks(updateProgressRunnable);
        handler.removeCallbacks(highLightRunnable);
        //释放
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (mLongSpeechRecognizer != null) {
            mLongSpeechRecognizer.stopRecord();
        }
        EventBus.getDefault().unregister(this);
        etRecognizeResult.removeTextChangedListener(mEditTextTextWatcher);
        super.onDestroy();
    }
}
