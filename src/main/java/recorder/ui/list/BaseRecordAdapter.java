/*
 * Shared base for record list adapters that holds the record list, the selection and one polling
 * timer. updateItemStatus renders a row's status and, for rows in the dictation or wait state,
 * starts a timer whose StatusPollTask calls refreshStatus. refreshStatus fetches the record from
 * AudioApi on an IO thread, handles the reply on the main thread, copies the new state into the
 * row's TbRecordInfo, and then rerenders the row or ends polling. Because pollTimer is a single
 * field, starting polling for one row cancels polling for whichever row had it before.
 */
package recorder.ui.list;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core2.RecordCache;
import app.model.state.TaskState;
import app.ui.loadmore.LoadMoreAdapter;

import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.retrofit.ErrorMsg;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.AudioApi;
import com.zenvivo.recorder.ui.widget.NtcpView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 录音列表Adapter
 */

public abstract class BaseRecordAdapter<VH extends RecyclerView.ViewHolder>
        extends LoadMoreAdapter<VH> {

    public RecordItemListener listener;
    public List<TbRecordInfo> recordList;

    // 选中条目列表
    public List<Integer> selectedPositions = new ArrayList<>();

    /**
     * Null when nothing is polled; each start replaces it after stopPolling has cancelled the
     * previous timer.
     */
    public Timer pollTimer;

    /**
     * 录音文件状态定时器
     * 轮询录音文件转写状态
     */

    public class StatusPollTask extends TimerTask {
        public NtcpView beatView;
        public TbRecordInfo recordInfo;
        public TextView statusView;

        public StatusPollTask(TbRecordInfo info, NtcpView lottieView, TextView statusView) {
            this.beatView = lottieView;
            this.recordInfo = info;
            this.statusView = statusView;
        }

        @Override
        public void run() {
            // Runs on the Timer's background thread; refreshStatus only issues the request there,
            // and its reply is handled on the main thread.
            refreshStatus(recordInfo, beatView, statusView);
        }
    }

    public final void stopPolling() {
        try {
            if (null != pollTimer) {
                // Cancel ends the timer thread and drops queued tasks; nulling the field lets
                // refreshStatus see that the timer is no longer current.
                pollTimer.cancel();
                pollTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getFileStatusCode(String fileId) {
        HashMap<String, Integer> statusCodeMap = RecordCache.getInstance().recordIndexMap;
        // Records absent from RecordCache's map fall back to code 1.
        int statusCode = 1;
        if (statusCodeMap.containsKey(fileId)) {
            statusCode = statusCodeMap.get(fileId);
        }
        return statusCode;
    }

    public void updateItemStatus(TbRecordInfo info, NtcpView statusView, TextView countdownView) {
        if (info.fileStatus == TaskState.dictation.ordinal()) {
            stopPolling();
            statusView.showStatus(info, countdownView);
            // The first poll runs 3 s after binding, then every 10 s at a fixed rate until
            // stopPolling.
            pollTimer = new Timer();
            pollTimer.scheduleAtFixedRate(
                    new StatusPollTask(info, statusView, countdownView),
                    3000, 10000);
        } else if (info.fileStatus == TaskState.finish.ordinal()) {
            // Finished rows only render; a timer started for another row keeps running.
            statusView.showStatus(info, countdownView);
        } else if (info.fileStatus == TaskState.wait.ordinal()) {
            stopPolling();
            statusView.showStatus(info, countdownView);
            pollTimer = new Timer();
            pollTimer.scheduleAtFixedRate(
                    new StatusPollTask(info, statusView, countdownView),
                    3000, 10000);
        } else {
            statusView.showStatus(info, countdownView);
        }
    }

    /**
     * 查询录音文件状态
     */

    public final void refreshStatus(TbRecordInfo info, NtcpView view, TextView countdownView) {
        // Snapshot of the timer that sent this request; if a newer timer has replaced it by the
        // time the reply arrives, the newer timer is not stopped.
        final Timer requestTimer = pollTimer;
        RM.getInstance().create(AudioApi.class)
                .getRecordInfo(info.fileId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<TbRecordInfo>>() {
                    @Override
                    public void onNext(NetData<TbRecordInfo> data) {
                        if (data.status_code == 1) {
                            TbRecordInfo recordInfo = data.data;
                            // True when the view's tag still holds this record's recordLID,
                            // meaning the recycled view has not been rebound to another record;
                            // only then is the view redrawn.
                            boolean changed = String.valueOf(info.recordLID).equals(view.getTag());
                            if (recordInfo.fileStatus != TaskState.dictation.ordinal()) {
                                if (pollTimer == requestTimer) {
                                    stopPolling();
                                }
                                // The row's own object is updated even when its view has moved on,
                                // so the next bind shows the new state.
                                info.fileStatus = recordInfo.fileStatus;
                                if (recordInfo.fileStatus == TaskState.finish.ordinal()) {
                                    info.textContent = recordInfo.textContent;
                                }
                                if (changed) {
                                    // Rerendering through updateItemStatus may start a fresh timer
                                    // if the new state is wait.
                                    updateItemStatus(info, view, countdownView);
                                }
                            } else {
                                if (changed) {
                                    // Still dictating: only the progress is copied, and polling
                                    // continues.
                                    info.progress = recordInfo.progress;
                                    view.showStatus(info, countdownView);
                                }
                            }
                        } else {
                            // A status_code other than 1, or a failed request, ends polling for
                            // whichever timer is current.
                            stopPolling();
                        }
                    }

                    @Override
                    public void onError(ErrorMsg error) {
                        stopPolling();
                    }
                });

    }

    public void setItemListener(RecordItemListener listener) {
        this.listener = listener;
    }

    public void setRecordList(List<TbRecordInfo> recordList) {
        this.recordList = recordList;
        // A null list becomes empty so getDataCount can call size() without a check.
        if (recordList == null) {
            this.recordList = new ArrayList<>();
        }
    }

    public void setSelectedPositions(List<Integer> selectedPositions) {
        this.selectedPositions = selectedPositions;
    }

}
