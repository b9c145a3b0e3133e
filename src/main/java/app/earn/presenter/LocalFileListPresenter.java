/*
 * Filters and exposes the file list kept in FileListCache, and stores a TbRecordInfo row for an
 * imported file. The search matches the query against the part of each file name before its first
 * dot.
 */
package app.earn.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zenvivo.recorder.db.base.BaseDao;
import com.zenvivo.recorder.db.dao.TbRecordInfoDao;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.ui.activity.avimport.entity.LocalFileInfo;
import com.zenvivo.recorder.util.HxUtils;
import com.zenvivo.recorder.util.ListUtils;

import app.core2.UserSession;
import app.earn.view.LocalFilePresenter;
import app.earn.view.LocalFileView;
import d.n.e.v.importer.folder.FileListCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class LocalFileListPresenter implements LocalFilePresenter {
    public final LocalFileView view;
    public LocalFileListPresenter(final LocalFileView view) {
        super();
        this.view = view;
    }

    /**
     * An empty query shows an empty list, not every file. Matching is case-sensitive and ignores
     * the extension: "meeting.mp3" matches "eet" but not "mp3". Null entries and entries with
     * empty names are skipped.
     */
    @Override
    public void filterFiles(String searchStr) {
        ArrayList<LocalFileInfo> list = new ArrayList<LocalFileInfo>();
        if (TextUtils.isEmpty(searchStr)) {
            view.showLocalFiles(list);
        } else {
            List<LocalFileInfo> fileListCache = FileListCache.getInstance().getAll();
            if(fileListCache != null && fileListCache.size() != 0){
                for (LocalFileInfo info : fileListCache) {
                    if(info != null ){
                        String name;
                        if (!TextUtils.isEmpty(info.name) ){
                            name = info.name;
                        }else{
                            continue;
                        }
                        if (name.contains(".")) {
                            name =info.name.substring(0, info.name.indexOf("."));
                        }
                        if (name.contains(searchStr)) {
                            list.add(info);
                        }
                    }
                }
                view.showLocalFiles(list);
            }else{
                view.showLocalFiles(list);
            }
        }
    }
    /**
     * One timestamp is read once, so the create, update and last-open times are equal. With no dot
     * in the name, lastIndexOf gives -1 and substring(0) makes the format the whole name: "memo"
     * gets fileName "memo" and format "memo". The row just inserted is read back by matching
     * fields; the last match is returned, or null if none.
     */
    @Override
    public TbRecordInfo createRecord(Context context, String newFilePath, String fileName, long timeDuration) {
        TbRecordInfo m_objRecord = new TbRecordInfo();
        long cur_time = System.currentTimeMillis();
        m_objRecord.fileName = fileName.lastIndexOf(".") >= 0 ? fileName.substring(0, fileName.lastIndexOf(".")) : fileName;
        m_objRecord.createTime = HxUtils.Companion.convertTo10Digits(cur_time);
        m_objRecord.updateTime = HxUtils.Companion.convertTo10Digits(cur_time);
        m_objRecord.lastOpenTime = HxUtils.Companion.convertTo10Digits(cur_time);
        m_objRecord.timeLen = timeDuration;
        m_objRecord.filePath = newFilePath;
        m_objRecord.userInfoID = UserSession.Companion.getLazyInstance().getUserId();
        m_objRecord.format = fileName.substring(fileName.lastIndexOf(".")+1);
        m_objRecord.fileType = 1;
        try {
            File file = new File(newFilePath);
            long fileSize = file.length();
            m_objRecord.fileSize = fileSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        BaseDao<TbRecordInfo, Integer> tbRecordInfoDao = new TbRecordInfoDao(context);
        tbRecordInfoDao.create(m_objRecord);
        //获取当前刚创建的Model
        List<TbRecordInfo> listTbRecordInfoDao = tbRecordInfoDao.queryForMatching(m_objRecord);
        if (ListUtils.isNotEmpty(listTbRecordInfoDao)) {
            m_objRecord = listTbRecordInfoDao.get(listTbRecordInfoDao.size() - 1);
            return m_objRecord;
        }
        return null;
    }
    /**
     * Returns whatever FileListCache.getAll gives, with no filtering.
     */
    @Override
    public List<LocalFileInfo> getLocalFiles() {
        return FileListCache.getInstance().getAll();
    }
}
