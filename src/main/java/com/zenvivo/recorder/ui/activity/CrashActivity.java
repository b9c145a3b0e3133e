/*
 * Lists saved crash records, newest first, by scanning the crash folder and turning each file name
 * into a readable time. The adapter is bound to the crashInfos list in initView, so initData only
 * fills that list and notifies the adapter.
 */
package com.zenvivo.recorder.ui.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.BaseActivity;
import com.zenvivo.recorder.entity.CrashInfo;
import com.zenvivo.recorder.util.DateUtils;
import com.zenvivo.recorder.util.FileUtils;
import com.zenvivo.recorder.util.IdeaCloudUtils;

import app.ui.adapter.CrashListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CrashActivity extends BaseActivity {

    public final List<CrashInfo> crashInfos = new ArrayList<>();
    public RecyclerView recyclerView;

    public CrashListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_crash_list;
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = findViewById(R.id.rvCrashInfo);
        adapter = new CrashListAdapter(crashInfos);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        super.initData();
        // 读取本地保存的闪退记录，按文件倒序展示
        File[] allFile = FileUtils
            .getPathAllFile(IdeaCloudUtils.getIdeaCloudPath(this, "crash_info") + File.separator);
        // Walks the file array backwards, so entries appear in reverse of the order the listing
        // returns.
        for (int j = allFile.length - 1; j >= 0; j--) {
            try {
                File file = allFile[j];
                // The name before the first dot must be epoch milliseconds; a file whose name
                // doesn't parse throws, is caught, and is left out without stopping the loop.
                String time = DateUtils
                    .formatDate(Long.parseLong(file.getName().split("\\.")[0]), "yyyy年MM月dd日 HH:mm:ss");
                CrashInfo crashInfo = new CrashInfo();
                crashInfo.time = time;
                crashInfo.file = file;
                crashInfos.add(crashInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        adapter.notifyDataSetChanged();
    }
}
