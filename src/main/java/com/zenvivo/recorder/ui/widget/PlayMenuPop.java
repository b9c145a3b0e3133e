/*
 * Shows a bottom popup for one recording: a header with its name plus extension, size and
 * duration, over action rows read from a string resource. Rows and adapter are built once in
 * initView, and showPop(TbRecordInfo) refills the header for each record. A tapped row's clickId,
 * the record and the popup go to the single OnMenuItemClick, which decides what happens next.
 */
package com.zenvivo.recorder.ui.widget;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.BaseBottomPop;
import com.zenvivo.recorder.base.BaseRecycler;
import com.zenvivo.recorder.entity.MenuItem;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.util.DisplayUtil;
import com.zenvivo.recorder.util.FileUtils;
import com.zenvivo.recorder.util.HxUtils;
import com.zenvivo.recorder.view.adapter.SettingAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PlayMenuPop extends BaseBottomPop implements BaseRecycler.Adapter.OnRecycleItemClickListener<MenuItem> {
    /**
     * A listener matches the action it receives against these codes; that action is the first
     * field of a play_menu_item entry, so that array decides which row fires which code.
     */
    public static final int ACTION_COPYWB = 43707;
    public static final int ACTION_DAOCHU = 43691;
    public static final int ACTION_RENAME = 43690;
    public static final int ACTION_DELETE = 48059;
    public static final int ACTION_MOVETO = 43963;

    private TextView mTvRecordName, mTvRecordInfo;
    private RecyclerView mRvMenuList;
    private TbRecordInfo mRecordInfo;
    private SettingAdapter adapter;
    private OnMenuItemClick onMenuItemClick;


    public PlayMenuPop(Context context, View mView) {
        super(context, mView);
    }

    @Override
    protected int getViewId() {
        return R.layout.popup_play_menu;
    }

    @Override
    protected void initView() {
        mTvRecordName = mContentView.findViewById(R.id.tv_record_name_all);
        mTvRecordInfo = mContentView.findViewById(R.id.tv_record_info);
        mRvMenuList = mContentView.findViewById(R.id.rv_menu_list);
        // The adapter is also what getViewHeight counts, so the height reported is 0 until this
        // runs.
        adapter = new SettingAdapter(getSettingItem(), mContext, R.layout.item_menu_layout);
        mRvMenuList.setAdapter(adapter);
        mRvMenuList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.setOnItemCLickListener(this);
        setContentView(mContentView);

    }

    @Override
    protected int getViewHeight() {
        if (adapter == null)
            return 0;
        // Each row counts 53dp plus a fixed 80dp, each passed through dip2px; five rows, for
        // example, give 5 × 53 + 80 = 345dp.
        return adapter.getItemCount() * DisplayUtil.dip2px(mContext, 53) + DisplayUtil.dip2px(mContext, 80);
    }

    public void showPop(TbRecordInfo recordInfo) {
        // A call while the popup is visible is ignored, so the header keeps the first record; the
        // record is stored before initData, which reads it.
        if (isShowing()) return;
        mRecordInfo = recordInfo;
        initData();
        showPop();
    }

    private void initData() {
        mTvRecordName.setText(mRecordInfo.fileName);
        // The extension comes from filePath, or from audioPath when filePath is empty.
        String form = getForm(TextUtils.isEmpty(mRecordInfo.filePath) ? mRecordInfo.audioPath : mRecordInfo.filePath);
        String fileSize = "未知";
        // A stored size of 0 falls back to the on-disk length at filePath; an empty path or absent
        // file leaves the default text, and audioPath is not tried.
        if (mRecordInfo.fileSize == 0) {
            if (!TextUtils.isEmpty(mRecordInfo.filePath)) {
                File file = new File(mRecordInfo.filePath);
                if (file.exists()) {
                    long fileLength = file.length();
                    fileSize = FileUtils.formatFileSize(fileLength);
                }
            }
        } else {
            fileSize = FileUtils.formatFileSize(mRecordInfo.fileSize);
        }
        mTvRecordInfo.setText(String.format(mContext.getResources().getString(R.string.text_record_info), form, fileSize, HxUtils.Companion.formatDuration(mRecordInfo.timeLen)));
    }

    private String getForm(String path) {
        // With no dot, lastIndexOf gives -1 and the whole path is returned.
        return path.substring(path.lastIndexOf(".") + 1);
    }

    private List<MenuItem> getSettingItem() {
        List<MenuItem> list = new ArrayList<>();
        String[] array = mContext.getResources().getStringArray(R.array.play_menu_item);
        if (array.length <= 0)
            return list;
        for (int i = 0; i < array.length; i++) {
            MenuItem menuItem = new MenuItem();
            // Each entry has colon-separated fields: id, left drawable name, label, right text,
            // switch flag, right drawable name; entries with fewer than six fields are skipped,
            // extra fields are ignored, and a non-numeric id or flag makes Integer.valueOf throw.
            String data[] = array[i].split(":");
            if (data.length >= 6) {
                menuItem.clickId = Integer.valueOf(data[0]);
                menuItem.leftImg = mContext.getResources().getIdentifier(data[1], "drawable", mContext.getPackageName());
                menuItem.itemContent = data[2];
                menuItem.rightContent = data[3];
                menuItem.isSwitch = Integer.valueOf(data[4]);
                menuItem.rightImg = mContext.getResources().getIdentifier(data[5], "drawable", mContext.getPackageName());
                list.add(menuItem);
            }
        }
        return list;
    }

    @Override
    public void onItemClick(@NotNull BaseRecycler.ViewHolder holder, int position, MenuItem data) {
        // Closing the popup is left to the listener, which receives it here; one must be set
        // before any row can be tapped.
        onMenuItemClick.menuItemClick(data.clickId, mRecordInfo, this);
    }

    public interface OnMenuItemClick {
        void menuItemClick(int action, TbRecordInfo recordInfo, PlayMenuPop pop);
    }

    public void setMenuItemClick(OnMenuItemClick onMenuItemClick) {
        this.onMenuItemClick = onMenuItemClick;
    }
}
