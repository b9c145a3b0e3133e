/*
 * Lists orders, showing each order's goods name, currency and price, status text and creation
 * time. Tapping a row opens the order detail screen with the order passed as an intent extra. The
 * adapter keeps its own reference to the orders list. addOrders and replaceOrders change that
 * list, pass it to the base class with setData, and then rebind all rows.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core2.BaseFooterAdapter;
import app.core2.RecyclerViewHolder;

import com.zenvivo.recorder.OrderBean;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.ui.activity.PayOrderDetailActivity;
import com.zenvivo.recorder.util.DateUtils;

import java.util.List;

public final class OrderAdapter extends BaseFooterAdapter<OrderBean, RecyclerView.ViewHolder> {
    public final List<OrderBean> orders;

    public OrderAdapter(Context context, List<OrderBean> mOrderList) {
        super(context, R.layout.item_orderlist);
        this.orders = mOrderList;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindItem(RecyclerViewHolder holder, final int position) {
        // A missing goods name is shown as "--".
        String goodsName = orders.get(position).getGoodsName();
        ((TextView) holder.getContentView().findViewById(R.id.tv_good_name)).setText((goodsName == null ? "--" : goodsName));
        ((TextView) holder.getContentView().findViewById(R.id.tv_price)).setText(orders.get(position).getCurrency() + " " + orders.get(position).getPrice());
        ((TextView) holder.getContentView().findViewById(R.id.tv_status)).setText(orders.get(position).getOrderStatusText(getContext()));
        // createTime is in seconds and is multiplied by 1000 to give milliseconds, so 60 becomes
        // 60000. A null time passes -1 to the formatter.
        Long createTime = orders.get(position).getCreateTime();
        ((TextView) holder.getContentView().findViewById(R.id.tv_time)).setText(DateUtils.formatDate(createTime == null ? -1L : createTime.longValue() * 1000, "yyyy/MM/dd HH:mm:ss"));
        // Registers the row-tap handler with the base adapter, which hands the handler the tapped
        // order as data.
        setItemClickListener(new OnItemClickListener<OrderBean>() {
            @Override
            public void onItemClick(RecyclerViewHolder holder, int position, OrderBean data) {
                // The detail screen opens only for a non-null order, and the order is sent under
                // the "orderBean" key.
                if (data != null) {
                    Intent intent = new Intent(getContext(), PayOrderDetailActivity.class);
                    intent.putExtra("orderBean", data);
                    getContext().startActivity(intent);
                }
            }
        });
    }

    /**
     * Appends the new page to the held list, gives that same list back to the base class so its
     * items match, then rebinds.
     */
    public final void addOrders(List<OrderBean> newOrderList) {
        orders.addAll(newOrderList);
        setData(orders);
        notifyDataSetChanged();
    }

    /**
     * Clears and refills the list in place instead of swapping it, so the final orders field keeps
     * pointing at the list given to the constructor.
     */
    public final void replaceOrders(List<OrderBean> newOrderList) {
        orders.clear();
        orders.addAll(newOrderList);
        setData(orders);
        notifyDataSetChanged();
    }
}
