/*
 * Shows the signed-in user's stored nickname, ID and avatar, and lets them pick a new avatar and
 * upload it. Tapping the avatar opens an edit dialog. In it the user can choose one of six
 * built-in images, or open a bottom picker that leads to the camera or the gallery after a
 * permission check. A picked or captured image comes back through onActivityResult as request 1 or
 * 2. The choice is kept in avatarBitmap and previewed in dialogAvatarImage until submit uploads
 * it. Background work reports back through updateHandler on the main looper, and initData reloads
 * the stored fields on every onResume.
 */
package com.zenvivo.recorder.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.BaseActivity;
import com.zenvivo.recorder.util.FileUtil;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.Url2Drawable;
import com.zenvivo.recorder.util.permission.HeXinPermission;
import com.zenvivo.recorder.util.permission.Permission;
import com.zenvivo.recorder.util.permission.PermissionUtils;
import com.zenvivo.recorder.util.request.UserInfoRequestUtil;

import com.zenvivo.recorder.util.StringUtil;
import app.ui.toast.ToastHelper;
import app.core.storage.MmkvHelper;
import app.ui.toast.ToastFactory;

import java.io.File;
import java.io.IOException;

public class PersonalDataActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Avatar chosen in the edit dialog and waiting to be uploaded. It is written by the preset
     * buttons and by the camera and gallery results, and read by uploadAvatar and the
     * UPDATE_IMAGE_2 handler case.
     */
    private Bitmap avatarBitmap;
    /**
     * Avatar downloaded from the stored USER_IMAGE URL on a worker thread in initData, shown
     * through UPDATE_IMAGE_3.
     */
    private Drawable avatarDrawable;
    /**
     * Preview view inside the edit dialog, reassigned each time showEditAvatarDialog runs.
     * onActivityResult and setBitmapFromResource draw into it, so they depend on that dialog
     * having been opened first.
     */
    private RoundedImageView dialogAvatarImage;
    private RoundedImageView avatarImage;
    //用户昵称
    private TextView tvUserName;
    //用户ID
    private TextView tvUserId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_data;
    }

    @Override
    public void initView() {
        super.initView();
        avatarImage = findViewById(R.id.ac_personal_data_user_image);
        RelativeLayout rlChangeUserInfo = findViewById(R.id.ac_personal_data_user_info);
        RelativeLayout rlChangeVipInfo = findViewById(R.id.ac_personal_data_user_vip);
        tvUserName = findViewById(R.id.ac_personal_data_user_name);
        tvUserId = findViewById(R.id.ac_personal_data_user_id);
        findViewById(R.id.rl_user_icon).setOnClickListener(this);
        findViewById(R.id.actionbar_back).setOnClickListener(this);
        rlChangeUserInfo.setOnClickListener(this);
        rlChangeVipInfo.setOnClickListener(this);

        // The ID text itself is clickable, and onClick routes it to copyUserId.
        tvUserId.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 comes from openGallery. Only a null intent is filtered here, not
        // resultCode. ImageDecoder, available from API level 28, produces the bitmap that will be
        // uploaded, while the preview loads the URI directly. A decode failure shows the
        // system-error toast and leaves the previous choice in place.
        if (requestCode == 2 && data != null) {
            Log.e(this.getClass().getName(), "Result:" + data.toString());
            Uri uri = data.getData();
            try {
                ImageDecoder.Source source = ImageDecoder.createSource(getContentResolver(), uri);
                avatarBitmap = ImageDecoder.decodeBitmap(source);
                dialogAvatarImage.setImageURI(uri);
            } catch (IOException e) {
                e.printStackTrace();
                ToastHelper.show(getString(R.string.set_system_error));
            }
        }
        // Request code 1 comes from openCamera. Because no EXTRA_OUTPUT is set,
        // ACTION_IMAGE_CAPTURE returns only a small thumbnail bitmap in the "data" extra, and that
        // thumbnail becomes the avatar candidate.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            Bitmap bitmap = (Bitmap) bundle.get("data");
            avatarBitmap = bitmap;
            dialogAvatarImage.setImageBitmap(bitmap);
        }

    }

    @Override
    public void initData() {
        super.initData();
        // Values come from the default MMKV store with "" as the fallback, so a missing key shows
        // empty text rather than failing.
        tvUserName.setText(MmkvHelper.defaultStore().decodeString("USER_NAME", ""));
        tvUserId.setText(MmkvHelper.defaultStore().decodeString("USER_ID", ""));
        String imageUrl = MmkvHelper.defaultStore().decodeString("USER_IMAGE", "");
        // The download runs only for a non-empty URL. It happens off the main thread, and the
        // result is pushed to the view by posting UPDATE_IMAGE_3 to the main-looper handler.
        if (!TextUtils.isEmpty(imageUrl)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    avatarDrawable = Url2Drawable.loadImageFromNetwork(imageUrl, 1);
                    sendUpdateMessage(UPDATE_IMAGE_3, "");
                }
            }).start();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // IDs are matched against the views registered in initView; any other ID falls to default
        // and does nothing.
        switch (view.getId()) {
            case R.id.actionbar_back: {
                finish();
                break;
            }
            case R.id.ac_personal_data_user_info: {
                openEditInfo();
                break;
            }
            case R.id.ac_personal_data_user_vip: {
                onEmptyAction();
                break;
            }
            case R.id.ac_personal_data_user_id: {
                copyUserId();
                break;
            }
            case R.id.rl_user_icon: {
                showEditAvatarDialog();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes a nickname edited in EditInfoActivity appear on return,
        // and also starts a fresh avatar download each time.
        initData();
    }

    private void onEmptyAction() {
    }

    private void copyUserId() {
        String userId = tvUserId.getText().toString();
        // Copies whatever text initData last placed in the ID view.
        StringUtil.copyToClipboard(mContext, userId);
        ToastHelper.show(getString(R.string.text_id_is_copy));
    }

    /**
     * Builds a centred, full-width edit dialog. The preview is set from avatarBitmap first and
     * then from avatarDrawable, so when both exist the downloaded avatar is the one shown.
     */
    private void showEditAvatarDialog() {
        Dialog dialog = new Dialog(this, R.style.NormalDialogTheme2);
        View dialogView = View.inflate(this, R.layout.dialog_edit_icon, null);
        dialog.setContentView(dialogView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogAvatarImage = dialogView.findViewById(R.id.dialog_edit_icon);
        if (avatarBitmap != null) {
            dialogAvatarImage.setImageBitmap(avatarBitmap);
        }
        if (avatarDrawable != null) {
            dialogAvatarImage.setImageDrawable(avatarDrawable);
        }
        dialogView.findViewById(R.id.tv_change_icon).setOnClickListener(view -> onChangeAvatarClick(view));
        // Each of the six preset views gets its own drawable through bindAvatarOptions.
        bindAvatarOptions(dialogView, R.id.select_user_icon_01, R.drawable.ic_default_icon_01);
        bindAvatarOptions(dialogView, R.id.select_user_icon_02, R.drawable.ic_default_icon_02);
        bindAvatarOptions(dialogView, R.id.select_user_icon_03, R.drawable.ic_default_icon_03);
        bindAvatarOptions(dialogView, R.id.select_user_icon_04, R.drawable.ic_default_icon_04);
        bindAvatarOptions(dialogView, R.id.select_user_icon_05, R.drawable.ic_default_icon_05);
        bindAvatarOptions(dialogView, R.id.select_user_icon_06, R.drawable.ic_default_icon_06);
        // Submit uploads the current avatarBitmap and closes the dialog. Close only dismisses it,
        // keeping avatarBitmap for the next time the dialog opens.
        dialogView.findViewById(R.id.ac_quest_btn_info_submit).setOnClickListener(view -> uploadAvatar(dialog, view));
        dialogView.findViewById(R.id.btn_close_dialog).setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    private void onChangeAvatarClick(View view) {
        showAvatarPickerDialog();
    }

    // 底部弹窗：拍照或从相册选择
    private void showAvatarPickerDialog() {
        // Bottom sheet with a slide animation. Each option passes this dialog along so it can be
        // dismissed after the permission result.
        Dialog dialog = new Dialog(this, R.style.BottomDialog);
        View dialogView = View.inflate(this, R.layout.dialog_avatar_picker, null);
        dialog.setContentView(dialogView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.BottomAnimation);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogView.findViewById(R.id.tv_take_photo).setOnClickListener(view -> onCameraOptionClick(dialog, view));
        dialogView.findViewById(R.id.tv_select_album).setOnClickListener(view -> onGalleryOptionClick(dialog, view));
        dialogView.findViewById(R.id.btn_close_dialog).setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    private void bindAvatarOptions(View dialogView, int viewId, int drawableId) {
        Resources resources = getResources();
        // The Resources object is read once per binding and captured by the click lambda.
        dialogView.findViewById(viewId).setOnClickListener(view -> setBitmapFromResource(resources, drawableId, view));
    }

    private void setBitmapFromResource(Resources resources, int drawableId, View view) {
        // A preset replaces any camera or gallery choice, and that preset is what submit will
        // upload.
        avatarBitmap = BitmapFactory.decodeResource(resources, drawableId);
        dialogAvatarImage.setImageBitmap(avatarBitmap);
    }

    private void openEditInfo() {
        Intent intent = new Intent(this, EditInfoActivity.class);
        Bundle bundle = new Bundle();
        // The nickname currently on screen is sent under "user_nick_name" inside a nested Bundle
        // stored as the "parameter" extra.
        bundle.putString("user_nick_name", tvUserName.getText().toString());
        intent.putExtra("parameter", bundle);
        startActivity(intent);
    }

    private void uploadAvatar(Dialog dialog, View view) {
        // With no avatarBitmap, nothing is uploaded and the dialog just closes; a downloaded
        // avatarDrawable alone never counts as a choice.
        if (avatarBitmap != null) {
            // The file goes to the app-specific external files directory under the fixed name
            // icon.jpg, so each upload overwrites the previous one. The path returned by
            // saveBitmapFile is the one uploaded.
            String path = mContext.getExternalFilesDir(null).toString() + "/icon.jpg";
            String imagePath = FileUtil.saveBitmapFile(avatarBitmap, path);
            UserInfoRequestUtil.getInstance().modifyNickImage(new File(imagePath), new UserInfoRequestUtil.StrListener() {
                @Override
                public void getResult(String result) {
                    // Posting through the handler keeps the view update on the main looper,
                    // whatever thread the listener is called on.
                    sendUpdateMessage(UPDATE_IMAGE_2, "");
                }

                @Override
                public void getError(String errorInfo) {
                    LogUtils.d("头像设置失败-->" + errorInfo);
                    // The error text travels as msg.obj and is shown as a toast by the
                    // UPDATE_IMAGE_1 case.
                    sendUpdateMessage(UPDATE_IMAGE_1, getString(R.string.set_system_error));
                }
            });
        }
        dialog.dismiss();
    }

    // 拍照
    private void openCamera(Dialog dialog, boolean isSuccess) {

        // isSuccess is the result of the permission chain. The picker dialog is dismissed whether
        // or not the camera starts.
        if (isSuccess) {
            //调用系统相机
            Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //开启摄像机
            startActivityForResult(takeIntent, 1);
        }
        dialog.dismiss();
    }

    // 打开相机
    private void onCameraOptionClick(Dialog dialog, View view) {
        // The lambda's boolean argument is the permission result, forwarded as isSuccess.
        checkCameraPermission(onResultListener -> openCamera(dialog, onResultListener));
    }


    //打开相册
    private void openGallery(Dialog dialog, boolean isSuccess) {
        if (isSuccess) {
            // startActivityForResult can throw ActivityNotFoundException when no app handles
            // ACTION_PICK. The catch only logs it, and the dialog still closes.
            try {
                //开启手机相册应用
                Intent selectIntent = new Intent(Intent.ACTION_PICK, null);
                //设置选择类型为图片类型
                selectIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(selectIntent, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialog.dismiss();
    }

    //选择照片
    private void onGalleryOptionClick(Dialog dialog, View view) {
        checkStoragePermission(onResultListener -> openGallery(dialog, onResultListener));
    }

    /**
     * Single outcome of a permission chain: true only when the permission is held, false after
     * cancelling, denial or the settings dialog.
     */
    public interface PermissionCallback {
        void onResult(boolean isSuccess);
    }

    /**
     * Takes the fast path when the permission is already held. Otherwise an explanatory pre-dialog
     * is shown, and CameraPermissionPreListener carries the callback through the rest of the
     * chain.
     */
    private void checkCameraPermission(PermissionCallback callback) {
        //相机权限
        if (HeXinPermission.isHasPermission(this, Manifest.permission.CAMERA)) {
            callback.onResult(true);
        } else {
            PermissionUtils.showRequestPermissionPreDialog(this,
                    getString(R.string.permission_camera_title),
                    getString(R.string.permission_camera_content),
                    new CameraPermissionPreListener(this, callback));
        }
    }

    /**
     * Same chain as checkCameraPermission, but for the permission chosen by
     * Permission.getStoragePermission and continued by StoragePermissionPreListener.
     */
    private void checkStoragePermission(PermissionCallback callback) {
        //存储权限
        if (HeXinPermission.isHasPermission(this, Permission.getStoragePermission())) {
            callback.onResult(true);
        } else {
            PermissionUtils.showRequestPermissionPreDialog(this,
                    getString(R.string.permission_storage_title),
                    getString(R.string.permission_storage_content_read_sdcard),
                    new StoragePermissionPreListener(this, callback));
        }
    }


    /**
     * Static entry point that lets the separate listener classes reach the private
     * showPermissionSettingDialog of a given activity.
     */
    public static void showSettingDialog(PersonalDataActivity personalDataActivity, PermissionCallback callback, String permissionCamera, String permissionCameraSettingDes) {
        personalDataActivity.showPermissionSettingDialog(callback, permissionCamera, permissionCameraSettingDes);
    }

    /**
     * Both buttons report false, so the pending camera or gallery action never runs from this
     * dialog; the user has to tap the option again after returning.
     */
    private void showPermissionSettingDialog(PermissionCallback callback, String permissionCameraSetting, String permissionCameraSettingDes) {
        PermissionUtils.showRequestPermissionSettingDialog(this,
                permissionCameraSetting, permissionCameraSettingDes,
                new PermissionUtils.OnPermissionSettingListener() {
                    @Override
                    public void onSetting() {
                        callback.onResult(false);
                    }

                    @Override
                    public void onCancel() {
                        callback.onResult(false);
                    }
                });
    }

    /**
     * Message codes for updateHandler: 0 shows an error toast, 1 shows the uploaded avatarBitmap,
     * and 2 shows the downloaded avatarDrawable.
     */
    private static final int UPDATE_IMAGE_1 = 0;
    private static final int UPDATE_IMAGE_2 = 1;
    private static final int UPDATE_IMAGE_3 = 2;

    /**
     * Bound to the main looper, so messages sent from the download thread or upload callbacks
     * update views on the UI thread.
     */
    private final Handler updateHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            LogUtils.d("UPDATE_IMAGE1");
            switch (msg.what) {
                case UPDATE_IMAGE_1: {
                    ToastFactory.makeSuccessToast(getBaseContext(), (String) msg.obj).show();
                    break;
                }
                case UPDATE_IMAGE_2: {
                    LogUtils.d("UPDATE_IMAGE2");
                    avatarImage.setImageBitmap(avatarBitmap);
                    break;
                }
                case UPDATE_IMAGE_3: {
                    LogUtils.d("UPDATE_IMAGE3");
                    avatarImage.setImageDrawable(avatarDrawable);
                    break;
                }
            }
        }
    };

    /**
     * Message.obtain takes a message from the system pool instead of allocating a new one.
     */
    private void sendUpdateMessage(int msgId, Object msg) {
        Message message = Message.obtain();
        message.what = msgId;
        message.obj = msg;
        updateHandler.sendMessage(message);
    }
}
