/*
 * Shows the user's listen lists in a swipeable recycler view and routes the top-bar buttons, the
 * footer add button and three per-row actions. Every click handled in onClick first passes
 * checkLoginState, which requires privacy agreement and a stored user record. Lists are requested
 * from ListenPresenter2.searchListen on setup, resume, visibility, retry and ListenItemEvent, and
 * arrive in showListenList, which refills the list the adapter holds. Recording runs only with
 * permission; otherwise a pre-dialog, a runtime request and, on refusal, a settings dialog follow.
 */
package app.keyword;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.callback.BaseMvpFragment;
import app.core.storage.MmkvHelper;
import app.core2.UserSession;
import app.dialog2.ListenNamePopupWindow;
import app.dialog2.RenameListenPopup;
import app.earn.presenter.ListenPresenter2;
import app.earn.view.ListenListView;
import app.model.event.ListenItemEvent;
import app.tracking.CbasTracker;
import app.ui.MessageDialog;
import app.ui.PrivacyPolicyHelper;
import app.ui.adapter.ListenAdapter;
import app.ui.loadmore.LoadListener;
import app.ui.toast.ToastFactory;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.TbListen;
import com.zenvivo.recorder.recorder.RecorderStartActivity;
import com.zenvivo.recorder.ui.activity.PlayListActivity;
import com.zenvivo.recorder.ui.activity.ProductIntroduceAcitivity;
import com.zenvivo.recorder.ui.activity.SearchActivity;
import com.zenvivo.recorder.ui.activity.avimport.AVImportActivity;
import com.zenvivo.recorder.ui.widget.SearchView;
import com.zenvivo.recorder.ui.widget.recycleview.SwipeRefreshRecycleView;
import com.zenvivo.recorder.util.ClickControl;
import com.zenvivo.recorder.util.Log;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.StatusBarUtil;
import com.zenvivo.recorder.util.UmAgentUtils;
import com.zenvivo.recorder.util.permission.HeXinPermission;
import com.zenvivo.recorder.util.permission.OnPermission;
import com.zenvivo.recorder.util.permission.Permission;
import com.zenvivo.recorder.util.permission.PermissionUtils;

import org.greenrobot.eventbus.Subscribe;

import recorder.ui.list.RecordScrollListener;
import route.sdk.RouteDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 听单列表页
 */
public class ListenListFragment extends BaseMvpFragment<ListenPresenter2> implements
        ListenListView, View.OnClickListener, LoadListener, ListenAdapter.ListenClickListener,
        RecordScrollListener {
    public TextView titleView;
    public SearchView searchView;
    public ImageView searchButton, recordButton, importButton;
    public SwipeRefreshRecycleView listRecyclerView;
    public LinearLayout emptyLayout;
    public FrameLayout titleBarContainer;
    public ListenAdapter adapter;
    public ClickControl clickControl;
    public View addButton;
    /**
     * Shared with the adapter: showListenList refills this same instance, and replacing it would
     * detach it from the adapter.
     */
    public List<TbListen> listenList = new ArrayList<>();
    /**
     * Create popup opened by the footer add button; listenPresenter below is the rename popup for
     * the first row action.
     */
    public ListenNamePopupWindow listenHelper;
    public RenameListenPopup listenPresenter;
    /**
     * Set in onAttach and cleared in onDetach; checkLoginState passes it to the privacy dialog, so
     * it is null outside attachment.
     */
    public Context context;

    @Override
    public int getLayoutResId() {
        return R.layout.listen_list_fragment;
    }

    @Override
    public String getPageName() {
        return "voiceclub_idyun_tingdan";
    }

    @Override
    public void initArguments() {
        super.initArguments();

        // The record button's action only runs when this control's canClick returns true.
        clickControl = new ClickControl(1000L);
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        titleView = view.findViewById(R.id.tv_title);
        searchView = view.findViewById(R.id.searchView);
        searchButton = view.findViewById(R.id.iv_search);
        recordButton = view.findViewById(R.id.iv_record);
        importButton = view.findViewById(R.id.iv_import);
        listRecyclerView = view.findViewById(R.id.listview);
        emptyLayout = view.findViewById(R.id.ll_empty);
        titleBarContainer = view.findViewById(R.id.title_bar_container);

        listenHelper = new ListenNamePopupWindow(getHostActivity(), view, null);
        listenPresenter = new RenameListenPopup(getHostActivity(), view);

        searchView.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        importButton.setOnClickListener(this);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        StatusBarUtil.adapterTitleBar(getHostActivity(), titleBarContainer);

        //设置视图
        adapter = new ListenAdapter(listenList);
        adapter.setListener(this);
        listRecyclerView.setAdapter(adapter);
        listRecyclerView.setSupportSlip(true);
        listRecyclerView.enableMode(0);
        listRecyclerView.enableMode(1);
        listRecyclerView.setCallback(this);

        // Inflated with no parent and added as an adapter footer; its clicks reach onClick and
        // open the create popup.
        addButton = LayoutInflater.from(getContext())
                .inflate(R.layout.common_empty_list_footer, null);
        addButton.setOnClickListener(this);
        adapter.addFooter(addButton);

        // First load once the views are wired; the result arrives later through showListenList.
        presenter.searchListen(UserSession.Companion.getInstance().getUserId());

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onClick(View view) {

        // A false result has already shown the privacy dialog or opened the product introduction
        // screen, so nothing else happens.
        if (!checkLoginState()) {
            return;
        }

        // Branches that handle their own action return early; the others set this intent for
        // startActivity below.
        Intent intent = null;

        if (view == searchButton || view == searchView) {
            CbasTracker.INSTANCE.trackClick("voiceclub_idyun_tingdan_topButton_searchBar");
            UmAgentUtils.onEvent(getContext(), "tingdan_sousuo");
            intent = new Intent(getContext(), SearchActivity.class);
        } else if (view == recordButton) {
            // Taps that canClick rejects fall to the else branch and do nothing.
            if (clickControl.canClick()) {

                CbasTracker.INSTANCE.trackClick("voiceclub_idyun_tingdan_topButton_record");
                UmAgentUtils.onEvent(getContext(), "tingdan_luyin");

                Map<String, Object> args = new HashMap<>();
                // Sends 1 when the stored environment_state flag is true and 2 otherwise; the user
                // id travels under the key cookie.
                args.put("environment",
                        MmkvHelper.defaultStore().decodeBool("environment_state") ? 1
                                : 2);
                args.put("cookie", UserSession.Companion.getInstance().getUserId());
                RouteDispatcher.dispatch("/idiyun/voiceRecord", args);

                // The route dispatch above happens whatever the permission state; then the
                // recorder opens directly or the permission flow starts.
                if (PermissionUtils.askPermissionStates(getContext())) {
                    LogUtils.d("jumpToStartRecorder");
                    startRecorder();
                } else {
                    requestRecordPermission();
                }
                return;
            } else {
                return;
            }
        } else if (view == importButton) {
            CbasTracker.INSTANCE.trackClick("voiceclub_idyun_tingdan_topButton_Import");
            UmAgentUtils.onEvent(getContext(), "tingdan_daoru");
            intent = new Intent(getContext(), AVImportActivity.class);
        } else if (view == addButton) {
            CbasTracker.INSTANCE.trackClick("voiceclub_idyun_tingdan_tdcz_addtingdan");
            UmAgentUtils.onEvent(getContext(), "tingdan_chuangjian");
            listenHelper.showPopup();
            return;
        }
        startActivity(intent);
    }

    public final boolean checkLoginState() {
        // Both callbacks are empty and the method returns false either way, so the tapped action
        // is not resumed and the user must tap again.
        boolean privacyState = PrivacyPolicyHelper.getInstance().isAgreed();
        if (!privacyState) {
            PrivacyPolicyHelper.getInstance()
                    .showPrivacyDialog(context, new PrivacyPolicyHelper.PolicyCallback() {
                        @Override
                        public void onAccept() {

                        }

                        @Override
                        public void onDecline() {

                        }
                    });
            return false;
        }

        // Logged in means the USER_INFO string in the default store is non-empty; a missing key
        // reads as the empty default.
        boolean isLogged = !TextUtils.isEmpty(
                MmkvHelper.defaultStore().decodeString("USER_INFO", ""));
        if (!isLogged) {
            startActivity(new Intent(getHostActivity(), ProductIntroduceAcitivity.class));
            return false;
        }
        return true;
    }

    @Override
    public ListenPresenter2 createPresenter() {
        return new ListenPresenter2(this);
    }

    public final void startRecorder() {
        // Permission is checked again here because hasPermission also calls this later from the UI
        // thread.
        if (PermissionUtils.askPermissionStates(getContext())) {
            Intent intent = new Intent(getContext(), RecorderStartActivity.class);
            startActivity(intent);
        }
    }

    public final void requestRecordPermission() {
        String title = getContext().getString(R.string.dialog_require_record_permission_title);
        String message =
                getContext().getString(R.string.dialog_require_record_permission_message);
        // Pre-dialog first; only onNext starts the runtime request, and onCancel ends the flow
        // silently.
        PermissionUtils.showRequestPermissionPreDialog(getContext(), title, message,
                new PermissionUtils.OnPermissionPreListener() {
                    @Override
                    public void onNext() {
                        HeXinPermission.with(ListenListFragment.this.getHostActivity())
                                .permission(Permission.RecordingGroup.PERMISSION_LIST)
                                .request(new OnPermission() {
                                    @Override
                                    public void hasPermission(List<String> granted,
                                            List<String> denied, List<String> forever) {
                                        // Decides from a fresh permission check rather than from
                                        // the granted, denied and forever lists.
                                        if (PermissionUtils.askPermissionStates(
                                                ListenListFragment.this.getHostActivity())) {
                                            // The host activity can be gone when the result
                                            // arrives; then the recorder is not started.
                                            if (ListenListFragment.this.getHostActivity() != null) {
                                                ListenListFragment.this.getHostActivity()
                                                        .runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                startRecorder();
                                                            }
                                                        });
                                            }
                                        } else {
                                            // Status 0 keeps the no-record-permission texts.
                                            showPermissionSettingDialog(0);
                                        }

                                    }

                                    @Override
                                    public void noPermission() {

                                    }
                                });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    public final void showPermissionSettingDialog(int permStatus) {
        String title = getContext().getString(R.string.dialog_no_record_permission_title);
        String message = getContext().getString(R.string.dialog_no_record_permission_message);

        // Values 1 and 2 both switch to the media projection texts; any other value keeps the
        // recording texts.
        if (permStatus == 1) {
            title = getContext().getString(R.string.dialog_require_mediaProjection_permission_title);
            message =
                    getContext().getString(R.string.dialog_require_mediaProjection_permission_message);
        } else if (permStatus == 2) {
            title = getContext().getString(R.string.dialog_require_mediaProjection_permission_title);
            message =
                    getContext().getString(R.string.dialog_require_mediaProjection_permission_message);
        }
        PermissionUtils.showRequestPermissionSettingDialog(getHostActivity(), title, message,
                new PermissionUtils.OnPermissionSettingListener() {
                    @Override
                    public void onSetting() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public void showListenList(List<TbListen> listenList) {
        Log.i("ListenListAdapter", "updateListenList");
        // Cleared and refilled in place so the adapter, which holds this list, shows the new rows
        // after notifyDataSetChanged.
        this.listenList.clear();
        this.listenList.addAll(listenList);
        adapter.notifyDataSetChanged();
        dismissLoading();
    }

    @Override
    public void showListenMessage(int msgType, String message) {
        // Only type 3 shows a success toast; every call ends the loading indicator.
        if (msgType == 3) {
            ToastFactory.makeSuccessToast(getContext(), message).show();
        }
        dismissLoading();
    }

    /**
     * fragment 视图已创建且对用户可见时刷新数据
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isViewCreated() && isVisibleToUser) {
            onRetry();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, so the list is fetched again whenever the fragment comes back to
        // the foreground.
        onRetry();
    }

    @Override
    public void onRetry() {
        presenter.searchListen(UserSession.Companion.getInstance().getUserId());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy, int pastX, int scrollY) {
        // When pastX is non-zero, the title and empty layout show and the search bar hides. When
        // pastX is 0, the reverse happens.
        if (pastX != 0) {
            titleView.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
            searchView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onFirstAction(TbListen listen, int type) {
        UmAgentUtils.onEventMap(getContext(), "tingdan_chongmingming", String.valueOf(listen.getMenuId()), listen.getMenuName(), true);
        // The rename popup is shown before its listener is set; the listener reloads the whole
        // list.
        listenPresenter.showForListen(listen);

        //回调后刷新界面
        listenPresenter.setListener(updated -> refreshAfterCreate(updated));
        // Closes the row's open swipe menu after the action is started.
        listRecyclerView.closeSlip();
    }

    //弹出删除框，判断是否已有上传列表
    @Override
    public void onSecondAction(TbListen listen, int type) {
        UmAgentUtils.onEventMap(getContext(), "tingdan_shanchu", String.valueOf(listen.getMenuId()), listen.getMenuName(), true);
        // Lists with no files are deleted at once, without confirmation.
        if (listen.getFileNum() <= 0) {
            showErrorToast(getString(R.string.success_delete_tingdan_data));
            presenter.deleteListen(listen);
        } else {
            //有已经上传的对话
            boolean hasUploadedRecords = presenter.hasUploadedRecords(listen);
            // Lists with uploaded records are not deleted; this path returns before closeSlip, so
            // the row stays swiped open.
            if (hasUploadedRecords) {
                ToastFactory.makeSuccessToast(getContext(), getString(R.string.error_delete_fail_hasupload)).show();
                return;
            } else {
                // Deletion here waits for the dialog's confirm button, handled in
                // onDeleteConfirmed.
                MessageDialog.openDefault(getContext())
                        .withCancelText(getString(R.string.cancel))
                        .withConfirmText(getString(R.string.confirm))
                        .withMessage(getString(R.string.remind_to_delete_tingdan))
                        .setOnButtonClick((dialog, which) -> onDeleteConfirmed(listen, dialog, which));
            }
        }
        listRecyclerView.closeSlip();
    }

    @Override
    public void onThirdAction(TbListen listen, int type) {
        if (!checkLoginState()) {
            return;
        }

        CbasTracker.INSTANCE.trackClick("voiceclub_idyun_tingdan_topButton_opentingdan");
        UmAgentUtils.onEventMap(getContext(), "tingdan_tingdan", String.valueOf(listen.getMenuId()), listen.getMenuName(), true);
        Intent intent = new Intent(getContext(), PlayListActivity.class);
        Bundle bundle = new Bundle();
        // The menu id goes inside a nested Bundle stored under the extra key parameter, not as a
        // direct extra.
        bundle.putInt("listen_Menu_Id", listen.getMenuId());
        intent.putExtra("parameter", bundle);
        startActivity(intent);
    }

    /**
     * EventBus handler: any ListenItemEvent reloads the whole list without reading the event.
     */
    @Subscribe
    public void callCreateListen(ListenItemEvent event) {
        //刷新界面
        onRetry();
    }

    /**
     * 弹窗回调后刷新界面
     */
    private void refreshAfterCreate(TbListen listen) {
        // The listen passed back by the popup is ignored; the whole list is fetched again.
        onRetry();
    }

    /**
     * 删除确认弹窗的按钮回调
     */
    private void onDeleteConfirmed(TbListen listen, Dialog dialog, int whichButton) {
        // Only the confirm button (action_button_2) deletes. Any other button just closes the dialog.
        if (whichButton == R.id.action_button_2) {
            showErrorToast(getString(R.string.success_delete_tingdan_data));
            presenter.deleteListen(listen);
        }
        // Dismissed for every button, including after a confirmed delete.
        dialog.dismiss();
    }
}
