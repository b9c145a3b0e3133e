package com.zenvivo.recorder.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.zenvivo.recorder.base.mvp.ImportEvent;
import com.zenvivo.recorder.base.mvp.ImportView;
import com.zenvivo.recorder.entity.AudioInfo;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.util.FileResolution;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the scan-and-import list: finds the audio files the media store knows, and imports
 * one through FileResolution (checks, copy into the import folder, new record).
 */
public class ImportPresenter {
    public final ImportView<ImportEvent> view;

    public ImportPresenter(ImportView<ImportEvent> view) {
        this.view = view;
    }

    /**
     * Blocking; run it off the main thread. Newest files first; files missing on disk are left
     * out. timeLen is in seconds.
     */
    public List<AudioInfo> scanAudioFiles(Context context) {
        List<AudioInfo> audioList = new ArrayList<>();
        String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Audio.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                File file = path == null ? null : new File(path);
                if (file == null || !file.exists()) {
                    continue;
                }
                AudioInfo audioInfo = new AudioInfo();
                audioInfo.fillAudioInfoFromPath(file);
                audioInfo.timeLen = cursor.getLong(1) / 1000;
                audioList.add(audioInfo);
            }
        }
        return audioList;
    }

    /**
     * Call on the main thread; callback gets the new record, or null when the file is refused or
     * the copy fails.
     */
    public void importAudio(Activity activity, AudioInfo audioInfo, Function1<? super TbRecordInfo, Unit> callback) {
        FileResolution.INSTANCE.importAndParseRecordInfo(activity, Uri.fromFile(new File(audioInfo.path)),
                audioInfo.path, true, callback);
    }
}
