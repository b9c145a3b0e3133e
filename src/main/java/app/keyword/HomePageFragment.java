/*
 * Shows the home list of recordings, merging local rows with cloud rows and paging through them
 * with a RecoverPresenter that loads data and calls back into the show methods here. Loading
 * starts from onRetry, which resets to page 1, removes the end-of-list view and requests the first
 * page; onLoadMore asks for the next page, and showRecordsPage replaces or appends rows depending
 * on pageIndex. The fragment also handles EventBus events on the main thread for uploads, merges,
 * deletes and navigation, and routes list-row actions to delete, share and rename popups. Deleting
 * goes through a storage-permission chain with StoragePermissionPreCallback and
 * StoragePermissionResultCallback, and a delete waiting on the settings screen is kept in
 * pendingRecord and retried in onStart.
 */
package app.keyword;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.recorder.MyApplication;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.db.dao.TbRecordInfoDao;
import com.zenvivo.recorder.entity.MenuItem;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.flutter.FlutterRootThrioActivity;
import com.zenvivo.recorder.ui.activity.AudioDetailActivity;
import com.zenvivo.recorder.ui.activity.ConfigurationActivity;
import com.zenvivo.recorder.ui.activity.MainActivity;
import com.zenvivo.recorder.ui.widget.TopRemindView;
import com.zenvivo.recorder.ui.widget.record_list.RecordListView;
import com.zenvivo.recorder.util.HxUtils;
import com.zenvivo.recorder.util.IdeaCloudUtils;
import com.zenvivo.recorder.util.ListUtils;
import com.zenvivo.recorder.util.Log;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.UmAgentUtils;
import com.zenvivo.recorder.util.UpdateAppUtil;
import com.zenvivo.recorder.util.guide.GuideBuilder;
import com.zenvivo.recorder.util.guide.component.AudioListComponent;
import com.zenvivo.recorder.util.permission.HeXinPermission;
import com.zenvivo.recorder.util.permission.Permission;
import com.zenvivo.recorder.util.permission.PermissionUtils;
import com.zenvivo.recorder.util.upload.UploadService;

import com.zenvivo.recorder.util.StringUtil;
import com.zenvivo.recorder.util.ThreadPoolUtils;
import app.ui.toast.ToastHelper;

import app.core2.BaseEvent;
import app.core2.RecordCache;
import app.core2.UserSession;
import app.core.callback.BaseMvpFragment;
import app.model.event.DismissEvent;
import app.model.event.MergeEvent;
import app.model.event.RecordDeleteEvent;
import app.model.event.RecordErrorEvent;
import app.model.event.RecordEvent;
import app.model.event.RecordSelectEvent;
import app.model.event.RecordSelection;
import app.model.event.RefreshEvent;
import app.model.event.SyncEvent;
import app.model.event.UploadProgressEvent;
import app.voice.event.FileLoadEvent;
import app.voice.event.FilePlayEvent;
import app.voice.event.FileUrlEvent;
import app.voice.event.RecordListEvent;
import app.core.storage.MmkvHelper;
import app.home.HomeFragment;
import app.home.RecordListAdapter;
import app.host.api.core.navigator.ThrioNavigator;
import app.model.state.TaskState;
import app.earn.view.RecordManageView;
import app.dialog.FileDeleteDialog;
import app.earn.presenter.RecoverPresenter;
import app.summary.viewmodel.MessageCenterViewModel;
import app.ui.PrivacyPolicyHelper;
import recorder.ui.list.RecordScrollListener;
import app.ui.loadmore.LoadListener;
import app.dialog2.RenamePopup;
import app.dialog2.SharePopup2;
import app.dialog2.SortMenuPopup;
import app.audio.StorageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself as every list listener in bindRecordListListeners, so the row menu, jumps,
 * scrolling and load-more all call back into this one object.
 */
public class HomePageFragment extends BaseMvpFragment<RecoverPresenter> implements RecordManageView,
        View.OnClickListener, TopRemindView.RemindClickListener, LoadListener, SharePopup2.ShareListener, RecordListView.SideSlipMenuClickListener, RecordScrollListener, RecordListView.ItemViewClickListener, RecordListView.NtcpViewClickListener, RecordListView.ClickInterceptListener, RecordListView.Jump2tActivityListener {
    /**
     * Created with the no-argument Handler constructor, so RefreshTask runs on the looper of the
     * thread that built the fragment.
     */
    public Handler handler = new Handler();
    /**
     * Cloud rows from the latest first page; only replaced when pageIndex is 1, so later pages
     * keep counting against this list in the end-of-list check, and RecordListEvent removes from
     * it.
     */
    public List<TbRecordInfo> cloudRecords = null;

    public RecordListAdapter adapter;

    /**
     * 1-based page number; onRetry resets it to 1 and onLoadMore adds one before each request, and
     * showRecordsPage reads it to choose between replacing and appending rows.
     */
    public int pageIndex = 1;
    public int pageSize = 20;
    /**
     * Total set by showRecordCount; compared with the non-cloud row count to decide that the whole
     * list has been shown.
     */
    public int recordCount = 0;
    /**
     * Time in milliseconds of the last accepted RecordEvent jump, used for the two-second guard in
     * parseEvent.
     */
    public long lastJumpTime = 0L;
    public RecordListView recordListView;

    public FileDeleteDialog deleteDialog;

    /**
     * Tracks whether headerView is currently in the list, so the end-of-list view is added at most
     * once per load cycle and removed only when present.
     */
    public boolean headerAdded;
    public SortMenuPopup sortMenuPopup;

    public View headerView;
    public boolean initialLoad = true;

    /**
     * Anchor for the rename, share and sort popups; null when the no-argument constructor is used.
     */
    public LinearLayout anchorLayout;

    public SharePopup2 sharePopup;
    public RenamePopup renamePopup;

    public String source = "";
    public HomeFragment listenerCallback;

    public MessageCenterViewModel messageViewModel;

    /**
     * listenerCallback is only set here. showRecordCount skips it when null; showSortMenu calls it,
     * so that requires this constructor.
     */
    public HomePageFragment(HomeFragment listener, LinearLayout anchorLayout) {
        super();
        this.listenerCallback = listener;
        this.anchorLayout = anchorLayout;
    }

    public HomePageFragment() {
        super();
    }

    /**
     * Receives a page of results from the presenter. On page 1 the cloud rows are put before the
     * local rows and the merged, sorted list replaces the whole list; on later pages only local
     * rows are sorted and appended. The empty state is turned off first, on every call, even when
     * both lists are empty.
     */
    @Override
    public void showRecordsPage(List<TbRecordInfo> localRecords, List<TbRecordInfo> cloudRecords, int jumpAudioDetail, boolean hasMoreData) {
        adapter.setShowEmpty(false);
        if (pageIndex == 1) {
            this.cloudRecords = cloudRecords;
        }

        List<TbRecordInfo> allRecords = new ArrayList<>();
        if (ListUtils.isNotEmpty(localRecords)) {
            allRecords.addAll(localRecords);
        }
        // Cloud rows join only on the first page, so loading more never repeats them.
        if (ListUtils.isNotEmpty(cloudRecords) && pageIndex == 1) {
            allRecords.addAll(0, cloudRecords);

            allRecords = HxUtils.Companion.sortLocalAndCloudRecord(allRecords);
        }

        LogUtils.d("initRecordList");

        // This sort also covers later pages, where the block above does not run, so appended rows
        // come in the same order the helper uses.
        allRecords = HxUtils.Companion.sortLocalAndCloudRecord(allRecords);
        if (pageIndex == 1) {
            recordListView.setRecordList(allRecords);
            LogUtils.d("setRecordList");
        } else {
            recordListView.appendRecords(allRecords);
            LogUtils.d("addRecordList");
        }

        // Read after the list is replaced above, so the footer check uses the row count that
        // includes this page.
        int size = recordListView.getRecordList().size();
        int cloudSize = this.cloudRecords == null ? 0 : this.cloudRecords.size();

        Log.e("首页展示", "size = " + size);
        Log.e("首页展示", "mPageIndex = " + pageIndex);

        // Adds the end-of-list view once the non-cloud rows reach the total. Example: recordCount
        // 25 with 3 cloud rows; after the second page size is 28, 28 - 3 = 25 >= 25 and 28 > 5, so
        // the view is added and headerAdded blocks a second one. Lists of five rows or fewer never
        // get it, and a fragment with no context skips it.
        if (size - cloudSize >= recordCount && !headerAdded && size > 5 && getContext() != null) {
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_bottom_view, null);
            recordListView.addHeaderView(headerView);
            headerAdded = true;
        }

        // A jump value of 1 opens a row through onRecordClick and 3 through checkFileAndOpen,
        // using the first row whose recordLID matches the list view's saved id and whose
        // isLoad2Net flag is set; any other value opens nothing.
        if (jumpAudioDetail == 1 || jumpAudioDetail == 3) {
            List<TbRecordInfo> list = recordListView.getRecordList();
            int lid = recordListView.getRecordLid();
            if (ListUtils.isEmpty(list) || lid != -1) {
                for (int i = 0; i < list.size(); i++) {
                    TbRecordInfo info = list.get(i);
                    if (info != null && info.recordLID == lid && info.isLoad2Net) {
                        if (jumpAudioDetail == 1) {
                            recordListView.onRecordClick(info);
                            break;
                        } else if (jumpAudioDetail == 3) {
                            recordListView.checkFileAndOpen(info);
                        }
                        break;
                    }
                }
            }
        }
        // Posted on every call, once the list has been updated.
        EventBus.getDefault().post(new DismissEvent());
    }

    /**
     * Alternate result callback that only rebuilds the list when pageIndex is 1: with an empty
     * list the sorted cloud rows alone become the list, otherwise the current rows from
     * getNetRecordList are merged with the new cloud rows and re-sorted, and with no cloud rows
     * the existing rows are just redrawn. On later pages the list is left as it is and only the
     * end-of-list check runs.
     */
    @Override
    public void showRecordsMore(List<TbRecordInfo> localRecordList, List<TbRecordInfo> cloudRecords, int jumpAudioDetail, boolean hasMoreData) {
        adapter.setShowEmpty(false);

        if (pageIndex == 1) {
            this.cloudRecords = cloudRecords;
        }

        List<TbRecordInfo> allRecords = new ArrayList<>();
        if (pageIndex == 1) {
            if (recordListView.getRecordList().size() == 0) {
                if (ListUtils.isNotEmpty(cloudRecords)) {
                    allRecords.addAll(0, cloudRecords);
                    List<TbRecordInfo> list = HxUtils.Companion.sortLocalAndCloudRecord(allRecords);
                    recordListView.setRecordList(list);
                }
            } else {
                if (ListUtils.isNotEmpty(cloudRecords)) {
                    allRecords.addAll(recordListView.getNetRecordList());
                    allRecords.addAll(0, cloudRecords);
                    List<TbRecordInfo> list = HxUtils.Companion.sortLocalAndCloudRecord(allRecords);
                    recordListView.setRecordList(list);
                } else {
                    recordListView.refreshList();
                }
            }
        }

        int size = recordListView.getRecordList().size();
        int cloudSize = this.cloudRecords != null ? this.cloudRecords.size() : 0;
        Log.e("首页展示", "size = " + size);
        Log.e("首页展示", "mPageIndex = " + pageIndex);
        // Same end-of-list rule as in showRecordsPage, applied to the list as it stands after the
        // rebuild.
        if (size - cloudSize >= recordCount && !headerAdded && size > 5 && getContext() != null) {
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_bottom_view, null);
            recordListView.addHeaderView(headerView);
            headerAdded = true;
        }

        EventBus.getDefault().post(new DismissEvent());
    }

    /**
     * Waits 500 ms before RefreshTask checks the upload queue; each call posts its own task, so
     * two quick calls run the check twice.
     */
    public final void scheduleFetchRemoteRecordRefresh(boolean confirm) {
        handler.postDelayed(new RefreshTask(confirm), 500);
    }

    /**
     * Delayed check that reloads the list once the upload queue is empty. The confirm dialog and
     * reload happen only when confirm is true, no upload has failed, and either the session has no
     * user info or nothing is left unuploaded; with confirm false the queries still run but
     * nothing is shown or reloaded, and a null UploadService skips everything.
     */
    public class RefreshTask implements Runnable {
        public boolean confirm;

        public RefreshTask(boolean confirm) {
            this.confirm = confirm;
        }

        @Override
        public void run() {
            UploadService uploadService = UploadService.getInstance();
            // only refresh once the upload queue is empty
            if (uploadService != null && uploadService.queueSize() <= 0) {
                List<TbRecordInfo> unLoadList = presenter.queryUnloadRecords();
                int upLoadFailCount = presenter.queryUpLoadFailRecords().size();
                if (upLoadFailCount <= 0 && (!UserSession.Companion.getLazyInstance().hasUserInfo() || unLoadList.size() <= 0)
                        && confirm) {
                    showConfirmDialog(getString(R.string.loading_home_file));
                    onRetry();
                }
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home;
    }

    @Override
    public RecoverPresenter createPresenter() {
        return new RecoverPresenter(this);
    }

    @Override
    public void initArguments() {
        super.initArguments();
    }

    /**
     * Everything that needs network or user data waits for privacy-policy agreement; without it
     * messageViewModel stays null, and onResume and onVisibleEnd then skip refreshing messages.
     */
    @Override
    public void setListeners() {
        super.setListeners();

        if (PrivacyPolicyHelper.getInstance().isAgreed()) {
            UpdateAppUtil.getInstance().requestNewInfo(getHostActivity());
            messageViewModel = new ViewModelProvider(requireActivity()).get(MessageCenterViewModel.class);
            presenter.fetchUserLimit();
            // Loads the first page right away; showRecoverDialog is called after the list request.
            onRetry();

            presenter.showRecoverDialog();
        }
    }

    @Override
    public void onVisibleEnd() {
        if (messageViewModel != null) {
            messageViewModel.refreshMessages();
        }
        presenter.reportOpenTime();
    }

    @Override
    public void showRecordsEmpty() {
    }

    /**
     * Moves to the next page before requesting it, so showRecordsPage sees pageIndex above 1 and
     * appends instead of replacing; the last argument is 2 here and 0 in onRetry.
     */
    @Override
    public void onLoadMore() {
        pageIndex += 1;
        presenter.requestRecordListByPage(pageIndex, pageSize, 2);
    }

    /**
     * Maps the swiped row's menu id to an action: 1 deletes, 2 shares, 3 renames after logging an
     * analytics event; other ids do nothing.
     */
    @Override
    public void onSideSlipMenuClick(TbRecordInfo tbRecordInfo, int position, int resId) {
        switch (resId) {
            case 1: {
                showDeleteDialog(tbRecordInfo);
            }
            break;
            case 2: {
                showSharePopup(tbRecordInfo);
            }
            break;
            case 3: {
                UmAgentUtils.onEvent(getContext(), "shouye_chongmingming");
                showRenameDialog(tbRecordInfo);
            }
            break;
        }
    }

    /**
     * Passes true as the dialog's cloud flag when the record exists and isWavLoad2Net is false;
     * the Boolean the dialog returns is forwarded to deleteRecordWithPermission. A new dialog
     * replaces deleteDialog on each call, and onDestroy dismisses only the latest one.
     */
    public final void showDeleteDialog(TbRecordInfo info) {
        boolean isCloud = info != null && !info.isWavLoad2Net;
        deleteDialog = new FileDeleteDialog(getContext(), isCloud, (Boolean isDeleteCloudFile) -> {
            deleteRecordWithPermission(info, isDeleteCloudFile);
            return null;
        });
        deleteDialog.show();
    }

    /**
     * Reuses one popup but sets the cancel listener on each call. Confirming writes the new name
     * straight into the passed record and saves it through presenter.updateRecord, so the caller's
     * row object changes too; info must be non-null because its fileName seeds the text.
     */
    public final void showRenameDialog(TbRecordInfo info) {
        if (renamePopup == null) {
            renamePopup = new RenamePopup(getHostActivity(), anchorLayout);
        }
        renamePopup.setCancelListener(new RenamePopup.CancelListener() {
            @Override
            public void onCancel() {
                showRecordsEmpty();
            }
        });
        renamePopup.focusAndShowKeyboard(getHostActivity());
        renamePopup.showWithText(info.fileName, (String contentText) -> renameRecord(info, contentText));
    }

    private void renameRecord(TbRecordInfo info, String contentText) {
        info.fileName = contentText;
        presenter.updateRecord(info);
    }

    /**
     * Sharing needs the presenter to report the record as synced; otherwise a warning is shown and
     * no popup opens. The popup is created once and reused with this fragment as its listener.
     */
    public final void showSharePopup(TbRecordInfo info) {
        if (!presenter.isSynced(info)) {
            showWarningDialog(getContext().getString(R.string.share_no_sync));
            return;
        }
        if (sharePopup == null) {
            sharePopup = new SharePopup2(getHostActivity(), anchorLayout);
            sharePopup.setListener(this);
        }
        sharePopup.show(0, info.fileId, 0);
    }

    @Override
    public void onShareFinished() {

    }

    /**
     * Opens a screen for a record. A null record or one with timeLen below 1 shows a toast and
     * stops. Tags 1001 and 1002 both open ConfigurationActivity with CLEAR_TOP, differing only in
     * the flutterStr extra (empty or "flutter"); 2001 opens AudioDetailActivity with the fileId
     * extra; any other tag does nothing. The record goes along as a Serializable extra in every
     * case.
     */
    @Override
    public synchronized void onJump2Activity(int fromTag, TbRecordInfo tbRecordInfo) {
        if (tbRecordInfo == null || tbRecordInfo.timeLen < 1) {
            ToastHelper.show(getContext().getString(R.string.file_audio_recover), Toast.LENGTH_SHORT);
            return;
        }
        if (fromTag == 1001) {
            Intent intent = new Intent(getHostActivity(), ConfigurationActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("flutterStr", "");
            Bundle params = new Bundle();
            params.putSerializable("tbRecordInfo", tbRecordInfo);
            intent.putExtras(params);
            startActivity(intent);
        } else if (fromTag == 1002) {
            Intent intent = new Intent(getHostActivity(), ConfigurationActivity.class);
            intent.putExtra("flutterStr", "flutter");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle params = new Bundle();
            params.putSerializable("tbRecordInfo", tbRecordInfo);
            intent.putExtras(params);
            startActivity(intent);
        } else if (fromTag == 2001) {
            Intent intent = new Intent(getHostActivity(), AudioDetailActivity.class);
            intent.putExtra("fileId", tbRecordInfo.fileId);
            Bundle params = new Bundle();
            params.putSerializable("tbRecordInfo", tbRecordInfo);
            intent.putExtras(params);
            startActivity(intent);
        }
    }

    /**
     * Builds the list before any load: the adapter starts with the empty state and load-more on,
     * and the result callbacks turn the empty state off.
     */
    @Override
    public void initView(View view) {
        super.initView(view);

        recordListView = view.findViewById(R.id.rlv_record_list);
        recordListView.setPage(0);

        adapter = new RecordListAdapter(getContext());
        adapter.setLoadMoreEnabled(true);
        adapter.setShowEmpty(true);
        recordListView.setAdapter(adapter);

        bindRecordListListeners();
    }

    public final void bindRecordListListeners() {
        recordListView.setRefreshListener(this);
        recordListView.setOnSideSlipMenuClickListener(this);
        recordListView.setScrollPositionListener(this);
        recordListView.setOnItemViewClickListener(this);
        recordListView.setOnNtcpViewClickListener(this);
        recordListView.setOnClickInterceptListener(this);
        recordListView.setOnJump2tActivityListener(this);
    }

    /**
     * Only request code 119 is handled: RESULT_OK reloads the list, any other result goes to
     * showRecordsEmpty, which does nothing in this class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 119) {
            if (resultCode == Activity.RESULT_OK) {
                LogUtils.d("onActivityResult:Activity.RESULT_OK");
                refreshRecordList();
            } else {
                LogUtils.d("onActivityResult:resetEditState");
                showRecordsEmpty();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The clicked view's tag is cast to String and sent as the analytics event name.
     */
    @Override
    public void onClick(View view) {
        UmAgentUtils.onEvent(getContext(), (String) view.getTag());
    }

    /**
     * Dismisses the most recent delete dialog before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Every resume reloads page one through refreshRecordList; messages are refreshed only after
     * agreement and once the view model exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("HomePageFragment onResume");

        if (PrivacyPolicyHelper.getInstance().isAgreed() && messageViewModel != null) {
            messageViewModel.refreshMessages();
        }

        refreshRecordList();
    }

    @Override
    public boolean onItemViewClick(View view, TbRecordInfo tbRecordInfo, int fromTag) {
        return false;
    }

    /**
     * Reloads page one and schedules a non-confirming refresh check. If the user left for the
     * settings screen to grant storage permission, pendingRecord is still set and the delete is
     * tried again through the permission check, which either deletes it or starts the permission
     * dialogs again.
     */
    @Override
    public void onStart() {
        super.onStart();

        LogUtils.d("HomePageFragment onStart");
        onRetry();
        scheduleFetchRemoteRecordRefresh(false);

        if (PrivacyPolicyHelper.getInstance().isAgreed() && UpdateAppUtil.getInstance().isRequestPermission) {
            UpdateAppUtil.getInstance().requestNewInfo(getHostActivity());
        }
        // retry a delete that was waiting for the storage permission settings
        if (null != pendingRecord) {
            deleteRecordWithPermission(pendingRecord, pendingFlag);
        }
    }

    /**
     * Single sticky subscriber on the main thread that branches on the event's runtime type;
     * because it is sticky, EventBus also delivers the latest posted event of each type when this
     * subscriber registers, so a branch can run for an event posted earlier.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void parseEvent(BaseEvent event) {

        if (event instanceof MergeEvent) {
            LogUtils.d("UploadResultEvent");
            MergeEvent ev = (MergeEvent) event;
            TbRecordInfo info = ev.getInfo();
            // Records in m4s format, or whose file needs a format change to play, are removed from
            // the database and from storage before the presenter is told the merge finished.
            boolean shouldDeleteRecord = info.format.endsWith("m4s") || IdeaCloudUtils.isNeedChangeAudioFormatPlay(info.filePath);
            if (shouldDeleteRecord) {
                TbRecordInfoDao recordInfoDao = new TbRecordInfoDao(getContext());
                recordInfoDao.delete(info);

                StorageUtils.deleteRecordFiles(info.filePath);
            }

            presenter.onMergeFinished(info, ev.getResult());
            // Passing true lets the delayed check show the loading dialog and reload once the
            // upload queue is empty.
            scheduleFetchRemoteRecordRefresh(true);
            adapter.onUploadProgressChanged(info);
        } else if (event instanceof RecordErrorEvent) {
            RecordErrorEvent ev = (RecordErrorEvent) event;
            presenter.getRecordDao().updateRecord(ev.getInfo());
            showWarningDialog(ev.getErrorMessage());
            adapter.onUploadProgressChanged(ev.getInfo());
        } else if (event instanceof SyncEvent) {
            refreshRecordList();
        } else if (event instanceof RefreshEvent) {
            // refresh events need no handling here
        } else if (event instanceof RecordEvent) {
            source = "flutter";
            TbRecordInfo tbRecordInfo = ((RecordEvent) event).record;
            LogUtils.d("JumpToUpdateEvent-->内部跳转");
            long currentClickTime = System.currentTimeMillis();
            // Two-second guard against repeated jumps. Example: lastJumpTime 10000 and an event at
            // 11500 gives 1500, not above 2000, so it is ignored; one at 12500 gives 2500, opens
            // the screen and moves lastJumpTime to 12500.
            if (currentClickTime - lastJumpTime > 2000L) {
                lastJumpTime = currentClickTime;
                onJump2Activity(1002, tbRecordInfo);
            } else {
                LogUtils.d("JumpToUpdateEvent-->内部跳转 禁止多次点击");
            }
        } else if (event instanceof FileLoadEvent) {
            source = "";
            String fileId = ((FileLoadEvent) event).getFileId();
            TbRecordInfoDao recordInfoDao = new TbRecordInfoDao(getContext());
            // A null lookup result is handled by onJump2Activity, which shows the toast instead of
            // opening anything.
            TbRecordInfo tbRecordInfo = recordInfoDao.queryRecordByFileId(fileId);
            onJump2Activity(1001, tbRecordInfo);
        } else if (event instanceof FilePlayEvent) {
            // Finishes the top activity first when it is a FlutterRootThrioActivity, before the
            // audio detail screen is opened.
            List<Activity> listActivity = MyApplication.getActivityList();

            if (ListUtils.isNotEmpty(listActivity)) {
                Activity activity = listActivity.get(listActivity.size() - 1);
                if (activity instanceof FlutterRootThrioActivity) {
                    activity.finish();
                }
            }

            source = "";
            String fileId = ((FilePlayEvent) event).getFileId();
            TbRecordInfoDao recordInfoDao = new TbRecordInfoDao(getContext());
            TbRecordInfo tbRecordInfo = recordInfoDao.queryRecordByFileId(fileId);
            onJump2Activity(2001, tbRecordInfo);
        } else if (event instanceof RecordSelectEvent) {
            RecordSelectEvent progressEvent = (RecordSelectEvent) event;
            Log.d("Upload", "UpLoadProgressEvent，chunkNumber = " + progressEvent.type);
            TbRecordInfo info = progressEvent.record;
            // Forces uploadState to 1 and copies the event's type into uploadProgress before
            // redrawing the row.
            if (info.uploadState != 1) {
                info.uploadState = 1;
            }
            info.uploadProgress = progressEvent.type;
            adapter.onUploadProgressChanged(info);
        } else if (event instanceof RecordDeleteEvent) {
            RecordDeleteEvent recordEvent = (RecordDeleteEvent) event;
            adapter.refreshRecord(recordEvent.record);
        } else if (event instanceof RecordListEvent) {
            RecordListEvent recordEvent = (RecordListEvent) event;
            List<Integer> recordLids = recordEvent.getRecordLids();
            // Removal works on the cloud rows kept from the last first page; cloudRecords is null
            // until a first page has arrived.
            presenter.removeRecordsByIds(cloudRecords, recordLids);
        } else if (event instanceof UploadProgressEvent) {
            UploadProgressEvent uploadEvent = (UploadProgressEvent) event;
            adapter.updateUploadState(uploadEvent);
        } else if (event instanceof FileUrlEvent) {
            FileUrlEvent ev = (FileUrlEvent) event;
            TbRecordInfoDao recordInfoDao = new TbRecordInfoDao(getContext());
            TbRecordInfo record = recordInfoDao.queryRecordByFileId(ev.getFileId());
            List<Activity> listActivity = MyApplication.getActivityList();
            if (ListUtils.isNotEmpty(listActivity)) {
                Activity activity = listActivity.get(listActivity.size() - 1);
                if (activity instanceof FlutterRootThrioActivity) {
                    activity.finish();
                }
            }
            // The route push waits 300 ms, after the top Flutter root activity has been asked to
            // finish. The record lookup happens before the delay; nothing is pushed when no record
            // was found or the url is empty.
            ThreadPoolUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != record) {
                        String url = ((FileUrlEvent) event).getUrl();
                        if (StringUtil.isEmpty(url)) {
                            return;
                        }
                        // The literal route is the receiver, so this matches when url is a suffix
                        // of the route: "/idiyun/audioDetail" and "audioDetail" both match.
                        if ("/idiyun/audioDetail".endsWith(url)) {
                            // For the detail route the record becomes the only entry in
                            // RecordCache at index 0 and its name is cut to the first 30
                            // characters, so a 35-character name keeps characters 0 to 29; the map
                            // sent on gets an environment value of 1 when environment_state is
                            // true and 2 otherwise, plus the session's user info.
                            record.fileStatus = TaskState.finish.ordinal();
                            List<TbRecordInfo> records = new ArrayList<>();
                            records.add(record);
                            RecordCache.getInstance().setRecords(records);
                            RecordCache.getInstance().setCurrentIndex(0);
                            String fileName = record.getFileName();
                            if (fileName.length() > 30) {
                                record.fileName = fileName.substring(0, 30);
                            }
                            Map map = new HashMap<>();
                            map.put("data", record.conversionToFlutterMap());
                            map.put("environment", MmkvHelper.defaultStore().decodeBool("environment_state") == true ? 1 : 2);
                            map.put("cookie", UserSession.Companion.getLazyInstance().loadUserInfo().getUserInfo());
                            ThrioNavigator.push("/idiyun/audioDetail", map);
                        } else if ("/idiyun/audioDictation/audioDictationProgress".endsWith(url)) {
                            Map map = new HashMap<>();
                            map.put("data", record.conversionToFlutterMap());
                            map.put("environment", MmkvHelper.defaultStore().decodeBool("environment_state") == true ? 1 : 2);
                            map.put("cookie", UserSession.Companion.getLazyInstance().loadUserInfo().getUserInfo());
                            ThrioNavigator.push("/idiyun/audioDictation/audioDictationProgress", map);
                        }
                    }
                }
            }, 300);
        } else if (event instanceof RecordSelection) {
            LogUtils.d("DELETE_FILE-->DeleteRecordEvent");
            RecordSelection deleteRecordEvent = (RecordSelection) event;
            TbRecordInfoDao recordInfoDao = new TbRecordInfoDao(getContext());
            // First removes the single record found by recordLid when it exists in the database,
            // then scans the current rows.
            TbRecordInfo delRecord = recordInfoDao.queryRecordByRecordLID(deleteRecordEvent.recordLid);
            if (null != delRecord) {
                adapter.removeRecords(Collections.singletonList(delRecord));
            }
            // A list of records (mode 1) is found among the rows by its ids or file ids.
            List<TbRecordInfo> delRows = new ArrayList<>();
            for (TbRecordInfo row : recordListView.getRecordList()) {
                if (deleteRecordEvent.mode == 1 && deleteRecordEvent.containsRecord(row)) {
                    delRows.add(row);
                }
            }
            adapter.removeRecords(delRows);
        }
    }

    /**
     * Ignored before the view is created; becoming visible reloads page one and schedules a
     * non-confirming refresh check.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isViewCreated() && isVisibleToUser) {
            onRetry();
            scheduleFetchRemoteRecordRefresh(false);
        }
    }

    @Override
    public void showRecordCount(int count) {
        this.recordCount = count;
        // listenerCallback is null after the no-argument constructor; the count is then only stored.
        if (listenerCallback != null) {
            listenerCallback.setRecordCount(count);
        }
    }

    /**
     * Reloads page one; the loading indicator is dismissed right away, not when results arrive.
     */
    @Override
    public void refreshRecordList() {
        Log.d("HomePageFragment", "refreshPage.");

        onRetry();
        showRecordsEmpty();
        dismissLoading();
    }

    @Override
    public void hideRecordsLoading() {
        dismissLoading();
    }

    @Override
    public boolean onNtcpViewClick(View v, TbRecordInfo info, int fromTag) {
        return false;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy, int curPosition, int lastPosition) {
    }

    /**
     * Closes the loading indicator and removes the given database records from the adapter.
     */
    @Override
    public void showRecords(List<TbRecordInfo> dbRecordList) {
        dismissLoading();
        adapter.removeRecords(dbRecordList);
    }

    /**
     * Reloads the first page of records and removes the footer view.
     */
    @Override
    public void onRetry() {
        // Returns early while isViewReady is false, so no first-page reload requests data before
        // that.
        if (!isViewReady()) {
            return;
        }
        showRecordsEmpty();
        pageIndex = 1;
        // Removing the end-of-list view here lets the next first page add it again when the full
        // list is shown.
        if (headerView != null && headerAdded) {
            headerAdded = false;
            recordListView.removeHeaderView(headerView);
        }

        presenter.requestRecordListByPage(pageIndex, pageSize, 0);
    }

    @Override
    public void onRemindClick() {
        UmAgentUtils.onEvent(getContext(), "shouye_shangchuan");
    }

    /**
     * Deletes at once when storage permission is held; otherwise shows an explanation dialog whose
     * callback requests the permission and, through StoragePermissionResultCallback, either
     * deletes or opens the settings dialog.
     */
    public final void deleteRecordWithPermission(TbRecordInfo info, boolean checked) {
        if (HeXinPermission.isHasPermission(getContext(), Permission.getStoragePermission())) {
            deleteRecordDirect(info, checked);
        } else {
            PermissionUtils.showRequestPermissionPreDialog(getContext(),
                    getString(R.string.requset_storage_permission),
                    getString(R.string.storage_permission_info),
                    new StoragePermissionPreCallback(this, info, checked));
        }
    }

    public final void deleteRecordDirect(TbRecordInfo info, boolean isDeleteCloud) {
        if (null == info) {
            return;
        }

        // For records with isWavLoad2Net false the local path is saved under fileId plus
        // "_filepath", e.g. fileId 42 gives "42_filepath"; this runs before the status checks, so
        // it is written even when the delete is refused.
        if (!info.isWavLoad2Net) {
            String key = new StringBuilder().append(info.fileId).append("_filepath").toString();
            MmkvHelper.defaultStore().encode(key, info.filePath);
        }
        pendingRecord = null;
        // Status 1 and 3 stop the delete with a warning and no loading indicator; every other
        // status goes on to the presenter.
        if (info.fileStatus == 1) {
            showWarningDialog(getContext().getString(R.string.audio_check_failed));
            return;
        } else if (info.fileStatus == 3) {
            showWarningDialog(getContext().getString(R.string.audio_upload_failed));
            return;
        }

        UmAgentUtils.onEvent(getContext(),"shouye_shanchu");

        showLoading(getContext().getString(R.string.record_deleteing));
        presenter.deleteRecords(Collections.singletonList(info), isDeleteCloud);
        // A pending retry is cleared once its delete reaches the status checks.
        pendingRecord = null;
    }

    /**
     * Delete waiting for the user to return from the permission settings screen; set by
     * requestPermissionSettings, retried in onStart, and cleared by deleteRecordDirect or a
     * cancel.
     */
    public TbRecordInfo pendingRecord = null;
    /**
     * Cloud-delete choice kept with pendingRecord for the retry; only read together with a
     * non-null pendingRecord.
     */
    public boolean pendingFlag = false;

    /**
     * Choosing settings stores the record and flag so onStart can retry the delete; cancelling
     * drops the pending record.
     */
    public final void requestPermissionSettings(TbRecordInfo info, boolean isDeleteCloud) {
        PermissionUtils.showRequestPermissionSettingDialog(getContext(), getString(R.string.setting_storage_permission_title), getString(R.string.setting_storage_permission_desc), new PermissionUtils.OnPermissionSettingListener() {
            @Override
            public void onSetting() {
                pendingRecord = info;
                pendingFlag = isDeleteCloud;
            }

            @Override
            public void onCancel() {
                pendingRecord = null;
            }
        });
    }

    /**
     * Created once; each call resets the select listener. Picking any item, whatever its index,
     * calls listenerCallback.setupSortButtons(true) and reloads page one.
     */
    public void showSortMenu() {
        if (sortMenuPopup == null) {
            sortMenuPopup = new SortMenuPopup(getContext(), anchorLayout);
        }
        sortMenuPopup.setSelectListener(new SortMenuPopup.OnMenuSelectListener() {
            @Override
            public void onMenuSelected(int index, MenuItem item, SortMenuPopup popup) {
                listenerCallback.setupSortButtons(true);
                onRetry();
            }
        });

        sortMenuPopup.showAboveKeyboard();
    }

    /**
     * Highlights the first child view currently laid out in the recycler view and returns without
     * a guide when there is none. Dismissing the guide moves on to the reward guide, so the host
     * activity must be a MainActivity.
     */
    public void showAudioListGuide() {
        View target = recordListView.getRecyclerView().getChildAt(0);
        if (target == null) {
            return;
        }

        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(target);
        builder.setAlpha(153);
        builder.setHighTargetGraphStyle(0);
        builder.setHighTargetCorner(getResources().getDimensionPixelOffset(R.dimen.highlight_corner));
        builder.addComponent(new AudioListComponent());
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                ((MainActivity) getHostActivity()).showRewardGuide();
            }
        });

        builder.createGuide().show(getHostActivity());
    }
}
