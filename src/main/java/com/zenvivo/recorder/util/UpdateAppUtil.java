/*
 * Checks a server for a newer Android release and walks the user through updating. requestNewInfo
 * fetches a JSON string, parseVersionInfo compares its versions with the fixed "4.9.0", and
 * showUpdateDialog offers a forced or optional update; confirming leads through the storage and
 * install-permission checks to showDownloadDialog, which drives DownloadUtil, a progress dialog or
 * a notification, and finally installAPK. Every path that ends without an update calls
 * sendCheckUserGuild to post a RefreshEvent. State lives in one shared instance (the forced flag,
 * the permission flag, the dialog and the notification), so concurrent checks would share it.
 */
package com.zenvivo.recorder.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.zenvivo.recorder.entity.NewVersionInfo;
import com.zenvivo.recorder.retrofit.ErrorMsg;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.DownloadApi;
import com.zenvivo.recorder.util.download.DownLoadListener;
import com.zenvivo.recorder.util.download.DownloadUtil;
import com.zenvivo.recorder.util.permission.HeXinPermission;
import com.zenvivo.recorder.util.permission.OnPermission;
import com.zenvivo.recorder.util.permission.Permission;
import com.zenvivo.recorder.util.permission.PermissionUtils;
import com.zenvivo.recorder.R;

import app.model.event.RefreshEvent;
import app.ui.MessageDialog;
import app.audio.StorageUtils;
import app.ui.toast.ToastFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

public class UpdateAppUtil {
    /**
     * The channel id, name and DOWNLOAD_SHOW_ID are used by showNotification to post progress, by
     * onProcess to update it and by doComplete to cancel it, so they must stay the same across
     * those calls.
     */
    private static String DOWNLOAD_CHANNEL_ID = "channel_10";
    private static String DOWNLOAD_CHANNEL_NAME = "正在下载新版安装包";
    private static int DOWNLOAD_SHOW_ID = 10;
    /**
     * True for a forced update; set in showUpdateDialog and read later by showProcessDialog and
     * the permission-setting cancel path to keep the download and the retry dialog non-cancelable.
     */
    private Boolean isQzUpdate = false;
    /**
     * Set true just before the app hands control to a permission prompt, the unknown-sources
     * settings screen or the installer, and reset to false on every other path.
     */
    public Boolean isRequestPermission = false;

    /**
     * Lets the dismiss listener tell an "update now" dismissal apart from a cancel, back press or
     * outside touch.
     */
    static boolean isDialogDismissByOKBtn;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notification;
    private ProgressDialog downloadDia;
    private DownloadUtil downLoadUtil;

    public static UpdateAppUtil getInstance() {
        // The nested holder class is initialized on first access, which gives a lazily created
        // single instance without locking.
        return UpdateAppUtil.SingletonUpdateApp.updateAppUtils;
    }

    private UpdateAppUtil() {
    }

    public static class SingletonUpdateApp {
        private static UpdateAppUtil updateAppUtils = new UpdateAppUtil();

        private SingletonUpdateApp() {
        }
    }

    public void requestNewInfo(final Context context) {
        isRequestPermission = false;
        DownloadApi apiService = RM.getInstance().create(DownloadApi.class);
        apiService.getUpdateAppInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NetObserver<NetData<String>>() {
            @Override
            public void onError(ErrorMsg errorMsg) {
                sendCheckUserGuild();
            }

            @Override
            public void onNext(NetData<String> data) {
                // Only status_code 1 with a non-empty payload goes on to parsing; every other
                // response, and any network error, falls through to the user-guide event.
                if (data.status_code == 1) {
                    if (!TextUtils.isEmpty(data.data)) {
                        parseVersionInfo(context, data.data);
                    } else {
                        sendCheckUserGuild();
                    }
                } else {
                    sendCheckUserGuild();
                }
            }
        });
    }

    /**
     * A bad JSON shape, a null field or a non-numeric segment too long for int makes Gson, the
     * field access or parseInt throw, and the catch turns that into the user-guide event. For
     * example, newVersion "5.0.0", lowVersion "4.8.0" and tipVersion "4.9.0" skip the forced
     * branch but show an optional update.
     */
    private void parseVersionInfo(Context context, String json) {
        try {
            Gson gson = new Gson();
            OutPack outPack = gson.fromJson(json, OutPack.class);
            NewVersionInfo version = outPack.android;
            if (checkNewVersion(version.newVersion)) {
                // lowVersion is checked first, so when both thresholds reach "4.9.0" the update is
                // forced rather than optional.
                if (checkWithVersion(version.lowVersion)) {
                    showUpdateDialog(context, true, version);
                } else if (checkWithVersion(version.tipVersion)) {
                    showUpdateDialog(context, false, version);
                } else {
                    sendCheckUserGuild();
                }
            } else {
                sendCheckUserGuild();
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendCheckUserGuild();
        }
    }

    /**
     * 检查：SC版本号高于当前版本号
     */
    private boolean checkNewVersion(String scVersion) {
        return compareVersion(scVersion, "4.9.0") > 0 ? true : false;
    }

    /**
     * 检查：SC版本号不低于当前版本号
     */
    private boolean checkWithVersion(String scVersion) {
        return compareVersion(scVersion, "4.9.0") >= 0 ? true : false;
    }

    /**
     * 按数字逐段比较版本号
     */
    public static int compareVersion(String a, String b) {
        // Each dot-separated segment is reduced to its leading digits, and a missing or digitless
        // segment counts as 0. "4.10.1" against "4.9.0" ties on 4, then 10 > 9 gives 1; "4.9"
        // against "4.9.0" compares the missing third segment as 0 and returns 0; "2-beta" reads as
        // 2.
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String sa = i < pa.length ? pa[i].replaceAll("\\D.*", "") : "";
            String sb = i < pb.length ? pb[i].replaceAll("\\D.*", "") : "";
            int x = sa.isEmpty() ? 0 : Integer.parseInt(sa);
            int y = sb.isEmpty() ? 0 : Integer.parseInt(sb);
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    final void startUpdate(Context context, NewVersionInfo version) {
        isRequestPermission = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O, installing an APK needs the user-granted unknown-sources permission;
            // without it the settings screen is opened and the method returns without downloading.
            boolean canInstall = context.getPackageManager().canRequestPackageInstalls();
            if (!canInstall) {
                //跳转到允许安装应用的设置界面
                isRequestPermission = true;
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
                return;
            }
        }
        showDownloadDialog(version, context);
    }

    /**
     * @param isQzUpdate 是否强制更新
     */
    final void showUpdateDialog(Context context, boolean isQzUpdate, NewVersionInfo version) {
        // Stored before the activity check, so a later download dialog still sees the flag even if
        // this dialog is skipped because the activity is finishing.
        this.isQzUpdate = isQzUpdate;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }
        // Cleared before the dialog opens so a stale true from an earlier dialog cannot hide this
        // dialog's cancel.
        isDialogDismissByOKBtn = false;
        MessageDialog dialog = MessageDialog.openDialog(context, R.layout.lib_version_update);
        dialog.withMessage(context.getString(R.string.Version_update));
        TextView tvMessage = (TextView) dialog.findView(R.id.message);
        tvMessage.setText((version.description));
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        dialog.withConfirmText(context.getString(R.string.update_now));
        dialog.withCancelText(isQzUpdate ? context.getString(R.string.exit_the_app) : context.getString(R.string.cancel_this_wipe));
        // A forced update cannot be dismissed by back press or outside touch, leaving only the two
        // buttons.
        dialog.withCancelable(!isQzUpdate);
        dialog.setCanceledOnTouchOutside(!isQzUpdate);
        dialog.setOnButtonClick(new MessageDialog.ButtonClickListener() {
            @Override
            public void onClick(Dialog dialog, int viewId) {
                if (viewId == R.id.action_button_2) {
                    // Must be set before dialog.dismiss() below so the dismiss listener skips the
                    // exit and refresh handling on this path.
                    isDialogDismissByOKBtn = true;
                    if (HeXinPermission.isHasPermission(context, Permission.getStoragePermission())) {
                        startUpdate(context, version);
                    } else {
                        // 请求文件读写权限预提示框
                        PermissionUtils.showRequestPermissionPreDialog(context, context.getString(R.string.Notice_of_application_for_permission), context.getString(R.string.Permission_of_document_read_and_write_tip), new PermissionUtils.OnPermissionPreListener() {
                            @Override
                            public void onCancel() {
                                // Declining the permission explanation re-opens the update dialog,
                                // so a forced update still offers only updating or exiting.
                                isRequestPermission = false;
                                showUpdateDialog(context, isQzUpdate, version);
                            }

                            @Override
                            public void onNext() {
                                isRequestPermission = true;
                                // This path needs context to be an Activity, because of the cast.
                                HeXinPermission.with((Activity) context).permission(Permission.getStoragePermission()).request(new OnPermission() {
                                    @Override
                                    public void hasPermission(List<String> granted, List<String> denied, List<String> forever) {
                                        // The grant is checked again instead of trusting the
                                        // granted and denied lists, so the decision rests on the
                                        // current permission state.
                                        if (HeXinPermission.isHasPermission(context, Permission.getStoragePermission())) {
                                            startUpdate(context, version);
                                        } else {
                                            showRequestPermissionSettingDialog(context, version);
                                        }
                                    }

                                    @Override
                                    public void noPermission() {
                                        showRequestPermissionSettingDialog(context, version);
                                    }
                                });
                            }
                        });
                    }
                }
                // Runs for both buttons; on the cancel button the flag is still false, so the
                // dismiss listener handles it.
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(dismissedDialog -> {
            if (isDialogDismissByOKBtn) {
                isDialogDismissByOKBtn = false;
            } else {
                // A forced update that is dismissed without confirming closes the whole app.
                if (isQzUpdate) {
                    ActivityManager.getInstance().appExit();
                } else {
                    // 非强制升级取消 检测用户使用引导
                    sendCheckUserGuild();
                }
            }
        });
    }

    /**
     * 显示读写存储空间权限请求设置窗口
     */
    final void showRequestPermissionSettingDialog(final Context context, final NewVersionInfo version) {
        PermissionUtils.showRequestPermissionSettingDialog(context, context.getString(R.string.Notice_of_permission), context.getString(R.string.Storage_permission_reason), new PermissionUtils.OnPermissionSettingListener() {
            @Override
            public void onCancel() {
                isRequestPermission = false;
                // This reads the isQzUpdate field, set by the last showUpdateDialog call, because
                // no parameter carries it here.
                showUpdateDialog(context, isQzUpdate, version);
            }

            @Override
            public void onSetting() {
            }
        });
    }

    /**
     * 检测用户使用引导
     */
    private void sendCheckUserGuild() {
        // Clearing the flag here marks that no permission or install screen is pending before the
        // refresh event goes out.
        isRequestPermission = false;
        EventBus.getDefault().post(new RefreshEvent());
    }

    /**
     * 更新的安装包apk下载展示dialog，并进行安装
     */
    private void showDownloadDialog(NewVersionInfo version, Context context) {
        if (TextUtils.isEmpty(version.downloadUrl)) {
            ToastFactory.makeSuccessToast(context, "下载地址为空").show();
            sendCheckUserGuild();
            return;
        }
        // The file name and folder set here are rebuilt by installAPK to find the file, so both
        // places must agree.
        final String downloadApkName = context.getString(R.string.app_name) + ".apk";
        downLoadUtil = DownloadUtil.getInstance();
        downLoadUtil.mDownloadUrl = version.downloadUrl;
        downLoadUtil.mDownloadName = downloadApkName;
        downLoadUtil.mDownloadPath = StorageUtils.getApkDir(context);
        downLoadUtil.addDownloadListener(new DownLoadListener() {
            @Override
            public void onStart() {
                showProcessDialog(version, context);
            }

            @Override
            public void onPause(String message) {

            }

            @Override
            public void onProcess(int max, int process) {
                // The dialog's maximum is 100, so process is expected as a percentage; max is not
                // used.
                if (downloadDia != null && downloadDia.isShowing()) {
                    downloadDia.setProgress(process);
                    downloadDia.setMessage(process + "%");
                }
                // notification is non-null only after the progress dialog was dismissed before
                // 100%, so progress moves to the notification at that point.
                if (notification != null) {
                    notification.setContentTitle(DOWNLOAD_CHANNEL_NAME + process + "%");
                    notificationManager.notify(DOWNLOAD_SHOW_ID, notification.build());
                }
            }

            @Override
            public void onFail(String message) {
                doComplete();
                ToastFactory.makeSuccessToast(context, message).show();
                sendCheckUserGuild();
            }

            @Override
            public void onComplete() {
                // The dialog and notification are cleared before the installer is launched, and
                // the flag marks that control is passing to the installer.
                doComplete();
                isRequestPermission = true;
                installAPK(context);
            }
        });
        downLoadUtil.start();
    }

    //进行安装
    private void installAPK(Context context) {
        // The path is rebuilt from getApkDir and the name stored on DownloadUtil; if they no
        // longer match the download, the file check fails and the user-guide event is sent.
        String filePath = StorageUtils.getApkDir(context) + File.separator + downLoadUtil.mDownloadName;
        final File file = new File(filePath);
        if (!file.exists()) {
            Log.e("xiazai", "安装文件不存在");
            sendCheckUserGuild();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri contentUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24，使用FileProvider兼容安装apk
            Log.i("xiazai", "getPackageName: " + context.getPackageName());
            Log.i("xiazai", "APPLICATION_ID: com.zenvivo.recorder");
            Log.i("xiazai", "文件地址: " + file.getPath());
            // From Android N a plain file Uri can't be shared with another app, so a content Uri
            // is made from the FileProvider whose authority is given here, with temporary read
            // permission granted.
            contentUri = FileProvider.getUriForFile(context, "com.zenvivo.recorder.fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            contentUri = Uri.fromFile(file);
        }
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        // The installer is started from the activity ActivityManager reports as current, not from
        // the context passed in.
        ActivityManager.getInstance().currentActivity().startActivity(intent);
    }

    private void doComplete() {
        if (downloadDia != null && downloadDia.isShowing()) {
            // downloadDia is nulled right after dismiss, so the dismiss listener in
            // showProcessDialog, which checks for null, does not post a progress notification on
            // completion or failure.
            downloadDia.dismiss();
            downloadDia = null;
        }
        if (notificationManager != null) {
            // Cancelling by the shared id removes the progress notification, and nulling the
            // builder stops later onProcess calls from re-posting it.
            notificationManager.cancel(DOWNLOAD_SHOW_ID);
            notification = null;
            notificationManager = null;
        }
    }

    /**
     * 百分比进度弹窗
     */
    private void showProcessDialog(NewVersionInfo version, Context context) {
        downloadDia = new ProgressDialog(context);
        downloadDia.setTitle(context.getString(R.string.downloading) + context.getString(R.string.app_name));
        downloadDia.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//设置进度条风格
        // For a forced update the progress dialog cannot be dismissed, so progress stays in the
        // dialog.
        downloadDia.setCancelable(!isQzUpdate);// 强制更新时不可取消
        downloadDia.setCanceledOnTouchOutside(!isQzUpdate);// 强制更新时点击对话框外的区域对话框不消失
        downloadDia.setMax(100);
        downloadDia.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A dismissal before 100% hands progress display over to a notification; at 100%
                // or after doComplete nothing is posted.
                if (downloadDia != null && downloadDia.getProgress() < 100) {
                    showNotification(context);
                }
            }
        });
        downloadDia.show();
    }

    /**
     * 显示进度通知
     */
    private void showNotification(final Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from Android O; creating one with an existing id
            // again does not add a new one.
            NotificationChannel notificationChannel = new NotificationChannel(DOWNLOAD_CHANNEL_ID, DOWNLOAD_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // The builder is kept in a field so onProcess can update its title with the percentage and
        // post it again under the same id.
        notification = new NotificationCompat.Builder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification.setChannelId(DOWNLOAD_CHANNEL_ID);
        }
        notification.setContentTitle(DOWNLOAD_CHANNEL_NAME);
        notification.setSmallIcon(R.mipmap.ic_launcher);
        notificationManager.notify(DOWNLOAD_SHOW_ID, notification.build());
    }

    /**
     * The server JSON holds an entry per platform; only android is read.
     */
    public class OutPack {
        public NewVersionInfo android;
        public NewVersionInfo ios;
    }
}
