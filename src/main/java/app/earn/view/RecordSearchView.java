/*
 * View for search output: results, their count, the keyword to display and a Context. It extends
 * the raw PresenterView, so no presenter type is fixed.
 */
package app.earn.view;

import android.content.Context;

import com.zenvivo.recorder.entity.TbRecordInfo;

import app.core.callback.PresenterView;

import java.util.List;

/**
 * 定义搜索结果的展示行为。
 */
public interface RecordSearchView extends PresenterView {
    void showSearchResults(List<TbRecordInfo> results);

    void showSearchCount(int count);

    void setSearchKeyword(String keyword);

    Context getContext();
}
