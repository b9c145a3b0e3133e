package app.core.base.ui.widget.task;

import com.zenvivo.recorder.entity.TbRecordInfo;

import java.util.List;

/**
 * A page of transcription tasks (TransferTaskList), fed by TransferTaskPresenter.
 */
public interface TransferTaskView {
    void showRecords(List<TbRecordInfo> list);

    void setRecordListTotal(int listTotal);

    void dismissLoading();

    void onLoadComplete();

    void showToast(String info);

    void showLongToast(String info);
}
