/*
 * Lets the user pick an audio or video file to import, from folder tabs, a system file picker or a
 * local search screen, and passes the resulting record to ConfigurationActivity. Each onStart
 * checks storage permission. Once it is granted, the presenter's folder request runs once per
 * activity, and the list comes back through showFolders, which gives each folder its own custom
 * tab on the ViewPager. Picker and search results return through onActivityResult under request
 * codes 113 and 114, and both paths end in checkAutoTransfer.
 */
package com.zenvivo.recorder.ui.activity.avimport;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.google.android.material.tabs.TabLayout;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.mvp.BasePresenterActivity;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.ui.activity.ConfigurationActivity;
import com.zenvivo.recorder.ui.activity.avimport.entity.FolderInfo;
import com.zenvivo.recorder.util.FileResolution;
import com.zenvivo.recorder.util.FileUtils;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.permission.HeXinPermission;
import com.zenvivo.recorder.util.permission.OnPermission;
import com.zenvivo.recorder.util.permission.Permission;
import com.zenvivo.recorder.util.permission.PermissionUtils;

import app.core2.BaseEvent;
import app.ui.databinding.MainTabsBinding;
import app.core.storage.MmkvHelper;
import app.tracking.BuryPointTracker;
import d.n.e.v.importer.folder.FileListCache;
import d.n.e.v.importer.folder.FolderPagerAdapter;
import app.earn.view.FolderPresenter;
import app.earn.view.FolderView;
import app.shared.recorder.ui.helper.dialog.DialogManager;
import app.dialog2.HintDialog;
import app.dialog2.PopupActions;
import app.earn.presenter.FolderListPresenter;

import kotlin.Unit;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AVImportActivity extends BasePresenterActivity<FolderPresenter> implements FolderView, TabLayout.OnTabSelectedListener, OnPermission {

    private FolderPagerAdapter pagerAdapter;
    private HintDialog importPopup;

    private MainTabsBinding binding;
    /**
     * Guards loadFolders so the folder request is sent at most once, even though onStart checks
     * permission on every start.
     */
    private boolean mIfInitFolders = false;


    @Override
    public int getLayoutId() {
        return R.layout.activity_import_av;
    }

    public boolean initBinding() {
        // Must run before any binding field is used; initView calls it first.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_import_av);
        return true;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        initBinding();
        binding.leftIcon.setOnClickListener(this::onBackClick);
        binding.centerIcon.setOnClickListener(this::onImportClick);
        binding.rightIcon.setOnClickListener(this::onLocalSearchClick);
        binding.addIcon.setOnClickListener(this::onFilePickClick);

        pagerAdapter = new FolderPagerAdapter(getSupportFragmentManager());
        binding.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        binding.tabLayout.addOnTabSelectedListener(this);
        binding.viewPager.setAdapter(pagerAdapter);
        // Links the tabs to the adapter pages. showFolders later replaces each tab's view with a
        // custom one.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onImportClick(View view) {
        showImportPopup();
    }

    private void onLocalSearchClick(View view) {
        Intent intent = new Intent(AVImportActivity.this, LocalAvSearchActivity.class);
        // Code 114 marks this screen's result in onActivityResult, which expects a TbRecordInfo
        // under the tbRecordInfo key.
        startActivityForResult(intent, 114);
    }

    private void onFilePickClick(View view) {
        openFilePicker();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tabs have a custom view only after showFolders, so selections made before then are
        // neither tracked nor restyled.
        if (tab.getCustomView() != null) {
            String alias = (String) tab.getTag();
            {
                // The folder alias stored as the tab tag names the event. An alias of music, for
                // example, gives idy_uploadfile.music.click.
                BuryPointTracker.INSTANCE.trackEvent(String.format("idy_uploadfile.%s.click", alias));
            }
            TextView textView = tab.getCustomView().findViewById(R.id.tv_title);
            textView.setTextColor(getResources().getColor(R.color.color_333333));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.invalidate();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tab.getCustomView() != null) {
            TextView textView = tab.getCustomView().findViewById(R.id.tv_title);
            textView.setTextColor(getResources().getColor(R.color.color_777777));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.invalidate();
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public FolderListPresenter createPresenter() {
        return new FolderListPresenter(this);
    }

    private void openFilePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"video/*", "audio/*"});
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            // Caught so that, if no installed app handles the picker intent, the error is logged
            // instead of crashing.
            startActivityForResult(intent, 113);
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    /**
     * The Unit return type lets this serve as the Kotlin callback of importAndParseRecordInfo. The
     * loading dialog shown in onActivityResult is dismissed in every case. With a null record the
     * activity stays open and nothing else happens.
     */
    public Unit handleRecordSelected(TbRecordInfo record) {
        dismissLoading();
        if (null != record) {
            checkAutoTransfer(record);
        }
        return null;
    }

    private void checkAutoTransfer(TbRecordInfo record) {
        // A missing setting reads as false, so by default the popup path runs.
        boolean decodeBool = MmkvHelper.defaultStore().decodeBool("auto_transfer_setting", false);
        if (decodeBool) {
            openConfiguration(record);
            finish();
        } else {
            // In this path the configuration screen opens only from onDismiss. onShow and
            // onRefresh end the activity without opening it.
            DialogManager.Companion.showPopup(this, new PopupActions() {
                @Override
                public void onShow() {
                    finish();
                }

                @Override
                public void onRefresh() {
                    finish();
                }

                @Override
                public void onDismiss() {
                    openConfiguration(record);
                    finish();
                }
            });
        }
    }

    private void openConfiguration(TbRecordInfo recordInfo) {
        Intent intent = new Intent(this, ConfigurationActivity.class);
        // Brings an existing ConfigurationActivity in this task to the front and drops any
        // activities above it, instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("flutterStr", "");
        Bundle bundle = new Bundle();
        bundle.putSerializable("tbRecordInfo", recordInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void showFolders(List<? extends FolderInfo> folderList) {
        // Keeps every folder page alive while the user swipes, so one page per folder stays in
        // memory.
        binding.viewPager.setOffscreenPageLimit(folderList.size());
        pagerAdapter.setFolders((List) folderList);
        for (int i = 0; i < folderList.size(); i++) {
            // Relies on setFolders having made the TabLayout create one tab per folder, so
            // getTabAt(i) is non-null for each index.
            TabLayout.Tab tab = binding.tabLayout.getTabAt(i);
            View tabView = LayoutInflater.from(this).inflate(R.layout.item_folders_tab, null);
            TextView textView = tabView.findViewById(R.id.tv_title);

            // The first tab starts selected, so it is styled here; onTabSelected could not style
            // it because its custom view did not exist yet.
            if (i == 0) {
                textView.setTextColor(getResources().getColor(R.color.color_333333));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                textView.setTextColor(getResources().getColor(R.color.color_777777));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            textView.setText(folderList.get(i).folderName);

            tab.setCustomView(tabView);
            // onTabSelected reads this alias tag back to build the tracking event name.
            tab.setTag(folderList.get(i).alias);
        }
    }

    public void loadFolders() {
        if (!mIfInitFolders) {
            presenter.getFolders();
            // Set as soon as the request is made, whatever its outcome, so later onStart calls do
            // not ask again.
            mIfInitFolders = true;
        }
    }

    private void showImportPopup() {
        // Created once per activity and reused on later clicks.
        if (importPopup == null) {
            importPopup = new HintDialog(this, binding.tabContainer);
        }
        importPopup.show();
    }

    private void showPermissionSettingDialog() {
        PermissionUtils.showRequestPermissionSettingDialog(this,
                getString(R.string.open_authorization_tip),
                getString(R.string.internal_storage_permission_message),
                new PermissionUtils.OnPermissionSettingListener() {
                    @Override
                    public void onSetting() {

                    }

                    @Override
                    public void onCancel() {
                        // Declining ends the import screen, since it cannot list folders without
                        // storage access.
                        finish();
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so a permission granted in system settings is picked up when the
        // user comes back.
        checkStoragePermission();
    }

    private void checkStoragePermission() {
        if (presenter.checkPermission(this)) {
            loadFolders();
        } else {
            PermissionUtils.showRequestPermissionPreDialog(this,
                    getString(R.string.authorization_request_title), getString(R.string.import_voice_file_internal_storage_permission),
                    new PermissionUtils.OnPermissionPreListener() {
                        @Override
                        public void onNext() {
                            // The result comes back through hasPermission or noPermission, because
                            // this activity is the OnPermission callback.
                            HeXinPermission.with(AVImportActivity.this)
                                    .permission(Permission.getStoragePermission())
                                    .request(AVImportActivity.this);
                        }

                        @Override
                        public void onCancel() {
                            finish();
                        }
                    });
        }
    }

    @Override
    public void hasPermission(List<String> tag, List<String> granted, List<String> deniedForever) {
        // Rechecks the whole storage permission set rather than trusting the granted list, so a
        // partial grant still leads to the settings dialog.
        if (!HeXinPermission.isHasPermission(this, Permission.getStoragePermission())) {
            showPermissionSettingDialog();
        } else {
            loadFolders();
        }
    }

    @Override
    public void noPermission() {
        // 打开应用设置页面
        showPermissionSettingDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    @SuppressLint("CheckResult")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 113 && resultCode == RESULT_OK) {
            // data may be null even with RESULT_OK. uri is then null and is passed on as is.
            Uri uri = data != null ? data.getData() : null;
            showLoading("正在导入中...");
            String resultFilePath = FileUtils.parseUri(this, uri);
            // The import delivers its result to handleRecordSelected, which dismisses the loading
            // dialog shown above.
            FileResolution.INSTANCE.importAndParseRecordInfo(this, uri, resultFilePath, true, this::handleRecordSelected);
        } else if (requestCode == 114 && resultCode == RESULT_OK) {
            // With no data the cast is applied to null, so an absent intent and an absent record
            // both end the activity.
            TbRecordInfo tmpRecordInfo = (TbRecordInfo) (data != null ? data.getSerializableExtra("tbRecordInfo") : data);
            if (null == tmpRecordInfo) {
                finish();
            } else {
                checkAutoTransfer(tmpRecordInfo);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void parseEvent(BaseEvent event) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the singleton FileListCache when this screen is destroyed, so its cached listings
        // do not outlive the screen.
        FileListCache.getInstance().clear();
    }
}
