package com.zenvivo.recorder.ui.widget.transfer_task;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import app.core2.BaseEvent;
import app.model.event.RefreshEvent;
import app.core.base.ui.adapter.PersonalRecordListAdapter;
import app.core.base.ui.widget.listener.RefreshListener;
import app.core.base.ui.widget.popup.LoadingDialog;
import app.ui.toast.ToastFactory;
import app.core.base.ui.widget.task.TransferTaskPresenter;
import app.core.base.ui.widget.task.TransferTaskView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.ui.widget.record_list.RecordListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TransferTaskList extends RelativeLayout implements TransferTaskView, RefreshListener, RecordListView.OnItemViewClickListener {
    public TransferTaskPresenter presenter;
    public LoadingDialog loadingDialog = null;
    public RecordListView recordListView;
    public int queryStatus = 1;
    public View footerView;
    public int currentPage = 1;
    public int pageSize = 20;
    public int recordListTotal = 0;
    public boolean footerAdded;

    public TransferTaskList(Context context) {
        super(context);
    }

    public TransferTaskList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransferTaskList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        EventBus.getDefault().register(this);
        presenter = new TransferTaskPresenter(this);
        initView();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void parseEvent(BaseEvent event) {
        if (event instanceof RefreshEvent) {
            refresh();
        }
    }

    @Override
    public void refresh() {
        // Back to page 1 so the next showRecords replaces the list instead of appending to it.
        currentPage = 1;
        // The footer is removed and the flag cleared so it can be added again once the reloaded
        // list reaches the total.
        if (footerView != null && footerAdded) {
            footerAdded = false;
            recordListView.removeFooterView(footerView);
        }
        presenter.loadRecords(currentPage, pageSize, queryStatus);
    }


    @Override
    public void onLoadComplete() {

    }

    public final void initView() {
        recordListView = (RecordListView) findViewById(R.id.recycler);
        PersonalRecordListAdapter personalRecordListAdapter = new PersonalRecordListAdapter(getContext(), R.layout.item_record_list_personal);
        personalRecordListAdapter.setTransferMode(true);
        recordListView.setAdapter(personalRecordListAdapter);
        recordListView.setRefreshListener(this);
        recordListView.setSupportSlip(false);
        recordListView.setOnItemViewClickListener(this);
    }

    @Override
    public boolean isRecordDeleted(View itemView, TbRecordInfo recordInfo, int position) {
        // Any nonzero delFlag counts as deleted.
        return recordInfo.delFlag != 0;
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void loadNextPage() {
        // Pre-increment so the next page is requested and currentPage already holds it when
        // showRecords decides whether to append.
        presenter.loadRecords(++currentPage, pageSize, queryStatus);
    }

    @Override
    public void setRecordListTotal(int listTotal) {
        this.recordListTotal = listTotal;
    }

    @Override
    public void showToast(String info) {
        ToastFactory.makeShortToast(getContext(), info).show();
    }

    @Override
    public void showLongToast(String info) {
        ToastFactory.makeLongToast(getContext(), info).show();
    }

    @Override
    public void showRecords(List<TbRecordInfo> list) {
        // A null result leaves the shown list and the footer as they are.
        if (list == null) {
            return;
        }

        if (currentPage == 1) {
            recordListView.setRecordList(list);
        } else {
            recordListView.appendRecordList(list);
        }

        // All records loaded: show the end-of-list footer once the list is long enough
        int size = recordListView.getRecordList().size();
        // Example: a total of 25 with page size 20 adds the footer only after page 2 brings the
        // list to 25. Lists of 6 or fewer never get it, and footerAdded keeps it from being added
        // twice.
        if (size >= recordListTotal && !footerAdded && size > 6) {
            this.footerView = LayoutInflater.from(getContext()).inflate(R.layout.footter_view_load, null);
            recordListView.addFooterView(footerView);
            footerAdded = true;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Paired with the register in onFinishInflate.
        EventBus.getDefault().unregister(this);
    }
}
