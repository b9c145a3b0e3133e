/*
 * MainActivity is the app's main screen. It hosts four tab fragments in a pager with custom tab
 * views and keeps the two right-hand tabs and the record button behind a login check. It imports
 * audio files arriving through share or view intents once storage permission is granted, and opens
 * a recording by fileId from push extras or sticky EventBus scene events, using the local database
 * first and the server second. On each resume it checks the clipboard for share text and may show
 * a share popup. The fields pendingIntent and storagePermissionPending tie the storage prompt, the
 * permission callbacks and the retry in onStart together.
 */
package com.zenvivo.recorder.ui.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.zenvivo.android.b2c.privacy.plugin.sdk.PrivacyProxy;
import com.zenvivo.recorder.MyApplication;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.BaseActivity;
import com.zenvivo.recorder.db.dao.TbRecordInfoDao;
import com.zenvivo.recorder.entity.ShareDetail;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.play.view.BottomPlayView;
import com.zenvivo.recorder.recorder.RecorderStartActivity;
import com.zenvivo.recorder.retrofit.ErrorMsg;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.AudioApi;
import com.zenvivo.recorder.retrofit.service.ShareApi;
import com.zenvivo.recorder.retrofit.service.UserApi;
import com.zenvivo.recorder.ui.widget.NoScrollViewPager;
import com.zenvivo.recorder.util.AppConfigUtils;
import com.zenvivo.recorder.util.ClickControl;
import com.zenvivo.recorder.util.DisplayUtil;
import com.zenvivo.recorder.util.FileResolution;
import com.zenvivo.recorder.util.FileUtils;
import com.zenvivo.recorder.util.Log;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.PerformanceUtil;
import com.zenvivo.recorder.util.ServerManager;
import com.zenvivo.recorder.util.UmAgentUtils;
import com.zenvivo.recorder.util.guide.GuideBuilder;
import com.zenvivo.recorder.util.guide.component.RewardComponent;
import com.zenvivo.recorder.util.permission.HeXinPermission;
import com.zenvivo.recorder.util.permission.OnPermission;
import com.zenvivo.recorder.util.permission.Permission;
import com.zenvivo.recorder.util.permission.PermissionUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import modules.router.core.page.nav.PageRouter;
import com.zenvivo.recorder.util.StringUtil;
import com.zenvivo.recorder.util.ThreadPoolUtils;
import app.tracking.BuryPointTracker;
import app.tracking.CbasTracker;
import app.core2.BaseEvent;
import app.core2.RecordCache;
import app.core2.UserSession;
import app.model.event.CloseEvent;
import app.model.event.Constants;
import app.model.state.TaskState;
import app.voice.event.SceneParamsEvent;
import app.home.HomeFragment;
import app.push.PushSender;
import app.ui.PrivacyPolicyHelper;
import app.audio.StorageUtils;
import app.log.LogFileManager;
import app.config.GateConfig;
import app.core.storage.MmkvHelper;
import app.jsbridge.handler.LoginSuccessHandler;
import app.keyword.ListenListFragment;
import app.keyword.RewardCenterFragment;
import app.keyword.MineFragment;
import app.push.api.PushManager;
import app.push.api.PushMessageListener;
import app.push.api.model.PushMessage;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 程序主界面
 *
 */
public class MainActivity extends BaseActivity implements PushMessageListener, OnPermission {

    /**
     * Created in initBeforeCreate with a 1000 ms argument; onRecordClick returns early whenever
     * canClick() reports false, so repeated taps on the record button are dropped.
     */
    public ClickControl clickControl;

    public TabLayout tabLayout;
    public NoScrollViewPager viewPager;
    public BottomPlayView playView;

    /**
     * Visible only while tab 0 is selected; onPageSelected hides it for positions 1 to 3.
     */
    public View recordButton;
    /**
     * The same HomeFragment instance stored at index 0 of fragments, kept so onRecordUpdated can
     * refresh its list after an import.
     */
    public HomeFragment recordFragment;
    /**
     * Set from SystemClock.elapsedRealtime() on each resume, so it counts milliseconds since boot,
     * not wall-clock time.
     */
    public long resumeTime;

    /**
     * readClipboardShare sends clipboard text to the server only when the text contains this
     * marker.
     */
    public String shareHint = "\u590d\u5236\u8fd9\u6bb5\u5185\u5bb9\u540e\u6253\u5f00\u300a\u60a6\u5f55\u300b\u624b\u673aApp";

    /**
     * Updated in onPageSelected to the index of the page now shown.
     */
    public int currentTab = 0;

    /**
     * List order defines tab order; index i must line up with tabTitles, the icon arrays and the
     * color arrays, which all hold four entries.
     */
    public List<Fragment> fragments = new ArrayList<>();
    // 每个Tab的标题
    public String[] tabTitles = {"\u9996\u9875", "\u542c\u5355", "\u8d5a\u65f6\u957f", "\u6211\u7684"};
    // 选中Tab的图标
    public int[] selectedIcons = {
            R.drawable.ic_listen_book_blue,
            R.drawable.ic_record_record_blue,
            R.drawable.ic_icon_timer_add_nav,
            R.drawable.ic_main_my_blue
    };
    // 未选中Tab的图标
    public int[] unselectedIcons = {
            R.drawable.ic_listen_book_gray,
            R.drawable.ic_record_record_gray,
            R.drawable.ic_icon_timer_add_nav_gray,
            R.drawable.ic_main_my_gray
    };
    /**
     * Color resource ids, not color values; updateTabIcons resolves them through
     * getResources().getColor.
     */
    public int[] selectedColors = {
            R.color.mainColor,
            R.color.mainColor,
            R.color.mainColor,
            R.color.mainColor
    };
    public int[] unselectedColors = {
            R.color.textColor,
            R.color.textColor,
            R.color.textColor,
            R.color.textColor
    };

    /**
     * A share or view intent waiting for storage permission. handleStoragePermission sets it, and
     * hasPermission or a retry in onStart consumes it.
     */
    public Intent pendingIntent = null;
    /**
     * True while a storage pre-dialog or system prompt is in progress. It stops onStart from
     * retrying, and the permission callbacks and importSharedFile clear it.
     */
    public boolean storagePermissionPending = false; // 标记是否已请求存储权限

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public boolean isStatusBarTransparent() {
        return false;
    }

    /**
     * On the first run where WENGAO_BRIGHTEN_SET_RESET is still false, removes WENGAO_BRIGHTEN_SET
     * and then sets the flag. The removal therefore happens once per store and not on every
     * launch. The gate request and config refresh follow.
     */
    @Override
    public void initData() {
        super.initData();
        if (!MmkvHelper.defaultStore().decodeBool("WENGAO_BRIGHTEN_SET_RESET", false)) {
            MmkvHelper.defaultStore().remove("WENGAO_BRIGHTEN_SET");
            MmkvHelper.defaultStore().encode("WENGAO_BRIGHTEN_SET_RESET", true);
        }
        requestUserGate();
        AppConfigUtils.getInstance().requestNewConfig(this);
    }

    /**
     * clickControl has to exist before any tap reaches onRecordClick, so it is built here and not
     * in initView.
     */
    @Override
    public void initBeforeCreate() {
        clickControl = new ClickControl(1000L);
    }

    @Override
    public void initView() {
        // Replaces the default titles with localized strings; the array keeps four entries, which
        // the tab loops below rely on.
        tabTitles = new String[]{getString(R.string.tab_home), getString(R.string.tab_audio),
                getString(R.string.tab_reward), getString(R.string.tab_me)};
        // Push setup and intent handling run before the views and fragments exist; onRecordUpdated
        // checks recordFragment for null, so an import finishing early does not touch a missing
        // fragment.
        initPush();
        handleIntentAction(getIntent());
        handlePushParams(getIntent());

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        playView = findViewById(R.id.view_play);
        recordButton = findViewById(R.id.frame_record);
        recordButton.setOnClickListener(v -> onRecordClick(v));

        // 初始化Fragment列表
        recordFragment = new HomeFragment();
        // Adding order fixes the page indices: 0 home, 1 listen list, 2 reward center, 3 mine.
        // onPageSelected and the touch gate below use these numbers.
        fragments.add(recordFragment);
        fragments.add(new ListenListFragment());
        fragments.add(new RewardCenterFragment());
        fragments.add(new MineFragment());

        FragmentAdapter adapter = new FragmentAdapter(fragments, getSupportFragmentManager());


        // 初始化Tab
        for (int i = 0; i < tabTitles.length; i++) {
            // One plain tab per title; their custom views are attached later, once the pager is
            // set up.
            TabLayout.Tab tab = tabLayout.newTab();
            tabLayout.addTab(tab);

        }
        // Links tab selection with the pager; passing false means the layout does not refresh its
        // tabs on its own when the adapter's content changes.
        tabLayout.setupWithViewPager(viewPager, false);

        viewPager.setAdapter(adapter);
        // With a limit of 3 and four pages, every page stays retained next to the current one, so
        // fragments are not torn down when switching tabs.
        viewPager.setOffscreenPageLimit(3); // 预加载其他三个页面

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Any position outside 1 to 3 falls into the default branch together with 0 and
                // shows the record button. For position 2 tabName keeps its empty initial value.
                // The analytics event is sent before currentTab and the icons are updated.
                LogUtils.d("MainActivity --> sendPoint" + position);
                String tabName = "";
                switch (position) {
                    case 0:
                    default:
                        recordButton.setVisibility(View.VISIBLE);
                        tabName = "tab_shouye";

                        break;
                    case 1:
                        recordButton.setVisibility(View.GONE);
                        tabName = "tab_tingdan";

                        break;
                    case 2:
                        recordButton.setVisibility(View.GONE);

                        break;
                    case 3:
                        recordButton.setVisibility(View.GONE);
                        tabName = "tab_wode";

                        break;
                }
                UmAgentUtils.onEvent(MainActivity.this, tabName);
                currentTab = position;
                updateTabIcons(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // 设置自定义Tab视图
        try {
            // Each tab gets an unselected-style view. Any exception, such as a missing tab at an
            // index, is caught and logged, and later tabs are then left without custom views.
            for (int i = 0; i < tabTitles.length; i++) {
                View tabView = createTabView(tabTitles[i], unselectedIcons[i]);
                tabLayout.getTabAt(i).setCustomView(tabView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 给tabview添加touch事件
        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
        // Child 0 of the TabLayout is the strip that holds one view per tab; a touch listener goes
        // on each so the login check can run before selection.
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            final int tabIndex = i;
            tabStrip.getChildAt(i).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log.d("OnClickListener-->" + tabIndex);
                    // On ACTION_DOWN for tabs 2 or 3 without a login, returning true consumes the
                    // gesture so the tab is never selected; checkLogin(false) has already opened
                    // the intro screen. Returning false leaves normal tab handling in place.
                    if (event.getAction() == MotionEvent.ACTION_DOWN && (tabIndex == 2 || tabIndex == 3)) {
                        if (!checkLogin(false)) {
                            return true;
                        }
                    }
                    return false;
                }
            });
        }

        // Raises the tab bar by the dp_8 dimension so it draws a shadow over the pages.
        ViewCompat.setElevation(tabLayout, getResources().getDimension(R.dimen.dp_8));

        // 初始化图标状态
        updateTabIcons(0);

        // With isAuto true a missing login opens no screen; when privacy has not been accepted,
        // the privacy dialog still appears. The result is not used here.
        checkLogin(true);

    }

    /**
     * Each call re-applies debug mode, listener and authorization, so the stored jg_message_push
     * value read at this moment decides whether the push worker is started.
     */
    public final void initPush() {
        // Debug mode follows the test-server setting. Push is enabled only when
        // jg_message_push is stored true, and it defaults to off.
        PushManager.getInstance().setDebugMode(ServerManager.getInstance().isTest());
        PushManager.getInstance().setListener(this);
        if (MmkvHelper.defaultStore().decodeBool("jg_message_push", false)) {
            PushManager.getInstance().setAuth(getBaseContext(), true);
            try {
                ThreadPoolUtils.runTask(() -> {
                    // The try only covers handing the task to ThreadPoolUtils; exceptions thrown
                    // inside the task are not caught here.
                    PushManager.getInstance().getWorker().init();
                    PushManager.getInstance().register();
                });
            } catch (Exception e) {
                LogUtils.i("xx_push", "AssistantApplication--initPush: e = " + e);
            }
        } else {
            PushManager.getInstance().setAuth(getBaseContext(), false);
        }
    }

    @Subscribe
    public void isShowTab(final Constants constants) {
    }

    /**
     * 录音
     */
    private void onRecordClick(View view) {

        // A logged-in user who already has the recording permissions gets a tracked click and
        // message 0, which the handler re-checks before starting the recorder. Without the
        // permissions, the request flow starts. Without a login, tab 0 is selected.
        if (!clickControl.canClick()) return;

        boolean logined = checkLogin(false);

        if (logined) {
            if (PermissionUtils.askPermissionStates(this)) {
                CbasTracker.INSTANCE.trackClick("voiceclub_idyun_shouye_Record_sj");
                sendMessage(0, "");
            } else {
                requestRecordPermission();
            }
        } else {
            tabLayout.getTabAt(0).select();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogUtils.d("MainActivity --> intent");
        super.onNewIntent(intent);
        handleIntentAction(intent);
        handlePushParams(intent);
        String tab = intent.getStringExtra("selectedTab");
        if (TextUtils.equals("earn_time", tab)) {
            viewPager.setCurrentItem(2); // 切换到赚时长Tab
        }
    }

    /**
     * Used as the popup's dismiss listener to undo the 0.4 dimming set in showShareDialog.
     */
    private void restoreWindowAlpha() {
        setWindowAlpha(1f);
    }

    /**
     * Dismisses the popup if it is still showing, then starts ShareDetailActivity with the share
     * object and the response status_code packed in a bundle under the extra key parameter.
     */
    private void openShareDetail(PopupWindow pw, ShareDetail shareDetail, NetData<ShareDetail> shareDetailNetData,
                                 View view) {
        if (pw.isShowing()) {
            pw.dismiss();
        }
        Intent intent = new Intent(MainActivity.this, ShareDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("share", shareDetail);
        bundle.putInt("status_code", shareDetailNetData.status_code);
        intent.putExtra("parameter", bundle);
        startActivity(intent);
    }

    /**
     * @param value 取值范围 0.0f -1.0f f 默认为1.0f 其值可以为：0.0f、0.1f、0.2f、0.3f、0.4f、0.5f、0.6f、0.7f、0.8f、0.9f、1.0f
     */
    public final void setWindowAlpha(Float value) {
        // alpha applies to the whole activity window. FLAG_DIM_BEHIND is OR'd into the existing
        // flags so the others are kept. A null value would throw NullPointerException when unboxed
        // to float.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = value;
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getWindow().setAttributes(lp);
    }

    /**
     * Callback for FileResolution's import. It always hides the loading view first, even when no
     * record came back, and refreshes the home list only for a non-null record. It returns null
     * because the method reference satisfies a Kotlin function type returning Unit.
     */
    public Unit onRecordUpdated(TbRecordInfo tbRecordInfo) {
        dismissLoading();
        if (tbRecordInfo != null && recordFragment != null) {
            recordFragment.refreshHomeList();
        }
        return null;
    }


    @Override
    public void onResume() {
        LogUtils.d("MainActivity --> onResume");
        super.onResume();
        // Taken after super.onResume, so it marks the end of the framework's resume work.
        resumeTime = SystemClock.elapsedRealtime();
        // 联网获取分享情况
        if (PrivacyPolicyHelper.getInstance().isAgreed()) {
            readClipboardShare();
        }
        boolean has = HeXinPermission.isHasPermission(this, Permission.getStoragePermission());
        if (has) {
            // The Handler is bound to the main looper, because onResume runs there; posting defers
            // clearTempDir until after onResume returns, still on the main thread.
            Handler handler = new Handler();

            handler.post(new Runnable() {
                public void run() {
                    StorageUtils.clearTempDir();
                }
            });
        }
    }

    @Override
    public void onPushMessage(PushMessage pushMessage) {
        // Null messages are ignored; forwarding to PushSender happens on a pool thread, not on the
        // caller's thread.
        if (pushMessage != null) {
            LogUtils.d("MainActivity --> onMsgClick");
            LogUtils.i("xx_push", "MainActivity--onNotificationClick: pushMsgInfo = $pushMessage");

            ThreadPoolUtils.runTask(new Runnable() {
                @Override
                public void run() {
                    PushSender.instance.sendPushMessage(pushMessage);
                }
            });
        }
    }

    @Override
    public void onStart() {
        LogUtils.d("MainActivity --> onStart");
        super.onStart();
        /* 初始化性能检测工具 */
        if (PrivacyPolicyHelper.getInstance().isAgreed() &&
                !TextUtils.isEmpty(MmkvHelper.defaultStore().decodeString("USER_INFO", "")) &&
                !PerformanceUtil.getInstance().isHasInit()) {
            PerformanceUtil.getInstance().initPerformanceMonitor(MyApplication.getAppContext());
        }

        // 处理待处理的存储权限请求
        if (pendingIntent != null && !storagePermissionPending) {
            // 重新触发存储权限检查
            handleStoragePermission(pendingIntent);
        }
    }

    @Override
    public void onPause() {
        LogUtils.d("MainActivity --> onPause");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        LogUtils.d("MainActivity --> onDestroy");
        // Pending tracking events are flushed before the activity goes away.
        BuryPointTracker.INSTANCE.flush();
        super.onDestroy();
    }

    /**
     * Nothing is written to outState and super is not called, so no view or fragment state is
     * saved for this activity; the SuppressLint hides the lint warning for the missing super call.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onBackPressed() {
        LogUtils.d("MainActivity --> onBackPressed");
        // Sends the whole task to the background first, then lets the default back handling run.
        moveTaskToBack(true);
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.d("MainActivity --> onKeyDown" + keyCode);
        // The back key is consumed here, so the task only moves to the background instead of the
        // activity finishing; every other key gets default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * There are three outcomes. With privacy accepted and USER_INFO present it returns true and
     * resets upload states when a user id exists. With privacy accepted but no USER_INFO it
     * returns false and, unless isAuto, opens ProductIntroduceAcitivity. Without privacy
     * acceptance it shows the privacy dialog and returns false.
     */
    public final boolean checkLogin(boolean isAuto) {
        if (PrivacyPolicyHelper.getInstance().isAgreed()) {
            String userInfo = MmkvHelper.defaultStore().decodeString("USER_INFO", "");
            if (TextUtils.isEmpty(userInfo)) {
                if (!isAuto)
                    startActivity(new Intent(this, ProductIntroduceAcitivity.class));
                return false;
            } else {
                if (StringUtil.isNotEmpty(UserSession.Companion.getInstance().getUserId())) {
                    LoginSuccessHandler.resetUploadStates();
                }

                return true;
            }
        } else {
            // Both callbacks are empty and false is returned whatever the user picks, so the
            // caller's action is not resumed after acceptance; a later check sees the new state.
            PrivacyPolicyHelper.getInstance().showPrivacyDialog(this, new PrivacyPolicyHelper.PolicyCallback() {
                @Override
                public void onAccept() {

                }

                @Override
                public void onDecline() {

                }
            });
            return false;
        }
    }

    /**
     * 处理意图动作并申请权限
     *
     * @param intent
     */
    public final void handleStoragePermission(Intent intent) {
        // With storage permission it clears the waiting state and imports at once. Otherwise it
        // stores the intent, marks a prompt as in progress and shows the pre-dialog. onNext passes
        // this activity as the OnPermission listener, so the result reaches hasPermission or
        // noPermission below. onCancel changes nothing, so the intent stays stored.
        Context context = MainActivity.this;
        boolean has = HeXinPermission.isHasPermission(context, Permission.getStoragePermission());
        if (has) {
            pendingIntent = null;
            storagePermissionPending = false;
            importSharedFile(intent);
        } else {
            pendingIntent = intent;
            storagePermissionPending = true;

            PermissionUtils.showRequestPermissionPreDialog(this, getString(R.string.apply_read_sd),
                    getString(R.string.apply_read_sd_content), new PermissionUtils.OnPermissionPreListener() {
                        @Override
                        public void onNext() {
                            HeXinPermission.with(MainActivity.this).permission(Permission.getStoragePermission()).request(MainActivity.this);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    /**
     * SEND reads the file from EXTRA_STREAM and VIEW from the intent data; any other action gives
     * no Uri and nothing is imported. The loading view shown here is hidden by onRecordUpdated
     * when the import calls back.
     */
    public final void importSharedFile(Intent intent) {
        Uri fileUri = null;
        storagePermissionPending = false;

        String action = intent.getAction();
        if (Intent.ACTION_SEND.equals(action)) {
            fileUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            BuryPointTracker.INSTANCE.trackEvent("idy_audio.uploadfile.outside.click");
        } else if (Intent.ACTION_VIEW.equals(action)) {
            fileUri = intent.getData();
            BuryPointTracker.INSTANCE.trackEvent("idy_audio.uploadfile.outside.click");
        }
        if (fileUri != null) {
            showLoading("\u6b63\u5728\u5bfc\u5165\u4e2d...");
            String realPath = FileUtils.parseUri(this, fileUri);
            FileResolution.INSTANCE.importAndParseRecordInfo(this, fileUri, realPath, true,
                    this::onRecordUpdated);
        }
    }

    /**
     * Reads sceneId and a JSON string from the push_params bundle. Malformed or empty JSON leaves
     * jsonObject null, which openRecordByFileId ignores. Only sceneId "1" opens a recording, the
     * same rule as for SceneParamsEvent in getEventBus.
     */
    public final void handlePushParams(Intent intent) {
        if (intent != null) {
            LogUtils.i("xx_push", "parse push params" + intent.getExtras());
            Bundle bundle = intent.getBundleExtra("push_params");
            if (bundle != null) {
                String sceneId = bundle.getString("sceneId");
                String params = bundle.getString("param");
                JSONObject jsonObject = null;
                if (StringUtil.isNotEmpty(params)) {
                    try {
                        jsonObject = new JSONObject(params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if ("1".equals(sceneId)) {
                    openRecordByFileId(jsonObject);
                }
            }
        }
    }

    /**
     * 检查存储权限
     */
    public void handleIntentAction(Intent intent) {
        // 监听系统 分享或者打开文件
        if (intent != null) {
            // Continues only when both the action and the MIME type are set. A plain launcher
            // start has action MAIN but no type, so it returns here. Any typed intent reaches the
            // permission flow, but only SEND and VIEW lead to an import.
            Log.i("daoru", "parse action =" + intent.getAction());
            String action = intent.getAction();
            if (intent.getType() == null || action == null) return;
            handleStoragePermission(intent);
        }
    }

    /**
     * optString gives an empty string for a missing fileId, which ends the method. A local row is
     * reset to uploadState 3, progress 0 and finished status, saved and opened. Otherwise the
     * record is fetched, and only status_code 1 with data inserts and opens it. Failures are only
     * logged.
     */
    public final void openRecordByFileId(JSONObject jsonObject) {
        if (jsonObject != null) {
            String fileId = jsonObject.optString("fileId");
            if (StringUtil.isNotEmpty(fileId)) {
                // 查询当前音频是否在本地，否则从服务器获取音频信息
                TbRecordInfoDao dao = new TbRecordInfoDao(this);
                TbRecordInfo dbRecordBean = dao.queryRecordByFileId(fileId);
                if (dbRecordBean != null) {
                    dbRecordBean.uploadState = 3;
                    dbRecordBean.uploadProgress = 0.00;
                    dbRecordBean.fileStatus = TaskState.finish.ordinal();
                    dao.updateRecord(dbRecordBean);
                    openAudioDetail(dbRecordBean);
                } else {
                    RM.getInstance().create(AudioApi.class)
                            .getRecordInfo(fileId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new NetObserver<NetData<TbRecordInfo>>() {
                                @Override
                                public void onError(ErrorMsg errorMsg) {
                                    LogUtils.e("xx_push", "DB DATA IS NULL AND REQUEST RECORD ERROR");
                                }

                                @Override
                                public void onNext(NetData<TbRecordInfo> tbRecordInfoNetData) {
                                    if (tbRecordInfoNetData.status_code == 1) {
                                        TbRecordInfo tbRecordInfo = tbRecordInfoNetData.data;
                                        if (tbRecordInfo != null) {
                                            TbRecordInfoDao dao = new TbRecordInfoDao(MainActivity.this);
                                            dao.create(tbRecordInfo);
                                            openAudioDetail(tbRecordInfo);
                                        } else {
                                            LogUtils.e("xx_push", "DB DATA IS NULL AND REQUEST IS NULL");
                                        }
                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * Runs on a pool thread. It puts the record into RecordCache as a one-item list at index 0,
     * cuts the file name to 30 characters (a 45-character name keeps its first 30) and opens the
     * audioDetail route. environment is 1 when environment_state is true, else 2. The shortened
     * name is only set on this object; any database write above happened before it.
     */
    public final void openAudioDetail(TbRecordInfo tbRecordInfo) {
        ThreadPoolUtils.runTask(new Runnable() {
            @Override
            public void run() {
                BuryPointTracker.INSTANCE.trackEvent("idy_audio_details.transferpush.click");
                List<TbRecordInfo> datas = new ArrayList<>();
                datas.add(tbRecordInfo);
                RecordCache.getInstance().setRecords(datas);
                RecordCache.getInstance().setCurrentIndex(0);

                String recordName = tbRecordInfo.getFileName();
                if (recordName.length() > 30) {
                    tbRecordInfo.fileName = recordName.substring(0, 30);
                }

                Map<String, Object> param = new HashMap<>();
                param.put("data", tbRecordInfo.conversionToFlutterMap());
                param.put("environment", MmkvHelper.defaultStore().decodeBool("environment_state") ? 1 : 2);
                String cookie = UserSession.Companion.getInstance().loadUserInfo().getUserInfo();
                param.put("cookie", cookie);

                PageRouter.open("/idiyun/audioDetail", param);
            }
        });
    }

    /**
     * Expects each tab to carry a view from createTabView with tabText and tabIcon children. Index
     * i reads all four arrays, so the tab count must not exceed four.
     */
    public final void updateTabIcons(int selectedPosition) {
        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View customView = tab.getCustomView();
            TextView tvTabText = customView.findViewById(R.id.tabText);
            ImageView ivTabIcon = customView.findViewById(R.id.tabIcon);
            if (i == selectedPosition) {
                // 设置选中图标
                ivTabIcon.setImageResource(selectedIcons[i]);
                // 设置选中颜色
                tvTabText.setTextColor(getResources().getColor(selectedColors[i]));
            } else {
                // 设置未选中图标
                ivTabIcon.setImageResource(unselectedIcons[i]);
                // 设置未选中颜色
                tvTabText.setTextColor(getResources().getColor(unselectedColors[i]));
            }
        }
    }

    /**
     * Inflated with a null root, so the root's layout attributes are not applied when inflating;
     * TabLayout sets the layout when the view is attached to a tab.
     */
    public final View createTabView(String title, int iconResId) {
        View tabView = LayoutInflater.from(this).inflate(R.layout.layout_tab_home, null);
        ImageView tabIcon = tabView.findViewById(R.id.tabIcon);
        tabIcon.setImageResource(iconResId);
        TextView tabText = tabView.findViewById(R.id.tabText);
        tabText.setText(title);
        return tabView;
    }

    /**
     * Runs on the main looper. For message 0 it re-checks the recording permissions before
     * starting the recorder, so a message posted earlier does nothing if they are gone by then.
     * Other codes and msg.obj are ignored.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    if (PermissionUtils.askPermissionStates(getBaseContext())) {
                        startRecorder();
                    }
                    break;
                }

            }
        }
    };

    /**
     * Message.obtain takes a message from the shared pool instead of allocating one; delivery is
     * asynchronous, even from the main thread.
     */
    public final void sendMessage(int what, Object payload) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = payload;
        handler.sendMessage(msg);
    }

    /**
     * After the pre-dialog, the recording group is requested with its own listener, not the
     * activity's, so the storage callbacks below are not triggered. The permission state is
     * checked again instead of trusting the lists: if held, message 0 starts the recorder;
     * otherwise the generic settings dialog (type 0) appears.
     */
    public final void requestRecordPermission() {
        PermissionUtils.showRequestPermissionPreDialog(this, getString(R.string.apply_record), getString(R.string.apply_record_content), new PermissionUtils.OnPermissionPreListener() {
            @Override
            public void onNext() {
                HeXinPermission.with(MainActivity.this).permission(Permission.RecordingGroup.PERMISSION_LIST).request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, List<String> denied, List<String> permanentDenied) {
                        if (PermissionUtils.askPermissionStates(MainActivity.this)) {
                            sendMessage(0, "");
                        } else {
                            showPermissionSettingDialog(0);
                        }
                    }

                    @Override
                    public void noPermission() {
                        showPermissionSettingDialog(0);
                    }
                });
            }

            @Override
            public void onCancel() {
                Log.d("\u6743\u9650\u5df2\u53d6\u6d88");
            }
        });
    }

    /**
     * Type 1 selects the storage texts, type 2 the recording texts, and any other value keeps the
     * generic title and message. Both dialog callbacks do nothing.
     */
    public final void showPermissionSettingDialog(int permissionType) {
        String title = getString(R.string.request_permission_setting_title);
        String message = getString(R.string.request_permission_setting_content);
        if (permissionType == 1) {// Storage
            title = getString(R.string.request_permission_setting_storage_title);
            message = getString(R.string.request_permission_setting_storage_content);
        } else if (permissionType == 2) {// Audio
            title = getString(R.string.request_permission_setting_record_title);
            message = getString(R.string.request_permission_setting_record_content);
        }
        PermissionUtils.showRequestPermissionSettingDialog(this, title, message, new PermissionUtils.OnPermissionSettingListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSetting() {

            }
        });
    }

    /**
     * Cancelling this dialog finishes the whole activity; choosing settings does nothing here.
     */
    public final void showStorageSettingDialog() {
        PermissionUtils.showRequestPermissionSettingDialog(this, getString(R.string.request_permission_setting_storage_title), getString(R.string.request_permission_setting_storage_content), new PermissionUtils.OnPermissionSettingListener() {
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onSetting() {
            }
        });
    }

    public final void startRecorder() {
        startActivity(new Intent(this, RecorderStartActivity.class));
    }

    /**
     * Storage-only result handler, registered as the listener in handleStoragePermission. It
     * re-checks the real permission rather than the lists, imports the stored intent before
     * clearing it, and shows the storage settings dialog when permission is still missing.
     */
    @Override
    public void hasPermission(List<String> granted, List<String> denied, List<String> permanentDenied) {
        LogUtils.d("MainActivity --> hasPermission");
        storagePermissionPending = false;
        boolean has = HeXinPermission.isHasPermission(this, Permission.getStoragePermission());
        if (has) {
            if (pendingIntent != null) {
                importSharedFile(pendingIntent);
                pendingIntent = null;
            }
        } else {
            showStorageSettingDialog();
        }
    }

    /**
     * Clears the in-progress flag but keeps pendingIntent, so the next onStart can retry the
     * import.
     */
    @Override
    public void noPermission() {
        storagePermissionPending = false;
        showStorageSettingDialog();
    }

    /**
     * Serves the same prebuilt fragment list the activity filled. Passing 1, the library's
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, resumes only the visible page and keeps the others at
     * most started; the SuppressLint is there because a raw int is passed.
     */
    public static class FragmentAdapter extends FragmentPagerAdapter {
        public List<Fragment> fragmentList;

        @SuppressLint("WrongConstant")
        public FragmentAdapter(List<Fragment> list, FragmentManager fm) {
            super(fm, 1);
            fragmentList = list;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }

    /**
     * When the server's logGate is 1, uploadLogs gets true, otherwise false. A missing response or
     * data leaves log uploading untouched, and errors go to NetObserver's default handling.
     */
    public final void requestUserGate() {
        RM.getInstance()
                .create(UserApi.class)
                .logGate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<GateConfig>>() {
                    @Override
                    public void onNext(NetData<GateConfig> gateConfigNetData) {
                        if (gateConfigNetData != null) {
                            if (gateConfigNetData.data != null) {
                                LogFileManager.getInstance().uploadLogs(gateConfigNetData.data.logGate == 1);
                            }
                        }
                    }
                });
    }

    /**
     * 读取剪切板上分享内容
     */
    public final void readClipboardShare() {

        // Posted to the decor view, so the read runs after onResume returns and, if the window is
        // not yet attached, once it is. The outer catch also covers an empty clip, where
        // getItemAt(0) throws.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    final ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    final ClipData clipdata = PrivacyProxy.getPrimaryClip(clipboard);
                    if (clipdata == null) {
                        Log.i("ShareDetail", "\u83b7\u53d6\u7c98\u8d34\u677f\u5931\u8d25");
                        return;
                    }
                    String content = clipdata.getItemAt(0).coerceToText(MainActivity.this).toString();
                    if (TextUtils.isEmpty(content) || !content.contains(shareHint)) {
                        Log.i("ShareDetail", "\u5206\u4eab\u5185\u5bb9\u4e3a\u7a7a");
                        return;
                    }
                    Log.i("ShareDetail", "\u5206\u4eab\u5185\u5bb9: " + content);
                    RM.getInstance()
                            .create(ShareApi.class)
                            .getShareDetail(content)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new NetObserver<NetData<ShareDetail>>() {
                                @Override
                                public void onError(ErrorMsg errorMsg) {
                                    super.onError(errorMsg);
                                    Log.e("ShareDetail", "onError");
                                    // The clipboard is cleared on error and on every response, so
                                    // the same text is not sent again on the next resume.
                                    clipboard.setPrimaryClip(ClipData.newPlainText("Label", ""));
                                }

                                @Override
                                public void onNext(NetData<ShareDetail> shareDetailNetData) {
                                    clipboard.setPrimaryClip(ClipData.newPlainText("Label", ""));
                                    // Shares made by the current user end here, with no dialog or
                                    // toast.
                                    if (shareDetailNetData.data != null) {
                                        String shareUserId = "" + shareDetailNetData.data.getUserId();
                                        String currentUserId = UserSession.Companion.getInstance().getUserId();
                                        if (TextUtils.equals(shareUserId, currentUserId)) {
                                            // 用户自己分享的转写内容
                                            return;
                                        }
                                    }
                                    // Code 1 shows the real share. Codes 70004 and 70008 replace
                                    // data with a new ShareDetail whose user name is the fixed
                                    // text XXX and still show the dialog. Any other code shows
                                    // status_msg as a toast only when StorageUtils.canShowToast()
                                    // allows it.
                                    switch (shareDetailNetData.status_code) {
                                        case 1:
                                            showShareDialog(shareDetailNetData);
                                            break;
                                        case 70004:
                                        case 70008:
                                            ShareDetail shareDetail = new ShareDetail();
                                            shareDetail.setUserName("XXX");
                                            shareDetailNetData.data = shareDetail;
                                            showShareDialog(shareDetailNetData);
                                            break;
                                        default:
                                            if (StorageUtils.canShowToast()) {
                                                showErrorToast(shareDetailNetData.status_msg);
                                            }
                                            break;
                                    }
                                }
                            });

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("ShareDetail", e.getMessage() == null ? "\u5f02\u5e38" : e.getMessage());
                }
            }
        });

    }

    /**
     * Data must be non-null, because its user name is read at once. The width is two thirds of the
     * screen with integer maths: 1080 px gives 1080*2/3 = 720. The popup is not focusable and
     * closes on outside touches. The window is dimmed to 0.4 before showing, and the dismiss
     * listener restores it.
     */
    @SuppressLint("SetTextI18n")
    public final void showShareDialog(NetData<ShareDetail> shareDetailNetData) {
        ShareDetail shareDetail = shareDetailNetData.data;
        PopupWindow popupWindow = new PopupWindow(MainActivity.this);
        View dialogView = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_audio_recording_share, null);
        TextView tvShareUserName = dialogView.findViewById(R.id.tv_share_user_name);
        tvShareUserName.setText(getString(R.string.share_user) + shareDetail.getUserName() + getString(R.string.share_recording));
        TextView tvAddFriend = dialogView.findViewById(R.id.tv_add_friend);
        ImageView ivCancel = dialogView.findViewById(R.id.iv_cancel);
        popupWindow.setContentView(dialogView);
        int perfectWidth = DisplayUtil.screenWidth(this) * 2 / 3;
        popupWindow.setWidth(perfectWidth);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(false);
        //点击外部消失
        popupWindow.setOutsideTouchable(true);
        //刷新状态
        popupWindow.update();
        //自动填充空白
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.Share_Pop_Animation_Style);
        popupWindow.setOnDismissListener(this::restoreWindowAlpha);
        tvAddFriend.setOnClickListener(v -> openShareDetail(popupWindow, shareDetail, shareDetailNetData, v));
        ivCancel.setOnClickListener(v -> {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        });
        setWindowAlpha(0.4f);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * As a sticky main-thread subscriber it also receives the last sticky BaseEvent already posted
     * when it registers. CloseEvent pauses the bottom player if it exists; SceneParamsEvent goes
     * through the same sceneId "1" rule as handlePushParams.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEventBus(BaseEvent baseEvent) {
        if (baseEvent instanceof CloseEvent) {
            if (null != playView) {
                playView.pauseIfPlaying();
            }
        } else if (baseEvent instanceof SceneParamsEvent) {
            SceneParamsEvent sceneParamsEvent = (SceneParamsEvent) baseEvent;
            String sceneId = sceneParamsEvent.getSceneId();
            String params = sceneParamsEvent.getParams();
            JSONObject jsonObject = null;
            if (StringUtil.isNotEmpty(params)) {
                try {
                    jsonObject = new JSONObject(params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if ("1".equals(sceneId)) {
                openRecordByFileId(jsonObject);
            }
        }
    }

    /**
     * 设置RewardCenterFragment的引导页
     */

    public void showRewardGuide() {
        // Highlights the custom view of tab 2 and returns quietly when there is none. The alpha of
        // 153 out of 255 is about 60 percent opacity, and both visibility callbacks do nothing.
        View targetView = tabLayout.getTabAt(2).getCustomView();
        if (targetView == null) {
            return;
        }
        GuideBuilder builder = new GuideBuilder()
                .setTargetView(targetView)
                .setAlpha(153)
                .setHighTargetGraphStyle(1)
                .addComponent(new RewardComponent())
                .setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                    @Override
                    public void onShown() {

                    }

                    @Override
                    public void onDismiss() {

                    }
                });
        builder.createGuide().show(this);
    }

}
