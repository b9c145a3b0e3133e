/*
 * Runs a feedback screen where the user picks a top-level and a sub-level category, enters a title
 * and content, attaches up to six images and submits them. onCreate binds the views and starts an
 * asynchronous category request. The reply is split into a top-level list and a map of child lists
 * keyed by parent id, and message 4 then builds the radio buttons. Network callbacks never touch
 * views directly: they post to mHandler on the main looper, using what 3 to show a toast, 4 when
 * categories are ready and 5 to close. The selected ids and mFiles are shared by the picker, the
 * preview screen and submission.
 */
package com.zenvivo.recorder.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.bean.FeedbackTypeBean;
import com.zenvivo.recorder.ui.view.RadioGroupEx;
import com.zenvivo.recorder.util.FileUtil;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.RequestUtils;
import com.zenvivo.recorder.util.StatusBarUtil;
import com.zenvivo.recorder.util.ToastManager;
import com.zenvivo.recorder.util.permission.HeXinPermission;
import com.zenvivo.recorder.util.permission.OnPermission;
import com.zenvivo.recorder.util.permission.Permission;
import com.zenvivo.recorder.util.permission.PermissionUtils;

import app.core2.UserSession;

import com.donkingliang.imageselector.utils.ImageSelector;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity for feedback
 */

public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds one radio button per top-level type; the sub group below it is rebuilt each time the
     * top-level choice changes.
     */
    public RadioGroupEx mRgCategory; //类型分类模块
    public RadioGroupEx mRgSubCategory;//子类型分类模块
    public EditText mEtTitle;//反馈标题
    public EditText mEtContent;//反馈内容
    /**
     * Filled from the session in initView and sent with the feedback; it stays empty until
     * initView runs.
     */
    public String userId = "";
    /**
     * Six preview slots kept in layout order, so slot i always shows mFiles.get(i); that index is
     * also passed to the preview screen.
     */
    public List<ImageView> mIvFiles = new ArrayList<>();
    public LinearLayout mLlFileShow;//附件 图片显示
    public LinearLayout mLlFile2Show;//附件 图片显示

    public List<FeedbackTypeBean> mAllTypes = new ArrayList<>();//分类的级别的数据集
    /**
     * Keyed by parent id. A top-level type with no children has no key, so get returns null, and
     * populateSubCategories then leaves the sub group empty.
     */
    public Map<Integer, List<FeedbackTypeBean>> mAllSubTypes = new HashMap<>();//所有子目录的数据集合
    /**
     * Paths of the attached images, sent with the feedback. The picker's max count and the guard
     * in onClick keep it at six or fewer, which refreshImagePreviews depends on.
     */
    public List<String> mFiles = new ArrayList<>();
    /**
     * Both ids hold category ids from the server, not radio-button ids; 0 means nothing chosen,
     * and submitFeedback refuses to send in that case.
     */
    public int mCurrentSelectedId = 0;
    public int mCurrentSubSelectedId = 0;
    /**
     * Blocks a second submit while one is in flight; both request callbacks reset it.
     */
    public boolean mIsFeedbacking = false;

    /**
     * Must run after setContentView because every lookup here needs the inflated layout.
     */
    public final void initView() {
        userId = UserSession.Companion.getLazyInstance().getUserId();
        mRgCategory = findViewById(R.id.rg_category);
        mRgSubCategory = findViewById(R.id.rg_sub_category);

        mEtTitle = findViewById(R.id.et_title);
        mEtContent = findViewById(R.id.et_content);
        //附件的图片显示
        mLlFileShow = findViewById(R.id.ll_file_show);
        mLlFile2Show = findViewById(R.id.ll_file_show_2);
        mIvFiles.add(findViewById(R.id.iv_file_1));
        mIvFiles.add(findViewById(R.id.iv_file_2));
        mIvFiles.add(findViewById(R.id.iv_file_3));
        mIvFiles.add(findViewById(R.id.iv_file_4));
        mIvFiles.add(findViewById(R.id.iv_file_5));
        mIvFiles.add(findViewById(R.id.iv_file_6));
        // Called only after all six slots are in mIvFiles, because it captures each slot's index.
        setIvClick();
        findViewById(R.id.iv_add_file).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_feedback).setOnClickListener(this);
        LinearLayout titleLayout = findViewById(R.id.title_layout);
        // Pads the bottom of the title layout by the navigation bar's height when the device has
        // one, and removes the padding otherwise.
        if (StatusBarUtil.checkDeviceHasNavigationBar(this)) {
            titleLayout.setPadding(0, 0, 0, StatusBarUtil.getNavigationBarHeight(this));
        } else {
            titleLayout.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * 主线程handler 消息调用、
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 4://获取到类型选择的数据后
                    populateCategories(mAllTypes);//设置一级目录
                    // Makes the first top-level type the current one and shows its children.
                    // mCurrentSubSelectedId stays 0, so the user still has to tap a sub type
                    // before submitting.
                    if (mAllTypes != null && mAllTypes.size() > 0) {
                        mCurrentSelectedId = mAllTypes.get(0).getId();
                        populateSubCategories(mAllSubTypes.get(mCurrentSelectedId));//设置二级目录
                    }
                    break;

                case 3://提示消息
                    // Only messages from sendStatusMessage carry a String; sendEmptyMsg puts a
                    // Boolean in obj, so this check ignores those.
                    if (msg.obj instanceof String)
                        ToastManager.showDefineToast(getBaseContext(), (String) msg.obj);
                    break;

                case 5://反馈成功后关闭界面
                    finish();
                    break;

            }
        }
    };

    /**
     * Fetches a flat list of categories and sorts it into the two collections. The lists are never
     * cleared, so calling this twice would append duplicates.
     */
    public final void loadQuestionCategories() {
        RequestUtils.getInstance().getQuestionCategory(new RequestUtils.ResponseListener() {
            @Override
            public void getError(int code, String errorMsg) {
                sendStatusMessage(errorMsg);
            }

            @Override
            public void getResult(String result) {
                LogUtils.d("result--> " + result);
                JSONArray jsonArray;
                List<FeedbackTypeBean> tempList;
                try {
                    // Example: [{level 0, id 1}, {level 1, id 7, parentId 1}] gives mAllTypes =
                    // [1] and mAllSubTypes = {1: [7]}. Any non-zero level is treated as a child
                    // and must have parentId. A missing key throws JSONException, so message 4 is
                    // never sent, while entries parsed before the failure stay in the lists.
                    jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject temp = jsonArray.getJSONObject(i);
                        int level = temp.getInt("level");
                        String name = temp.getString("name");
                        int id = temp.getInt("id");
                        FeedbackTypeBean bean;
                        if (level == 0) {
                            bean = new FeedbackTypeBean(level, name, id);
                            mAllTypes.add(bean);
                        } else {
                            int parentId = temp.getInt("parentId");
                            bean = new FeedbackTypeBean(level, name, id, parentId);
                            // Reuses the existing list for this parent when there is one, so
                            // children of the same parent keep their server order in one list.
                            tempList = new ArrayList<>();
                            if (mAllSubTypes.containsKey(parentId)) {
                                tempList = mAllSubTypes.get(parentId);
                            }
                            tempList.add(bean);
                            mAllSubTypes.put(parentId, tempList);
                        }
                    }
                    // Posted only after the whole array has parsed, so the buttons are built from
                    // complete data.
                    sendEmptyMsg(4);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * If the storage permission is already held, the picker opens at once. Otherwise an
     * explanatory dialog comes first, and only its onNext goes on to request the permission.
     */
    public final void checkPictureAndPick() {
        //已拥有权限
        if (HeXinPermission.isHasPermission(this, Permission.getPictureStoragePermission())) {
            openImagePicker();
        } else {
            PermissionUtils.showRequestPermissionPreDialog(
                    FeedbackActivity.this,
                    getString(R.string.permission_picture_storage),
                    getString(R.string.permission_feedback),
                    new PermissionUtils.OnPermissionPreListener() {
                        @Override
                        public void onCancel() {
                            LogUtils.e(" checkPicturePermission onCancel");
                        }

                        @Override
                        public void onNext() {
                            HeXinPermission.with(FeedbackActivity.this)
                                    .permission(Permission.getPictureStoragePermission())
                                    .request(new OnPermission() {
                                        @Override
                                        public void hasPermission(List<String> granted, List<String> denied,
                                                                  List<String> never) {
                                            // Checks the permission again instead of reading the
                                            // granted list; if it is still missing, the settings
                                            // dialog is shown.
                                            if (HeXinPermission.isHasPermission(FeedbackActivity.this,
                                                    Permission.getPictureStoragePermission())) {
                                                openImagePicker();
                                            } else {
                                                showPermissionSettingDialog();
                                            }
                                        }

                                        @Override
                                        public void noPermission() {
                                            showPermissionSettingDialog();
                                        }
                                    });
                        }
                    });
        }
    }

    /**
     * 打开图片选择器
     */
    public final void openImagePicker() {
        // Allows only the slots that are still free, for example 2 when four images are attached.
        // Request code 0 is the one onActivityResult checks for picker results.
        ImageSelector.builder()
                .useCamera(false)
                .setSingle(false)
                .canPreview(false)
                .setMaxSelectCount(6 - mFiles.size())
                .start(FeedbackActivity.this, 0);
    }

    public final void showPermissionSettingDialog() {
        // Shows a dialog pointing to the system settings; both choices only write a log line here.
        PermissionUtils.showRequestPermissionSettingDialog(
                FeedbackActivity.this,
                getString(R.string.permission_setting_title),
                getString(R.string.permission_setting_content),
                new PermissionUtils.OnPermissionSettingListener() {
                    @Override
                    public void onCancel() {
                        LogUtils.e("checkPicturePermission onCancel2");
                    }

                    @Override
                    public void onSetting() {
                        LogUtils.d("checkPicturePermission onCancel2");
                    }
                });
    }

    public final void submitFeedback() {
        // Checks run in a fixed order and only the first failure is shown: in flight, top-level
        // type, sub type, title, content. TextUtils.isEmpty does not trim, so a title of spaces
        // passes.
        if (mIsFeedbacking) {
            sendStatusMessage(getString(R.string.feed_back_in_process));
            return;
        }
        String title = mEtTitle.getText().toString();
        String content = mEtContent.getText().toString();
        if (mCurrentSelectedId == 0) {//选择1级别分类
            sendStatusMessage(getString(R.string.feed_back_type_first));
            return;
        } else if (mCurrentSubSelectedId == 0) {//选择二级类型
            sendStatusMessage(getString(R.string.feed_back_type_second));
            return;
        } else if (TextUtils.isEmpty(title)) {//标题
            sendStatusMessage(getString(R.string.feed_back_title));
            return;
        } else if (TextUtils.isEmpty(content)) {//内容
            sendStatusMessage(getString(R.string.feed_back_content));
            return;
        }
        // Set before the request is sent so that a quick second tap is rejected at the top of this
        // method.
        mIsFeedbacking = true;

        // Sends only the sub-category id, since it identifies the chosen type, together with the
        // current attachment paths.
        RequestUtils.getInstance().addFeedback(userId, String.valueOf(mCurrentSubSelectedId), title, content, mFiles, new RequestUtils.ResponseListener() {
            @Override
            public void getError(int code, String errorMsg) {
                sendStatusMessage(errorMsg);
                mIsFeedbacking = false;
            }

            @Override
            public void getResult(String result) {
                // The toast is queued before message 5, and the handler processes them in order,
                // so the toast is posted before the screen closes.
                sendStatusMessage(getString(R.string.suggest_feedback));
                mIsFeedbacking = false;
                sendEmptyMsg(5);
            }
        });
    }


    /**
     * Each slot opens the preview screen with the whole list and its own index, using request code
     * 2.
     */
    public final void setIvClick() {
        for (int i = 0; i < mIvFiles.size(); i++) {
            final int position = i;
            mIvFiles.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FeedbackActivity.this, PicturePreviewActivity.class);
                    // The cast works because mFiles is always an ArrayList, either created here or
                    // read back from the preview's serializable extra.
                    intent.putExtra("lstBean", (Serializable) mFiles);
                    intent.putExtra("finalI", position);
                    startActivityForResult(intent, 2);
                }
            });
        }
    }

    /**
     * Always goes through mHandler so the toast is shown on the main thread, whatever thread calls
     * this.
     */
    public final void sendStatusMessage(String msg) {
        Message message = Message.obtain();
        message.what = 3;
        message.obj = msg;
        mHandler.sendMessage(message);
    }

    public final void sendEmptyMsg(int what) {
        Message msg = Message.obtain();
        msg.what = what;
        // Cases 4 and 5 ignore obj, and case 3 skips it because it is not a String.
        msg.obj = true;
        mHandler.sendMessage(msg);
    }

    /**
     * 一级分类的选择
     *
     * @param datas 一级分类的所有数据
     */
    public final void populateCategories(List<FeedbackTypeBean> datas) {
        // Clears the group first so rebuilding never duplicates buttons. Example: a sub group 900
        // px wide gives width 300, buttons 270 wide and margins of 15 on each side, so each button
        // with its margins fills a third of that width.
        mRgCategory.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            final FeedbackTypeBean feedbackTypeBean = datas.get(i);
            RadioButton radioButton = new RadioButton(this);
            int width = mRgSubCategory.getWidth() / 3;
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(width * 9 / 10, 100);
            params.setMargins(width / 20, 15, width / 20, 15);
            radioButton.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.left_main_item_selector));
            // A drawable with a null bitmap hides the radio circle, leaving only the selector
            // background to show the checked state.
            radioButton.setButtonDrawable(new BitmapDrawable((Bitmap) null));
            radioButton.setText(feedbackTypeBean.getName());
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.color_gray_42));
            radioButton.setTextSize(14);
            // The view id is the list index, so both groups reuse ids 0, 1, … and these ids never
            // match category ids.
            radioButton.setId(i);//设置标识符
            if (i == 0) {//首次为单选
                radioButton.setChecked(true);
                mCurrentSelectedId = feedbackTypeBean.getId();
            }
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the current type does nothing. Switching resets the sub choice to 0
                    // and rebuilds the sub group for the new parent.
                    if (mCurrentSelectedId != feedbackTypeBean.getId()) {//点击的新的选项
                        mCurrentSubSelectedId = 0;
                        mCurrentSelectedId = feedbackTypeBean.getId();
                        if (mAllTypes != null && mAllTypes.size() > 0) {
                            List<FeedbackTypeBean> feedbackTypeBeans = mAllSubTypes.get(mCurrentSelectedId);
                            populateSubCategories(feedbackTypeBeans);
                        }
                    }
                }
            });
            mRgCategory.addView(radioButton, params);
        }

    }


    /**
     * 二级分类的选择
     *
     * @param datas 二级目录的数据
     */
    public final void populateSubCategories(List<FeedbackTypeBean> datas) {
        // Clears before the null check, so a type with no children ends with an empty sub group
        // and submission stops at the sub-type check.
        mRgSubCategory.removeAllViews();
        if (datas == null) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            final FeedbackTypeBean feedbackTypeBean = datas.get(i);
            RadioButton radioButton = new RadioButton(this);
            int width = mRgSubCategory.getWidth() / 3;
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(width * 9 / 10, 100);
            params.setMargins(width / 20, 15, width / 20, 15);
            radioButton.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.left_main_item_selector));
            radioButton.setButtonDrawable(new BitmapDrawable((Bitmap) null));
            radioButton.setText(feedbackTypeBean.getName());
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setTextSize(14);
            radioButton.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.color_gray_42));
            radioButton.setId(i);
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//设置二级选择的类型
                    // No reset is needed here because the group is rebuilt, and this id set to 0,
                    // whenever the parent changes.
                    mCurrentSubSelectedId = feedbackTypeBean.getId();
                }
            });
            mRgSubCategory.addView(radioButton, params);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, the same order as initView, which needs the layout.
        StatusBarUtil.initBar(this);
        setContentView(R.layout.activity_feedback);
        initView();
        loadQuestionCategories();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_feedback) {//反馈
            submitFeedback();
        } else if (id == R.id.iv_add_file) {//添加图片
            // Adds nothing when six images are attached, which also keeps the picker's max count
            // above zero.
            if (mFiles.size() < 6) {
                checkPictureAndPick();
            }
        } else if (id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on result code 2 from the preview screen, not on the request code. The preview's
        // list replaces mFiles completely.
        if (2 == resultCode) {
            LogUtils.d("requestCode-->" + requestCode);
            if (data == null) {
                return;
            }

            mFiles = (List<String>) data.getSerializableExtra("lstBean");
            LogUtils.d("fileList-->" + mFiles.toString());
            refreshImagePreviews();
        } else if (requestCode == 0) {
            if (data == null) {
                return;
            }
            ArrayList<String> images =
                    data.getStringArrayListExtra("select_result");
            //是否是来自于相机拍照的图片，
            boolean isCameraImage = data.getBooleanExtra("is_camera_image", false);
            // Skips paths already attached, so choosing the same image again does not fill a
            // second slot.
            for (String imgPath : images) {
                if (!mFiles.contains(imgPath)) {
                    mFiles.add(imgPath);
                }
            }

            LogUtils.d("fileList-->" + mFiles.toString());

            refreshImagePreviews();
        }
    }

    /**
     * 界面的图片更新
     */
    public final void refreshImagePreviews() {
        // All slots are hidden first so any slot past the current count is cleared. INVISIBLE
        // keeps its space, so the rows keep their layout.
        for (int i = 0; i < mIvFiles.size(); i++) {
            mIvFiles.get(i).setVisibility(View.INVISIBLE);
        }
        mLlFileShow.setVisibility(View.GONE);
        mLlFile2Show.setVisibility(View.GONE);
        // The first row appears when at least one file is attached, and the second row when there
        // are more than three. Example: four files show both rows with slots 0 to 3 visible and 4
        // to 5 invisible.
        if (mFiles.size() > 0) {
            mLlFileShow.setVisibility(View.VISIBLE);
            if (mFiles.size() > 3)
                mLlFile2Show.setVisibility(View.VISIBLE);
            for (int i = 0; i < mFiles.size(); i++) {
                mIvFiles.get(i).setVisibility(View.VISIBLE);
                try {
                    // If decoding fails, the slot stays visible with whatever bitmap it showed
                    // before.
                    mIvFiles.get(i).setImageBitmap(FileUtil.getImageDrawable(mFiles.get(i)));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
