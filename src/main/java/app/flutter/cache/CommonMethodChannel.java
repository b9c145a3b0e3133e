/*
 * Bridges a Flutter MethodChannel to native recorder features. onMethodCall reads the argument
 * map, switches on the method name, and then does one of two things: it answers at once, or it
 * posts an EventBus event and answers later. Calls answered later park their Result in
 * pendingResults, keyed by method name or by "<fileId>-download". Downloads share cachedRecords
 * with DownloadCallback, which answers the poll that getAudioRecordDownloadInfo parked with
 * progress, finish or failure. Calls land on the one lazily created instance registered as
 * handler, and initChannel has to run first because several handlers read the Activity it stores.
 */
package app.flutter.cache;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.google.gson.Gson;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.db.dao.TbRecordInfoDao;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.entity.paragraph.ParagraphJsonEntity;
import com.zenvivo.recorder.entity.paragraph.ParagraphSpkPeopleStateEntity;
import com.zenvivo.recorder.util.ExportFileUtils;
import com.zenvivo.recorder.util.HxUtils;
import com.zenvivo.recorder.util.IdeaCloudUtils;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.NetworkUtils;
import com.zenvivo.recorder.util.download.DownloadHelper;
import com.zenvivo.recorder.util.upload.SerialWorker;
import com.zenvivo.recorder.util.upload.UploadManager;
import com.zenvivo.recorder.util.upload.UploadService;

import app.core2.RecordCache;
import app.model.event.RecordEvent;
import app.model.event.RecordSelectEvent;
import app.model.event.RecordSelection;
import app.model.event.RecordDeleteEvent;
import app.model.event.SyncEvent;
import app.model.event.UploadProgressEvent;
import app.model.state.ContentType;
import app.model.state.DownloadState;
import app.voice.event.FilePlayEvent;
import app.voice.event.FileIdEvent;
import app.voice.event.FileRefEvent;
import app.voice.event.MarkContentEvent;
import app.voice.event.MarkTimeEvent;
import app.voice.event.TimedMarkEvent;
import app.voice.event.FileIndexEvent;
import app.voice.event.FileSelectEvent;
import app.voice.event.FileDeleteEvent;
import app.voice.event.FileOffsetEvent;
import app.voice.event.FileUrlEvent;
import app.voice.event.FileSaveEvent;
import app.voice.event.RouteEvent;
import app.voice.event.ReleaseEvent;
import app.voice.event.FileLoadEvent;
import app.ui.PolicyDialog;
import app.audio.StorageUtils;
import app.dialog2.SharePopup;
import app.ui.toast.ToastFactory;
import app.core.storage.MmkvHelper;
import app.core2.UserSession;
import app.tracking.BuryPointTracker;

import com.zenvivo.recorder.util.ThreadPoolUtils;
import com.zenvivo.recorder.util.StringUtil;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * @description flutter method channel 管理类
 * 用于和flutter 页面双向通信
 */
public final class CommonMethodChannel implements MethodChannel.MethodCallHandler {
    /**
     * Activity stored by initChannel. It is null until then, and the handlers that open the
     * database, read the window's decor view, show toasts or query the network all dereference it.
     */
    public Activity context;

    /**
     * Created in initChannel and null before that call.
     */
    public MethodChannel channel;
    // 需要异步回传结果的调用，按方法名或文件 key 暂存
    public ConcurrentHashMap<String, MethodChannel.Result> pendingResults = new ConcurrentHashMap<>();
    /**
     * Records kept between calls. Downloads sit under "<fileId>-download", and their
     * downloadStatus is updated in place by DownloadCallback. Records without a parked Result land
     * here from onRecordInfoUpdated, under localFileId or fileId.
     */
    public ConcurrentHashMap<String, TbRecordInfo> cachedRecords = new ConcurrentHashMap<>();
    /**
     * Static holder whose getInstance returns the shared instance.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * InstanceFactory builds the instance on the first getValue. Kotlin's lazy without a mode is
     * synchronized, so concurrent first calls still share one object.
     */
    public static final Lazy<CommonMethodChannel> instanceLazy = LazyKt.lazy(InstanceFactory.INSTANCE);

    public static final class Companion {
        public Companion() {
        }

        /**
         * Takes a marker argument that is ignored and only delegates to the no-argument
         * constructor.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Returns the lazily created shared instance, which is also the object initChannel
         * registers as the call handler.
         */
        public final CommonMethodChannel getInstance() {
            return CommonMethodChannel.instanceLazy.getValue();
        }
    }

    /**
     * Static accessor that lets DownloadCallback reach one instance's parked results.
     */
    public static final ConcurrentHashMap<String, MethodChannel.Result> getPendingResults(CommonMethodChannel channel) {
        return channel.pendingResults;
    }

    /**
     * Static accessor that lets DownloadCallback clear the cached download record of one instance.
     */
    public static final ConcurrentHashMap<String, TbRecordInfo> getCachedRecords(CommonMethodChannel channel) {
        return channel.cachedRecords;
    }

    /**
     * Entry point for every Flutter call. Arguments that are not a HashMap leave map null, so each
     * case falls back to its defaults, mostly "" for strings and 0 for numbers. A null method name
     * gets no reply at all, and an unknown name gets notImplemented.
     */
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        LogUtils.d("xx_flutter", "AudioPlayChannelManager--onMethodCall: call method = "
                + (call.method) + " call arguments " + (call.arguments) + ", result = " + result);
        Map map = null;
        if (call.arguments instanceof HashMap) {
            map = (HashMap) call.arguments;
        }
        String method = call.method;
        if (method != null) {
            switch (method) {
                // type chooses the tracker call. 0, or a missing type, sends buryPointId with the
                // param map. 1 sends the id alone, 2 sends it with default arguments, and any
                // other value tracks nothing. Flutter gets true in every case.
                case "sendBuryPoint": {
                    Object buryPointIdValue = map == null ? null : map.get("buryPointId");
                    Map paramMap = null;
                    String buryPointIdArg = buryPointIdValue instanceof String ? (String) buryPointIdValue : null;
                    String buryPointId = buryPointIdArg == null ? "" : buryPointIdArg;
                    Object paramValue = map == null ? null : map.get("param");
                    if (paramValue instanceof Map) {
                        paramMap = (Map) paramValue;
                    }
                    Object typeValue = map == null ? null : map.get("type");
                    Integer typeArg = typeValue instanceof Integer ? (Integer) typeValue : null;
                    int type = typeArg == null ? 0 : typeArg.intValue();
                    if (type == 0) {
                        // A missing param becomes an empty map, so trackWithParams always receives
                        // a map.
                        HashMap params = (HashMap) paramMap;
                        if (params == null) {
                            params = new HashMap();
                        }
                        BuryPointTracker.INSTANCE.trackWithParams(buryPointId, "", params);
                    } else if (type != 1) {
                        if (type == 2) {
                            BuryPointTracker.trackWithDefaults(BuryPointTracker.INSTANCE, buryPointId, null, null, 6, null);
                        }
                    } else {
                        BuryPointTracker.INSTANCE.trackSimple(buryPointId);
                    }
                    result.success(Boolean.TRUE);
                    break;
                }
                // Answered later. The Result is parked under the method name, and the FileRefEvent
                // asks another subscriber to look up the record for fileId.
                case "getAudioRecordInfo": {
                    Object fileIdValue = map == null ? null : map.get("fileId");
                    String fileIdArg = fileIdValue instanceof String ? (String) fileIdValue : null;
                    String fileId = "";
                    if (fileIdArg != null) {
                        fileId = fileIdArg;
                    }
                    pendingResults.put("getAudioRecordInfo", result);
                    EventBus.getDefault().post(new FileRefEvent(fileId));
                    break;
                }
                // Same parked pattern as getAudioRecordInfo, with its own key and a FileIdEvent as
                // the trigger.
                case "getCacheRecordContent": {
                    Object fileIdValue = map == null ? null : map.get("fileId");
                    String fileIdArg = fileIdValue instanceof String ? (String) fileIdValue : null;
                    String fileId = "";
                    if (fileIdArg != null) {
                        fileId = fileIdArg;
                    }
                    pendingResults.put("getCacheRecordContent", result);
                    EventBus.getDefault().post(new FileIdEvent(fileId));
                    break;
                }
                // Answers synchronously with the long stored under key in the default MMKV store,
                // or 0 when the key is absent.
                case "getMarkUpdateTimeForKey": {
                    Object keyValue = map == null ? null : map.get("key");
                    String keyArg = keyValue instanceof String ? (String) keyValue : null;
                    String key = "";
                    if (keyArg != null) {
                        key = keyArg;
                    }
                    result.success(MmkvHelper.defaultStore().decodeLong(key, 0L));
                    break;
                }
                // Each flag becomes 1 for true and 0 for false or missing, and the pair is saved
                // per fileId. getSpkPeopleState reads it back.
                case "saveSpkPeopleState": {
                    Object fileIdValue = map == null ? null : map.get("fileId");
                    String fileIdArg = fileIdValue instanceof String ? (String) fileIdValue : null;
                    String fileId = "";
                    if (fileIdArg != null) {
                        fileId = fileIdArg;
                    }
                    Object showSwitchValue = map == null ? null : map.get("showSpkPeopleSwitch");
                    Boolean showSwitch = showSwitchValue instanceof Boolean ? (Boolean) showSwitchValue : null;
                    int showSpkPeopleSwitch = showSwitch == null ? 0 : (showSwitch.booleanValue() ? 1 : 0);
                    Object openStateValue = map == null ? null : map.get("spkPeopleOpenState");
                    Boolean openState = openStateValue instanceof Boolean ? (Boolean) openStateValue : null;
                    int spkPeopleOpenState = openState != null ? (openState.booleanValue() ? 1 : 0) : 0;
                    ParagraphSpkPeopleStateEntity.Companion.saveToFile(fileId, showSpkPeopleSwitch, spkPeopleOpenState);
                    result.success(Boolean.TRUE);
                    break;
                }
                // Replies null when nothing was saved for fileId. Otherwise it replies with a map
                // whose flags are true only when the stored value equals 1, so a stored 2 reads as
                // false.
                case "getSpkPeopleState": {
                    Object fileIdValue = map == null ? null : map.get("fileId");
                    String fileIdArg = fileIdValue instanceof String ? (String) fileIdValue : null;
                    String fileId = "";
                    if (fileIdArg != null) {
                        fileId = fileIdArg;
                    }
                    ParagraphSpkPeopleStateEntity stateEntity = ParagraphSpkPeopleStateEntity.Companion.readFromFile(fileId);
                    if (stateEntity == null) {
                        result.success(null);
                    } else {
                        Map<String, Object> stateMap = new LinkedHashMap<>();
                        stateMap.put("isShowDiffSpkPeopleSwitch", stateEntity.getShowSpkPeopleSwitch() == 1);
                        stateMap.put("isDiffSpkPeople", stateEntity.getSpkPeopleOpenState() == 1);
                        result.success(stateMap);
                    }
                    break;
                }
                // Poll for a download started by downloadAudioFile under the key
                // "<fileId>-download". With no cached record, no download is known and the reply
                // is status none with progress 0. A finished or failed record is answered at once.
                // Any other status parks the Result so DownloadCallback answers it on the next
                // progress, finish or failure.
                case "getAudioRecordDownloadInfo": {
                    Object fileIdValue = map == null ? null : map.get("fileId");
                    String fileIdArg = fileIdValue instanceof String ? (String) fileIdValue : null;
                    String fileId = "";
                    if (fileIdArg != null) {
                        fileId = fileIdArg;
                    }
                    String downloadKey = fileId + "-download";
                    Map statusMap = new HashMap();
                    statusMap.put("fileId", fileId);
                    if (cachedRecords.get(downloadKey) != null) {
                        TbRecordInfo tbRecordInfo = cachedRecords.get(downloadKey);
                        Integer downloadStatus = tbRecordInfo == null ? null : tbRecordInfo.downloadStatus;
                        DownloadState finishState = DownloadState.finish;
                        if (downloadStatus != null && downloadStatus.intValue() == finishState.ordinal()) {
                            statusMap.put("status", finishState.ordinal());
                            statusMap.put("progress", 1.0);
                            result.success(statusMap);
                            // Both entries are cleared, so a later poll for this fileId finds
                            // nothing and reports none.
                            pendingResults.remove(downloadKey);
                            cachedRecords.remove(downloadKey);
                        } else {
                            DownloadState failState = DownloadState.fail;
                            if (downloadStatus != null && downloadStatus.intValue() == failState.ordinal()) {
                                statusMap.put("status", failState.ordinal());
                                statusMap.put("progress", 0.0);
                                result.success(statusMap);
                                pendingResults.remove(downloadKey);
                                cachedRecords.remove(downloadKey);
                            } else {
                                // onProgress answers and removes this parked Result, so Flutter
                                // has to poll again to get the next update.
                                pendingResults.put(downloadKey, result);
                            }
                        }
                    } else {
                        statusMap.put("status", DownloadState.none.ordinal());
                        statusMap.put("progress", 0);
                        result.success(statusMap);
                    }
                    break;
                }
                // Delegates to sendUploadStatus, which always answers synchronously.
                case "getAudioRecordUploadInfo": {
                    Object fileIdValue = map == null ? null : map.get("fileId");
                    String fileIdArg = fileIdValue instanceof String ? (String) fileIdValue : null;
                    String fileId = "";
                    if (fileIdArg != null) {
                        fileId = fileIdArg;
                    }
                    sendUploadStatus(fileId, result);
                    break;
                }
                // Fire-and-forget cases like this one post an event and reply true immediately.
                // The true says nothing about whether any subscriber handled the event.
                case "jumpToDetail": {
                    Object fileIdValue = map == null ? null : map.get("fileId");
                    String fileIdArg = fileIdValue instanceof String ? (String) fileIdValue : null;
                    String fileId = "";
                    if (fileIdArg != null) {
                        fileId = fileIdArg;
                    }
                    EventBus.getDefault().post(new FileSelectEvent(fileId));
                    result.success(Boolean.TRUE);
                    break;
                }
                // Same shape as jumpToDetail, but it posts a FilePlayEvent for fileId.
                case "jumpToAndroidDetail": {
                    Object fileIdValue = map == null ? null : map.get("fileId");
                    String fileIdArg = fileIdValue instanceof String ? (String) fileIdValue : null;
                    String fileId = "";
                    if (fileIdArg != null) {
                        fileId = fileIdArg;
                    }
                    EventBus.getDefault().post(new FilePlayEvent(fileId));
                    result.success(Boolean.TRUE);
                    break;
                }
                // Passes the route string on in a RouteEvent; a missing route is sent as "".
                case "notifyRouteUrl": {
                    Object routeValue = map == null ? null : map.get("route");
                    String routeArg = routeValue instanceof String ? (String) routeValue : null;
                    String route = "";
                    if (routeArg != null) {
                        route = routeArg;
                    }
                    EventBus.getDefault().post(new RouteEvent(route));
                    result.success(Boolean.TRUE);
                    break;
                }
                // fileId and url travel together in one FileUrlEvent. closeFlutterPage posts the
                // same event type with both fields empty.
                case "notifyOpenFlutterPage": {
                    Object fileIdValue = map == null ? null : map.get("fileId");
                    String fileIdArg = fileIdValue instanceof String ? (String) fileIdValue : null;
                    String fileId = "";
                    if (fileIdArg != null) {
                        fileId = fileIdArg;
                    }
                    Object urlValue = map == null ? null : map.get("url");
                    String urlArg = urlValue instanceof String ? (String) urlValue : null;
                    String url = "";
                    if (urlArg != null) {
                        url = urlArg;
                    }
                    EventBus.getDefault().post(new FileUrlEvent(fileId, url));
                    result.success(Boolean.TRUE);
                    break;
                }
                // Parked under the method name until something takes the Result from
                // pendingResults. A missing fileId or mark is sent as "".
                case "addCacheMark": {
                    Object fileIdValue = map == null ? null : map.get("fileId");
                    String fileIdArg = fileIdValue instanceof String ? (String) fileIdValue : null;
                    String fileId = "";
                    if (fileIdArg != null) {
                        fileId = fileIdArg;
                    }
                    Object markValue = map == null ? null : map.get("mark");
                    String markArg = markValue instanceof String ? (String) markValue : null;
                    String mark = "";
                    if (markArg != null) {
                        mark = markArg;
                    }
                    pendingResults.put("addCacheMark", result);
                    EventBus.getDefault().post(new MarkContentEvent(fileId, mark));
                    break;
                }
                // updateTime is read only when it arrives as a Long; any other type, or a missing
                // value, gives 0. The Result is parked under the method name while a MarkTimeEvent
                // carries fileId, marks and the time.
                case "coverCacheMarks": {
                    Object fileIdValue = map == null ? null : map.get("fileId");
                    String fileIdArg = fileIdValue instanceof String ? (String) fileIdValue : null;
                    String fileId = "";
                    if (fileIdArg != null) {
                        fileId = fileIdArg;
                    }
                    Object marksValue = map == null ? null : map.get("marks");
                    String marksArg = marksValue instanceof String ? (String) marksValue : null;
                    String marks = "";
                    if (marksArg != null) {
                        marks = marksArg;
                    }
                    Object updateTimeValue = map == null ? null : map.get("updateTime");
                    Long updateTimeArg = updateTimeValue instanceof Long ? (Long) updateTimeValue : null;
                    long updateTime = updateTimeArg == null ? 0L : updateTimeArg.longValue();
                    pendingResults.put("coverCacheMarks", result);
                    EventBus.getDefault().post(new MarkTimeEvent(fileId, marks, updateTime));
                    break;
                }

                // fileId is read from the nested "data" map, not from the top level, and is posted
                // in a FileDeleteEvent.
                case "moveAudioRecord": {
                    Object dataValue = map == null ? null : map.get("data");
                    Map data = dataValue instanceof Map ? (Map) dataValue : null;
                    Object fileIdValue = data == null ? null : data.get("fileId");
                    String fileIdArg = fileIdValue instanceof String ? (String) fileIdValue : null;
                    String fileId = "";
                    if (fileIdArg != null) {
                        fileId = fileIdArg;
                    }
                    EventBus.getDefault().post(new FileDeleteEvent(fileId));
                    result.success(Boolean.TRUE);
                    break;
                }


                // Reads call.arguments again, which yields the same HashMap as map. The nested
                // data supplies fileId and recordLID, with 0 when absent. Three events go out in
                // order: RecordSelection, FileOffsetEvent, then SyncEvent.
                case "deleteLocalAudioRecord": {
                    Object arguments = call.arguments;
                    HashMap argumentMap = arguments instanceof HashMap ? (HashMap) arguments : null;
                    Object dataValue = argumentMap == null ? null : argumentMap.get("data");
                    Map data = dataValue instanceof Map ? (Map) dataValue : null;
                    Object fileIdValue = data == null ? null : data.get("fileId");
                    String fileIdArg = fileIdValue instanceof String ? (String) fileIdValue : null;
                    String fileId = "";
                    if (fileIdArg != null) {
                        fileId = fileIdArg;
                    }
                    Object recordLIDValue = data == null ? null : data.get("recordLID");
                    Integer recordLIDArg = recordLIDValue instanceof Integer ? (Integer) recordLIDValue : null;
                    int recordLID = recordLIDArg == null ? 0 : recordLIDArg.intValue();
                    EventBus.getDefault().post(new RecordSelection(recordLID, fileId));
                    EventBus.getDefault().post(new FileOffsetEvent(fileId, recordLID));
                    EventBus.getDefault().post(new SyncEvent());
                    result.success(Boolean.TRUE);

                    break;
                }
                // fileId is parsed here as the integer record LID for the database lookup, and
                // text that is not an integer makes parseInt throw before any reply. The new name
                // is written only when the row exists and the name is non-empty, but true is
                // returned either way.
                case "modifyLocalFileName": {
                    Object fileIdValue = map == null ? null : map.get("fileId");
                    String fileIdArg = fileIdValue instanceof String ? (String) fileIdValue : null;
                    String fileId = "";
                    if (fileIdArg != null) {
                        fileId = fileIdArg;
                    }
                    Object nameValue = map == null ? null : map.get("name");
                    String nameArg = nameValue instanceof String ? (String) nameValue : null;
                    String name = "";
                    if (nameArg != null) {
                        name = nameArg;
                    }
                    TbRecordInfoDao tbRecordInfoDao = new TbRecordInfoDao(context);
                    TbRecordInfo recordInfo = tbRecordInfoDao.queryRecordByRecordLID(Integer.parseInt(fileId));
                    if (recordInfo != null && StringUtil.isNotEmpty(name)) {
                        recordInfo.fileName = name;
                        new TbRecordInfoDao(context).updateRecord(recordInfo);
                    }
                    result.success(Boolean.TRUE);
                    break;
                }
                // Logs the current user out through the UserSession singleton and replies true.
                case "accountUnRegister": {
                    UserSession.companion.getLazyInstance().logout();
                    result.success(Boolean.TRUE);
                    break;
                }
                // Builds a record from the data map and exports its translation only for the word
                // or text content types, passing "type_word" or "type_txt". A missing exportType
                // becomes -1, which equals no enum ordinal, so nothing is exported. true is
                // returned in all cases.
                case "exportTranslateResult": {

                    Object dataValue = map == null ? null : map.get("data");
                    HashMap data = dataValue instanceof HashMap ? (HashMap) dataValue : null;
                    Object exportTypeValue = map == null ? null : map.get("exportType");
                    Integer exportType = exportTypeValue instanceof Integer ? (Integer) exportTypeValue : null;
                    int typeOrdinal = exportType == null ? -1 : exportType.intValue();

                    TbRecordInfo tbRecordInfo = new TbRecordInfo(data);
                    boolean isExportText = (typeOrdinal == ContentType.word.ordinal() || typeOrdinal == ContentType.text.ordinal());
                    if (isExportText) {
                        String exportFileType = "type_txt";
                        if (ContentType.word.ordinal() == typeOrdinal) {
                            exportFileType = "type_word";
                        }
                        ExportFileUtils exportFileUtils = ExportFileUtils.INSTANCE;
                        // The Activity's decor view is handed to the exporter, so context must
                        // already be set.
                        View decorView = context.getWindow().getDecorView();
                        exportFileUtils.exportTranslationDocOrTxt(context, decorView, tbRecordInfo, exportFileType);
                    }
                    result.success(Boolean.TRUE);
                    break;
                }
                // Shares or exports a record that must already exist in the local database under
                // its fileId. If it does not, a toast is shown and false is returned. Only
                // filePath is taken from the stored row; every other field comes from Flutter's
                // data map.
                case "exportRecordFile": {

                    Object dataValue = map == null ? null : map.get("data");
                    HashMap data = dataValue instanceof HashMap ? (HashMap) dataValue : null;
                    Object exportTypeValue = map == null ? null : map.get("exportType");
                    Integer exportType = exportTypeValue instanceof Integer ? (Integer) exportTypeValue : null;
                    int typeOrdinal = exportType == null ? -1 : exportType.intValue();
                    Object isFilterValue = map == null ? null : map.get("isFilter");
                    Boolean isFilter = isFilterValue instanceof Boolean ? (Boolean) isFilterValue : null;
                    // isFilter defaults to 1 when absent, unlike diffSpkPeople, which defaults to
                    // 0.
                    int filterFlag = 1;
                    if (isFilter == null) {
                        filterFlag = 1;
                    } else {
                        filterFlag = isFilter ? 1 : 0;
                    }
                    TbRecordInfo tbRecordInfo = new TbRecordInfo(data);

                    TbRecordInfoDao tbRecordInfoDao = new TbRecordInfoDao(context.getApplicationContext());
                    TbRecordInfo tempTbRecordInfo = tbRecordInfoDao.queryRecordByFileId(tbRecordInfo.fileId);
                    if (tempTbRecordInfo == null) {
                        //如果没有下载无法分享
                        ToastFactory.makeSuccessToast(context, context.getString(R.string.file_not_downloaded))
                                .show();
                        result.success(Boolean.FALSE);
                        // return rather than break, because the Result is answered and nothing
                        // below may run.
                        return;
                    }
                    tbRecordInfo.filePath = tempTbRecordInfo.filePath;

                    if (typeOrdinal == ContentType.audio.ordinal()) {
                        //不支持的文件格式类型、分享音频
                        if (!IdeaCloudUtils.isFilenameSupported(tbRecordInfo.filePath)) {
                            ToastFactory.makeSuccessToast(context, context.getString(R.string.share_file_format_not_supported))
                                    .show();
                            result.success(Boolean.FALSE);
                            return;
                        }
                        String mType = IdeaCloudUtils.isVideoFile(tbRecordInfo.filePath) ? "video/*" : "audio/*";
                        View decorView = context.getWindow().getDecorView();
                        SharePopup sharePopup = new SharePopup(context, decorView);
                        sharePopup.bindRecord(1, tbRecordInfo, mType)
                                .showPopup();
                    } else {
                        // Word exports directly, with the last exportDocOrTxt argument set to 0.
                        // Plain text first asks through showTimestampDialog. Other types export
                        // nothing. true is sent below before the user has chosen anything in the
                        // dialog.
                        boolean isExportText = (typeOrdinal == ContentType.word.ordinal() || typeOrdinal == ContentType.text.ordinal());
                        if (isExportText) {
                            Object diffSpkPeopleValue = map == null ? null : map.get("diffSpkPeople");
                            Boolean isDiffSpkPeople = diffSpkPeopleValue instanceof Boolean ? (Boolean) diffSpkPeopleValue : null;
                            int diffSpkFlag = isDiffSpkPeople == null ? 0 : (isDiffSpkPeople ? 1 : 0);
                            if (ContentType.word.ordinal() == typeOrdinal) {
                                ExportFileUtils exportFileUtils = ExportFileUtils.INSTANCE;
                                View decorView = context.getWindow().getDecorView();
                                exportFileUtils.exportDocOrTxt(context, decorView, tbRecordInfo, "type_word", diffSpkFlag, filterFlag, 0);
                            } else {
                                //文本的是否带时间戳弹窗
                                showTimestampDialog(tbRecordInfo, diffSpkFlag != 0, filterFlag != 0);
                            }
                        }
                    }
                    result.success(Boolean.TRUE);
                    break;
                }

                // Replies with the ordinal of the network type, not its name.
                case "getNetworkStatus": {
                    result.success(NetworkUtils.INSTANCE.getNetworkType(context).ordinal());
                    break;
                }
                // Sets isLoad2Net to false, stamps the current user id and hands the record on in
                // a RecordEvent. The Gson dump only feeds the log.
                case "jumpToUpload": {
                    Gson gson = new Gson();
                    Object dataValue = map == null ? null : map.get("data");
                    HashMap data = dataValue instanceof HashMap ? (HashMap) dataValue : null;
                    TbRecordInfo tbRecordInfo = new TbRecordInfo(data);
                    tbRecordInfo.isLoad2Net = false;
                    tbRecordInfo.userInfoID = UserSession.companion.getLazyInstance().getUserId();
                    LogUtils.d("tbRecordInfo-->" + gson.toJson(tbRecordInfo));
                    EventBus.getDefault().post(new RecordEvent(tbRecordInfo));
                    result.success(Boolean.TRUE);
                    break;
                }
                // Starts a download whose Result DownloadCallback answers with true in
                // onStartDownload, not when the file is complete. The record is cached under
                // "<fileId>-download" before the download starts, so an early poll finds it. The
                // same record object goes to the callback, so status changes made there show
                // through cachedRecords.
                case "downloadAudioFile": {
                    String tempFileName;
                    Object dataValue = map == null ? null : map.get("data");
                    HashMap data = dataValue instanceof HashMap ? (HashMap) dataValue : null;
                    TbRecordInfo tbRecordInfo = new TbRecordInfo(data);
                    // For format "mp3" this gives "<getUUID(fileId)>.mp3" under
                    // StorageUtils.getWavDir(). DownloadCallback.onFail deletes the file at this
                    // same path.
                    tempFileName = HxUtils.Companion.getUUID(tbRecordInfo.fileId) + "." + tbRecordInfo.format;
                    Activity activity = context;
                    final String tempKey = tbRecordInfo.fileId + "-download";
                    HashMap<String, Object> tempResult = new HashMap<>();
                    // The record current in RecordCache when the download starts. The callback
                    // copies the finished path, size and status into it only if it has the same
                    // fileId.
                    final TbRecordInfo tempTag = RecordCache.getInstance().getCurrentRecord();
                    tempResult.put("fileId", tbRecordInfo.fileId);
                    cachedRecords.put(tempKey, tbRecordInfo);
                    new DownloadHelper().setFileID(tbRecordInfo.fileId).setDestDir(StorageUtils.getWavDir()).setFileName(tempFileName).setRemoteUrl(tbRecordInfo.audioPath)
                            .setDownLoadListener(new DownloadCallback(result, tempResult, this, tempKey, activity, tbRecordInfo, tempTag, tempFileName))
                            .startDownLoad();
                    break;
                }
                case "closeFlutterPage": {
                    EventBus.getDefault().post(new FileUrlEvent("", ""));
                    result.success(Boolean.TRUE);
                    break;
                }
                // uploadState becomes 0 when a different record is uploading and 1 otherwise. For
                // example, uploading id 7 with recordLID 9 gives 0, while -1 or 9 gives 1. The
                // task is queued, the row updated and two events posted, and the reply comes 500
                // ms later through ThreadPoolUtils.
                case "uploadAudioFile": {
                    Object dataValue = map == null ? null : map.get("data");
                    HashMap tempMap = dataValue instanceof HashMap ? (HashMap) dataValue : null;
                    TbRecordInfo tbRecordInfo = new TbRecordInfo(tempMap);
                    tbRecordInfo.userInfoID = UserSession.companion.getLazyInstance().getUserId();
                    int uploadingRecordId = UploadService.Companion.getInstance().getUploadingRecordId();
                    if (uploadingRecordId != -1 && uploadingRecordId != tbRecordInfo.recordLID) {
                        tbRecordInfo.uploadState = 0;
                    } else {
                        tbRecordInfo.uploadState = 1;
                    }
                    UploadService.Companion.getInstance().addTask(tbRecordInfo);
                    TbRecordInfoDao recordInfoDao = new TbRecordInfoDao(context.getApplicationContext());
                    recordInfoDao.updateRecord(tbRecordInfo);
                    EventBus.getDefault().post(new RecordDeleteEvent(tbRecordInfo));
                    UploadProgressEvent progressEvent = new UploadProgressEvent();
                    progressEvent.total = tbRecordInfo.recordLID;
                    progressEvent.uploaded = tbRecordInfo.uploadState;
                    progressEvent.failed = 1;
                    EventBus.getDefault().post(progressEvent);
                    ThreadPoolUtils.postDelayed(() -> {
                        result.success(Boolean.TRUE);
                    }, 500L);
                    break;
                }
                // Fire-and-forget: posts a FileLoadEvent for fileId and replies true.
                case "uploadRecordInfo": {
                    Object fileIdValue = map == null ? null : map.get("fileId");
                    String fileIdArg = fileIdValue instanceof String ? (String) fileIdValue : null;
                    String fileId = "";
                    if (fileIdArg != null) {
                        fileId = fileIdArg;
                    }
                    EventBus.getDefault().post(new FileLoadEvent(fileId));
                    result.success(Boolean.TRUE);
                    break;
                }
                // Parked under the method name while a ReleaseEvent goes out. The Result stays in
                // pendingResults until other code takes it.
                case "getScreenSize": {
                    pendingResults.put("getScreenSize", result);
                    EventBus.getDefault().post(new ReleaseEvent());
                    break;
                }
                // Same argument handling as coverCacheMarks, but it parks under its own name and
                // posts a TimedMarkEvent.
                case "deleteCacheMarks": {
                    Object fileIdValue = map == null ? null : map.get("fileId");
                    String fileIdArg = fileIdValue instanceof String ? (String) fileIdValue : null;
                    String fileId = "";
                    if (fileIdArg != null) {
                        fileId = fileIdArg;
                    }
                    Object marksValue = map == null ? null : map.get("marks");
                    String marksArg = marksValue instanceof String ? (String) marksValue : null;
                    String marks = "";
                    if (marksArg != null) {
                        marks = marksArg;
                    }
                    Object updateTimeValue = map == null ? null : map.get("updateTime");
                    Long updateTimeArg = updateTimeValue instanceof Long ? (Long) updateTimeValue : null;
                    long updateTime = updateTimeArg == null ? 0L : updateTimeArg.longValue();
                    pendingResults.put("deleteCacheMarks", result);
                    EventBus.getDefault().post(new TimedMarkEvent(fileId, marks, updateTime));
                    break;
                }
                // Reads the key "recordLId" next to fileId, using 0 when absent, then parks the
                // Result and posts a FileIndexEvent with both values.
                case "getMarkListByFileId": {
                    Object fileIdValue = map == null ? null : map.get("fileId");
                    String fileIdArg = fileIdValue instanceof String ? (String) fileIdValue : null;
                    String fileId = "";
                    if (fileIdArg != null) {
                        fileId = fileIdArg;
                    }
                    Object recordLIdValue = map == null ? null : map.get("recordLId");
                    Integer recordLId = recordLIdValue instanceof Integer ? (Integer) recordLIdValue : null;
                    int lid = recordLId == null ? 0 : recordLId.intValue();
                    pendingResults.put("getMarkListByFileId", result);
                    EventBus.getDefault().post(new FileIndexEvent(fileId, lid));
                    break;
                }
                // Fire-and-forget: posts a FileSaveEvent for fileId and replies true.
                case "notifyDictationFinish": {
                    Object fileIdValue = map == null ? null : map.get("fileId");
                    String fileIdArg = fileIdValue instanceof String ? (String) fileIdValue : null;
                    String fileId = "";
                    if (fileIdArg != null) {
                        fileId = fileIdArg;
                    }
                    EventBus.getDefault().post(new FileSaveEvent(fileId));
                    result.success(Boolean.TRUE);
                    break;
                }
                // Saves only when both contentJson and contentText arrive as strings, and replies
                // true. Otherwise nothing is written and the reply is false. updateTime,
                // separation and spkNumber default to 0.
                case "setCacheRecordContent": {
                    Object fileIdValue = map == null ? null : map.get("fileId");
                    String fileIdArg = fileIdValue instanceof String ? (String) fileIdValue : null;
                    String fileId = "";
                    if (fileIdArg != null) {
                        fileId = fileIdArg;
                    }
                    Object jsonValue = map == null ? null : map.get("contentJson");
                    String json = jsonValue instanceof String ? (String) jsonValue : null;
                    if (json == null) json = null;
                    Object textValue = map == null ? null : map.get("contentText");
                    String text = textValue instanceof String ? (String) textValue : null;
                    if (text == null) text = null;
                    Object updateTimeValue = map == null ? null : map.get("updateTime");
                    Long updateTimeArg = updateTimeValue instanceof Long ? (Long) updateTimeValue : null;
                    long updateTime = updateTimeArg == null ? 0L : updateTimeArg.longValue();
                    Object separationObj = map == null ? null : map.get("separation");
                    Integer separationArg = separationObj instanceof Integer ? (Integer) separationObj : null;
                    int separation = separationArg == null ? 0 : separationArg.intValue();
                    Object spkObj = map == null ? null : map.get("spkNumber");
                    Integer spkArg = spkObj instanceof Integer ? (Integer) spkObj : null;
                    int spk = spkArg == null ? 0 : spkArg.intValue();

                    if (json != null && text != null) {
                        ParagraphJsonEntity.Companion.saveToFile(fileId, json, text, updateTime, separation, spk);
                        result.success(Boolean.TRUE);
                    } else {
                        result.success(Boolean.FALSE);
                    }
                    break;
                }
                default:
                    result.notImplemented();
                    break;
            }
        }
    }

    /**
     * Returns the Result parked under key, or null. The entry stays in place; removePendingResult
     * drops it.
     */
    public final MethodChannel.Result getPendingResult(String key) {
        return pendingResults.get(key);
    }

    /**
     * Answers synchronously. An empty fileId, or one with no database row, gives null. If the
     * upload service's current task id equals the row's recordLID, the reply is status 1 with
     * progress from the runnable's progress event. Otherwise it is the row's uploadState with
     * progress 0.
     */
    public final void sendUploadStatus(String fileId, MethodChannel.Result result) {
        if (StringUtil.isEmpty(fileId)) {
            result.success(null);
            return;
        }
        TbRecordInfoDao tbRecordInfoDao = new TbRecordInfoDao(context);
        TbRecordInfo tempTbRecordInfo = tbRecordInfoDao.queryRecordByFileId(fileId);
        if (tempTbRecordInfo == null) {
            result.success(null);
            return;
        }
        SerialWorker.Task task = null;
        UploadService uploadService = UploadService.Companion.getInstance();
        if (uploadService != null) {
            task = uploadService.getUploadingRecord();
        }
        Map map = new LinkedHashMap();
        if (task != null && task.getId() == tempTbRecordInfo.recordLID) {
            RecordSelectEvent progressEvent = ((UploadManager.UploadRunnable) task.getRunnable()).getProgressEvent();
            map.put("fileId", fileId);
            map.put("status", 1);
            // Casting to double before dividing makes a type of 37 give 0.37 rather than integer
            // 0.
            map.put("uploadProgress", ((double) progressEvent.type) / 100);
            result.success(map);
        } else {
            map.put("fileId", fileId);
            map.put("uploadProgress", 0);
            map.put("status", tempTbRecordInfo.uploadState);
            result.success(map);
        }
    }

    /**
     * Creates the channel on the messenger under the fixed name "_method_CommonMethodChannel",
     * which the Dart side must use too, and registers the shared instance as handler. context is
     * stored on this object, so calling initChannel on the shared instance is what gives the
     * handlers their Activity.
     */
    public final void initChannel(Activity context, BinaryMessenger messenger) {
        channel = new MethodChannel(messenger, "_method_CommonMethodChannel");
        MethodChannel methodChannel = channel;
        if (methodChannel != null) {
            methodChannel.setMethodCallHandler(CommonMethodChannel.Companion.getInstance());
        }
        this.context = context;
    }

    /**
     * Drops the parked Result for key; an absent key is a no-op.
     */
    public final void removePendingResult(String key) {
        if (pendingResults.containsKey(key)) {
            pendingResults.remove(key);
        }
    }

    /**
     * Opens a dialog asking whether the exported text carries timestamps. Every button click goes
     * to onTextFormatChosen with the dialog and the clicked id.
     */
    public final void showTimestampDialog(TbRecordInfo tbRecordInfo, boolean isDiffSpkPeople, boolean isFilter) {
        Activity activity = context;
        PolicyDialog
                .openBasic(activity)
                .withRightText("带时间戳")
                .withConfirmText("不带时间戳")
                .withCancelableAll(false)
                .withExtraText("导出文稿是否带时间戳")
                .setOnAllClick(
                        (dialog, which) -> {
                            onTextFormatChosen(tbRecordInfo, isDiffSpkPeople, isFilter, dialog, which);
                        });
    }

    /**
     * action_button_2 dismisses and exports text with the last exportDocOrTxt argument 1.
     * exit_button dismisses and exports with 0. action_button_1 only dismisses. Any other id
     * leaves the dialog open.
     */
    private final void onTextFormatChosen(
            TbRecordInfo tbRecordInfo,
            boolean isDiffSpkPeople,
            boolean isFilter,
            Dialog dialog,
            int which
    ) {
        if (which == R.id.action_button_2) {
            dialog.dismiss();
            LogUtils.d("showTextFormatChoseDialog-->  1");
            ExportFileUtils exportFileUtils = ExportFileUtils.INSTANCE;
            View decorView = context.getWindow().getDecorView();
            exportFileUtils.exportDocOrTxt(context, decorView, tbRecordInfo, "type_txt", isDiffSpkPeople ? 1 : 0, isFilter ? 1 : 0,
                    1
            );
        } else if (which == R.id.exit_button) {
            dialog.dismiss();
            LogUtils.d("showTextFormatChoseDialog-->  0");
            ExportFileUtils exportFileUtils = ExportFileUtils.INSTANCE;
            View decorView = context.getWindow().getDecorView();
            exportFileUtils.exportDocOrTxt(context, decorView, tbRecordInfo, "type_txt", isDiffSpkPeople ? 1 : 0, isFilter ? 1 : 0,
                    0
            );
        } else if (which == R.id.action_button_1) {
            dialog.dismiss();
        }
    }

    /**
     * Matches an updated record to a parked Result, first by fileId and then by localFileId, and
     * answers with conversionToFlutterMap. With no match, the record is cached under localFileId
     * when that differs from fileId, otherwise under fileId. The first three branches end by
     * setting localFileId to fileId. For example, with fileId "B", localFileId "A" and a Result
     * parked under "A", the second branch answers, removes "A" and sets localFileId to "B". A null
     * record does nothing.
     */
    public final void onRecordInfoUpdated(TbRecordInfo tbRecordInfo) {
        if ((tbRecordInfo == null ? null : tbRecordInfo.fileId) != null && pendingResults.get(tbRecordInfo.fileId) != null) {
            MethodChannel.Result pendingResult = pendingResults.get(tbRecordInfo.fileId);
            if (pendingResult != null) {
                pendingResult.success(tbRecordInfo.conversionToFlutterMap());
            }
            pendingResults.remove(tbRecordInfo.fileId);
            tbRecordInfo.localFileId = tbRecordInfo.fileId;
        } else if ((tbRecordInfo == null ? null : tbRecordInfo.localFileId) != null && pendingResults.get(tbRecordInfo.localFileId) != null) {
            MethodChannel.Result pendingResult = pendingResults.get(tbRecordInfo.localFileId);
            if (pendingResult != null) {
                pendingResult.success(tbRecordInfo.conversionToFlutterMap());
            }
            pendingResults.remove(tbRecordInfo.localFileId);
            tbRecordInfo.localFileId = tbRecordInfo.fileId;
        } else if ((tbRecordInfo == null ? null : tbRecordInfo.localFileId) != null && !Objects.equals(tbRecordInfo.fileId, tbRecordInfo.localFileId)) {
            cachedRecords.put(tbRecordInfo.localFileId, tbRecordInfo);
            tbRecordInfo.localFileId = tbRecordInfo.fileId;
        } else if ((tbRecordInfo == null ? null : tbRecordInfo.fileId) != null) {
            cachedRecords.put(tbRecordInfo.fileId, tbRecordInfo);
        }
    }
}
