/*
 * Builds the list of local media files that can be imported and sends it to the import view.
 * saveRecord clears the view and runs loadFolderFiles on a pool thread. loadFolderFiles first
 * shows any list stored in FileListCache, then rescans and shows the fresh, sorted result. The
 * scan covers either one folder under external storage or, for audio and video, the whole external
 * storage plus the expanded SD card path, and saves its result back to FileListCache. createRecord
 * stores a TbRecordInfo row for a file once it has been imported.
 */
package app.earn.presenter;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.zenvivo.recorder.MyApplication;
import com.zenvivo.recorder.db.base.BaseDao;
import com.zenvivo.recorder.db.dao.LocalImportFileDao;
import com.zenvivo.recorder.db.dao.TbRecordInfoDao;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.ui.activity.avimport.entity.LocalFileInfo;
import com.zenvivo.recorder.util.FileResolution;
import com.zenvivo.recorder.util.FileUtils;
import com.zenvivo.recorder.util.HxUtils;
import com.zenvivo.recorder.util.IdeaCloudUtils;
import com.zenvivo.recorder.util.ListUtils;
import com.zenvivo.recorder.util.ThreadPoolUtils;

import com.elvishew.xlog.XLog;
import app.core2.UserSession;
import app.earn.view.ImportFileView;
import app.earn.view.RecordCreatePresenter;
import d.n.e.v.importer.folder.FileListCache;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocalFileImporter implements RecordCreatePresenter {
    /**
     * The audio and video paths are the FileListCache keys for whole-storage scans. recordRootPath
     * is excluded from every scan, so the app's own recordings never appear as import candidates.
     */
    public final String videoPath;
    public final String audioPath;

    public final String recordRootPath ;
    public final ImportFileView view;

    public static void loadFolderFiles(final String folderName, final Integer mediaType, final String folderPath, final LocalFileImporter presenter, final Context context) {
        XLog.i("%s:%s", "load_file_load","getFolderFiles folderName:" + folderName + "---start");
        String fileCacheKey = "";
        // Cache key: a folder scan (null or 0) uses folderPath; 1 uses audioPath; 2 uses
        // videoPath. Any other value leaves the key as the empty string.
        if (mediaType == null || mediaType == 0){
            fileCacheKey = String.valueOf(folderPath);
        }else if (mediaType == 1){
            fileCacheKey = presenter.audioPath;
        }else if (mediaType == 2){
            fileCacheKey = presenter.videoPath;
        }
        List<LocalFileInfo> localFileInfos = FileListCache.getInstance().readFile(fileCacheKey);
        // A non-empty cached list is shown before the slow rescan. For 1 or 2 it is also put in
        // the in-memory "audio" or "video" slot; a folder scan puts nothing there.
        if (localFileInfos != null && localFileInfos.size() > 0) {
            if (mediaType == null || mediaType != 1) {
                if (mediaType != null && mediaType == 2) {
                    FileListCache.getInstance().put("video",localFileInfos);
                }
            } else {
                FileListCache.getInstance().put("audio",localFileInfos);
            }
            presenter.getView().showImportLoading();
            // Sorts in place using LocalFileInfo's natural ordering.
            Collections.sort(localFileInfos);
            presenter.getView().showLocalFiles(localFileInfos);
        }
        ArrayList<LocalFileInfo> fileInfos;
        if (mediaType==null || mediaType == 0) {
            assert folderName!=null;
            fileInfos = presenter.scanFolder(folderPath, context, folderName);
        } else {
            fileInfos = presenter.scanExternalStorage(mediaType, context);
        }
        // The view always gets this second update, even when the scan finds nothing.
        presenter.getView().showImportLoading();
        Collections.sort(fileInfos);
        presenter.getView().showLocalFiles(fileInfos);
        XLog.i("%s:%s", "load_file_load","getFolderFiles folderName:" + folderName + "---end");
    }

    /**
     * 筛选可导入的文件并加入列表
     */
    public void collectFile(File f, ArrayList<LocalFileInfo> fileList, final int mediaType,final Context context,final String folderName) {
        // Rejects a null or empty path and anything inside recordRootPath. Type is then checked by
        // file name: 0 allows any supported name, 1 only audio, 2 only video. Any other value
        // skips the name check.
        if (f != null && !TextUtils.isEmpty(f.getPath()) ){
            if(f.getPath().contains(recordRootPath)){
                return ;
            }
            switch (mediaType){
                case 0:
                    if (!IdeaCloudUtils.isFilenameSupported(f.getName())){
                        return ;
                    }
                    break;
                case 1:
                    if (!IdeaCloudUtils.isAudioFile(f.getName())){
                        return ;
                    }
                    break;
                case 2:
                    if (!IdeaCloudUtils.isVideoFile(f.getName())){
                        return ;
                    }
                    break;
            }
            //检查文件是否可导入
            if (!FileResolution.INSTANCE.checkCanImport(context,f,false) ) {
                return;
            }
            LocalFileInfo localFileInfo = new LocalFileInfo();
            // fillAudioInfoFromPath may leave the name empty. Such a file is still added, but
            // without the already-imported lookup.
            localFileInfo.fillAudioInfoFromPath(f, folderName);
            if (!TextUtils.isEmpty(localFileInfo.name) ){
                String nameWithoutSuffix = localFileInfo.name;
                if (nameWithoutSuffix.contains(".")) {
                    // Cuts at the first dot, so "talk.v2.mp3" is looked up as "talk".
                    nameWithoutSuffix =localFileInfo.name.substring(0, localFileInfo.name.indexOf("."));
                }
                //检查是否已导入
                LocalImportFileDao dao = new LocalImportFileDao(context);
                boolean curFileId = dao.queryForRecordFileId(nameWithoutSuffix);
                localFileInfo.isImport = curFileId;
            }
            fileList.add(localFileInfo);

        }
    }

/**
 * 递归扫描外部存储上的文件
 */

    public ArrayList<LocalFileInfo>  scanExternalStorage(int mediaType,final Context context ) {
        // Both the primary external storage root and the expanded SD card path are scanned. An
        // empty path, for example when there is no SD card, is skipped.
        String file_path1 = Environment.getExternalStorageDirectory().getAbsolutePath();
        String file_path2 = FileUtils.getExpandSDCardPath(context);
        String[] paths = {file_path1,file_path2 };
        ArrayList<LocalFileInfo> fileList = new ArrayList<LocalFileInfo>();
        for (String path : paths) {
            if (!TextUtils.isEmpty(path)) {
                scanDirectory(fileList, new File(path), mediaType,context,"");
            }
        }
        // Mode 1 is stored under "audio" and audioPath; any other mode goes under "video" and
        // videoPath.
        FileListCache.getInstance().put(mediaType == 1 ? "audio" : "video",fileList);
        FileListCache.getInstance().saveFile(mediaType == 1 ? audioPath : videoPath,fileList);

        return fileList;
    }
/**
 * 递归扫描指定文件夹下的文件
 */
    public ArrayList<LocalFileInfo>  scanFolder( String offsetPath,final  Context context,final  String folderName) {
        ArrayList<LocalFileInfo> fileList = new ArrayList<LocalFileInfo>();
        if (TextUtils.isEmpty(offsetPath) ){
            return fileList;
        }
        final String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+offsetPath;
        File file = new File(folderPath);
        if (file.exists()){
            String[] paths = {file.getAbsolutePath() };
            for (String path : paths) {
                if (!TextUtils.isEmpty(path)) {
                    scanDirectory(fileList, new File(path), 0,context,folderName);
                }
            }
        }
        FileListCache.getInstance().saveFile(offsetPath,fileList);
        return fileList;
    }
    /**
     * 递归扫描指定目录下的文件
     */
    public void scanDirectory(ArrayList<LocalFileInfo> fileList, File f, int mediaType,final  Context context,final String folderName) {
        if (!view.hasSelectedFiles()){
            return  ;
        }
        if (f.isDirectory()){
            File[] files = f.listFiles();
            if (files != null) {
                for (File item : files) {
                    if (item.isDirectory() && !item.getName().startsWith(".")) {
                        scanDirectory(fileList, item, mediaType,context,folderName);
                    }else if (item.isFile()) {
                        collectFile(item, fileList, mediaType,context,folderName);
                    }
                }
            }
        }else if( f.isFile() ){
            collectFile(f, fileList, mediaType,context,folderName);
        }
    }

    /**
     * Splits at the last dot: "a.b.mp3" becomes fileName "a.b" and format "mp3"; a name with no
     * dot keeps the whole name and an empty format. File.length gives 0 for a missing file. After
     * the insert, the row matching these fields is read back and the last match is returned, or
     * null if none is found.
     */
    @Override
    public TbRecordInfo createRecord(Context context,String newFilePath,  String fileName,long timeDuration) {

        TbRecordInfo m_objRecord2 = new TbRecordInfo();
        int dotIndex = fileName.lastIndexOf(".");
        m_objRecord2.fileName = dotIndex >= 0 ? fileName.substring(0, dotIndex) : fileName;
        m_objRecord2.createTime = HxUtils.Companion.convertTo10Digits(System.currentTimeMillis());
        m_objRecord2.updateTime = HxUtils.Companion.convertTo10Digits(System.currentTimeMillis());
        m_objRecord2.lastOpenTime = HxUtils.Companion.convertTo10Digits(System.currentTimeMillis());
        m_objRecord2.timeLen = timeDuration;
        m_objRecord2.filePath = newFilePath;
        m_objRecord2.userInfoID = UserSession.Companion.getLazyInstance().getUserId();
        m_objRecord2.format = dotIndex >= 0 ? fileName.substring(dotIndex+1) : "";
        m_objRecord2.fileType = 1;
        try {
            File file = new File(newFilePath);
            long fileSize = file.length();
            m_objRecord2.fileSize = fileSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        BaseDao<TbRecordInfo, Integer> tbRecordInfoDao = new TbRecordInfoDao(context);
        tbRecordInfoDao.create(m_objRecord2);

        //获取当前刚创建的Model
        List<TbRecordInfo> listTbRecordInfoDao = tbRecordInfoDao.queryForMatching(m_objRecord2);
        if (ListUtils.isNotEmpty(listTbRecordInfoDao)) {
            m_objRecord2 = listTbRecordInfoDao.get(listTbRecordInfoDao.size() - 1);
            return m_objRecord2;
        }
        return null;

    }


    /**
     * The view is emptied on the calling thread. loadFolderFiles then runs on a pool thread, so
     * every view call it makes also happens off the calling thread.
     */
    @Override
    public void saveRecord(final Context context,final String folderName,final String folderPath,final Integer mediaType){
        getView().showImportEmpty();
        ThreadPoolUtils.runTask(() -> loadFolderFiles(folderName,mediaType,folderPath, LocalFileImporter.this,context));
    }

    public ImportFileView getView() {
        return view;
    }

    public LocalFileImporter(ImportFileView view) {
        super();
        this.view = view;

        // getExternalFilesDir(null) gives the app's external files directory. Only recordRootPath
        // ends with "/".
        this.recordRootPath = MyApplication.getAppContext().getExternalFilesDir(null).getAbsolutePath()+"/" +"HxRecord/";
        this.audioPath = MyApplication.getAppContext().getExternalFilesDir(null).getAbsolutePath()+"/" +"HxRecord/audio";
        this.videoPath = MyApplication.getAppContext().getExternalFilesDir(null).getAbsolutePath()+"/"+"HxRecord/video";

    }
}
