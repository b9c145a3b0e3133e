/*
 * Shows a popup with a title, a close button and a list of menu rows built from colon-separated
 * strings. initViews wires the RecyclerView to a MenuItemAdapter that starts empty, so it must run
 * before setMenuItems, which parses the strings, replaces the adapter's data and then calls
 * setupPopup. getContentHeight grows with the adapter's row count. A row tap is forwarded to the
 * OnMenuItemClickListener with that row's clickId, and the close button either dismisses the popup
 * or hands control to an OnDismissListener.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.MenuItem;
import com.zenvivo.recorder.util.DisplayUtil;

import app.core2.BaseFooterAdapter;
import app.core2.BasePopupWindow;
import app.core2.RecyclerViewHolder;
import app.ui.adapter.MenuItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class MenuPopup extends BasePopupWindow implements View.OnClickListener, BaseFooterAdapter.OnItemClickListener<MenuItem> {

    public TextView titleView;
    public TextView confirmButton;
    public RecyclerView recyclerView;
    public MenuItemAdapter adapter;
    public OnMenuItemClickListener itemClickListener;
    public OnDismissListener menuDismissListener;

    public MenuPopup(Context context, View anchorView) {
        super(context, anchorView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_menu;
    }

    @Override
    public int getContentHeight() {
        //add data-based height
        int height = DisplayUtil.dip2px(context, 200.0F);
        if (adapter != null) {
            int count = adapter.getItemCount();

            height += count * DisplayUtil.dip2px(context, 53.0F);
        }

        return height;
    }

    @Override
    public void initViews() {
        titleView = contentView.findViewById(R.id.tx_msg);
        confirmButton = contentView.findViewById(R.id.btn_close);
        confirmButton.setOnClickListener(this);

        recyclerView = contentView.findViewById(R.id.recycler_view);
        adapter = new MenuItemAdapter(new ArrayList<>(), context, R.layout.item_menu);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        adapter.setItemClickListener(this);

        setContentView(contentView);
    }

    @Override
    public void onItemClick(RecyclerViewHolder holder, int position, MenuItem data) {
        if (itemClickListener != null) {
            // Only the parsed clickId is passed, not the position. The popup itself is passed too,
            // so the listener can dismiss it.
            itemClickListener.onMenuItemClick(data.clickId, this);
        }
    }

    public MenuPopup setMenuDismissListener(OnDismissListener listener) {
        this.menuDismissListener = listener;
        return this;
    }

    /**
     * 每项6个字段，以":"分隔：clickId:leftImg:itemContent:rightContent:isSwitch:rightImg
     * leftImg、rightImg 为drawable资源名
     * 如"1:ic_luying:本次通话自动录音:开:1:ic_right"
     * 不足6个字段的项会被忽略
     */
    public MenuPopup setMenuItems(String[] items) {
        if (items == null || items.length == 0) {
            return this;
        }

        List<MenuItem> list = new ArrayList<>();
        for (int i = 0; i < items.length; ++i) {
            MenuItem item = new MenuItem();
            // A field that itself contains ":" adds an extra split and shifts every later field.
            String[] s = items[i].split(":");

            // Entries with fewer than six fields are skipped, and any fields past the sixth are
            // ignored.
            if (s.length >= 6) {
                // Integer.valueOf throws NumberFormatException when the first or fifth field is
                // not an integer, which aborts the whole call.
                item.clickId = Integer.valueOf(s[0]);
                // getIdentifier returns 0 when no drawable has that name, so an unknown name
                // yields a 0 resource id rather than an error.
                item.leftImg = context.getResources().getIdentifier(s[1], "drawable", context.getPackageName());
                item.itemContent = s[2];
                item.rightContent = s[3];
                item.isSwitch = Integer.valueOf(s[4]);
                item.rightImg = context.getResources().getIdentifier(s[5], "drawable", context.getPackageName());

                list.add(item);
            }
        }

        // The parsed list replaces the adapter's rows, it is not appended to them, and the full
        // notify redraws every row.
        adapter.setData(list);
        adapter.notifyDataSetChanged();

        // setupPopup runs after the adapter update, so getContentHeight, which reads
        // adapter.getItemCount(), sees the new rows at this point.
        setupPopup();

        return this;
    }

    public MenuPopup setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            // A set menuDismissListener replaces the default dismiss and must close the popup itself
            // if that is wanted.
            if (menuDismissListener != null) {
                menuDismissListener.onDismiss(this);
            } else {
                dismiss();
            }
        }
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int id, MenuPopup menuPopup);
    }

    public interface OnDismissListener {
        void onDismiss(MenuPopup menuPopup);
    }
}
