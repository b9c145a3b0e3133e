/*
 * Binds one settings menu entry per position from a MenuItem list. The base adapter supplies the
 * data source, the inflated row for the given layout id and the view holder. Each bind first
 * chooses between a blank spacer and a full item row, then sets the left icon, label, right-side
 * control and right text.
 */
package com.zenvivo.recorder.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.BaseRecycler;
import com.zenvivo.recorder.entity.MenuItem;

import java.util.List;

/*显示属性框适配器*/

public class SettingAdapter extends BaseRecycler.Adapter<MenuItem, BaseRecycler.ViewHolder> {
    /**
     * Passes the list, context and row layout id straight to the base adapter.
     */
    public SettingAdapter(List<MenuItem> dataSource, Context context, int layoutId) {
        super(dataSource, context, layoutId);
    }

    @Override
    protected void initView(BaseRecycler.ViewHolder viewHolder, int position) {
        //1、找到控件
        MenuItem menuItem = getMDataSource().get(position);
        viewHolder.getContentView().setBackgroundResource(R.drawable.click_pressed_clolor);
        View view_space = viewHolder.getView(R.id.view_space);
        View view_item = viewHolder.getView(R.id.view_item);

        ImageView iv_icon1 = (ImageView) viewHolder.getView(R.id.iv_icon1);
        TextView tv_content = (TextView) viewHolder.getView(R.id.tv_content);
        TextView tv_right_content = (TextView) viewHolder.getView(R.id.tv_right_content);
        ImageView iv_icon2 = (ImageView) viewHolder.getView(R.id.iv_icon2);
        Switch switch_key = (Switch) viewHolder.getView(R.id.switch_set);
        //2、数据绑定
        if (menuItem.clickId == 0) {
            view_space.setVisibility(View.VISIBLE);
            view_item.setVisibility(View.GONE);
            return;
        } else {
            view_space.setVisibility(View.GONE);
            view_item.setVisibility(View.VISIBLE);
        }
        // A leftImg of -1 means no left icon; INVISIBLE keeps its space in the layout.
        if (menuItem.leftImg != -1) {
            iv_icon1.setVisibility(View.VISIBLE);
            iv_icon1.setImageResource(menuItem.leftImg);
        } else {
            iv_icon1.setVisibility(View.INVISIBLE);
        }
        viewHolder.setText(R.id.tv_content, menuItem.itemContent);

        // When isSwitch is 1, the switch replaces the right icon. Otherwise a rightImg of -1
        // removes the right icon with GONE, unlike the left icon.
        if (menuItem.isSwitch == 1) {
            iv_icon2.setVisibility(View.INVISIBLE);
            switch_key.setVisibility(View.VISIBLE);
        } else {
            switch_key.setVisibility(View.INVISIBLE);
            if (menuItem.rightImg == -1) {
                iv_icon2.setVisibility(View.GONE);
            } else {
                iv_icon2.setVisibility(View.VISIBLE);
                iv_icon2.setImageResource(menuItem.rightImg);
            }
        }
        // The right text is set for every non-spacer row, switch or not.
        tv_right_content.setText(menuItem.rightContent);
    }
}
