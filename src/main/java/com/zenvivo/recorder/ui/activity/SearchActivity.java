/*
 * Runs a search over the user's recordings as they type. Each edit cancels any pending search, and
 * after a 500 ms pause searchRecords sends the keyword to the server. Server hits are mapped to
 * local records by file id. When the server reports no hits, the DAO's local keyword search is
 * used instead. applyResults moves to the UI thread, drops results whose keyword no longer matches
 * the input, and installs a fresh adapter for that keyword. initData reads recordListView, which
 * initView assigns, so initView must have run first.
 */
package com.zenvivo.recorder.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.BaseActivity;
import com.zenvivo.recorder.base.mvp.BasePre;
import com.zenvivo.recorder.base.mvp.BaseView;
import com.zenvivo.recorder.bean.FileData;
import com.zenvivo.recorder.bean.SearchItem;
import com.zenvivo.recorder.db.dao.TbRecordInfoDao;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.ui.widget.record_list.RecordListView;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.RequestUtils;

import com.zenvivo.recorder.util.StringUtil;
import app.ui.toast.ToastHelper;
import app.core2.UserSession;
import app.ui.adapter.RecordListAdapter;
import recorder.ui.list.RecordScrollListener;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements TextWatcher, View.OnClickListener, RecordScrollListener, RecordListView.ItemViewClickListener,
        RecordListView.NtcpViewClickListener, RecordListView.Jump2tActivityListener, BaseView<BasePre> {
    public EditText searchInput;
    public TextView cancelButton;
    public RecordListView recordListView;
    public RecordListAdapter adapter;

    public String searchKeyword = "";
    /**
     * Debounce queue: it only ever holds the one pending search posted by afterTextChanged.
     */
    public final Handler handler = new Handler();
    public final int searchDelayMillis = 500; // 延时时间为500毫秒
    public TbRecordInfoDao recordInfoDao;
    /**
     * Holds the file list from the latest server response with hits; it is overwritten on each
     * such response.
     */
    public List<FileData> fileDataList;
    public String userId;
    public SearchItem searchItem;

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {

    }

    /**
     * 实现 TextWatcher 接口的 afterTextChanged 方法
     */
    @Override
    public void afterTextChanged(Editable editable) {
        String newKeyword = editable.toString();
        // Clearing every pending callback cancels the search scheduled by the previous keystroke.
        // For example, typing "a" and then "ab" 200 ms later leaves only the "ab" search, which
        // runs 500 ms after the second keystroke. A request already sent is not cancelled;
        // applyResults filters those out.
        handler.removeCallbacksAndMessages(null);
        // Clearing the field empties the list at once instead of searching.
        if (TextUtils.isEmpty(newKeyword)) {
            setDefaultData();
        } else{
            // 在延时后执行目标方法
            handler.postDelayed(() -> searchRecords(newKeyword), searchDelayMillis);
        }
    }

    private void setDefaultData() {
        recordListView.setRecordList(new ArrayList<>());
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy, int firstVisibleItemPosition, int lastVisibleItemPosition) {

    }

    @Override
    public boolean onItemViewClick(View view, TbRecordInfo recordInfo, int position) {
        return false;
    }

    @Override
    public boolean onNtcpViewClick(View view, TbRecordInfo recordInfo, int position) {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initData() {
        super.initData();
        // Read once here; every search request sends this user id.
        userId = UserSession.Companion.getLazyInstance().getUserId();
        // This first adapter is built with searchKeyword, which this class never reassigns;
        // applyResults replaces it for each result set.
        adapter = new RecordListAdapter(this, searchKeyword);
        recordListView.setAdapter(adapter);
    }

    @Override
    public void onParameterReceived(Bundle bundle) {

    }

    @Override
    public void initView() {
        super.initView();
        searchInput = findViewById(R.id.search_input);
        searchInput.requestFocus();
        cancelButton = findViewById(R.id.search_cancel);
        recordListView = findViewById(R.id.rlv_record_list);
        // This activity is its own TextWatcher, so afterTextChanged drives the search.
        searchInput.addTextChangedListener(this);
        cancelButton.setOnClickListener(this);
        bindListListeners();
    }

    @Override
    public void onJump2Activity(int requestCode, TbRecordInfo recordInfo) {
        // A null record, or one whose timeLen is below 1 (e.g. 0), never navigates and shows the
        // archive toast instead. With a valid record, any code other than 1001, 1002 or 2001 does
        // nothing.
        if(recordInfo != null && recordInfo.timeLen >= 1){
            if (requestCode == 1001){
                Intent intentConf = new Intent(SearchActivity.this, ConfigurationActivity.class);
                intentConf.putExtra("flutterStr", "");
                Bundle bundle = new Bundle();
                bundle.putSerializable("tbRecordInfo", recordInfo);
                intentConf.putExtras(bundle);
                startActivity(intentConf);
            } else if (requestCode == 1002) {
                // 1002 opens the same screen as 1001, differing only in the "flutter" marker,
                // which SettlementActivity.finishWithResult compares against.
                Intent intentConf = new Intent(SearchActivity.this, ConfigurationActivity.class);
                intentConf.putExtra("flutterStr", "flutter");
                Bundle bundle = new Bundle();
                bundle.putSerializable("tbRecordInfo", recordInfo);
                intentConf.putExtras(bundle);
                startActivity(intentConf);
            } else if (requestCode == 2001) {
                Intent intent = new Intent(SearchActivity.this, AudioDetailActivity.class);
                intent.putExtra("fileId", recordInfo.fileId);
                Bundle bundle = new Bundle();
                bundle.putSerializable("tbRecordInfo", recordInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else {
            String textTipInfo = getString(R.string.record_list_toast_archive_message);
            ToastHelper.show(textTipInfo, Toast.LENGTH_SHORT);
        }
    }

    /**
     * All four list callbacks are routed to this activity.
     */
    public final void bindListListeners() {
        recordListView.setScrollPositionListener(this);
        recordListView.setOnItemViewClickListener(this);
        recordListView.setOnNtcpViewClickListener(this);
        recordListView.setOnJump2tActivityListener(this);
    }

    /**
     * 隐藏软键盘
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (searchInput != null) {
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
    }


    public final void searchRecords(String keyword) {
        //数据库初始化
        if(recordInfoDao == null){
            recordInfoDao = new TbRecordInfoDao(this);
        }
        //数据源配置
        requestSearch(keyword);
    }

    /**
     * 接口请求
     */
    public final void requestSearch(String keyword) {
        // A new list per request, so results from overlapping requests never mix.
        List<TbRecordInfo> matchingRecords = new ArrayList<>();
        // Asks only for page 1 with 50 items, so at most 50 server hits are mapped to local
        // records.
        RequestUtils.getInstance().searchAudioFile(userId, keyword, 1, 50, new RequestUtils.ResponseListener() {
            @Override
            public void getError(int code, String msg) {
                // Errors are only logged; the list keeps whatever it last showed.
                LogUtils.d(msg);
            }

            @Override
            public void getResult(String response) {
                // An empty response leaves the list unchanged.
                if(StringUtil.isEmpty(response)){
                    return;
                }
                Gson gson = new Gson();
                searchItem = gson.fromJson(response, SearchItem.class);
                // A positive total maps each returned fileId to a local row; files with no local
                // row are skipped. A total of 0 falls back to the DAO's keyword search instead.
                if(searchItem.getTotal() > 0){
                    // The keyboard is hidden only when the server returned hits.
                    hideKeyboard();
                    fileDataList = searchItem.getList();
                    for (FileData data : fileDataList) {
                        LogUtils.d(data.toString());
                        String fileId = data.getFileId();
                        TbRecordInfo recordInfo = recordInfoDao.queryRecordByFileId(fileId);
                        if (recordInfo != null) {
                            matchingRecords.add(recordInfo);
                        }
                    }
                    applyResults(matchingRecords, keyword);
                } else {
                    List<TbRecordInfo> tbRecordInfoList = recordInfoDao.searchRecordList(keyword);
                    applyResults(tbRecordInfoList, keyword);
                }
            }
        });
    }

    public final void applyResults(List<TbRecordInfo> records, String keyword) {
        // runOnUiThread lets this be called from the network callback's thread. The new adapter is
        // created, filled and attached there, only if the keyword still matches the input.
        runOnUiThread(() -> {
            // Stale results are dropped. For example, if the "meet" response arrives after the
            // user changed the input to "meeting", the keywords differ and the list keeps its
            // current contents.
            if (!keyword.equals(searchInput.getText().toString())) {
                return;
            }
            // A new adapter per result set carries that set's keyword into RecordListAdapter.
            adapter = new RecordListAdapter(SearchActivity.this, keyword);
            showRecordList(records);
        });
    }

    /**
     * 刷新适配器设置和纯渲染
     */
    public void showRecordList(List<TbRecordInfo> records) {
        adapter.setRecordList(records);
        // Attaches the filled adapter through setHighlightAdapter.
        recordListView.setHighlightAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        if (view == cancelButton) {
            // Hides the keyboard before closing the screen.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            finish(); // 结束当前Activity
        }
    }
}
