/*
 * Shows the folder choices for local import, first from a cached list and then from the server.
 * The cached JSON is kept in the default MMKV store under "local_import_folder". A successful
 * server reply replaces the shown list and overwrites that cache. Both lists pass through
 * buildFolderList, which puts a fixed audio entry and a fixed video entry first.
 */
package app.earn.presenter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenvivo.recorder.MyApplication;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.retrofit.ErrorMsg;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.LocalFileImportApi;
import com.zenvivo.recorder.ui.activity.avimport.entity.FolderInfo;
import com.zenvivo.recorder.util.permission.HeXinPermission;
import com.zenvivo.recorder.util.permission.Permission;

import app.core.storage.MmkvHelper;
import app.earn.view.FolderPresenter;
import app.earn.view.FolderView;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class FolderListPresenter implements FolderPresenter {
    /**
     * Used when the cache is empty, so Gson parses an empty list and the view gets only the two
     * fixed entries.
     */
    public final String defaultFolderJson = "[]";

    public final FolderView view;
    public final void loadCachedFolders() {
        String cacheFoldersJson = MmkvHelper.defaultStore().decodeString(
                "local_import_folder", "");
        cacheFoldersJson = TextUtils.isEmpty(cacheFoldersJson) ? defaultFolderJson : cacheFoldersJson;
        getView().showFolders(buildFolderList(new Gson().fromJson(cacheFoldersJson,
                new FolderListToken().getType())));
    }

    public final FolderView getView(){
        return view;
    }

    /**
     * Both add(0, ...) calls insert at the front, so audio ends at index 0 and video at index 1,
     * followed by the given folders in order. On SDK 30 and up a folder whose path starts with
     * "Android/data" is dropped and one like "Music" is kept. Below SDK 30 every folder is kept.
     */
    public final List<FolderInfo> buildFolderList(List<? extends FolderInfo> folderList) {
        FolderInfo audioFolder = new FolderInfo(1, MyApplication.getAppContext().getString(R.string.import_audio_file), "",  "android","audio" );
        FolderInfo videoFolder = new FolderInfo(2, MyApplication.getAppContext().getString(R.string.import_video_file), "",  "android","video");
        ArrayList<FolderInfo> fileInfoList = new ArrayList<FolderInfo>() ;
        fileInfoList.add(0,videoFolder);
        fileInfoList.add(0,audioFolder);
        for (FolderInfo item: folderList){
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                if (!item.path.startsWith("Android/data")){
                    fileInfoList.add(item);
                }
            }else{
                fileInfoList.add(item);
            }
        }
        return fileInfoList;
    }

    public FolderListPresenter(FolderView view) {
        this.view = view;
    }

    /**
     * On success the view is updated twice: at once with the cached list, then again on the main
     * thread when the server reply arrives.
     */
    @Override
    public void getFolders() {
        // 读取缓存中获取路径
        loadCachedFolders();
        //网络
        RM.getInstance().create(LocalFileImportApi.class).getFolders()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<List<FolderInfo>>>() {
                    // Failures are ignored, so the cached list stays shown.
                    @Override
                    public void onError(ErrorMsg msg) {

                    }

                    @Override
                    public void onNext(NetData<List<FolderInfo>> data) {
                        // The raw server list is cached, not the built one, so the two fixed
                        // entries are never stored and are not doubled on the next load.
                        if ( data.status_code == 1 ){
                            //处理返回结果
                            getView().showFolders(buildFolderList(data.data));
                            //缓存数据至本地
                            MmkvHelper.defaultStore().encode("local_import_folder", new Gson().toJson(data.data));

                        }
                    }
                });
    }

    @Override
    public boolean checkPermission(Context context) {
        return HeXinPermission.isHasPermission(context, Permission.getStoragePermission());
    }
}
