/*
 * Uploads one recording to the server in chunks through a shared singleton whose fields carry the
 * state of the current upload from one call to the next. checkMd5 must run first: it resets state,
 * hashes the file to get the identifier, works out the chunk layout and asks the server whether
 * the file is already known. uploadFile then opens the stream and calls checkChunkFile, which
 * skips the chunks the server already holds. uploadChunkFile and uploadChunkFileCore then send one
 * chunk per request, each success starting the next, until mergeChunkFile asks the server to join
 * them. Every request is tracked in one CompositeDisposable so reset can cancel whatever is in
 * flight.
 */
package com.zenvivo.recorder.util;

import com.zenvivo.recorder.MyApplication;
import com.zenvivo.recorder.bean.CheckMd5Bean;
import com.zenvivo.recorder.bean.MergeFileBean;
import com.zenvivo.recorder.db.dao.AudioMarkDao;
import com.zenvivo.recorder.entity.AudioMark;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.retrofit.ErrorMsg;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.FileApi;
import com.zenvivo.recorder.util.apm.custom.upload.UploadEventMonitorHelper;
import com.zenvivo.recorder.util.apm.custom.upload.UploadMonitorLog;

import app.model.event.RecordSelectEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//@formatter:off
/**
 * 上传文件工具类
 */
//@formatter:on
public class FileUploadUtils {

    public static final String UPLOAD_STR = "Upload";
    public static final int FILE_MD5_BUFFER_SIZE = 1048576;
    /**
     * Single shared instance; all uploads go through this object, so a second upload started with
     * checkMd5 resets and cancels the first.
     */
    private static final FileUploadUtils sInstance = new FileUploadUtils();
    public static final String FILE_ID = "fileId";
    public static final String PARAMS_IDENTIFIER = "identifier";
    public static final String PARAMS_FILE_NAME = "filename";
    public static final String PARAMS_FILE_SIZE = "fileSize";
    public static final String PARAMS_TIME_LEN = "timeLen";
    public static final String PARAMS_CHUNK_NUMBER = "chunkNumber";
    public static final String PARAMS_CHUNK_TOTAL_NUMBER = "chunkTotalNumber";
    public static final String PARAMS_FILE = "file";
    public static final String PARAMS_FORMAT = "format";
    public static final String PARAMS_MENU_ID = "menuId";
    public static final String PARAMS_SOURCE = "source";
    public static final String PARAMS_MARKS = "marks";
    public static final String PARAMS_FILE_TYPE = "fileType";
    private static final MediaType FROM_DATA = MediaType.parse("multipart/form-data");
    public static final int SLICE_SIZE_1M = 1024 * 1024;
    /**
     * Set by checkMd5 and read by every later step, so uploadFile cannot run before checkMd5.
     */
    private TbRecordInfo recordInfo;
    private File file;
    /**
     * Byte length of every chunk except possibly the last, filled in by sliceFile.
     */
    private int sliceSize;
    /**
     * Number of chunks, counting a shorter last chunk; -1 until sliceFile runs, 0 for an empty
     * file.
     */
    private int sliceNum = -1;
    /**
     * Bytes in the final partial chunk, or 0 when the file divides evenly into sliceSize chunks.
     */
    private int lastSliceSize = -1;
    /**
     * Opened in uploadFile and read forward chunk by chunk, so the chunks must be sent strictly in
     * order.
     */
    private BufferedInputStream inputStream;
    private String fileId;
    private String fileName;
    private String filePath;
    /**
     * Sends left for the current chunk; reset to 3 after every successful chunk and after a final
     * failure.
     */
    private int uploadRetryNum = 3;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private FileUploadProgressListener fileUploadProgressListener;
    /**
     * Its type field is set to the current upload percentage so other code can show the progress
     * of this record.
     */
    public RecordSelectEvent progressEvent;

    public static FileUploadUtils getInstance() {
        return sInstance;
    }

    /**
     * Hashes the file in 1 MB blocks to make fileId, slices it, and posts the quick-upload check.
     * The listener gets a result only when the server answers status 1 with a fileId that is
     * neither null nor -1; any other answer or a network error goes to getError.
     */
    public void checkMd5(final TbRecordInfo recordInfo, final ResponseListener listener) {
        // Clears the previous upload first, cancelling its requests and closing its stream, before
        // any field is overwritten.
        reset();
        this.recordInfo = recordInfo;
        this.fileName = recordInfo.fileName + "." + recordInfo.format;
        this.filePath = recordInfo.filePath;
        file = new File(filePath);
        fileId = MD5Utils.getFileMD5(file, SLICE_SIZE_1M);
        LogUtils.d("fileId=" + fileId);

        // Chunk layout must be known before the check request and before any chunk is sent.
        sliceFile(file.length());

        LogUtils.d("checkMd5 file.length=" + file.length() + ",sliceNum=" + sliceNum + ",sliceSize=" + sliceSize + ",lastSliceSize=" + lastSliceSize);

        progressEvent = new RecordSelectEvent(recordInfo);

        RM.getInstance().create(FileApi.class)
                .checkQuickUpload(getCheckQuickUploadParams()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new NetObserver<NetData<CheckMd5Bean>>() {

            // Kept so onNext can drop this request from the shared set once it has answered.
            public Disposable disposable;

            @Override
            public void onError(ErrorMsg msg) {
                super.onError(msg);
                LogUtils.d("params-->checkMd5 fail ");
                UploadEventMonitorHelper.INSTANCE.onEvent(UploadMonitorLog.OTHER_ERROR, "checkMd5 onError msg=" + msg.getStatus_msg());
                listener.getError(msg.getStatus_code(), msg.getStatus_msg());
            }

            @Override
            public void onSubscribe(Disposable d) {
                if (d != null) {
                    disposable = d;
                    mCompositeDisposable.add(disposable);
                }
            }

            @Override
            public void onNext(NetData<CheckMd5Bean> data) {
                LogUtils.d("params-->checkMd5 --> " + data);
                // The request is finished, so it no longer needs to be cancelled by reset.
                if (disposable != null) {
                    mCompositeDisposable.remove(disposable);
                }
                if (data.status_code == 1) {
                    if (data.data != null && data.data.getFileId() != null && data.data.getFileId() != -1) {
                        listener.getResult(data.data);
                    } else {
                        listener.getError(data.status_code, data.status_msg);
                    }
                } else {
                    UploadEventMonitorHelper.INSTANCE.onEvent(UploadMonitorLog.OTHER_ERROR, "checkMd5 status_code=" + data.status_code + ",data.status_msg" + data.status_msg);
                    listener.getError(data.status_code, data.status_msg);
                }
            }
        });
    }

    /**
     * Asks the server how many chunks of fileId it already holds and resumes from the one after.
     * Example: the server answers 2 with 10 MB chunks, so 20 MB are skipped in the stream and
     * chunk 3 is sent next. An answer of 0 starts at chunk 1.
     */
    private void checkChunkFile() {
        // Both are emptied by reset; if either is empty the upload is marked failed (uploadState
        // -1) without calling the listener.
        if (!fileId.isEmpty() && !filePath.isEmpty()) {
            RM.getInstance().create(FileApi.class).checkChunkFile(fileId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NetObserver<NetData<Integer>>() {

                public Disposable disposable;

                @Override
                public void onError(ErrorMsg msg) {
                    super.onError(msg);
                    LogUtils.d("params-->checkChunkFile fail ");
                    fileUploadProgressListener.getError(msg.getStatus_code(), msg.getStatus_msg());
                }

                @Override
                public void onSubscribe(Disposable d) {
                    if (d != null) {
                        disposable = d;
                        mCompositeDisposable.add(disposable);
                    }
                }

                @Override
                public void onNext(NetData<Integer> data) {
                    LogUtils.d("params-->checkChunkFile --> " + data);
                    if (disposable != null) {
                        mCompositeDisposable.remove(disposable);
                    }

                    if (data.status_code == 1) {
                        // The skip must happen before the read in uploadChunkFile so the stream
                        // sits at the start of the next chunk.
                        skipUploadBytes(data.data);

                        uploadChunkFile(data.data + 1);

                    } else {
                        fileUploadProgressListener.getError(data.status_code, data.status_msg);
                    }
                }
            });
        } else {
            UploadEventMonitorHelper.INSTANCE.onEvent(UploadMonitorLog.OTHER_ERROR, "checkChunkFile fileId.isEmpty() || filePath.isEmpty()");
            recordInfo.uploadState = -1;
        }
    }

    /**
     * Moves the stream past chunks the server already has. Only indexes strictly between 0 and
     * sliceNum skip; when fIndex equals sliceNum nothing is read, since the next call goes
     * straight to merging.
     */
    private void skipUploadBytes(int fIndex) {
        if (fIndex > 0 && fIndex < sliceNum) {
            long bytes = fIndex * sliceSize;
            try {
                if (inputStream != null) {
                    inputStream.skip(bytes);
                }
            } catch (IOException e) {
                UploadEventMonitorHelper.INSTANCE.onEvent(UploadMonitorLog.OTHER_ERROR, "skipUploadBytes IOException=" + e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends chunk chunkNumber (1-based) or, once past sliceNum, merges. Upload progress covers 0
     * to 70 percent, leaving the rest for the merge: chunk 1 of 3 reports 70*1/3 = 23, and the
     * last chunk always reports 70.
     */
    private void uploadChunkFile(final int chunkNumber) {
        if (chunkNumber > sliceNum) {
            LogUtils.d("合并文件");
            LogUtils.d("上传成功，chunkNumber = $chunkNumber");
            mergeChunkFile();
            return;
        } else {
            int progress;
            if (chunkNumber == sliceNum) {
                progress = 70;
                progressEvent.type = progress;
                fileUploadProgressListener.getProgress(progress);
            } else {
                progress = 70 * chunkNumber / sliceNum;
                progress = progress > 70 ? 70 : progress;
                progressEvent.type = progress;
                fileUploadProgressListener.getProgress(progress);
            }
        }

        int len;
        // Only the final chunk uses lastSliceSize, and only when the file did not divide evenly;
        // e.g. a 25 MB file sends 10, 10 and 5 MB.
        if (chunkNumber == sliceNum && lastSliceSize != 0) {
            len = lastSliceSize;
        } else {
            len = sliceSize;
        }
        LogUtils.d("uploadChunkFile chunkNumber=" + chunkNumber + ",len=" + len);
        try {
            if (inputStream != null) {
                byte[] bytes = new byte[len];
                // fileSize is the count the read returned, which is the value sent as the chunk's
                // fileSize field.
                int fileSize = inputStream.read(bytes, 0, len);
                LogUtils.d("uploadChunkFile bytes.length=" + bytes.length);
                LogUtils.d("uploadChunkFile fileSize=" + fileSize);

                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), bytes);

                // The same requestBody is kept for retries, so a resend does not read the stream
                // again.
                uploadChunkFileCore(fileSize, chunkNumber, requestBody);
            }
        } catch (Exception e) {
            UploadEventMonitorHelper.INSTANCE.onEvent(UploadMonitorLog.OTHER_ERROR, "uploadChunkFile Exception=" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Posts one chunk; status 1 moves on to chunkNumber + 1, while a non-1 status or a network
     * error goes to processUploadFailed for this same chunk.
     */
    private void uploadChunkFileCore(final int fileSize, final int chunkNumber, final RequestBody requestBody) {
        RM.getInstance().create(FileApi.class)
                .uploadChunkFile(getUploadRequestBody(fileSize, chunkNumber, requestBody)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new NetObserver<NetData<Object>>() {

            public Disposable disposable;

            @Override
            public void onError(ErrorMsg msg) {
                super.onError(msg);

                LogUtils.d("params-->uploadChunkFile fail,chunkNumber--> " + chunkNumber);
                processUploadFailed(chunkNumber, fileSize, requestBody, msg.getStatus_code(), msg.getStatus_msg());
            }

            @Override
            public void onSubscribe(Disposable d) {
                if (d != null) {
                    disposable = d;
                    mCompositeDisposable.add(disposable);
                }
            }

            @Override
            public void onNext(NetData<Object> data) {
                LogUtils.d("params-->uploadChunkFile -->" + data);
                if (disposable != null) {
                    mCompositeDisposable.remove(disposable);
                }

                int status_code = data.status_code;

                if (status_code == 1) {
                    uploadRetryNum = 3;
                    uploadChunkFile(chunkNumber + 1);
                } else {
                    processUploadFailed(chunkNumber, fileSize, requestBody, status_code, data.status_msg);
                }
            }
        });
    }

    /**
     * With the counter starting at 3, a chunk is resent twice after its first failure, three sends
     * in all; the third failure resets the counter and reports the error with the chunk-failure
     * prefix, ending the upload.
     */
    private void processUploadFailed(int chunkNumber, int fileSize, RequestBody requestBody, int status_code, String status_msg) {
        if (uploadRetryNum > 1) {
            uploadChunkFileCore(fileSize, chunkNumber, requestBody);

            uploadRetryNum--;
        } else {
            uploadRetryNum = 3;
            fileUploadProgressListener.getError(status_code, "分块上传失败 " + status_msg);
        }
    }

    /**
     * Form fields for the quick-upload check; fileSize here is the whole file length, unlike the
     * per-chunk value in getUploadRequestBody.
     */
    private Map<String, String> getCheckQuickUploadParams() {
        Map<String, String> params = new HashMap<>();
        params.put(PARAMS_IDENTIFIER, fileId);
        params.put(PARAMS_FILE_NAME, fileName);
        params.put(PARAMS_FILE_SIZE, String.valueOf(file.length()));
        params.put(PARAMS_TIME_LEN, String.valueOf(recordInfo.timeLen));
        params.put(PARAMS_FORMAT, recordInfo.format);
        params.put(PARAMS_MENU_ID, String.valueOf(recordInfo.menuId));
        params.put(PARAMS_SOURCE, "2");
        params.put(PARAMS_FILE_TYPE, String.valueOf(recordInfo.fileType));
        return params;
    }

    /**
     * Multipart body for one chunk: chunk number, identifier, name, this chunk's byte count, total
     * chunk count, source 2 and the chunk bytes as the file part.
     */
    private RequestBody getUploadRequestBody(int fileSize, int chunkNumber, RequestBody requestBody) {
        return new MultipartBody.Builder()
                .setType(FROM_DATA)
                .addFormDataPart(PARAMS_CHUNK_NUMBER, String.valueOf(chunkNumber))
                .addFormDataPart(PARAMS_IDENTIFIER, fileId)
                .addFormDataPart(PARAMS_FILE_NAME, fileName)
                .addFormDataPart(PARAMS_FILE_SIZE, String.valueOf(fileSize))
                .addFormDataPart(PARAMS_CHUNK_TOTAL_NUMBER, String.valueOf(sliceNum))
                .addFormDataPart(PARAMS_SOURCE, "2")
                .addFormDataPart(PARAMS_FILE, fileName, requestBody)
                .build();
    }

    /**
     * Builds the JSON for the merge: name, identifier, type, menu, whole file size, length, total
     * chunks and the record's marks. Marks are looked up by recordLID; none gives an empty array.
     */
    public RequestBody getMergeRequestBody() {
        AudioMarkDao dbmark = new AudioMarkDao(MyApplication.getAppContext());
        List<AudioMark> marks = dbmark.queryForMarkFileId(String.valueOf(recordInfo.recordLID));
        JSONArray array = new JSONArray();

        if (ListUtils.isNotEmpty(marks)) {
            for (int i = 0; i < marks.size(); i++) {
                JSONObject markObj = new JSONObject();
                try {
                    // A mark that fails to serialise is still added to the array, possibly with
                    // some fields missing.
                    markObj.put("timeStamp", marks.get(i).getTimeStamp());
                    markObj.put("appMarkTime", marks.get(i).getAppMarkTime());
                } catch (JSONException e) {
                    UploadEventMonitorHelper.INSTANCE.onEvent(UploadMonitorLog.OTHER_ERROR, "getMergeRequestBody JSONException=" + e.toString());
                    e.printStackTrace();
                }
                array.put(markObj);
            }
        }

        JSONObject object = new JSONObject();
        try {
            object.put(PARAMS_FILE_NAME, fileName);
            object.put(PARAMS_IDENTIFIER, fileId);
            object.put(PARAMS_SOURCE, 2);
            object.put(PARAMS_MARKS, array);
            object.put(PARAMS_FILE_TYPE, recordInfo.fileType);
            object.put(PARAMS_MENU_ID, recordInfo.menuId);
            object.put(PARAMS_FILE_SIZE, file.length());
            object.put(PARAMS_TIME_LEN, recordInfo.timeLen);
            object.put(PARAMS_CHUNK_TOTAL_NUMBER, sliceNum);
        } catch (JSONException e) {
            UploadEventMonitorHelper.INSTANCE.onEvent(UploadMonitorLog.OTHER_ERROR, "getMergeRequestBody params JSONException=" + e.toString());
            e.printStackTrace();
        }
        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), object.toString());
        LogUtils.d("params-->mergeChunkFile -->" + object.toString());
        return requestBody;
    }

    /**
     * Posts the merge; status 1 reports 100 percent and hands the server's data to uploadAndMarge,
     * anything else goes to getError.
     */
    private void mergeChunkFile() {
        RM.getInstance().create(FileApi.class).mergeFile(getMergeRequestBody()).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<MergeFileBean>>() {

                    public Disposable disposable;

                    @Override
                    public void onError(ErrorMsg msg) {
                        super.onError(msg);
                        LogUtils.d("result-->mergeChunkFile fail");
                        fileUploadProgressListener.getError(msg.getStatus_code(), msg.getStatus_msg());

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (d != null) {
                            disposable = d;
                            mCompositeDisposable.add(disposable);
                        }
                    }

                    @Override
                    public void onNext(NetData<MergeFileBean> netData) {
                        LogUtils.d("result-->mergeChunkFile -->" + netData);
                        if (disposable != null) {
                            mCompositeDisposable.remove(disposable);
                        }

                        if (netData.status_code == 1) {
                            fileUploadProgressListener.getProgress(100);
                            fileUploadProgressListener.uploadAndMarge(true, netData.data);
                        } else {
                            fileUploadProgressListener.getError(netData.status_code, netData.status_msg);
                        }
                    }
                });
        // The merge body is built from JSON, not from the stream, so the stream can be closed as
        // soon as the request is subscribed.
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Exception e) {
            UploadEventMonitorHelper.INSTANCE.onEvent(UploadMonitorLog.OTHER_ERROR, "mergeChunkFile Exception=" + e.toString());
            Log.e(UPLOAD_STR, "关闭文件输入流失败");
        }
    }

    /**
     * Cancels every tracked request and returns the fields to their unsliced state; recordInfo and
     * file are left as they are.
     */
    public void reset() {
        cancelRequest();
        this.sliceSize = 0;
        this.sliceNum = -1;
        this.lastSliceSize = -1;
        this.filePath = "";
        this.fileId = "";
        this.fileName = "";
        this.uploadRetryNum = 3;

        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Exception e) {
            UploadEventMonitorHelper.INSTANCE.onEvent(UploadMonitorLog.OTHER_ERROR, "reset Exception=" + e.toString());
            Log.e(UPLOAD_STR, "关闭文件输入流失败");
        }
    }

    private void cancelRequest() {
        mCompositeDisposable.clear();
    }

    /**
     * Picks the chunk layout by file size: 500 MB or more uses fixed 50 MB chunks, 100 MB up to
     * 500 MB uses ten equal chunks, smaller files use 10 MB chunks. Examples: 200 MB gives 10
     * chunks of 20 MB with no remainder; 25 MB gives 2 full chunks plus a 5 MB one, so sliceNum 3;
     * an empty file gives 0.
     */
    private void sliceFile(long fileLen) {
        if (fileLen >= 500 * 1024 * 1024) {
            sliceSize = 50 * 1024 * 1024;
            sliceNum = (int) (fileLen / sliceSize);
        } else if (fileLen >= 100 * 1024 * 1024) {
            sliceNum = 10;
            sliceSize = (int) (fileLen / sliceNum);
        } else {
            sliceSize = 10 * 1024 * 1024;
            sliceNum = (int) (fileLen / sliceSize);
        }
        lastSliceSize = (int) (fileLen - sliceSize * sliceNum);
        if (lastSliceSize != 0) {
            sliceNum += 1;
        }
    }

    //@formatter:off
    /**
     * 上传文件
     */
    //@formatter:on
    public void uploadFile(FileUploadProgressListener listener) {
        // Needs checkMd5 to have run, since file, fileId and sliceNum come from it.
        this.fileUploadProgressListener = listener;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            UploadEventMonitorHelper.INSTANCE.onEvent(UploadMonitorLog.OTHER_ERROR, "uploadFile FileNotFoundException =" + e.toString());
            e.printStackTrace();
            recordInfo.uploadState = -1;
            listener.getError(-1, e.toString());
            return;
        }

        // An empty file has no chunks; the record is marked failed but the listener is not called.
        if (sliceNum == 0) {
            UploadEventMonitorHelper.INSTANCE.onEvent(UploadMonitorLog.OTHER_ERROR, "uploadFile sliceNum == 0");
            recordInfo.uploadState = -1;
            LogUtils.d("Upload文件未上传");
        } else {
            recordInfo.uploadState = 1;
            LogUtils.d("UploadcheckChunkFile 开始检测并上传");
            checkChunkFile();
        }
    }

    public interface ResponseListener {
        void getResult(CheckMd5Bean result);

        void getError(int code, String msg);
    }

    public interface FileUploadProgressListener {
        void getProgress(int progress);

        void getError(int code, String msg);

        void uploadAndMarge(boolean merge, Object object);
    }
}
