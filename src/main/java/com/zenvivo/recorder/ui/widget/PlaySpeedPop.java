/*
 * Shows a bottom popup of playback speed choices read from a string resource, with a title that
 * closes it when tapped. The adapter gets the current speed through setSpeed, and a tapped row
 * goes to the single OnMenuItemClick. The adapter moves its selection to that row only when the
 * listener returns true, and the popup closes either way.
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
import com.zenvivo.recorder.view.adapter.PlaySpeedAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PlaySpeedPop extends BaseBottomPop implements BaseRecycler.Adapter.OnRecycleItemClickListener<MenuItem> {
    private PlaySpeedAdapter adapter;
    private OnMenuItemClick onMenuItemClick;

    public PlaySpeedPop(Context context, View mView) {
        super(context, mView);
    }

    @Override
    protected int getViewId() {
        return R.layout.popup_more_option;
    }

    @Override
    protected void initView() {
        TextView tvTitle = mContentView.findViewById(R.id.tv_title);
        RecyclerView rvMoreList = mContentView.findViewById(R.id.rv_more_list);
        adapter = new PlaySpeedAdapter(getSettingItem(), mContext, R.layout.item_play_speed);
        rvMoreList.setAdapter(adapter);
        rvMoreList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.setOnItemCLickListener(this);
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(mContentView);

    }

    @Override
    protected int getViewHeight() {
        if (adapter == null)
            return 0;
        // Each row counts 48dp plus a fixed 96dp; four rows give 4 × 48 + 96 = 288dp before dip2px
        // conversion.
        return adapter.getItemCount() * DisplayUtil.dip2px(mContext, 48) + DisplayUtil.dip2px(mContext, 96);
    }

    /**
     * The adapter exists only after initView, so this needs that to have run; returning this lets
     * calls be chained.
     */
    public PlaySpeedPop setSpeed(float speed) {
        adapter.setSpeed(speed);
        return this;
    }

    private List<MenuItem> getSettingItem() {
        List<MenuItem> list = new ArrayList<>();
        String[] array = mContext.getResources().getStringArray(R.array.play_speed_item);
        if (array.length <= 0)
            return list;
        for (int i = 0; i < array.length; i++) {
            MenuItem menuItem = new MenuItem();
            // Entries use six colon-separated fields (id, left drawable, label, right text, switch
            // flag, right drawable); shorter entries are skipped.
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
        // A false result leaves the previous selection marked, yet the popup still dismisses; a
        // listener must be set before any row is tapped.
        if (onMenuItemClick.menuItemClick(data.clickId, data, this))
            adapter.setPosition(position);
        dismiss();
    }

    public interface OnMenuItemClick {
        boolean menuItemClick(int action, MenuItem data, PlaySpeedPop pop);
    }

    public void setMenuItemClick(OnMenuItemClick onMenuItemClick) {
        this.onMenuItemClick = onMenuItemClick;
    }
}
