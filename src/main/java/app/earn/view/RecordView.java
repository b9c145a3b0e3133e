/*
 * Record-list view contract on the raw PresenterView: a full list, first and appended pages, a
 * count, an empty state, hiding the loader, and a Context.
 */
package app.earn.view;

import android.content.Context;

import com.zenvivo.recorder.entity.TbRecordInfo;

import app.core.callback.PresenterView;

import java.util.List;

/**
 * 定义录音列表相关的页面展示行为。
 */
public interface RecordView extends PresenterView {
    void showRecords(List<TbRecordInfo> records);

    /**
     * Page calls pass both the page slice and the whole list, plus a startIndex and a hasMore
     * flag.
     */
    void showRecordsPage(List<TbRecordInfo> records, List<TbRecordInfo> allRecords, int startIndex, boolean hasMore);

    void showRecordsMore(List<TbRecordInfo> newRecords, List<TbRecordInfo> allRecords, int startIndex, boolean hasMore);

    void showRecordCount(int count);

    void showRecordsEmpty();

    void hideRecordsLoading();

    Context getContext();
}
