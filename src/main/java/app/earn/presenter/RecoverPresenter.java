/*
 * Recovers a recording left as a PCM backup after the app quit abnormally, and handles two small
 * user-account calls. showRecoverDialog starts the flow. It picks a PCM file, skips it if a WAV
 * with the same base name already exists, reads the matching JSON info file into a PCMInfo, and
 * asks the user. On Recover, a background job converts the PCM to WAV, deletes the info file and
 * saves a TbRecordInfo row with its audio marks. On Cancel, the PCM and the new-PCM folder are
 * deleted. The file name's base name is expected to be a number, because buildLostRecordInfo
 * parses it as a long for the record times.
 */
package app.earn.presenter;

import android.app.Dialog;

import com.google.gson.Gson;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.db.base.BaseDao;
import com.zenvivo.recorder.db.dao.AudioMarkDao;
import com.zenvivo.recorder.db.dao.TbRecordInfoDao;
import com.zenvivo.recorder.entity.AudioMark;
import com.zenvivo.recorder.entity.PCMInfo;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.entity.UserLimit;
import com.zenvivo.recorder.retrofit.ErrorMsg;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.UserApi;
import com.zenvivo.recorder.util.FileUtils;
import com.zenvivo.recorder.util.ListUtils;
import com.zenvivo.recorder.util.Log;
import com.zenvivo.recorder.util.LogFileUtils;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.apm.custom.common.CommonEventMonitorHelper;
import com.zenvivo.recorder.util.apm.custom.record.RecordEventMonitorHelper;

import app.core2.UserSession;
import app.core.callback.BasePresenter;
import app.ui.PolicyDialog;
import app.audio.AudioConverter;
import app.audio.StorageUtils;
import app.earn.view.RecordManageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.zenvivo.recorder.util.StringUtil;
import com.zenvivo.recorder.util.ThreadPoolUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class RecoverPresenter extends RecordListPresenter implements BasePresenter {

    /**
     * Keeps the view typed as RecordManageView, because the recovery code needs its getContext,
     * hideRecordsLoading and refreshRecordList.
     */
    public RecordManageView manageView;

    public RecoverPresenter(RecordManageView view) {
        super(view);
        manageView = view;
    }

    /**
     * 从列表中移除本地 ID 匹配的记录
     *
     * @param recordInfos 记录列表
     * @param localIDs    要移除的本地 ID
     */
    public void removeRecordsByIds(List<TbRecordInfo> recordInfos, List<Integer> localIDs) {
        // Does nothing if either list is empty. Otherwise it removes, in place, at most one record
        // per id, the first match. A duplicate id in localIDs removes the next matching record.
        if (!ListUtils.isEmpty(recordInfos) && !ListUtils.isEmpty(localIDs)) {
            for (Integer localId : localIDs) {
                Iterator<TbRecordInfo> it = recordInfos.iterator();
                while (it.hasNext()) {
                    TbRecordInfo recordInfo = it.next();
                    if (recordInfo != null && recordInfo.recordLID == localId) {
                        it.remove();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns false when the WAV directory is missing. Otherwise it compares pcmName with each
     * file name in that directory, minus its extension.
     */
    public final boolean wavExists(String pcmName) {
        File wavFileDir = new File(StorageUtils.getWavDir());
        if (!wavFileDir.exists()) {
            return false;
        }
        String[] wavFiles = wavFileDir.list();
        for (String wavFile :
                wavFiles) {
            // list() returns bare names, so firstN is normally -1 and the base name starts at
            // index 0. For example, "123.wav" gives "123".
            int firstN = wavFile.lastIndexOf(File.separator);
            int lastN = wavFile.lastIndexOf(".");
            String baseName = wavFile.substring(firstN + 1, lastN);
            LogUtils.d("substring" + baseName);
            if (pcmName.equals(baseName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the last entry of the list that FileUtils.orderByDate gives for the PCM backup
     * directory. It returns null when the directory is missing or the list is null or empty.
     */
    public final String findLatestPcmFile() {
        File pcmDir = new File(StorageUtils.getPcmBackupDir());
        if (!pcmDir.exists()) return null;
        List<String> orderByDate = FileUtils.orderByDate(pcmDir.getPath());
        if (orderByDate == null || orderByDate.size() == 0) return null;
        return orderByDate.get(orderByDate.size() - 1);
    }


    public void showRecoverDialog() {
        String pcmPath = findLatestPcmFile();
        LogUtils.d("showLostRecordingFileRecoverDialog->" + pcmPath);
        // The base name is cut between the last separator and the last dot. For example,
        // ".../backup/123.pcm" gives "123", which is then used as both the WAV name and the
        // info-file name.
        if (pcmPath == null || StringUtil.isEmpty(pcmPath)) return;
        int startIndex = pcmPath.lastIndexOf(File.separator);
        int endIndex = pcmPath.lastIndexOf(".");
        String pcmName = pcmPath.substring(startIndex + 1, endIndex);

        LogUtils.d("pcmName" + pcmName);

        // If a WAV with this name already exists, the recording was already converted, so no
        // dialog is shown.
        if (wavExists(pcmName)) return;

        CommonEventMonitorHelper.INSTANCE.onEvent("error", "record", "showLostRecordingFileRecoverDialog");

        // The info file is looked up as pcm_info/<pcmName>.txt under the new-PCM directory. If it
        // is missing, the flow stops silently and the PCM file is left on disk.
        String pcmInfoJsonPath = StorageUtils.getNewPcmDir() + File.separator + "pcm_info";

        String fileContent = FileUtils.readContentFromDir(pcmInfoJsonPath,
                pcmName + ".txt");
        if (fileContent == null) {
            return;
        }

        Gson gson = new Gson();
        // Gson returns null for empty content, which is why the later code checks pcmInfo for null
        // before reading the record name.
        PCMInfo pcmInfo = gson.fromJson(fileContent, PCMInfo.class);

        // The dialog cannot be dismissed any other way. Both buttons go through the same click
        // callback, and the button id decides the action in handleRecoverChoice.
        PolicyDialog.openWithoutConfirm(manageView.getContext())
                .withRightText("恢复").withCancelText("取消").withTitle("录音文件恢复")
                .withExtraText("是否恢复异常退出的录音文件？")
                .withCancelableAll(false)
                .setOnCancelClick((dialog, id) -> handleRecoverChoice(pcmName, pcmPath, pcmInfo, dialog, id));
    }

    /**
     * 处理用户对恢复录音的选择。
     *
     * @param pcmName   录音文件名
     * @param pcmPath   PCM文件路径
     * @param pcmInfo   PCM信息对象
     * @param dialog    对话框引用
     * @param id        选择的按钮ID
     */
    private void handleRecoverChoice(String pcmName, String pcmPath, PCMInfo pcmInfo, Dialog dialog, int id) {
        dialog.dismiss();
        // The dialog is always dismissed first. Conversion and database writes then run on the io
        // scheduler, so the UI thread is not blocked.
        if (id == R.id.action_button_2) {
            String wavFilePath = StorageUtils.getWavDir() + File.separator + pcmName + ".wav";
            Schedulers.io().scheduleDirect(() -> {
                convertPcmToWav(pcmPath, wavFilePath, pcmName);
                // The WAV file existing is what counts as success, because convertPcmToWav deletes
                // the WAV when conversion throws. In that case nothing is saved and no success
                // event is logged.
                if (new File(wavFilePath).exists()) {
                    saveRecoveredRecord(pcmInfo, pcmPath, wavFilePath, pcmName);
                    RecordEventMonitorHelper.INSTANCE.recordRecordSaveSuccess(pcmInfo == null ? "" : pcmInfo.getRecordName());
                }
            });
        } else if (id == R.id.action_button_1) {
            RecordEventMonitorHelper.INSTANCE.recordRecordCancel(pcmInfo == null ? "" : pcmInfo.getRecordName());
            // Cancel deletes the whole new-PCM folder, including pcm_info, and the PCM file, so
            // the dialog cannot appear again for this recording.
            FileUtils.deleteFolder(StorageUtils.getNewPcmDir());
            FileUtils.deleteFolder(pcmPath);
        }
    }

    /**
     * 将PCM文件转换为WAV格式。
     *
     * @param pcmPath   PCM文件的路径
     * @param wavPath   WAV文件的路径
     * @param pcmName   录音文件名
     */
    public final void convertPcmToWav(String pcmPath, String wavPath, String pcmName) {
        try {
            File pcmFile = new File(pcmPath);
            File wavFile = new File(wavPath);
            LogFileUtils.writeToFile("HomePage恢复Before-Pcm2Wav Pcm -> " + pcmFile.exists() + ", Wav->" + wavFile.exists());
            // A WAV left over from an earlier attempt is only logged here.
            // AudioConverter.convertFile still runs on the same path.
            if (wavFile.exists()) {
                LogFileUtils.writeToFile("HomePage恢复,Wav文件存在,异常情况Path-->" + wavPath);
            }
            try {
                LogFileUtils.writeToFile("HomePage 恢复  convertAudioFiles  Pcm Size --> " + pcmFile.length());
                AudioConverter.convertFile(pcmPath, wavPath);
                LogFileUtils.writeToFile("HomePage 恢复  convertAudioFiles  Wav Size --> " + wavFile.length());
            } catch (Exception e) {
                LogFileUtils.writeToFile("HomePage Pcm2Wav Exception" + e.toString());
                // On failure the partial WAV is removed, and the info file is kept. The next
                // showRecoverDialog will then find no WAV but a valid info file, and will offer
                // recovery again.
                wavFile.delete();
                return;
            }

            // 删除该 pcm 对应的 txt 信息文件
            File recoveredPcmInfoFile = new File(StorageUtils.getNewPcmDir() + File.separator + "pcm_info", pcmName + ".txt");
            if (recoveredPcmInfoFile.exists()) {
                recoveredPcmInfoFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存恢复的录音记录。
     *
     * @param pcmInfo     PCM信息对象
     * @param pcmPath     PCM文件路径
     * @param wavFilePath WAV文件路径
     * @param pcmName     录音文件名
     */
    public final void saveRecoveredRecord(PCMInfo pcmInfo, String pcmPath, String wavFilePath, String pcmName) {
        TbRecordInfo recordInfo = buildLostRecordInfo(pcmInfo, pcmPath, wavFilePath, pcmName);
        BaseDao<TbRecordInfo, Integer> recorInfoDao = new TbRecordInfoDao(manageView.getContext());
        // This replaces the updateTime that buildLostRecordInfo took from pcmName with the moment
        // of saving. createTime and lastOpenTime keep the recording's value.
        recordInfo.updateTime = System.currentTimeMillis();
        recordInfo.uploadState = 2;
        recorInfoDao.create(recordInfo);
        // Each mark's file id comes from recordLID, which is read after create has run. The marks
        // are saved together in one create call.
        if (pcmInfo != null && pcmInfo.getAudioFlags().size() > 0) {
            for (AudioMark mark : pcmInfo.getAudioFlags()) {
                mark.setFileId(String.valueOf(recordInfo.recordLID));
            }
            new AudioMarkDao(manageView.getContext()).create(pcmInfo.getAudioFlags());
        }
        // The loading indicator is hidden 800 ms later through ThreadPoolUtils, not directly from
        // this io-scheduler thread.
        ThreadPoolUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                manageView.hideRecordsLoading();
            }
        }, 800L);
    }

    public final TbRecordInfo buildLostRecordInfo(PCMInfo pcmInfo, String pcmFilePath, String wavFilePath, String pcmName) {
        // Returns null unless the path is non-empty and ends with ".pcm".
        if (StringUtil.isNotEmpty(pcmFilePath) && pcmFilePath.endsWith(".pcm")) {
            Log.e("uploadLostRecordFile", "pcmFilePath = " + pcmFilePath + ";fileName=" + pcmName);
            File wavFile = new File(wavFilePath);
            long duration = FileUtils.getTimeLen(wavFile);
            TbRecordInfo recordInfo = new TbRecordInfo();
            recordInfo.format = "wav";
            recordInfo.fileName = (pcmInfo == null ? "" : pcmInfo.getRecordName());
            // pcmName must be a decimal number, because Long.valueOf throws NumberFormatException
            // otherwise. For example, "12345" makes createTime, updateTime and lastOpenTime all
            // 12345.
            recordInfo.createTime = Long.valueOf(pcmName);
            recordInfo.updateTime = Long.valueOf(pcmName);
            recordInfo.lastOpenTime = Long.valueOf(pcmName);
            recordInfo.timeLen = duration;
            recordInfo.filePath = wavFilePath;
            recordInfo.pcmFilePath = pcmFilePath;
            recordInfo.userInfoID = UserSession.Companion.getLazyInstance().getUserId();
            // The sample rate is fixed at 16000, and the duration and file size are read from the
            // new WAV file, not the PCM.
            recordInfo.sampleRate = 16000;
            recordInfo.fileType = 0;
            try {
                recordInfo.fileSize = new File(wavFilePath).length();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return recordInfo;
        }
        return null;
    }

    /**
     * The UserLimit payload is not read. A successful response only makes the view reload its
     * record list, and a failure is only logged.
     */
    public void fetchUserLimit() {
        RM.getInstance().create(UserApi.class)
                .getUserLimit()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<UserLimit>>() {
                    @Override
                    public void onError(ErrorMsg msg) {
                        Log.d("getUserLimit 请求失败");

                    }

                    @Override
                    public void onNext(NetData<UserLimit> data) {
                        Log.d("getUserLimit 请求成功");
                        manageView.refreshRecordList();
                    }
                });
    }

    public void reportOpenTime() {
        // Fire-and-forget report: no onNext is overridden here, and errors are only logged.
        RM.getInstance().create(UserApi.class).sendOpenTime()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<String>>() {
                    @Override
                    public void onError(ErrorMsg msg) {
                        LogUtils.e(msg.toString());
                    }
                });
    }
}
