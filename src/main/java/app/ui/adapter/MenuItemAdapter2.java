/*
 * Shows MenuItem rows, each with its text and an indicator icon that appears only on the row at
 * selectedPosition. The selection is kept in selectedPosition and ascending. setSelectedSort,
 * selectByRightContent and setSwitchOn change that state or the selected item, then call
 * notifyDataSetChanged so every row is bound again. The icon is chosen in onBindItem from
 * iconStyle and the sort direction.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.MenuItem;
import com.zenvivo.recorder.util.ListUtils;

import app.core2.BaseFooterAdapter;
import app.core2.RecyclerViewHolder;

import java.util.List;

public class MenuItemAdapter2 extends BaseFooterAdapter<MenuItem, RecyclerViewHolder> {
    /**
     * Set to 1 by the constructor. Only the value 1 lets onBindItem pick between the ascending and
     * descending icons; any other value always shows defaultIconRes.
     */
    public int iconStyle;
    public boolean ascending;
    public int ascIconRes;
    public int descIconRes = R.drawable.icon_blue_desc;
    public int defaultIconRes = R.drawable.icon_sort_selected;

    /**
     * Index of the row that shows the indicator; it starts at the first row. onBindItem tests it
     * for equality, so a negative value matches no row and hides the indicator everywhere.
     */
    public int selectedPosition = 0;

    public MenuItemAdapter2(List<MenuItem> data, Context context, int layoutId) {
        super(data, context, layoutId);
        this.iconStyle = 1;
        this.ascending = false;
        this.ascIconRes = R.drawable.icon_blue_asc;
    }

    @Override
    public void onBindItem(RecyclerViewHolder holder, int position) {
        MenuItem item = getItems().get(position);
        TextView leftTxv = (TextView) holder.findView(R.id.tv_content);
        ImageView rightImv = (ImageView) holder.findView(R.id.img_indicator);

        leftTxv.setText(item.itemContent);

        // Visibility is set in both branches because holders are reused, and a holder may still
        // show the icon from the row it bound before.
        if (selectedPosition == position) {
            rightImv.setVisibility(View.VISIBLE);

            // A resource id of 0 counts as unset. Example: iconStyle 1 with ascending true and
            // both ids non-zero shows ascIconRes. iconStyle 2, or a zero descIconRes, shows
            // defaultIconRes whatever the direction.
            if (iconStyle == 1 && ascIconRes > 0 && descIconRes > 0) {
                if (ascending) {
                    rightImv.setImageResource(ascIconRes);
                } else {
                    rightImv.setImageResource(descIconRes);
                }
            } else {
                rightImv.setImageResource(defaultIconRes);
            }
        } else {
            rightImv.setVisibility(View.GONE);
        }
    }

    public void setSelectedPosition(final int position) {
        this.selectedPosition = position;

        // A negative index is still stored, but it triggers no refresh, so rows change only when
        // they are next bound.
        if (selectedPosition > -1) notifyDataSetChanged();
    }

    /**
     * 设置选中项
     *
     * @param sort 排序类型
     */
    public void setSelectedSort(final int position, String sort) {
        // Only the exact text "asc" gives ascending; null, "ASC" and any other text mean
        // descending. It is set before setSelectedPosition so that the refresh that call triggers
        // already draws the new direction.
        ascending = "asc".equals(sort);

        setSelectedPosition(position);
    }

    /**
     * 通过RightContent 选中Item
     */
    public void selectByRightContent(String rightContent) {
        // Selects the first item whose rightContent equals the argument; the argument must not be
        // null. If no item matches, the selection stays as it was.
        for (MenuItem item : getItems()) {
            if (rightContent.equals(item.rightContent)) {
                setSelectedPosition(getItems().indexOf(item));
                break;
            }
        }
    }

    /**
     * 设置列表项开启状态
     *
     * @param on 开关 true-开 false-关
     * @return 是否设置成功
     */
    public boolean setSwitchOn(boolean on) {
        List<MenuItem> data = getItems();

        // Returns false and changes nothing on an empty list, an out-of-range selection, a null
        // item, or an item whose isSwitch is not 1.
        if (ListUtils.isEmpty(data)) {
            return false;
        }
        if (selectedPosition < 0 || selectedPosition >= data.size()) {
            return false;
        }

        MenuItem item = data.get(selectedPosition);

        if (item == null || item.isSwitch != 1) {
            return false;
        }

        // Changes the selected item in place; the full refresh below redraws its row.
        item.switchON = on;
        //通知更新listView
        notifyDataSetChanged();
        return true;
    }
}
