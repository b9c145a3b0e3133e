/*
 * Shows paged transfer records for one query status in a RecordListView, fetched through a
 * TransferTaskPresenter built with this view. After inflation it registers on the default
 * EventBus, creates the presenter and wires the list. A RefreshEvent, a status change or a retry
 * restarts at page 1, and load-more asks for the next page. The TransferTaskView callbacks deliver
 * records, totals and toasts: page 1 replaces the list, later pages append, and an end-of-list
 * view appears once every record is loaded.
 */
package com.zenvivo.recorder.ui.widget.transfer_task;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import app.core2.BaseEvent;
import app.model.event.RefreshEvent;
import recorder.ui.list.RecordListAdapter;
import app.ui.loadmore.LoadListener;
import app.ui.toast.ToastDialog;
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

public class TransferTaskList extends RelativeLayout implements TransferTaskView, LoadListener, RecordListView.ItemViewClickListener {
    public TransferTaskPresenter presenter;
    public ToastDialog loadingDialog = null;
    public RecordListView recordListView;
    /**
     * Status passed to every loadRecords call; starts as 1, the in-progress state per the
     * loadTasks doc.
     */
    public int queryStatus = 1;
    public View footerView;
    public int currentPage = 1;
    public int pageSize = 20;
    public int recordListTotal = 0;
    /**
     * True while footerView is attached, so onRetry removes it and showRecords adds it at most
     * once per load cycle.
     */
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
        // The sticky subscription means a RefreshEvent posted before this view existed is still
        // delivered, triggering a reload.
        EventBus.getDefault().register(this);
        presenter = new TransferTaskPresenter(this);
        initView();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void parseEvent(BaseEvent event) {
        if (event instanceof RefreshEvent) {
            onRetry();
        }
    }

    /** Lists the tasks of one state (1 in progress, 2 finished) from page 1. */
    public void loadTasks(int status) {
        queryStatus = status;
        onRetry();
    }

    @Override
    public void onRetry() {
        // Going back to page 1 makes showRecords replace the list rather than append to it.
        currentPage = 1;
        if (footerView != null && footerAdded) {
            footerAdded = false;
            // The footer was attached as a header view, so it is removed the same way.
            recordListView.removeHeaderView(footerView);
        }
        presenter.loadRecords(currentPage, pageSize, queryStatus);
    }


    @Override
    public void onLoadComplete() {

    }

    public final void initView() {
        recordListView = (RecordListView) findViewById(R.id.recycler);
        RecordListAdapter personalRecordListAdapter = new RecordListAdapter(getContext(), R.layout.item_record_list_personal);
        personalRecordListAdapter.setTransferMode(true);
        recordListView.setAdapter(personalRecordListAdapter);
        recordListView.setRefreshListener(this);
        recordListView.setSupportSlip(false);
        recordListView.setOnItemViewClickListener(this);
    }

    @Override
    public boolean onItemViewClick(View itemView, TbRecordInfo recordInfo, int position) {
        // Returns true only for records whose delFlag is nonzero; a delFlag of 0 gives false.
        return recordInfo.delFlag != 0;
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onLoadMore() {
        // Pre-increment moves currentPage before the request, so showRecords sees a page above 1
        // and appends; from page 1 this requests page 2.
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
        // A null list leaves the shown records and currentPage untouched.
        if (list == null) {
            return;
        }

        if (currentPage == 1) {
            recordListView.setRecordList(list);
        } else {
            recordListView.appendRecords(list);
        }

        // All records loaded: show the end-of-list footer once the list is long enough
        int size = recordListView.getRecordList().size();
        // With a total of 25 and pageSize 20, page 1 gives 20 (no footer) and page 2 brings it to
        // 25, adding the footer; lists of 6 or fewer never get one.
        if (size >= recordListTotal && !footerAdded && size > 6) {
            this.footerView = LayoutInflater.from(getContext()).inflate(R.layout.footter_view_load, null);
            recordListView.addHeaderView(footerView);
            footerAdded = true;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Balances the registration made in onFinishInflate.
        EventBus.getDefault().unregister(this);
    }
}
