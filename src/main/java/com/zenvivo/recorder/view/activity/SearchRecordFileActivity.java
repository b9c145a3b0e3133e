/*
 * Search screen that finds recordings by name. On the keyboard search action it queries the DAO
 * twice, once for uncollected and once for collected recordings, and flattens both results into
 * one list of BaseFileModel rows, each non-empty group led by a title row, shown through
 * SearchAdapter with four row adapters registered in it. Tapping a record row opens
 * RecordDetailActivity by record id. The view click on an uncollected row opens a type dialog;
 * picking a type marks the record collected, saves it, posts two EventBus events and runs the
 * search again, so the record moves to the collected group. onCreate must run findViews before
 * initDatas, which attaches the adapter to the RecyclerView, and both before setListener, which
 * needs the adapters.
 */
package com.zenvivo.recorder.view.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.bp.AppDataUtils;
import com.zenvivo.recorder.db.dao.RecordFileDao;
import com.zenvivo.recorder.entity.BaseFileModel;
import com.zenvivo.recorder.entity.IndexRecordCollectEvent;
import com.zenvivo.recorder.entity.NotifyCollectDataChangeEvent;
import com.zenvivo.recorder.entity.RecordFile;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.view.adapter.SearchAdapter;
import com.zenvivo.recorder.view.adapter.SearchCollectedRecordAdapter;
import com.zenvivo.recorder.view.adapter.SearchCollectedTitleAdapter;
import com.zenvivo.recorder.view.adapter.SearchUnCollectedRecordAdapter;
import com.zenvivo.recorder.view.adapter.SearchUnCollectedTitleAdapter;
import com.zenvivo.recorder.view.base.BaseAppCompatActivity;
import com.zenvivo.recorder.view.base.OnItemClickListener;
import com.zenvivo.recorder.view.fragment.CollectSelectTypeDialogFragment;
import com.zenvivo.recorder.view.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 全局搜索录音文件界面
 */

public class SearchRecordFileActivity extends BaseAppCompatActivity {
    private EditText mSearchInput;
    private RecyclerView mSearchFileList;
    private RecordFileDao mRecordFileDao;
    private TextView mSearchEmptyHint;
    /**
     * The adapter is given this same list once; searches clear and refill it in place and never
     * replace it, so the adapter keeps seeing the current rows.
     */
    private ArrayList<BaseFileModel> mFileModelArrayList;
    private SearchAdapter mSearchAdapter;
    private SearchUnCollectedTitleAdapter mUnCollectedTitleAdapter;
    private SearchUnCollectedRecordAdapter mUnCollectedRecordAdapter;
    private SearchCollectedTitleAdapter mSearchCollectedTitleAdapter;
    private SearchCollectedRecordAdapter mSearchCollectedRecordAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_record_file);
        findViews();
        initDatas();
        setListener();
    }

    private void initDatas() {
        mSearchAdapter = new SearchAdapter(this);
        mUnCollectedTitleAdapter = new SearchUnCollectedTitleAdapter(this);
        mUnCollectedRecordAdapter = new SearchUnCollectedRecordAdapter(this);
        mSearchCollectedTitleAdapter = new SearchCollectedTitleAdapter(this);
        mSearchCollectedRecordAdapter = new SearchCollectedRecordAdapter(this);
        // The four row adapters are registered with SearchAdapter, which receives the shared row
        // list.
        mSearchAdapter.addDelegateAadapter(mUnCollectedTitleAdapter);
        mSearchAdapter.addDelegateAadapter(mUnCollectedRecordAdapter);
        mSearchAdapter.addDelegateAadapter(mSearchCollectedTitleAdapter);
        mSearchAdapter.addDelegateAadapter(mSearchCollectedRecordAdapter);
        mFileModelArrayList = new ArrayList<BaseFileModel>();
        mSearchAdapter.setDataList(mFileModelArrayList);

        // Gives the dialog the position in the flattened row list, title rows included.
        mUnCollectedRecordAdapter.setOnViewClickListener(new SearchUnCollectedRecordAdapter.OnViewClickListener() {
            @Override
            public void onClick(View view, int position) {
                showFileTypeDialogFragment(position);
            }
        });

        mSearchFileList.setLayoutManager(new LinearLayoutManager(this));
        mSearchFileList.setAdapter(mSearchAdapter);
        mSearchFileList.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL));
    }

    private void findViews() {
        mSearchInput = (EditText) findViewById(R.id.et_search_input);
        mSearchFileList = (RecyclerView) findViewById(R.id.rl_search_file_list);
        mSearchEmptyHint = (TextView) findViewById(R.id.tv_search_empty_hint);
    }

    private void setListener() {
        mSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    // Reports the search with the screen's open time before running the query.
                    AppDataUtils.uploadSimple("g_luyin_sousuo_ok", openTime);
                    queryRecordFileByFileName();
                    return true;
                }
                return false;
            }
        });

        mUnCollectedRecordAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes the flattened list, so the cast assumes a record row, not a
                // title row.
                BaseFileModel<RecordFile> fileModel = (BaseFileModel<RecordFile>) mSearchAdapter.getItem(position);
                RecordFile recordFile = fileModel.data;
                RecordDetailActivity.startMe(activity, recordFile.getId());
            }

            @Override
            public boolean onLongClick(int position) {
                return false;
            }
        });

        mSearchCollectedRecordAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                BaseFileModel<RecordFile> fileModel = (BaseFileModel<RecordFile>) mSearchAdapter.getItem(position);
                RecordFile recordFile = fileModel.data;
                RecordDetailActivity.startMe(activity, recordFile.getId());
            }

            @Override
            public boolean onLongClick(int position) {
                return false;
            }
        });
    }

    private void queryRecordFileByFileName() {
        // Empty input does nothing, and the previous results stay on screen.
        if (TextUtils.isEmpty(mSearchInput.getText())) {
            return;
        }

        if (mFileModelArrayList != null && mFileModelArrayList.size() > 0) {
            mFileModelArrayList.clear();
        }

        LogUtils.e("queryRecordFileByFileName -> " + mSearchInput.getText().toString());

        // The DAO is created on the first search; onSelectType uses it without a check, which
        // holds because record rows only exist after a search has run.
        if (mRecordFileDao == null) {
            mRecordFileDao = new RecordFileDao(this);
        }
        // The same text is queried twice, with the collected flag false and then true.
        List<RecordFile> recordFileList = mRecordFileDao.queryOrderWithStartTimeByNameAndIsOrCollect(mSearchInput.getText().toString(), false);
        List<RecordFile> collectedFileList = mRecordFileDao.queryOrderWithStartTimeByNameAndIsOrCollect(mSearchInput.getText().toString(), true);

        // 条目类型：0 未收纳标题，1 未收纳录音，2 已收纳标题，3 已收纳录音
        if (recordFileList != null && recordFileList.size() > 0) {
            // Example: 2 uncollected and 1 collected match give rows [type 0, 1, 1, 2, 3], so
            // position 4 is the collected record.
            BaseFileModel titleModel = new BaseFileModel<>();
            titleModel.type = 0;
            mFileModelArrayList.add(titleModel);
            for (RecordFile record : recordFileList) {
                BaseFileModel itemModel = new BaseFileModel<>();
                itemModel.data = record;
                itemModel.type = 1;
                mFileModelArrayList.add(itemModel);
            }
        }

        if (collectedFileList != null && collectedFileList.size() > 0) {
            BaseFileModel titleModel = new BaseFileModel<>();
            titleModel.type = 2;
            mFileModelArrayList.add(titleModel);
            for (RecordFile collectFile : collectedFileList) {
                BaseFileModel itemModel = new BaseFileModel<>();
                itemModel.data = collectFile;
                itemModel.type = 3;
                mFileModelArrayList.add(itemModel);
            }
        }

        LogUtils.e("queryRecordFileByFileName -> " + mFileModelArrayList);

        // With no rows, the empty hint is shown and the list hidden, and the adapter is not
        // notified; otherwise the hint is hidden and the adapter redraws.
        if (mFileModelArrayList == null || mFileModelArrayList.isEmpty()) {
            mSearchEmptyHint.setVisibility(View.VISIBLE);
            mSearchFileList.setVisibility(View.GONE);
        } else {
            mSearchEmptyHint.setVisibility(View.GONE);
            mSearchFileList.setVisibility(View.VISIBLE);
            mSearchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 弹出收纳类型的DialogFragment
     */
    private void showFileTypeDialogFragment(final int position) {
        Bundle bundle = new Bundle();
        // The dialog gets an empty argument bundle.
        final CollectSelectTypeDialogFragment dialogFragment = CollectSelectTypeDialogFragment.newInstance(bundle);
        dialogFragment.setOnItemClickListener(new CollectSelectTypeDialogFragment.OnDialogItemClickListener() {
            @Override
            public void onDialogItemClick(String type) {
                // The row position captured when the dialog opened is used to find the record,
                // then the dialog closes.
                onSelectType(position, type);
                dialogFragment.dismiss();
            }
        });
        dialogFragment.show(getSupportFragmentManager(), "");
    }

    private void onSelectType(int position, String type) {
        BaseFileModel<RecordFile> fileModel = (BaseFileModel<RecordFile>) mSearchAdapter.getItem(position);
        RecordFile recordFile = fileModel.data;
        // The record is marked collected with the chosen type and written back through the DAO.
        recordFile.setCollected(true);
        recordFile.setRecordType(type);
        mRecordFileDao.createOrUpdate(recordFile);

        // Two events are posted so other screens can refresh, then the search runs again so the
        // record shows in the collected group.
        EventBus.getDefault().post(new IndexRecordCollectEvent());
        EventBus.getDefault().post(new NotifyCollectDataChangeEvent());
        queryRecordFileByFileName();
        showToast("收纳成功");
    }

    /**
     * Has the public void (View) signature that click handlers use, and simply closes the screen.
     */
    public void finish(View view) {
        finish();
    }
}
