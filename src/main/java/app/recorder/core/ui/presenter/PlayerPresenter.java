/*
 * Runs the player page's record requests. Each server call goes through request, which calls the
 * page only with the data of a reply whose status_code is 1. A record with no fileId gets no
 * query, and its delete or rename is reported straight away. Downloads extend Listener, and only
 * onFinishDownload acts: it stores the file's path in the record before calling the page.
 */
package app.recorder.core.ui.presenter;

import android.text.TextUtils;

import com.zenvivo.recorder.entity.RecordText;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.retrofit.ErrorMsg;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.AudioApi;
import com.zenvivo.recorder.retrofit.service.DictationApi;
import com.zenvivo.recorder.util.download.DownloadHelper;
import com.zenvivo.recorder.util.download.DownloadListener;

import java.io.File;

import app.audio.StorageUtils;
import app.recorder.core.ui.contract.PlayerDetailView;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The player page's server work: the record's state and transcript, deleting, renaming,
 * downloading the audio and exporting the transcript. Answers go back to the page on the main
 * thread.
 */
public class PlayerPresenter {

    public final PlayerDetailView view;

    public PlayerPresenter(PlayerDetailView view) {
        this.view = view;
    }

    /**
     * Subscribes on the IO scheduler and observes on the main thread, so done may touch views. Any
     * other status_code or an error leads to no callback, and an exception thrown by done is only
     * printed.
     */
    public final <T> void request(Observable<NetData<T>> call, io.reactivex.functions.Consumer<T> done) {
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<T>>() {
                    @Override
                    public void onNext(NetData<T> data) {
                        try {
                            if (data.status_code == 1) done.accept(data.data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ErrorMsg msg) {
                    }
                });
    }

    // the record as the server has it now (a record not uploaded has nothing to ask)
    public void queryRecord(TbRecordInfo record) {
        if (TextUtils.isEmpty(record.fileId)) return;
        request(RM.getInstance().create(AudioApi.class).getRecordInfo(record.fileId), r -> view.onRecordQueried(1, r));
    }

    public void refreshTransferStatus(TbRecordInfo record) {
        if (TextUtils.isEmpty(record.fileId)) return;
        // Sends the same request as queryRecord, but the result goes to onRecordStatusLoaded, so
        // the page can tell a status refresh from a query.
        request(RM.getInstance().create(AudioApi.class).getRecordInfo(record.fileId), view::onRecordStatusLoaded);
    }

    public void fetchTransferResult(TbRecordInfo record, boolean reset) {
        if (TextUtils.isEmpty(record.fileId)) return;
        // modelType picks which transcript is fetched, and it is the value last set on the record,
        // for example by changeRecordStatus.
        request(RM.getInstance().create(DictationApi.class).getText(record.fileId, record.modelType),
                (RecordText text) -> view.onTransferText(text));
    }

    // a transcript that is shown can be given feedback
    public void showTransferResult(TbRecordInfo record) {
        // Feedback shows only for fileStatus 2 with a non-empty text. TransferStateHelper counts 1
        // and 3 as still transferring.
        view.setFeedbackVisible(record.fileStatus == 2 && !TextUtils.isEmpty(record.text));
    }

    public void changeRecordStatus(TbRecordInfo record, int modelType) {
        record.modelType = modelType;
        refreshTransferStatus(record);
    }

    public void deleteRecord(TbRecordInfo record) {
        // A record that exists only on the device needs no server call, so the page is told at
        // once that it is deleted.
        if (TextUtils.isEmpty(record.fileId)) {
            view.onRecordDeleted(record);
            return;
        }
        request(RM.getInstance().create(AudioApi.class).deleteRecords(record.fileId), s -> view.onRecordDeleted(record));
    }

    public void renameRecord(TbRecordInfo record, String name) {
        if (TextUtils.isEmpty(record.fileId)) {
            view.onRecordRenamed(record, name);
            return;
        }
        request(RM.getInstance().create(AudioApi.class).updateRecord(record.fileId, name), s -> view.onRecordRenamed(record, name));
    }

    // downloads the record's audio into the wav folder
    public void loadRecordDetail(TbRecordInfo record) {
        // The file name is the last path segment of audioPath, so /a/b/rec.mp3 gives rec.mp3. With
        // no audioPath, the name is fileId plus .mp3.
        String name = TextUtils.isEmpty(record.audioPath) ? record.fileId + ".mp3"
                : record.audioPath.substring(record.audioPath.lastIndexOf(File.separator) + 1);
        new DownloadHelper().setFileID(record.fileId).setDestDir(StorageUtils.getWavDir()).setFileName(name)
                .setDownLoadListener(new Listener() {
                    @Override
                    public void onFinishDownload(File file) {
                        // Path and size are written into the record the page passed in, and the
                        // page reads them from it in onRecordDownloaded.
                        record.filePath = file.getPath();
                        record.fileSize = file.length();
                        view.onRecordDownloaded(record);
                    }
                }).startDownLoad();
    }

    // the transcript as Word ("type_word") or text ("type_txt"), then offered to other apps
    public void exportText(String type, TbRecordInfo record) {
        boolean word = "type_word".equals(type);
        String dir = word ? StorageUtils.getWordDir() : StorageUtils.getTxtDir();
        // The file is named after the record's fileName, with .docx for type_word and .txt for any
        // other type. Any other type is therefore exported as text.
        new DownloadHelper().setFileID(record.fileId).setDestDir(dir).setFileName(record.fileName + (word ? ".docx" : ".txt"))
                .setDownLoadListener(new Listener() {
                    @Override
                    public void onFinishDownload(File file) {
                        if (word) record.wordPath = file.getPath();
                        else record.txtPath = file.getPath();
                        view.exportFile(record, word ? "application/msword" : "text/plain");
                    }
                }).startWenGaoDownLoad(app.core2.UserSession.Companion.getLazyInstance().getUserId(), type, 0, 0, 0, 0);
    }

    /**
     * Gives empty start, progress and fail callbacks, so the listeners above override only
     * onFinishDownload. A failed download makes no call to the page.
     */
    public abstract static class Listener implements DownloadListener {
        @Override
        public void onStartDownload() {
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onFail(String errorMsg) {
        }
    }
}
