/*
 * Renders products as selectable cards showing a trimmed name, currency and formatted price. Names
 * containing one of two marker texts also get a struck-through original price and, for the second
 * marker, a discount label. The selected card gets a highlighted background and image; tapping a
 * card moves the selection, passes its product to the callback and redraws the list.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core2.BaseFooterAdapter;
import app.core2.RecyclerViewHolder;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.ProductData;
import com.zenvivo.recorder.ui.widget.TypefaceTextView;
import com.zenvivo.recorder.util.GlideUtils;
import com.zenvivo.recorder.util.StringUtil;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import java.util.Arrays;
import java.util.List;

public final class ProductAdapter extends BaseFooterAdapter<ProductData, RecyclerView.ViewHolder> {
   /**
    * Index of the highlighted card, set by the constructor and afterwards by taps.
    */
   public int selectedPosition;
   public Function1<? super ProductData, Unit> callback;

   public ProductAdapter( Context mContext, int selectedPosition,
                         Function1<? super ProductData, Unit> callback) {
      super(mContext, R.layout.item_product_select);
      this.selectedPosition = selectedPosition;
      this.callback = callback;
   }


   @Override
   public void onBindItem(RecyclerViewHolder holder, final int position) {
      String goodsName = getItems().get(position).getGoodsName();
      // The name is split on the middle dot and the second piece is shown. "A·B·C" gives lastIndex
      // 2, so "B" is shown; "A" gives lastIndex 0, so an empty string; a null name sets null text.
      List goodsNameList = goodsName != null?
            StringsKt.split((CharSequence) goodsName, new String[]{"·"},
            false, 0): null;
      ((TextView) holder.getContentView().findViewById(R.id.tv_name)).setText(
            goodsNameList != null?(String)(1 <= CollectionsKt.
                  getLastIndex((List) goodsNameList)?goodsNameList.get(1):"") : null
      );

      ((TextView) holder.getContentView().findViewById(R.id.tv_currency)).setText(
            getItems().get(position).getCurrency()
      );

      ((TextView) holder.getContentView().findViewById(R.id.tv_money)).setText(
            StringUtil.formatPrice(getItems().get(position).getPrice())
      );

      TextView tvOriginalPrice = (TextView) holder.getContentView().findViewById(R.id.tv_original_price);

      // The strike-through flag is OR-ed in on every bind. Setting it again has no further effect,
      // so repeated binds are harmless.
      if (tvOriginalPrice != null) {
         tvOriginalPrice.setPaintFlags(tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
      }

      goodsName = getItems().get(position).getGoodsName();
      // The first marker is checked first, so a name containing both markers gets only this
      // branch: the fixed original price and no discount label.
      if (goodsName != null && StringsKt.contains((CharSequence) goodsName, "3个月", false)) {
         ((TextView) holder.getContentView().findViewById(R.id.tv_original_price)).setVisibility(
               View.VISIBLE);
         ((TypefaceTextView) holder.getContentView().findViewById(R.id.tv_discount)).setVisibility(
               View.GONE);
         ((TextView) holder.getContentView().findViewById(R.id.tv_original_price)).setText(
               "￥84");
      } else {
         // Reached only when the first marker is absent. Names with neither marker fall through to
         // hiding both labels, which also clears them on a recycled card.
         goodsName = getItems().get(position).getGoodsName();
         if (goodsName != null && StringsKt.contains((CharSequence) goodsName, "12个月", false)) {
            ((TextView) holder.getContentView().findViewById(R.id.tv_original_price)).setVisibility(
                  View.VISIBLE);
            ((TypefaceTextView) holder.getContentView().findViewById(R.id.tv_discount)).setVisibility(
                  View.VISIBLE);
            ((TextView) holder.getContentView().findViewById(R.id.tv_original_price)).setText(
                  "￥336");

            String format = getContext().getResources().getString(R.string.text_product_discount,78);
            format = String.format(format, Arrays.copyOf(new Object[0], 0));
            ((TypefaceTextView) holder.getContentView().findViewById(R.id.tv_discount)).setText(format);
         } else {
            ((TextView) holder.getContentView().findViewById(R.id.tv_original_price)).setVisibility(
                  View.GONE
            );
            ((TypefaceTextView) holder.getContentView().findViewById(R.id.tv_discount)).setVisibility(
                  View.GONE
            );
         }
      }

      if (selectedPosition == position) {
         ((RelativeLayout) holder.getContentView().findViewById(R.id.rlyt_bg)).setBackgroundResource(
               R.drawable.layout_selected_corner_shape);
         ((ImageView) holder.getContentView().findViewById(R.id.view_selected_bg)).setVisibility(
               View.VISIBLE);
         // Fills the selected card's image view with a rounded product background, passing the
         // dp10 dimension in pixels as the rounding argument to the helper.
         GlideUtils.Companion.loadRoundImage(
               getContext(),
               R.drawable.icon_yuedou_product_bg,
               (ImageView)
                     holder.getContentView()
                     .findViewById(R.id.view_selected_bg),
               getContext()
                     .getResources().getDimensionPixelSize(R.dimen.dp10)
         );
      } else {
         ((RelativeLayout) holder.getContentView().findViewById(R.id.rlyt_bg)).setBackgroundResource(
               R.drawable.layout_corner_shape);
         ((ImageView) holder.getContentView().findViewById(R.id.view_selected_bg)).setVisibility(
               View.GONE);
      }

      // The listener is registered through the base adapter on every bind. The listener's own
      // position parameter, not the bound position, decides the new selection.
      setItemClickListener(new BaseFooterAdapter.OnItemClickListener<ProductData>() {
         @Override
         public void onItemClick(RecyclerViewHolder holder, int position, ProductData data) {
            // The selection is stored before the callback runs, and the redraw afterwards repaints
            // both the old and the new selected card.
            selectedPosition = position;
            if (data != null) {
               callback.invoke(data);
            }

            notifyDataSetChanged();
         }
      });
   }
}
