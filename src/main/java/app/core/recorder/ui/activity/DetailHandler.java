/*
 * Handles the detail page's UI messages by their what code and reads and writes the activity's
 * public fields directly. Messages that arrive after the activity starts finishing are dropped.
 * Some codes lead to others: 17 with a complete local bean runs 2 at once, 18 clears the bound
 * rows before parsing, and 3 may start a download whose listener posts 3 again. msg.obj is cast by
 * code, so senders must pass Integer for 7, 8, 15 and 20, String for 13 and 18, and AudioTextBean
 * for 17.
 */
package app.core.recorder.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import app.summary.viewmodel.SummaryViewModel;

import com.google.gson.Gson;
import com.zenvivo.recorder.bean.AudioTextBean;
import com.zenvivo.recorder.ui.activity.AudioDetailActivity;
import com.zenvivo.recorder.util.ToastManager;

import java.io.File;

/**
 * Runs the page's UI work on the main looper; request callbacks and timers post here through
 * sendUiMessage. what: 0 toast, 1 no text, 2 text parsed, 3 play, 5 evaluation tip, 7 play tick,
 * 8 translate progress, 9 record details, 10 translate failed, 11 share link, 12 translate
 * allowed, 13 translate result, 14 text arriving, 15 speaker tapped, 16 text saved, 17 local text,
 * 18 newer server text, 19 record deleted, 20 scroll to the playing row.
 */
public class DetailHandler extends Handler {
    public final AudioDetailActivity activity;

    public DetailHandler(AudioDetailActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // This guard keeps late messages, such as timer ticks, from touching views or starting
        // activities once the page is closing.
        if (activity.isFinishing()) {
            return;
        }
        AudioDetailActivity a = activity;
        switch (msg.what) {
            case 0:
                // A non-String or empty obj gives no toast.
                if (msg.obj instanceof String && !TextUtils.isEmpty((String) msg.obj)) {
                    ToastManager.showDefineToast(a, (String) msg.obj);
                }
                break;
            case 1:
                a.emptyLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                a.emptyLayout.setVisibility(View.GONE);
                if (a.audioTextBean != null && a.audioTextBean.getAbstracts() != null) {
                    a.abstracts = a.audioTextBean.getAbstracts();
                    a.titleText.setText(a.abstracts);
                    a.abstractEdit.setText(a.abstracts);
                }
                a.updateAudioText();
                a.showKeywords();
                // Gives the bean to the SummaryViewModel scoped to this activity, the same
                // instance that any other lookup with this activity gets.
                new ViewModelProvider(a).get(SummaryViewModel.class).setAudioText(a.audioTextBean);
                break;
            case 3:
                play(a);
                break;
            case 5:
                a.tipLayout.setVisibility(View.VISIBLE);
                break;
            case 7:
                // The cast unboxes msg.obj, so a null obj would throw a NullPointerException.
                int position = (Integer) msg.obj;
                a.savedPosition = position;
                a.setWaveProgress(position);
                a.highlightPosition(position);
                break;
            case 8:
                int progress = (Integer) msg.obj;
                a.waveProgressView.setProgress(progress);
                a.waveText.setText(progress + "%");
                break;
            case 9:
                // Posting runs refreshRecordInfo on a later pass of the main loop, through
                // scaleView's queue, not inside this message.
                a.scaleView.post(a::refreshRecordInfo);
                break;
            case 10:
                a.resetRecordingUi();
                if (msg.obj instanceof String && !TextUtils.isEmpty((String) msg.obj)) {
                    ToastManager.showDefineToast(a, (String) msg.obj);
                }
                break;
            case 11:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(msg.obj));
                a.startActivity(Intent.createChooser(intent, a.recordBean != null ? a.recordBean.getFileName() : ""));
                break;
            case 12:
                a.optionButton.setVisibility(Boolean.TRUE.equals(msg.obj) ? View.VISIBLE : View.GONE);
                break;
            case 13:
                // Stops the progress timer before showing the translation result.
                if (a.progressTimer != null) {
                    a.progressTimer.cancel();
                }
                a.showTranslateResult((String) msg.obj);
                break;
            case 14:
                a.emptyLayout.setVisibility(View.GONE);
                break;
            case 15:
                a.showSpeakerPicker((Integer) msg.obj);
                break;
            case 16:
                a.switchToViewMode();
                break;
            case 17:
                AudioTextBean local = (AudioTextBean) msg.obj;
                // A bean with no ASR result is turned back into JSON and parsed like a server
                // reply. A bean with one is used as it is and handled as message 2 straight away,
                // by a direct call rather than through the queue.
                if (local.getAsrResultBean() == null) {
                    a.parseAudioText(new Gson().toJson(local));
                } else {
                    a.audioTextBean = local;
                    a.separation = local.getSeparation();
                    handleMessage(Message.obtain(this, 2, true));
                }
                break;
            case 18:
                // The bound rows and view lists are cleared first because updateAudioText appends;
                // without this, the new transcript would show after the old one.
                a.adapter.items.clear();
                a.speakerViews.clear();
                a.timeViews.clear();
                a.textEdits.clear();
                a.textBuilders.clear();
                a.itemHeights = null;
                a.parseAudioText((String) msg.obj);
                a.saveLocal();
                break;
            case 19:
                a.finish();
                break;
            case 20:
                if (a.autoScroll) {
                    // The target is the list's top inside the scroll content plus the row offset:
                    // a list top of 400 and an offset of 250 scroll to 650. Nothing happens unless
                    // autoScroll is set.
                    a.scrollView.smoothScrollTo(0, a.rv_recyclerview.getTop() + (Integer) msg.obj);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Plays the downloaded or local file if there is one, else the play info's address; with
     * neither, the audio is downloaded first and message 3 comes again.
     */
    public final void play(AudioDetailActivity a) {
        // Sources are tried in order: pendingPath, then recordInfo.filePath (only if that file
        // exists), then the play info's audio path.
        String path = a.pendingPath;
        if (TextUtils.isEmpty(path) && a.recordInfo != null && !TextUtils.isEmpty(a.recordInfo.filePath)
                && new File(a.recordInfo.filePath).exists()) {
            path = a.recordInfo.filePath;
        }
        if (TextUtils.isEmpty(path) && a.playInfo != null) {
            path = a.playInfo.getAudioPath();
        }
        // With no path, the record is downloaded, and its listener sets pendingPath and posts 3
        // again. Without recordInfo, nothing plays.
        if (TextUtils.isEmpty(path)) {
            if (a.recordInfo != null) {
                a.downloadRecord(a.recordInfo);
            }
            return;
        }
        a.preparePlayer(path);
        // preparePlayer always runs, but playback starts only while isPlaying is set; otherwise
        // the file is only prepared.
        if (a.mediaPlayer != null && a.isPlaying) {
            a.mediaPlayer.start();
        }
    }
}
