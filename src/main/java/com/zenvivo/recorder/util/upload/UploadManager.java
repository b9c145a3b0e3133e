/*
 * Uploads recorded files to a server in the background, one record at a time, through a
 * SerialWorker keyed by recordLID. Each UploadRunnable first asks the server whether an identical
 * file exists, using a full-file MD5 and a partial MD5; on a match it reports completion without
 * sending any data. Otherwise it checks chunks from 1 upward, uploads the remaining chunks in
 * order from one file stream, and then asks the server to merge them. Progress, errors and the
 * merge result go out as EventBus events. The record's uploadState is 1 while uploading, -1 after
 * an upload or network failure, and -2 when the server rejects the merge.
 */
package com.zenvivo.recorder.util.upload;

import com.zenvivo.recorder.MyApplication;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.db.dao.AudioMarkDao;
import com.zenvivo.recorder.entity.AudioMark;
import com.zenvivo.recorder.entity.MergeFileResult;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.UploadApi;
import com.zenvivo.recorder.util.ListUtils;
import com.zenvivo.recorder.util.Log;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.MD5Utils;

import com.zenvivo.recorder.util.ThreadPoolUtils;
import app.ui.toast.ToastHelper;

import app.model.event.MergeEvent;
import app.model.event.RecordErrorEvent;
import app.model.event.RecordSelectEvent;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public final class UploadManager {
    /**
     * Passed to MD5Utils.getFileMD5 when computing the whole-file hash that identifies the upload.
     */
    public static final int FILE_MD5_BUFFER_SIZE = 1024 * 1024;
    /**
     * Chunk size in bytes, 5 MiB; a 12 MiB file gives two full chunks and a 2 MiB last chunk.
     */
    public static final int DEFAULT_SLICE_SIZE = 5 * 1024 * 1024;
    /**
     * Passed to MD5Utils.getPartFileMD5 for the partial hash sent to the quick-upload check.
     */
    public static final int SAMPLE_DATA_BLOCK_SIZE = 256 * 1024;
    /**
     * Time in milliseconds of the last video-format notice, so that the notice shows at most once
     * every two seconds.
     */
    private long recordTime;


    private final SerialWorker serialWorker = new SerialWorker();


    /**
     * Synchronized so that concurrent calls see a consistent recordTime. The notice only limits
     * the toast; the task is built and queued on every call. The runnable's constructor hashes the
     * whole file and opens it on the caller's thread, before the worker drops a record whose
     * recordLID is already waiting or running.
     */
    public final synchronized void add(TbRecordInfo info) {
        long curTime = new Date().getTime();
        // Example: calls at 0 ms and 1500 ms show one notice, and a call at 2500 ms shows it
        // again.
        if (curTime - recordTime >= 2000L){
            String format = info.format;
            if (format != null) {
                switch (format){
                    case "3GP":
                    case "avi":
                    case "flv":
                    case "mkv":
                    case "mp4":
                    case "mov":
                    case "mxf":
                    case "wmv":
                        ThreadPoolUtils.post(() -> ToastHelper.show("不支持视频播放，上传后转为音频"));
                        break;
                    default:
                        break;
                }
            }
            recordTime = curTime;
        }


        SerialWorker.Task task = new SerialWorker.Task(info.recordLID, new UploadRunnable(info));
        serialWorker.add(task);
    }

    /**
     * Stops the worker for good. Waiting tasks are dropped, a running upload completes its run,
     * and tasks added later are kept but never run by this manager.
     */
    public final void clear() {
        serialWorker.shutdown();
    }

    public final SerialWorker.Task get(int id) {
        return serialWorker.get(id);
    }

    public final SerialWorker.Task getCurRunningTask(){
        return serialWorker.getCurRunningTask();
    }

    public final int getCurTaskId(){
        return serialWorker.getCurTask();
    }

    /**
     * True while a task with this recordLID is waiting or running; a finished or failed task has
     * already been removed.
     */
    public final boolean has(int id) {
        SerialWorker.Task task = get(id);
        return task != null && id == task.getId();
    }

    public final int size() {
        return serialWorker.size();
    }

    /**
     * Upload state for one record. The steps run synchronously on the worker thread and call each
     * other in turn: run, checkQuickUpload, uploadFile, checkChunkFile, uploadChunkFile,
     * mergeChunkFile. Each step ends by posting an event or calling the next step, so one call to
     * run carries out the whole upload.
     */
    public final class UploadRunnable implements Runnable {
        private final TbRecordInfo recordInfo;

        private BufferedInputStream inputStream;
        /**
         * Bytes taken from inputStream so far, used to skip forward to a chunk's offset.
         */
        private long streamPos;
        private int sliceSize;
        private int lastSliceSize = -1;
        private int sliceNum = -1;
        private String fileId;
        private String fileName;
        private String filePath;
        private File file;
        private final UploadApi uploadService;

        /**
         * Merge-phase progress percentage, raised by refreshProgress from 70 toward 99 until
         * mergeFinish is set.
         */
        private int LocProgress = 70;
        private boolean mergeFinish;
        /**
         * A single event object reused for every progress post; its type field carries the
         * percentage.
         */
        private RecordSelectEvent progressEvent;

        public final int getLocProgress() {
            return LocProgress;
        }

        public final void setLocProgress(int locProgress) {
            LocProgress = locProgress;
        }

        public final boolean getMergeFinish() {
            return mergeFinish;
        }

        public final void setMergeFinish(boolean mergeFinish) {
            this.mergeFinish = mergeFinish;
        }

        public final RecordSelectEvent getProgressEvent() {
            return progressEvent;
        }

        public final void setProgressEvent(RecordSelectEvent progressEvent) {
            this.progressEvent = progressEvent;
        }

        public UploadRunnable(TbRecordInfo info) {
            super();
            uploadService = RM.getInstance().create(UploadApi.class);
            recordInfo = info;
            sliceSize = DEFAULT_SLICE_SIZE;
            fileName = info.fileName + "." + info.format;
            filePath = info.filePath;
            file = new File(filePath);
            fileId = MD5Utils.getFileMD5(file, FILE_MD5_BUFFER_SIZE);
            // Ceiling division: 12 MiB gives 2 full slices plus 2 MiB, so sliceNum is 3 and
            // lastSliceSize is 2 MiB. Exactly 10 MiB gives sliceNum 2 and lastSliceSize 0. An
            // empty file gives 0, which uploadFile rejects.
            sliceNum = (int) (file.length() / sliceSize);
            lastSliceSize = (int) (file.length() - (sliceSize * sliceNum));
            if (lastSliceSize != 0) {
                sliceNum += 1;
            }

            progressEvent = new RecordSelectEvent(info);

            try {
                FileInputStream fileInputStream = new FileInputStream(file);
                inputStream = new BufferedInputStream(fileInputStream);
            } catch (FileNotFoundException e) {
                // The FileNotFoundException is rethrown undeclared, so a missing file makes the
                // constructor, and so UploadManager.add, throw before anything is queued.
                throw sneakyThrow(e);
            }
            Log.d("Upload", "filePath = " + filePath);
            Log.d("Upload", "sliceNum = " + sliceNum);
            Log.d("Upload", "lastSliceSize = " + lastSliceSize);
        }


        /**
         * Asks the server about chunk chunkNumber. A false answer moves on to the next chunk, and
         * the first true answer hands off to uploadChunkFile, which sends that chunk and every
         * later one without further checks. If every chunk answers false, the number passes
         * sliceNum and the merge runs with nothing uploaded. Each step recurses, so the call depth
         * grows by one per chunk.
         */
        private final void checkChunkFile(int chunkNumber) {
            // An empty hash or path ends the upload before any request is sent.
            if (fileId.length() == 0 || filePath.length() == 0) {
                recordInfo.uploadState = -1;
                EventBus.getDefault().post(new RecordErrorEvent(recordInfo, MyApplication.getAppContext().getString(R.string.text_file_not_upload)));
                return;
            }

            if (chunkNumber > sliceNum) {
                mergeChunkFile();
                return;
            }

            try {
                Response<NetData<Boolean>> response = uploadService.checkChunkFile(fileId, String.valueOf(chunkNumber)).execute();
                NetData<Boolean> result = response.body();
                if (result != null) {
                    if (result.status_code == 1) {
                        if (!result.data) {
                            Log.d("Upload", "校验失败，chunkNumber = " + chunkNumber);
                            checkChunkFile(chunkNumber + 1);
                        } else {
                            Log.d("Upload", "校验成功，chunkNumber = " + chunkNumber);
                            uploadChunkFile(chunkNumber);
                        }
                    } else {
                        // A status other than 1 ends the upload with state -1 and the server's
                        // message; an HTTP error (no body) ends it as a network error.
                        Log.d("Upload", "校验失败，状态码 = " + result.status_code);
                        recordInfo.uploadState = -1;
                        EventBus.getDefault().post(new RecordErrorEvent(recordInfo, result.status_msg));
                    }
                } else {
                    recordInfo.uploadState = -1;
                    EventBus.getDefault().post(new RecordErrorEvent(recordInfo, MyApplication.getAppContext().getString(R.string.text_network_error)));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("Upload", "校验文件发生异常");
                recordInfo.uploadState = -1;
                EventBus.getDefault().post(new RecordErrorEvent(recordInfo, MyApplication.getAppContext().getString(R.string.text_network_error)));
            }

        }

        /**
         * Sends chunks chunkNumber through sliceNum in order, one recursive call per chunk, and
         * merges once the number passes sliceNum. A status other than 1, a missing body or an
         * exception ends the upload with state -1 and no merge.
         */
        private final void uploadChunkFile(int chunkNumber) throws IOException {
            if (chunkNumber > sliceNum) {
                Log.d("Upload", "合并文件");
                mergeChunkFile();
                return;
            }
            Log.d("Upload", "上传成功，chunkNumber = " + chunkNumber);
            if (chunkNumber == sliceNum) {
                progressEvent.type = 70;
            } else {
                // The upload share of progress runs from 0 to 70. With sliceNum 3, chunk 1 posts
                // 23, chunk 2 posts 46 and chunk 3 posts 70, each posted sticky before the chunk
                // is sent.
                int progressEventType = (int) ((double) chunkNumber * 70D / (double) sliceNum);
                progressEventType = progressEventType > 70 ? 70 : progressEventType;
                progressEvent.type = progressEventType;
            }
            EventBus.getDefault().postSticky(progressEvent);
            // Chunks are read one after another from a single stream, so they must go up in
            // ascending order; an upload that resumes at a later chunk skips the chunks before it.
            // A file that is an exact multiple of the slice size has a full last chunk.
            int currentSliceSize = chunkNumber == sliceNum && lastSliceSize != 0 ? lastSliceSize : sliceSize;
            // Chunks are numbered from 1, so chunk 3 starts at 2 × 5 MiB = 10 MiB.
            long offset = (long) (chunkNumber - 1) * sliceSize;
            if (streamPos < offset) {
                streamPos += inputStream.skip(offset - streamPos);
            }
            byte[] buffer = new byte[currentSliceSize];
            // max keeps streamPos from dropping when read returns -1 at end of stream.
            streamPos += Math.max(0, inputStream.read(buffer, 0, currentSliceSize));
            RequestBody chunkRequetBody = RequestBody.create(MediaType.parse("multipart/form-data"), buffer);
            // The form fields give the chunk number, the file hash that groups the chunks on the
            // server, and the file name; the bytes go in the file part.
            MultipartBody multipartBody = (new MultipartBody.Builder()).addFormDataPart("chunkNumber", String.valueOf(chunkNumber))
                    .addFormDataPart("identifier", fileId)
                    .addFormDataPart("filename", fileName)
                    .addFormDataPart("file", fileName, chunkRequetBody)
                    .build();
            try {
                Response<NetData<Object>> response = uploadService.uploadChunkFile(multipartBody).execute();
                NetData<Object> result = response.body();
                if (result != null) {
                    if (result.status_code == 1) {
                        uploadChunkFile(chunkNumber + 1);
                    } else {
//                        分块上传失败
                        Log.d("Upload", "分块上传失败 " + result.status_msg);
                        recordInfo.uploadState = -1;
                        EventBus.getDefault().post(new RecordErrorEvent(recordInfo, result.status_msg));
                    }
                } else {
                    recordInfo.uploadState = -1;
                    EventBus.getDefault().post(new RecordErrorEvent(recordInfo, MyApplication.getAppContext().getString(R.string.network_not_connect_try_later)));
                }
            } catch (Exception e) {
                e.printStackTrace();
//                分块上传文件发生异常
                Log.d("Upload", "分块上传文件发生异常");
                recordInfo.uploadState = -1;
                EventBus.getDefault().post(new RecordErrorEvent(recordInfo, MyApplication.getAppContext().getString(R.string.network_not_connect_try_later)));
            }
        }

        /**
         * Builds the merge request from the file name, the hash, source 2, the record's marks as
         * timeStamp/appMarkTime pairs looked up by recordLID, and the record's fileType and
         * fileId. A record with no marks sends an empty array.
         */
        public final RequestBody getMergeRequetBody() throws JSONException {
            AudioMarkDao dao = new AudioMarkDao(MyApplication.getAppContext());
            List<AudioMark> audioMarkList = dao.queryForMarkFileId(String.valueOf(recordInfo.recordLID));
            JSONObject markJsonObject;
            JSONArray markJsonArray = new JSONArray();
            if (ListUtils.isNotEmpty(audioMarkList)) {
                if (audioMarkList != null) {
                    for (AudioMark mark : audioMarkList) {
                        markJsonObject = new JSONObject();
                        markJsonObject.put("timeStamp", mark.getTimeStamp());
                        markJsonObject.put("appMarkTime", mark.getAppMarkTime());
                        markJsonArray.put(markJsonObject);
                    }
                }
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("filename", fileName);
                jsonObject.put("identifier", fileId);
                jsonObject.put("source", 2);
                jsonObject.put("marks", markJsonArray);
                jsonObject.put("fileType", recordInfo.fileType);
                jsonObject.put("fileId", recordInfo.fileId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString());
        }

        /**
         * Starts the 70-to-99 progress ticks, then sends the merge request and waits for the
         * answer. Success posts 100 and a MergeEvent with the server's result; a rejected merge
         * sets state -2, while a missing body or an exception sets -1. In every case mergeFinish
         * is set afterwards, which stops pending ticks, and the file stream is closed.
         */
        private final void mergeChunkFile() {
            LocProgress = 70;
            mergeFinish = false;
            refreshProgress();
            try {
                Response<NetData<MergeFileResult>> response = uploadService.mergeFile(getMergeRequetBody()).execute();
                NetData<MergeFileResult> result = response.body();
                if (result != null) {
                    if (result.status_code == 1) {
                        Log.d("Upload", "合并文件成功");
                        LogUtils.d("Upload合并文件成功");
                        progressEvent.type = 100;
                        EventBus.getDefault().post(progressEvent);
                        EventBus.getDefault().post(new MergeEvent(recordInfo, result.data));
                    } else {
//                        合并文件失败

                        Log.d("Upload", "合并文件失败  " + result.status_msg);
                        LogUtils.d("Upload合并文件失败  " + result.status_msg);
                        recordInfo.uploadState = -2;
                        Log.d("Upload", "uploadState  " + -2);
                        EventBus.getDefault().post(new RecordErrorEvent(recordInfo, result.status_msg));
                    }
                } else {
                    recordInfo.uploadState = -1;
                    EventBus.getDefault().post(new RecordErrorEvent(recordInfo, MyApplication.getAppContext().getString(R.string.network_not_connect_try_later)));
                }
            } catch (Exception e) {
                e.printStackTrace();
//                合并文件发生异常
                Log.d("Upload", "合并文件发生异常");
                recordInfo.uploadState = -1;
                EventBus.getDefault().post(new RecordErrorEvent(recordInfo, MyApplication.getAppContext().getString(R.string.network_not_connect_try_later)));
            }
            mergeFinish = true;
            try {
                inputStream.close();

            } catch (Exception e) {
                Log.e("Upload", "关闭文件输入流失败");
            }
        }

        /**
         * sliceNum is 0 only for an empty file, which is reported as not uploadable.
         */
        private final void uploadFile() {
            if (sliceNum == 0) {
                recordInfo.uploadState = -1;
                EventBus.getDefault().post(new RecordErrorEvent(recordInfo, MyApplication.getAppContext().getString(R.string.text_file_not_upload)));
                return;
            }
            recordInfo.uploadState = 1;
            checkChunkFile(1);
        }

        /**
         * Returns true when the server already holds the same file, judged by full hash, partial
         * hash and size. A failed request, a status other than 1 or null data returns false, and
         * run then falls back to the chunked upload. On a match the record takes the server's
         * fileId, keeps the local hash in localFileId, and 100 is posted along with a MergeEvent
         * carrying null data.
         */
        private final boolean checkQuickUpload() {
            String sampleMD5 = MD5Utils.getPartFileMD5(file, SAMPLE_DATA_BLOCK_SIZE);
            // If the partial hash comes back empty, the full hash is sent in its place.
            if (sampleMD5 == null || sampleMD5.length() == 0) {
                sampleMD5 = fileId;
            }

            Log.d("TAG_REPEAT_UPLOAD", "fileId = " + fileId);
            Log.d("TAG_REPEAT_UPLOAD", "sampleMD5 = " + sampleMD5);

            try {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("fileName", fileName);
                    jsonObject.put("fileSize", file.length());
                    jsonObject.put("format", recordInfo.format);
                    jsonObject.put("identifier", fileId);
                    jsonObject.put("md5", fileId);
                    jsonObject.put("md5Part", sampleMD5);
                    jsonObject.put("menuId", 2);
                    jsonObject.put("dataType", 0);
                    jsonObject.put("fileType", recordInfo.fileType);
                    jsonObject.put("fileId", recordInfo.fileId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestBody quickUploadBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString());
                Response<NetData<MergeFileResult>> response = uploadService.checkQuickUpload(quickUploadBody).execute();
                NetData<MergeFileResult> result = response.body();
                if (result != null){
                    if (result.status_code == 1) {
                        if (result.data != null) {
                            //匹配到相同文件
                            recordInfo.localFileId = fileId;
                            recordInfo.fileId = result.data.getFileId();
                            recordInfo.serverFileId = result.data.getFileId();
                            Log.d("TAG_REPEAT_UPLOAD", "文件匹配成功 recordInfo.fileId = " + recordInfo.fileId);

                            progressEvent.type = 100;
                            EventBus.getDefault().post(progressEvent);
                            EventBus.getDefault().post(new MergeEvent(recordInfo, null));

                            return true;
                        }
                    }else{
                        Log.e("TAG_REPEAT_UPLOAD", "文件匹配失败 status_code = " + result.status_code);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("TAG_REPEAT_UPLOAD", "异常 " + e.getMessage());
            }
            return false;
        }

        @Override
        public void run() {
            if (!checkQuickUpload()) {
                LogUtils.d("uploadFile");
                uploadFile();
            }else{
                LogUtils.d("uploadFile 不要");
            }
        }

        /**
         * Schedules one tick per second through ThreadPoolUtils. Each tick adds 1, posts the value
         * and schedules the next tick unless mergeFinish is set. Starting at 70, the last value
         * posted is 99: at 98 the tick sets 99 and posts it, and the next call returns at once.
         */
        private final void refreshProgress() {
            if (LocProgress >= 99 || mergeFinish) {
                return;
            }
            ThreadPoolUtils.postDelayed(() -> {
                setLocProgress(getLocProgress() + 1);
                if (getMergeFinish()){
                    return;
                }

                getProgressEvent().type = getLocProgress();
                EventBus.getDefault().post(getProgressEvent());
                refreshProgress();
            }, 1000L);
        }

        // Rethrows a checked exception without declaring it
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * The companion holds no members; its private constructor leaves this field as its only
     * instance.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

    }
}
