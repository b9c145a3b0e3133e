/*
 * Debug screen that keeps two settings in MMKV's default store: a log switch saved as LOG_STATUS
 * and applied through Log.init, and an environment choice saved as code 1, 2 or 3. initView
 * restores both controls from the store before attaching their listeners, and every environment
 * change reinitialises ServerManager.
 */
package com.zenvivo.recorder.modules.debug;

import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import app.core.storage.MmkvHelper;
import app.ui.toast.ToastFactory;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.BaseActivity;
import com.zenvivo.recorder.util.Log;
import com.zenvivo.recorder.util.ServerManager;

import kotlin.jvm.internal.Intrinsics;

public final class DebugActivity extends BaseActivity {

    /**
     * The flag is stored before Log.init runs, so the saved value and the active logger agree; the
     * log line above is still written under the previous setting.
     */
    public static final void onLogSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        Log.i("DebugActivity isChecked = " + isChecked);
        if (isChecked) {
            MmkvHelper.defaultStore().encode("LOG_STATUS", true);
            Log.init(true);
        } else {
            MmkvHelper.defaultStore().encode("LOG_STATUS", false);
            Log.init(false);
        }
    }

    /**
     * Static, with the activity passed in by the lambda in initView. environment_state is true
     * only for the test option (code 1); pre-release (2) and release (3) both store false.
     * ServerManager.init runs for any checkedId, including one that matches no case.
     */
    public static final void onEnvironmentChanged(DebugActivity activity, RadioGroup group, int checkedId) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        switch (checkedId) {
            case R.id.rg_sys:

                MmkvHelper.defaultStore().encode("environment_state", true);
                MmkvHelper.defaultStore().encode("environment", 1);
                ToastFactory.makeShortToast(activity, "切换环境成功, 当前为测试环境").show();
                break;
            case R.id.rg_pre:

                MmkvHelper.defaultStore().encode("environment_state", false);
                MmkvHelper.defaultStore().encode("environment", 2);
                ToastFactory.makeShortToast(activity, "切换环境成功, 当前为预发布环境").show();
                break;
            case R.id.rg_release:

                MmkvHelper.defaultStore().encode("environment_state", false);
                MmkvHelper.defaultStore().encode("environment", 3);
                ToastFactory.makeShortToast(activity, "切换环境成功, 当前为正式环境").show();
                break;
        }
        ServerManager.getInstance().init(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_debug;
    }

    @Override
    public void initView() {
        super.initView();
        ((Switch) findViewById(R.id.logSwitch)).
                setChecked(MmkvHelper.defaultStore().decodeBool("LOG_STATUS", false));
        ((Switch) findViewById(R.id.logSwitch)).setOnCheckedChangeListener(DebugActivity::onLogSwitchChanged);

        // Defaults to 3, so a fresh install shows release as selected; a stored value outside 1 to
        // 3 leaves the group unchecked.
        switch (MmkvHelper.defaultStore().decodeInt("environment", 3)) {
            case 1:
                ((RadioGroup) findViewById(R.id.rg_environment)).check(R.id.rg_sys);
                break;

            case 2:
                ((RadioGroup) findViewById(R.id.rg_environment)).check(R.id.rg_pre);
                break;

            case 3:
                ((RadioGroup) findViewById(R.id.rg_environment)).check(R.id.rg_release);
                break;
        }


        // The listener is attached only after the initial check, so restoring the selection shows
        // no toast and does not reinitialise ServerManager.
        final DebugActivity activity = this;

        ((RadioGroup) findViewById(R.id.rg_environment)).setOnCheckedChangeListener(
                (group, checkedId) -> onEnvironmentChanged(activity, group, checkedId)
        );
    }
}
