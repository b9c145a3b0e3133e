/*
 * Sort menu for the recycle list. It keeps the chosen sort field and direction in the default MMKV
 * store under its own keys instead of using SortConfig. The default field is deleteTime and the
 * default direction is desc.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.MenuItem;

import app.core.storage.MmkvHelper;

public class RecycleSortMenuPopup extends SortMenuPopup {
    public RecycleSortMenuPopup(Context context, View anchorView) {
        super(context, anchorView);
    }

    @Override
    public void onItemSelected(MenuItem item, int index) {
        String lastSortWay = MmkvHelper.defaultStore().decodeString("recycle_record_list_sort_way", "deleteTime");
        // Tapping the field that is already chosen flips the direction, but only for items that
        // have a switch (isSwitch 1). Tapping any other item makes it the chosen field and stores
        // its own direction.
        if (item.rightContent.equals(lastSortWay) && item.isSwitch == 1) {
            adapter.setSwitchOn(!item.switchON);
            String sortRule = item.switchON ? "asc" : "desc";
            MmkvHelper.defaultStore().encode("recycle_record_list_sort_rule", sortRule);
        } else {
            MmkvHelper.defaultStore().encode("recycle_record_list_sort_way", item.rightContent);
            String sortRule = item.switchON ? "asc" : "desc";
            MmkvHelper.defaultStore().encode("recycle_record_list_sort_rule", sortRule);
            adapter.setSelectedPosition(index);
        }
    }


    @Override
    public String[] getMenuLabels() {
        return context.getResources().getStringArray(R.array.recycle_sort_menu_item);
    }

    /**
     * 恢复上次选中的sort
     */
    @Override
    public void restoreSelection() {
        adapter.selectByRightContent(MmkvHelper.defaultStore().decodeString("recycle_record_list_sort_way", "deleteTime"));
        // The name is inverted: this is true when the stored rule is not "desc". The switch being
        // on stands for asc, which matches onItemSelected, and the default "desc" leaves it off.
        boolean isDesc = !"desc".equals(MmkvHelper.defaultStore().decodeString("recycle_record_list_sort_rule", "desc"));
        adapter.setSwitchOn(isDesc);
    }

}
