/*
 * Full-screen swipeable preview of the image paths passed in the "lstBean" extra, opening at the
 * "finalI" index, with a 1-based page counter and a delete action. One page view is inflated and
 * loaded with Glide for each path, so imagePaths and pageViews stay aligned index for index.
 * onPageSelected keeps currentIndex on the visible page, and delete removes the entry at that
 * index from both lists. Back, the action-bar back button, or deleting the last image returns the
 * remaining list to the caller with result code 2.
 */
package com.zenvivo.recorder.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.StatusBarUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PicturePreviewActivity extends AppCompatActivity implements View.OnClickListener {
    private ViewPager viewPager;
    /**
     * Parallel to pageViews; the same index refers to the same image in both lists. The list is
     * returned to the caller as it stands on exit.
     */
    private List<String> imagePaths = new ArrayList<>();
    /**
     * Index of the visible page, updated by onPageSelected and used by delete.
     */
    private int currentIndex = 0;
    private int initialIndex = 0;
    private ArrayList<View> pageViews;
    private TextView pageCountText;
    /**
     * Page counter updates arrive as message 1 with the 1-based index in obj and the current list
     * size as the total.
     */
    private final Handler updateHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1: {
                    int index = (int) msg.obj;
                    // 更新加载页数
                    pageCountText.setText(index + " / " + imagePaths.size());
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.initBar(this);
        setContentView(R.layout.activity_picture_preview);
        Intent intent = getIntent();
        // Replaces the empty default list with the caller's list; deletions below mutate this same
        // list.
        imagePaths = (List<String>) intent.getSerializableExtra("lstBean");
        currentIndex = initialIndex = intent.getIntExtra("finalI",0);
        pageCountText = findViewById(R.id.ac_picture_preview_count);
        // The counter is 1-based: opening at index 0 of five images shows "1 / 5".
        pageCountText.setText((initialIndex + 1) + " / " + imagePaths.size());
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        findViewById(R.id.actionbar_back).setOnClickListener(this);
        findViewById(R.id.ac_picture_preview_delete).setOnClickListener(this);

        viewPager = findViewById(R.id.ac_picture_preview_view_pager);
        pageViews = new ArrayList<>();
        loadPageViews();

        // The adapter is attached only after loadPageViews has filled pageViews, because getCount
        // reads it. setCurrentItem comes after the adapter so the start index exists.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(initialIndex);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 左右滑动时触发
            }

            @Override
            public void onPageSelected(int position) {
                // 页面切换时触发
                currentIndex = position;
                // 更新加载页数
                sendPageUpdate(1, position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 页面滚动状态发生变化时触发
            }
        });
        LinearLayout customAppBarLayout = findViewById(R.id.custom_app_bar);
        // Pads the bar at the bottom by the navigation bar height so it is not drawn under the
        // system navigation bar.
        if (StatusBarUtil.checkDeviceHasNavigationBar(this)) {
            customAppBarLayout.setPadding(0, 0, 0, StatusBarUtil.getNavigationBarHeight(this));
        } else {
            customAppBarLayout.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * 加载页面
     */
    private void loadPageViews() {
        // Every page is inflated up front, one per path, so memory grows with the number of
        // images.
        if (imagePaths != null) {
            for (int i = 0; i < imagePaths.size(); i++) {
                View pageView = LayoutInflater.from(this).inflate(R.layout.layout_image_view_pager, null);
                ImageView imageView = pageView.findViewById(R.id.ac_picture_preview_image);
                Glide.with(this).load(imagePaths.get(i)).into(imageView);
                pageViews.add(pageView);
            }
        }
    }

    /**
     * 返回 Activity 结果
     */
    private void returnResult() {
        Intent intent = new Intent();
        // Casting back to Serializable relies on the list having arrived as a serializable extra.
        intent.putExtra("lstBean", (Serializable) imagePaths);
        // Result code 2 is used here rather than RESULT_OK.
        setResult(2, intent);
        finish();
    }

    private void sendPageUpdate(int msgId, Object msg) {
        Message message = Message.obtain();
        message.what = msgId;
        message.obj = msg;
        updateHandler.sendMessage(message);
    }

    //设置适配器
    private final PagerAdapter pagerAdapter = new PagerAdapter() {
        //获取当前界面数
        @Override
        public int getCount() {
            // The page count follows pageViews, so after a delete it must shrink together with
            // imagePaths.
            return pageViews.size();
        }

        //判断是否由对象生成界面
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Pages are matched by identity. instantiateItem returns the page view itself as the key.
            return view == object;
        }

        //销毁position位置的界面
        @Override
        public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // -2 is PagerAdapter.POSITION_NONE. It makes ViewPager discard and re-instantiate
            // every page on notifyDataSetChanged, which a delete relies on, since pages are
            // matched only by view identity.
            return -2;
        }

        //初始化position位置的界面
        @NonNull
        @Override
        public Object instantiateItem(@NonNull View container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));
            if (position < 0)
                position = 0;
            else if (position >= pageViews.size())
                position = pageViews.size() - 1;
            return pageViews.get(position);
        }
    };


    @Override
    public void onBackPressed() {
        // The result is set before the default back handling runs.
        returnResult();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back: {
                returnResult();
                break;
            }
            case R.id.ac_picture_preview_delete: {
                showDeleteConfirmDialog(new ConfirmCallback() {
                    @Override
                    public void onResult(boolean isConfirm) {
                        if (isConfirm) {
                            LogUtils.d("selectedIndex-->" + currentIndex);
                            // 删除照片
                            imagePaths.remove(currentIndex);
                            // Deleting the last image returns an empty list and closes the screen.
                            if (imagePaths.isEmpty()) {
                                returnResult();
                            } else {
                                // Removing the same index from pageViews keeps the two lists
                                // aligned before the adapter is refreshed.
                                pageViews.remove(currentIndex);
                                pagerAdapter.notifyDataSetChanged();
                                // 更新加载页数
                                sendPageUpdate(1, currentIndex + 1);
                            }
                        }
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    private void showDeleteConfirmDialog(ConfirmCallback callback) {
        Dialog dialog = new Dialog(this, R.style.BottomDialog);
        View dialogView = View.inflate(this, R.layout.dialog_normal_two_button, null);
        dialog.setContentView(dialogView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // setLayout takes pixels, so the dialog is 800 px wide on every screen density.
        dialogWindow.setLayout(800, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView dialogTitle = dialogView.findViewById(R.id.tv_dialog_normal_two_button_title);
        TextView dialogMessage = dialogView.findViewById(R.id.tv_dialog_normal_two_button_content);
        TextView positiveText = dialogView.findViewById(R.id.tv_dialog_normal_two_button_positive);
        TextView negativeText = dialogView.findViewById(R.id.tv_dialog_normal_two_button_negative);

        dialogTitle.setVisibility(View.VISIBLE);
        dialogTitle.setText(R.string.confirm_delete_image);
        // Only the title is shown; the message view is hidden.
        dialogMessage.setVisibility(View.GONE);


        positiveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the dialog is dismissed, for both buttons.
                callback.onResult(true);
                dialog.dismiss();
            }
        });

        negativeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onResult(false);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public interface ConfirmCallback {
        void onResult(boolean isConfirm);
    }
}
