/*
 * Callbacks the record list adapters raise for row taps, status-button taps, selection-icon taps
 * and "more" taps with a type code.
 */
package recorder.ui.list;

import android.view.View;

import com.zenvivo.recorder.entity.TbRecordInfo;

/**
 * 录音列表item点击事件
 */

public interface RecordItemListener {

    void onItemClick(View view, TbRecordInfo info, int position);

    void onItemButtonClick(View view, TbRecordInfo info, int position);

    void onItemSelectClick(View view, TbRecordInfo info, int position);

    void onItemMoreClick(TbRecordInfo info, int position, int type);

}
