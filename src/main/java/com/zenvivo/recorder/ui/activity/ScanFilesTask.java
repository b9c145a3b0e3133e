package com.zenvivo.recorder.ui.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.AudioInfo;
import com.zenvivo.recorder.ui.adapter.AudioFileAdapter;
import com.zenvivo.recorder.util.ThreadPoolUtils;

import java.util.List;

/**
 * Pool task of LocalFileImportActivity.scanFiles: scans for audio files, then on the main thread
 * shows them (making the adapter on first use), resets the confirm button and hides the loading.
 */
public final class ScanFilesTask implements Runnable {
    public final LocalFileImportActivity activity;

    public ScanFilesTask(LocalFileImportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<AudioInfo> audioList = LocalFileImportActivity.getPresenter(activity)
                .scanAudioFiles(LocalFileImportActivity.getContext(activity));
        ThreadPoolUtils.runOnUiThread(() -> {
            LocalFileImportActivity.setAudioList(activity, audioList);
            AudioFileAdapter adapter = LocalFileImportActivity.getAdapter(activity);
            if (adapter == null) {
                adapter = new AudioFileAdapter(audioList, LocalFileImportActivity.getSelectedPositions(activity), activity);
                LocalFileImportActivity.setAdapter(activity, adapter);
                RecyclerView recyclerView = (RecyclerView) activity.findCachedView(R.id.rv_audio_files);
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setAudioList(audioList);
            }
            activity.refreshConfirmButton();
            activity.dismissLoading();
        });
    }
}
