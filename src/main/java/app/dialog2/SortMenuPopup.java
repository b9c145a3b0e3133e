/*
 * Shows a popup of sort options built from a string-array resource. Each entry is split into six
 * colon-separated fields. Tapping an item updates the sort state, then notifies the select
 * listener, then closes the popup. Here the state lives in the SortConfig singleton; subclasses
 * can supply their own labels, selection handling and restore logic. initViews builds the adapter,
 * and getContentHeight and restoreSelection depend on that.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.MenuItem;

import app.core2.BaseFooterAdapter;
import app.core2.BasePopupWindow;
import app.core2.RecyclerViewHolder;
import app.ui.DividerItemDecoration;
import app.ui.adapter.MenuItemAdapter2;
import sort.config.SortConfig;

import java.util.ArrayList;
import java.util.List;

public class SortMenuPopup extends BasePopupWindow implements BaseFooterAdapter.OnItemClickListener<MenuItem> {

    /**
     * Null until initViews runs.
     */
    public MenuItemAdapter2 adapter;
    public OnMenuSelectListener selectListener;

    public SortMenuPopup(Context context, View anchorView) {
        super(context, anchorView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_sort_menu;
    }

    @Override
    public int getContentHeight() {
        // Before initViews there are no rows, so the height is 0.
        if (adapter == null) {
            return 0;
        } else {
            // Rows times the row height, plus a fixed extra, plus one pixel for each gap between
            // rows. For example, 3 rows of 48 px with a 20 px extra give 48 * 3 + 20 + 2 = 166.
            return context.getResources().getDimensionPixelSize(R.dimen.sort_menu_item_height)
                    * adapter.getItemCount() + context.getResources().getDimensionPixelSize(R.dimen.sort_menu_extra_height)
                    + (adapter.getItemCount() - 1);
        }
    }

    @Override
    public void initViews() {
        TextView tvMainTitle = contentView.findViewById(R.id.tv_main_title);
        tvMainTitle.setVisibility(View.GONE);
        TextView btnReturn = contentView.findViewById(R.id.action_button_1);
        btnReturn.setVisibility(View.GONE);
        RecyclerView rvListContent = contentView.findViewById(R.id.rv_list_content);
        rvListContent.addItemDecoration(new DividerItemDecoration(context, 0));
        // buildMenuItems calls the overridable getMenuLabels, so a subclass's labels fill the
        // list.
        adapter = new MenuItemAdapter2(buildMenuItems(), context, R.layout.item_sort_menu);
        rvListContent.setAdapter(adapter);
        rvListContent.setLayoutManager(new LinearLayoutManager(context));
        adapter.setItemClickListener(this);
        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setContentView(contentView);

        // Runs last because restoreSelection uses the adapter created above.
        restoreSelection();
    }

    public void onItemSelected(MenuItem item, int index) {
        int type = SortConfig.getInstance().getType();
        String order = SortConfig.getInstance().getOrder();
        // The order goes to asc only when the current type is tapped again while desc. For
        // example, type 2 and desc with a tap on 2 gives asc; a second tap gives desc; a tap on
        // any other item gives desc.
        String sortRule = item.clickId == type && "desc".equals(order) ? "asc" : "desc";
        SortConfig.getInstance().setType(item.clickId);
        SortConfig.getInstance().setOrder(sortRule);
        adapter.setSelectedSort(index, sortRule);
    }

    /**
     * 创建渲染数据集合
     *
     * @return 数据集合
     */
    public final List<MenuItem> buildMenuItems() {
        List<MenuItem> items = new ArrayList<>();
        String[] itemList = getMenuLabels();
        //长度小于等于0直接返回空列表
        if (itemList.length <= 0) {
            return items;
        }
        //设置items，给每个item个属性赋值
        MenuItem item;
        for (int i = 0; i < itemList.length; i++) {
            item = new MenuItem();
            // An entry reads as clickId:drawable:text:rightContent:isSwitch:drawable. Fields past
            // the sixth are ignored. A non-numeric first or fifth field makes Integer.valueOf
            // throw, and a drawable name that is not found gives an id of 0.
            String[] content = itemList[i].split(":");
            if (content.length < 6) {
                //字段丢失，直接跳过这个字段
                continue;
            }
            item.clickId = Integer.valueOf(content[0]);
            item.leftImg = context.getResources().getIdentifier(content[1], "drawable", context.getPackageName());
            item.itemContent = content[2];
            item.rightContent = content[3];
            item.isSwitch = Integer.valueOf(content[4]);
            item.rightImg = context.getResources().getIdentifier(content[5], "drawable", context.getPackageName());
            items.add(item);
        }
        return items;
    }

    public String[] getMenuLabels() {
        return context.getResources().getStringArray(R.array.sort_menu_item);
    }

    /**
     * 恢复上次选中的sort
     */
    public void restoreSelection() {
        // The saved clickId is used as a row index, so the highlight lands on the right row only
        // when each clickId equals its position.
        adapter.setSelectedPosition(SortConfig.getInstance().getType());
    }


    @Override
    public void onItemClick(RecyclerViewHolder holder, int position, MenuItem item) {
        // The sort state is updated before the listener runs, so the listener sees the new
        // selection. The listener also gets this popup.
        onItemSelected(item, position);
        OnMenuSelectListener selectListener = this.selectListener;
        if (selectListener != null) {
            selectListener.onMenuSelected(item.clickId, item, this);
        }
        dismiss();
    }

    public void setSelectListener(OnMenuSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface OnMenuSelectListener {
        void onMenuSelected(int menuId, MenuItem menuItem, SortMenuPopup popup);
    }
}
