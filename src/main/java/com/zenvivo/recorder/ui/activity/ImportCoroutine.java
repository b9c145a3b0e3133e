/*
 * Counts the import replies down: invoke copies the selected positions, sets pending to their
 * number and starts one presenter import per file. Each callback passes through onImported, which
 * counts a non-null record as a success. The toast and the button refresh happen when pending
 * reaches zero.
 */
package com.zenvivo.recorder.ui.activity;

import com.zenvivo.recorder.entity.AudioInfo;
import com.zenvivo.recorder.entity.TbRecordInfo;

import app.ui.toast.ToastHelper;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of LocalFileImportActivity.startImport, launched on the main dispatcher: imports every
 * selected file through the presenter, and once all have answered tells how many succeeded and
 * resets the selection. It never suspends.
 */
public final class ImportCoroutine implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final LocalFileImportActivity activity;
    private int pending;
    private int imported;

    public ImportCoroutine(LocalFileImportActivity activity, Continuation<?> completion) {
        this.activity = activity;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        List<Integer> positions = new ArrayList<Integer>(LocalFileImportActivity.getSelectedPositions(activity));
        List<AudioInfo> audioList = LocalFileImportActivity.getAudioList(activity);
        // Set before any import starts, so an answer that comes back at once cannot reach zero
        // early; with nothing selected it stays 0, and no toast or refresh follows.
        pending = positions.size();
        for (Integer position : positions) {
            LocalFileImportActivity.getPresenter(activity).importAudio(activity, audioList.get(position), record -> {
                onImported(record);
                return Unit.INSTANCE;
            });
        }
        return Unit.INSTANCE;
    }

    private void onImported(TbRecordInfo record) {
        if (record != null) {
            imported++;
        }
        pending--;
        // With 3 files and one null record, imported ends at 2 and the toast reads "2个文件导入成功"; if
        // all fail, only the button is refreshed.
        if (pending == 0) {
            if (imported > 0) {
                ToastHelper.show(imported + "个文件导入成功", 0);
            }
            activity.refreshConfirmButton();
        }
    }
}
