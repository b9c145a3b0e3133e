/*
 * Shows products as selectable rows. The row at selectedPosition gets one background and white
 * text, and every other row gets another background and dark text. Tapping a row makes it the
 * selected one, passes its product to the callback and rebinds every row, so only one row looks
 * selected at a time. Both selectedPosition and callback are public and can also be changed from
 * outside.
 */
package app.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.core2.BaseFooterAdapter;
import app.core2.RecyclerViewHolder;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.ProductData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ProductAdapter2 extends BaseFooterAdapter<ProductData, RecyclerView.ViewHolder> {
    /**
     * Index of the highlighted row. It is set in the constructor and changed on tap, and a value
     * outside the list highlights no row.
     */
    public int selectedPosition;
    public Function1<? super ProductData, Unit> callback;

    /**
     * 构造函数
     *
     * @param mContext       上下文
     * @param selectedPosition 初始选中的位置
     * @param callback     选中商品后的回调
     */
    public ProductAdapter2(Context mContext, int selectedPosition, Function1<? super ProductData, Unit> callback) {
        super(mContext, R.layout.item_product_list);
        this.selectedPosition = selectedPosition;
        this.callback = callback;
    }

    @Override
    public void onBindItem(RecyclerViewHolder holder, int position) {
        // Both branches set the background and all three text colors, because a recycled view
        // keeps whatever styling it had for its previous row.
        if (selectedPosition == position) {
            holder.getContentView().setBackgroundResource(R.drawable.shape_mine_open_record_bt_bg);
            ((TextView) holder.getContentView().findViewById(R.id.tv_good_name)).setTextColor(
                    ContextCompat.getColor(getContext(), R.color.white_FFFFFF_100)
            );
            ((TextView) holder.getContentView().findViewById(R.id.tv_currency)).setTextColor(
                    ContextCompat.getColor(getContext(), R.color.white_FFFFFF_100)
            );
            ((TextView) holder.getContentView().findViewById(R.id.tv_money)).setTextColor(
                    ContextCompat.getColor(getContext(), R.color.white_FFFFFF_100)
            );
        } else {
            holder.getContentView().setBackgroundResource(R.drawable.shape_long_rect_999999);
            ((TextView) holder.getContentView().findViewById(R.id.tv_good_name)).setTextColor(
                    ContextCompat.getColor(getContext(), R.color.black_2C2C2C_100)
            );
            ((TextView) holder.getContentView().findViewById(R.id.tv_currency)).setTextColor(
                    ContextCompat.getColor(getContext(), R.color.black_2C2C2C_100)
            );
            ((TextView) holder.getContentView().findViewById(R.id.tv_money)).setTextColor(
                    ContextCompat.getColor(getContext(), R.color.black_2C2C2C_100));
        }
        // 数据绑定
        String goodsName = getItems().get(position).getGoodsName();
        ((TextView) holder.getContentView().findViewById(R.id.tv_good_name)).setText(goodsName == null ? "" : goodsName);
        String currency = getItems().get(position).getCurrency();
        ((TextView) holder.getContentView().findViewById(R.id.tv_currency)).setText(currency == null ? "\uffe5" : currency);
        // The price string is shown as given, or left empty when it is null.
        String price = getItems().get(position).getPrice();
        ((TextView) holder.getContentView().findViewById(R.id.tv_money)).setText(price == null ? "" : price);
        // 设置点击事件
        setItemClickListener(
                new BaseFooterAdapter.OnItemClickListener<ProductData>() {
                    @Override
                    public void onItemClick(RecyclerViewHolder holder, int position, ProductData data) {
                        // The highlight moves even when data is null, but the callback runs only
                        // for a non-null product.
                        selectedPosition = position;
                        if (data != null) callback.invoke(data);
                        // A full rebind clears the old highlight and draws the new one.
                        notifyDataSetChanged();
                    }
                }
        );
    }
}
