/*
 * Lists playback speed options and highlights one of them by index. setSpeed maps a speed value to
 * the index of the matching item, setPosition stores that index and redraws the list, and initView
 * paints the highlighted row with the speed colours and every other row with the default style.
 */
package com.zenvivo.recorder.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.BaseRecycler;
import com.zenvivo.recorder.entity.MenuItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PlaySpeedAdapter extends BaseRecycler.Adapter<MenuItem, BaseRecycler.ViewHolder> {
    /**
     * Index of the highlighted item; it starts at 2 until setPosition is called.
     */
    private int currentPosition = 2;

    public PlaySpeedAdapter(@NotNull List<MenuItem> dataList, @NotNull Context context, int layoutId) {
        super(dataList, context, layoutId);
    }


    @Override
    protected void initView(@NotNull BaseRecycler.ViewHolder holder, int position) {
        MenuItem item = getMDataSource().get(position);
        TextView tvSpeed = ((TextView) holder.getView(R.id.tv_speed_name));
        tvSpeed.setText(item.itemContent);
        if(currentPosition == position){
            tvSpeed.setTextColor(getMContext().getResources().getColor(R.color.speed_item_text_color));
            holder.getContentView().setBackgroundColor(getMContext().getResources().getColor(R.color.speed_item_bg_color));
        }else{
            tvSpeed.setTextColor(getMContext().getResources().getColor(R.color.black));
            holder.getContentView().setBackgroundResource(R.drawable.click_pressed_clolor);
        }
    }

    public void setPosition(int position){
        this.currentPosition = position;
        // A negative index is stored but triggers no redraw, so the rows keep their last look.
        if(this.currentPosition > -1){
            this.notifyDataSetChanged();
        }
    }

    public void setSpeed(float speed){
        for(MenuItem tmp : getMDataSource()){
            // An item matches when clickId divided by 100 equals the speed, e.g. clickId 150 gives
            // 1.5f. With no match the highlight stays unchanged, and if several items match, the
            // last one wins.
            if(tmp.clickId / 100.0f == speed){
                setPosition(getMDataSource().indexOf(tmp));
            }
        }
    }
}
