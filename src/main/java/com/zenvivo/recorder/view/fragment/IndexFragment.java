/*
 * Builds the home list of recordings and keeps it in step with the database. updateRecyclerView
 * rebuilds mModelList from RecordFileDao queries: pinned records first (latest pin time first),
 * then the rest (latest start time first), then a footer item of type 4. mModelList is the same
 * list handed to the IndexAdapter, so every change is an in-place edit followed by a notify call.
 * Pinning, collecting and deleting write through the DAOs, then either patch mModelList directly
 * or rebuild it. EventBus events from elsewhere trigger full rebuilds, and the fragment stays
 * registered from onCreateView until onDestroy.
 */
package com.zenvivo.recorder.view.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.bp.AppDataUtils;
import com.zenvivo.recorder.db.dao.AudioFlagDao;
import com.zenvivo.recorder.db.dao.RecordFileDao;
import com.zenvivo.recorder.db.dao.StickyFileDao;
import com.zenvivo.recorder.entity.BaseFileModel;
import com.zenvivo.recorder.entity.IndexRecordCollectEvent;
import com.zenvivo.recorder.entity.NotifyCollectDataChangeEvent;
import com.zenvivo.recorder.entity.RecordFile;
import com.zenvivo.recorder.entity.StickyFile;
import com.zenvivo.recorder.entity.TransferRecordFileEvent;
import com.zenvivo.recorder.entity.UpdateRecordFileEvent;
import com.zenvivo.recorder.entity.UpdateRecordNameEvent;
import com.zenvivo.recorder.sp.DefaultDataSp;
import com.zenvivo.recorder.util.SoftKeyboardStateWatcher;
import com.zenvivo.recorder.util.ThreadPoolUtils;
import com.zenvivo.recorder.view.activity.RecordDetailActivity;
import com.zenvivo.recorder.view.activity.SearchRecordFileActivity;
import com.zenvivo.recorder.view.adapter.ListBottomAdapter;
import com.zenvivo.recorder.view.adapter.RecordAdapter;
import com.zenvivo.recorder.view.base.BaseFragment;
import com.zenvivo.recorder.view.base.IndexAdapter;
import com.zenvivo.recorder.view.base.OnItemClickListener;
import com.zenvivo.recorder.view.dialog.StickyEditDialog;
import com.zenvivo.recorder.view.widget.RecycleViewDivider;
import com.zenvivo.recorder.view.widget.SwipeItemLayout;
import com.zenvivo.recorder.view.widget.audiowave.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndexFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "IndexFragment";
    private View mLltSearch;
    private IndexAdapter adapter;
    private RecyclerView recyclerView;
    private RecordFileDao mRecordFileDao;
    private StickyFileDao mStickyFileDao;
    private AudioFlagDao mAudioFlagDao;
    /**
     * Given to the adapter by setDataList in onCreateView, so it must only be cleared and
     * refilled, never reassigned, or the adapter would keep showing the old list.
     */
    private List<BaseFileModel> mModelList;
    private SoftKeyboardStateWatcher softKeyboardStateWatcher;
    private StickyEditDialog mStickyEditDialog;
    private RecordAdapter mRecordAdapter;
    private ListBottomAdapter mListBottomAdapter;
    /**
     * Built by initDownTimer but not started there; startDownTimer restarts it, and when it
     * finishes it rebuilds the list.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Set when the view is created and sent with every analytics upload from this fragment.
     */
    private long openTime;
    private ImageView mIvIndexImport;
    private RelativeLayout stateLayout;

    public static IndexFragment newInstance() {
        Bundle bundle = new Bundle();
        IndexFragment fragment = new IndexFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        softKeyboardStateWatcher.addSoftKeyboardStateListener(softKeyboardStateListener);
        initDownTimer();
    }

    /**
     * Creates the timer at most once and does not start it: a 600 ms countdown with a 500 ms tick
     * whose only work is the refresh in onFinish.
     */
    private void initDownTimer() {
        if (mCountDownTimer==null){
            mCountDownTimer = new CountDownTimer(600, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    updateRecyclerView();
                }
            };
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        softKeyboardStateWatcher.removeSoftKeyboardStateListener(softKeyboardStateListener);
    }

    /**
     * Shows the cursor of the sticky edit dialog only while the keyboard is up. mStickyEditDialog
     * stays null until the import button is first tapped.
     */
    private SoftKeyboardStateWatcher.SoftKeyboardStateListener softKeyboardStateListener = new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {
        @Override
        public void onSoftKeyboardOpened(int keyboardHeightInPx) {
            if (mStickyEditDialog!=null){
                mStickyEditDialog.setCursorVisible(true);
            }
        }

        @Override
        public void onSoftKeyboardClosed() {
            if (mStickyEditDialog!=null){
                mStickyEditDialog.setCursorVisible(false);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        openTime = System.currentTimeMillis();
        View view = inflater.inflate(R.layout.fragment_index, container, false);
        softKeyboardStateWatcher = new SoftKeyboardStateWatcher(getActivity());
        stateLayout = view.findViewById(R.id.stateLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        mLltSearch = view.findViewById(R.id.llt_search);
        mIvIndexImport = view.findViewById(R.id.iv_index_import);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        mLltSearch.setOnClickListener(this);
        mIvIndexImport.setOnClickListener(this);
        mModelList = new ArrayList<>();
        adapter = new IndexAdapter(getActivity());
        mRecordFileDao = new RecordFileDao(getActivity());
        mStickyFileDao = new StickyFileDao(getActivity());
        mAudioFlagDao = new AudioFlagDao(getActivity());
        mRecordAdapter = new RecordAdapter(getActivity());
        mListBottomAdapter = new ListBottomAdapter(getActivity());
        // Both delegates serve one shared data list: record rows and the footer item added by
        // AddEmptyFooterViewForRecyclerView.
        adapter.addDelegateAadapter(mRecordAdapter);
        adapter.addDelegateAadapter(mListBottomAdapter);
        adapter.setDataList(mModelList);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL));
        mRecordAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The cast assumes the tapped row holds a RecordFile, because this listener
                // belongs to the record delegate.
                BaseFileModel baseFileModel = (BaseFileModel) adapter.getItem(position);
                RecordDetailActivity.startMe(getActivity(), ((RecordFile) baseFileModel.data).getId());
            }

            @Override
            public boolean onLongClick(int position) {
                return false;
            }
        });
        mRecordAdapter.setOnViewClickListener(new RecordAdapter.OnViewClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (view.getId() == R.id.imvCollect) {
                    showFileTypeDialogFragment(position);
                } else if (view.getId() == R.id.btnDelete) {
                    showDeleteDialog(position);
                }
            }
        });
        mRecordAdapter.setOnMoveUpClickListener(new RecordAdapter.OnMoveUpClickListener() {
            @Override
            public void onMoveUpOrNot(boolean up, int position) {
                BaseFileModel baseFileModel = (BaseFileModel) adapter.getItem(position);
                handleMoveUpState(baseFileModel, up);
            }
        });
        // EventBus throws if an object registers twice, and onCreateView can run again before
        // onDestroy unregisters, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order matters: the guide note is stored before the first rebuild, and
        // handleProblemForOneFileToMultipleFile searches mModelList, so it must run after
        // updateRecyclerView fills it.
        initGuideStickyFile();
        updateRecyclerView();
        handleProblemForOneFileToMultipleFile();
        return view;

    }

    /**
     * Cancelling before starting turns repeated calls into a debounce: calls 400 ms apart lead to
     * one refresh, 600 ms after the last call.
     */
    private void startDownTimer() {
        if (mCountDownTimer==null){
            initDownTimer();
        }
        mCountDownTimer.cancel();
        mCountDownTimer.start();
    }

    /**
     * Applies a pin stored in preferences, keyed by a start time; 0 means nothing is pending. The
     * first item with that start time is pinned, and the key is cleared only if that item is a
     * RecordFile. If a non-record matches, the loop stops and the key stays.
     */
    private void handleProblemForOneFileToMultipleFile() {
        long moveUpFileId = DefaultDataSp.getInstance().getMoveUpFileId();
        if (moveUpFileId!=0){
            // only the first file with a matching start time is considered
            for (BaseFileModel fileModel : mModelList) {
                if (fileModel.data.getStartTime()==moveUpFileId){
                    if (fileModel.data instanceof RecordFile){
                        handleMoveUpState(fileModel, true);
                        DefaultDataSp.getInstance().setMoveUpFileId(0);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Runs once, guarded by the preference flag. It stores a guide note that is already pinned,
     * with its pin time set to its creation time.
     */
    private void initGuideStickyFile() {
        if (!DefaultDataSp.getInstance().isHaveInitGuideStickyFile()) {
            long currentTimeMillis = System.currentTimeMillis();
            StickyFile stickyFile = new StickyFile();
            stickyFile.setStickyContent(getString(R.string.sticky_guide_string));
            stickyFile.setCreateTime(currentTimeMillis);
            stickyFile.setCompleted(false);
            stickyFile.setMoveUp(true);
            stickyFile.setMoveUpTime(currentTimeMillis);
            mStickyFileDao.create(stickyFile);
            DefaultDataSp.getInstance().setHaveInitGuideStickyFile(true);
        }
    }

    /**
     * The picked type is applied to the row at position, and only then is the dialog dismissed.
     */
    private void showFileTypeDialogFragment(int position) {
        CollectSelectTypeDialogFragment fragment = CollectSelectTypeDialogFragment.newInstance(new Bundle());
        fragment.setOnItemClickListener(new CollectSelectTypeDialogFragment.OnDialogItemClickListener() {
            @Override
            public void onDialogItemClick(String selectType) {

                onSelectType(position, selectType);
                fragment.dismiss();
            }
        });

        fragment.show(getChildFragmentManager(), "");
    }

    /**
     * Marks the record as collected under the chosen type, saves it, and tells other screens
     * through IndexRecordCollectEvent. It then unpins the record, which also rebuilds the list.
     * The item is read again before that rebuild, so both reads see the same row.
     */
    private void onSelectType(int position, String selectType) {
        RecordFile recordFile = (RecordFile) ((BaseFileModel) adapter.getItem(position)).data;
        recordFile.setCollected(true);
        recordFile.setRecordType(selectType);
        mRecordFileDao.createOrUpdate(recordFile);
        //发送消息
        EventBus.getDefault().post(new IndexRecordCollectEvent());
        handleMoveUpState((BaseFileModel) (adapter.getItem(position)), false);
        showToast("收纳成功");
    }

    /**
     * Pinning sets the flag and the current time, saves, and moves the model to index 0 in memory
     * without reloading. This matches the descending pin-time sort, and the footer stays last.
     * Example: [A pinned, B, C, footer] and pin C → [C, A, B, footer]. Unpinning clears the flag
     * and the time, saves, and rebuilds, so the item drops back into start-time order.
     */
    private void handleMoveUpState(BaseFileModel baseFileModel, boolean up) {
        if (baseFileModel.data instanceof RecordFile) {
            RecordFile recordFile = (RecordFile) baseFileModel.data;
            if (up) {
                AppDataUtils.uploadSimple("g_luyin_shouye_zhiding", openTime);
                recordFile.setMoveUp(true);
                recordFile.setMoveUpTime(System.currentTimeMillis());
                mRecordFileDao.createOrUpdate(recordFile);
                mModelList.remove(baseFileModel);
                mModelList.add(0, baseFileModel);
                adapter.notifyDataSetChanged();
            } else {
                AppDataUtils.uploadSimple("g_luyin_shouye_qxzhiding", openTime);
                recordFile.setMoveUp(false);
                recordFile.setMoveUpTime(0);
                mRecordFileDao.createOrUpdate(recordFile);
                updateRecyclerView();
            }
        } else if (baseFileModel.data instanceof StickyFile) {
            StickyFile stickyFile = (StickyFile) baseFileModel.data;
            if (up) {
                stickyFile.setMoveUp(true);
                stickyFile.setMoveUpTime(System.currentTimeMillis());
                mStickyFileDao.createOrUpdate(stickyFile);
                mModelList.remove(baseFileModel);
                mModelList.add(0, baseFileModel);
                adapter.notifyDataSetChanged();
            } else {
                stickyFile.setMoveUp(false);
                stickyFile.setMoveUpTime(0);
                mStickyFileDao.createOrUpdate(stickyFile);
                updateRecyclerView();
            }
        }
    }

    /**
     * On confirm, the record row, its audio flags and its files on disk are removed before the
     * list row, so the later rebuild cannot bring it back.
     */
    private void showDeleteDialog(int position) {
        final BaseFileModel baseFileModel = (BaseFileModel) adapter.getItem(position);
        final RecordFile item = (RecordFile) baseFileModel.data;
        CommonDialogFragment dialogFragment = new CommonDialogFragment.Builder().addContent(String.format("是否删除%s?", item.getRecordName())).build();
        dialogFragment.setDialogConfirmListener(new CommonDialogFragment.OnDialogConfirmListener() {
            @Override
            public void onClickConfirm(String dialogName, String fromType) {
                AppDataUtils.uploadSimple("g_luyin_shouye_shan", openTime);
                mRecordFileDao.delete(item);
                mAudioFlagDao.deleteForRecordFileId(item.getId());
                deleteRecord(item);
                removeTheLastFile(position);
            }
        });
        dialogFragment.show(getChildFragmentManager(), "");
    }

    private void showDeleteStickyDialog(int position) {
        final BaseFileModel baseFileModel = (BaseFileModel) adapter.getItem(position);
        final StickyFile data = (StickyFile) baseFileModel.data;
        CommonDialogFragment dialogFragment = new CommonDialogFragment.Builder().addContent("是否删除该便签?").build();
        dialogFragment.setDialogConfirmListener(new CommonDialogFragment.OnDialogConfirmListener() {
            @Override
            public void onClickConfirm(String dialogName, String fromType) {
                mStickyFileDao.delete(data);
                removeTheLastFile(position);
            }
        });
        dialogFragment.show(getChildFragmentManager(), "");
    }

    /**
     * A size of 2 means one item plus the footer. Removing it leaves only the footer, so the list
     * is rebuilt into the empty state instead. Otherwise only that row is removed, with its
     * animation.
     */
    private void removeTheLastFile(int position) {
        if (mModelList != null && mModelList.size() == 2) {
            updateRecyclerView();
        } else {
            adapter.removeItem(position);
            adapter.notifyItemRemoved(position);
        }
    }

    /**
     * 删除录音有关的文件
     *
     * @param recordFile
     */
    private void deleteRecord(RecordFile recordFile) {
        String filePath = recordFile.getFilePath();
        // Takes the text from the last separator (kept) up to the last dot. For "/a/rec1.wav" this
        // gives "/rec1". The path must contain a separator and a later dot, or substring throws.
        String fileName = filePath.substring(filePath.lastIndexOf(File.separator), filePath.lastIndexOf("."));
        String wavPath = filePath;
        String pcmPath = Utils.getPcmPath() + File.separator + fileName + ".pcm";
        String jsonPath = Utils.getJsonPath() + File.separator + fileName + ".json";
        deleteFile(new String[]{wavPath, pcmPath, jsonPath});
    }

    /**
     * Deletes on a ThreadPoolUtils worker so disk work stays off the UI thread. A path that does
     * not exist is only logged.
     */
    private void deleteFile(String[] filePath) {

        ThreadPoolUtils.runTask(new Runnable() {
            @Override
            public void run() {
                for (String path : filePath) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                        Log.d(TAG, "run: 删除文件");
                    } else {
                        Log.d(TAG, "run: 文件不存在");
                    }
                }
            }
        });


    }

    /**
     * 设置监听,录音生成一个新的item，需要进行更新
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewRecordFileEvent(UpdateRecordFileEvent event) {
        // Every listed event leads to a full rebuild from the database, not a patch of one row.
        updateRecyclerView();
    }

    /**
     * 转写完成后，更新所有item
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTransferCompleteEvent(TransferRecordFileEvent event) {
        updateRecyclerView();
    }

    /**
     * 当录音被修改名称时
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateRecordNameEvent(UpdateRecordNameEvent event) {
        updateRecyclerView();
    }

    private void updateRecyclerView() {
        // Cleared in place so the adapter keeps referring to this list.
        if (mModelList != null && mModelList.size() > 0) {
            mModelList.clear();
        }
        List<RecordFile> moveUpRecordFileList = mRecordFileDao.queryRecordOrderByMoveUpTime(true);
        mStickyFileDao.queryStickyWithStateByCreateTime(false, true);
        List<RecordFile> recordFileList = mRecordFileDao.queryRecordOrderByCreateTime(false);
        mStickyFileDao.queryStickyWithStateByCreateTime(false, false);
        mStickyFileDao.queryStickyWithStateByCreateTime(true);
        List<BaseFileModel> pinnedModels = new ArrayList<>();
        for (RecordFile moveUpRecordFile : moveUpRecordFileList) {
            BaseFileModel<RecordFile> fileModel = new BaseFileModel<>();
            fileModel.type = 0;
            fileModel.data = moveUpRecordFile;
            pinnedModels.add(fileModel);
        }
        // Latest pin time first. Comparing with equality and greater-than avoids the overflow that
        // subtracting two longs can cause. Example: pin times 100, 300, 200 sort to 300, 200, 100.
        // Collections.sort is stable, so ties keep their query order.
        Collections.sort(pinnedModels, new Comparator<BaseFileModel>() {
            @Override
            public int compare(BaseFileModel o1, BaseFileModel o2) {
                long o1MoveUpTime = o1.data.getMoveUpTime();
                long o2MoveUpTime = o2.data.getMoveUpTime();
                return o1MoveUpTime == o2MoveUpTime ? 0 : (o1MoveUpTime > o2MoveUpTime ? -1 : 1);
            }
        });
        mModelList.addAll(pinnedModels);
        List<BaseFileModel> unpinnedModels = new ArrayList<>();
        for (RecordFile recordFile : recordFileList) {
            BaseFileModel<RecordFile> fileModel = new BaseFileModel<>();
            fileModel.type = 0;
            fileModel.data = recordFile;
            unpinnedModels.add(fileModel);
        }
        // Same descending pattern on start time: 5, 9, 7 become 9, 7, 5.
        Collections.sort(unpinnedModels, new Comparator<BaseFileModel>() {
            @Override
            public int compare(BaseFileModel o1, BaseFileModel o2) {
                long o1StartTime = o1.data.getStartTime();
                long o2StartTime = o2.data.getStartTime();
                return o1StartTime == o2StartTime ? 0 : (o1StartTime > o2StartTime ? -1 : 1);
            }
        });
        mModelList.addAll(unpinnedModels);
//        拼接完毕后在列表末尾添加一个空的底部对象
        AddEmptyFooterViewForRecyclerView();
        adapter.notifyDataSetChanged();
        // A list holding only the type 4 footer counts as having no data.
        if ((mModelList == null || (mModelList.size() == 1 && mModelList.get(0).type == 4))) {
            Log.d(TAG, "updateRecyclerView: 本地没有数据，显示空布局");
        } else {
            Log.d(TAG, "updateRecyclerView: 本地有数据，size = " + mModelList.size());
        }
    }

    /**
     * The footer model carries type 4 and no data, so code that reads data must skip it.
     */
    private void AddEmptyFooterViewForRecyclerView() {
        BaseFileModel fileModel = new BaseFileModel<>();
        fileModel.type = 4;
        mModelList.add(fileModel);
    }

    /**
     * With no threadMode, EventBus uses POSTING and runs this on the poster's thread. It updates
     * the adapter, so this event must be posted from the main thread.
     */
    @Subscribe
    public void onNotifyCollectDataChangeEvent(NotifyCollectDataChangeEvent event) {
        updateRecyclerView();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.llt_search) {
            AppDataUtils.uploadSimple("g_luyin_shouye_sousuo", openTime);
            startActivity(SearchRecordFileActivity.class);
        } else if (view.getId() == R.id.iv_index_import) {
            AppDataUtils.uploadSimple("g_luyin_shouye_daoru", openTime);
            // A new dialog is made on each tap and kept in the field so the keyboard listener can
            // toggle its cursor.
            mStickyEditDialog = new StickyEditDialog(getActivity(), null);
            mStickyEditDialog.show();
        }
    }
}
