/*
 * Shows a bottom pop-up with a title, a menu list and a cancel button. initView builds the views
 * and a SettingAdapter. setMenuItemArray then fills that adapter from colon-separated strings, and
 * getViewHeight sizes the pop-up from the item count. Menu taps report the item's clickId through
 * OnMenuItemClick; cancel either calls OnCancelClick or dismisses the pop-up.
 */
package com.zenvivo.recorder.ui.widget;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.BaseBottomPop;
import com.zenvivo.recorder.base.BaseRecycler;
import com.zenvivo.recorder.entity.MenuItem;
import com.zenvivo.recorder.util.DisplayUtil;
import com.zenvivo.recorder.view.adapter.SettingAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 文件管理更多功能弹窗
 */
public class MoreOptionPop extends BaseBottomPop implements View.OnClickListener
        , BaseRecycler.Adapter.OnRecycleItemClickListener<MenuItem> {

    private TextView mTvTitle;
    private TextView mTvCancel;
    private RecyclerView mRvList;

    private OnMenuItemClick onMenuItemClick;
    private OnCancelClick onCancelClick;
    private SettingAdapter adapter;

    public MoreOptionPop(Context context, View anchorView) {
        super(context, anchorView);
    }


    @Override
    protected int getViewId() {
        return R.layout.popup_more_option;
    }

    /**
     * 动态传入item
     */
    public MoreOptionPop setMenuItemArray(String[] menuItems) {
        // A null or empty array leaves the current items unchanged.
        if (menuItems == null || menuItems.length == 0) {
            return this;
        }
        List<MenuItem> list = new ArrayList<>();
        for (int i = 0; i < menuItems.length; i++) {
            MenuItem menuItem = new MenuItem();
            // Each entry reads id:leftDrawable:text:rightText:switch:rightDrawable. Entries with
            // fewer than six parts are skipped, and a non-numeric id or switch field throws
            // NumberFormatException. Drawable names are looked up in this package, and
            // getIdentifier gives 0 for an unknown name.
            String[] item = menuItems[i].split(":");
            if (item.length < 6) {
                continue;
            }
            menuItem.clickId = Integer.valueOf(item[0]);
            menuItem.leftImg = mContext.getResources().getIdentifier(item[1], "drawable", mContext.getPackageName());
            menuItem.itemContent = item[2];
            menuItem.rightContent = item[3];
            menuItem.isSwitch = Integer.valueOf(item[4]);
            menuItem.rightImg = mContext.getResources().getIdentifier(item[5], "drawable", mContext.getPackageName());

            list.add(menuItem);
        }

        // adapter is created in initView, so this call needs initView to have run first.
        adapter.refresh(list);
        adapter.notifyDataSetChanged();
        initWindow();
        return this;

    }

    public MoreOptionPop setTitle(String title) {
        // Does nothing if initView has not yet found the title view.
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
        return this;
    }

    @Override
    protected void initView() {
        mTvTitle = mContentView.findViewById(R.id.tv_title);
        mTvCancel = mContentView.findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(this);
        mRvList = mContentView.findViewById(R.id.rv_more_list);

        adapter = new SettingAdapter(new ArrayList<MenuItem>(), mContext, R.layout.item_menu_layout);
        mRvList.setAdapter(adapter);
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.setOnItemCLickListener(this);

        setContentView(mContentView);
    }



    @Override
    protected int getViewHeight() {
        // Fixed space of 43 dp plus 53 dp, then 53 dp per item; for example, three items give
        // dip2px(96) plus three times dip2px(53).
        int baseHeight = DisplayUtil.dip2px(mContext, 43 + 53);
        if (adapter != null) {
            baseHeight += adapter.getItemCount() * DisplayUtil.dip2px(mContext, 53);
        }
        return baseHeight;
    }

    @Override
    public void onClick(View v) {
        if (v == mTvCancel) {
            // A cancel callback takes over closing; without one, the pop-up dismisses itself.
            if (onCancelClick != null) {
                onCancelClick.cancelPop(this);
            } else {
                dismiss();
            }
        }
    }

    @Override
    public void onItemClick(@NotNull BaseRecycler.ViewHolder holder, int position, MenuItem item) {
        // Passes the item's clickId, not its list position, together with this pop-up so the
        // callback can dismiss it.
        if (onMenuItemClick != null) {
            onMenuItemClick.menuItemClick(item.clickId, this);
        }

    }

    public MoreOptionPop setMenuItemClick(OnMenuItemClick onMenuItemClick) {
        this.onMenuItemClick = onMenuItemClick;
        return this;

    }

    public MoreOptionPop setCancelClick(OnCancelClick onCancelClick) {
        this.onCancelClick = onCancelClick;
        return this;

    }

    public interface OnMenuItemClick {
        void menuItemClick(int itemId, MoreOptionPop moreOptionPop);
    }

    public interface OnCancelClick {
        void cancelPop(MoreOptionPop moreOptionPop);
    }

}
