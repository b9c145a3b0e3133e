/*
 * Lists translation language pairs as "from > to" rows. The selected row is marked with the
 * primary colour and a check icon, and an extra icon appears where the item's isFree value is 1.
 * Tapping a row updates selectedPosition, passes the item to the callback and redraws the list.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.core2.BaseFooterAdapter;
import app.core2.RecyclerViewHolder;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.bean.TranslationBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TranslationAdapter extends
      BaseFooterAdapter<TranslationBean, RecyclerView.ViewHolder> {
   /**
    * Changing this through setSelectedPosition alone does not redraw. Callers outside the click
    * handler must notify the adapter themselves.
    */
   public int selectedPosition;
   public Function1<? super TranslationBean, Unit> callback;

   public TranslationAdapter(Context context, int selectedPosition,
                             Function1<? super TranslationBean, Unit> callback) {
      super(context, R.layout.item_translation);
      this.selectedPosition = selectedPosition;
      this.callback = callback;
   }

   @Override
   @SuppressLint("SetTextI18n")
   public void
   onBindItem(RecyclerViewHolder holder, final int position) {
      ((TextView) holder.getContentView().findViewById(R.id.tv_language)).setText(
            ((TranslationBean) getItems().get(position)).getFromLangStr() + " > " +
                  ((TranslationBean) getItems().get(position)).getToLangStr());
      // Both branches reset the colour and the icon, so recycled rows show the right state.
      if (selectedPosition == position) {
         ((TextView) holder.getContentView().findViewById(R.id.tv_language)).setTextColor(
               ContextCompat.getColor(getContext(), R.color.colorPrimary));
         ((ImageView) holder.getContentView().findViewById(R.id.iv_selected)).setVisibility(
               View.VISIBLE);
      } else {
         ((TextView) holder.getContentView().findViewById(R.id.tv_language)).setTextColor(
               ContextCompat.getColor(getContext(), R.color.color_333333));
         ((ImageView) holder.getContentView().findViewById(R.id.iv_selected)).setVisibility(
               View.GONE);
      }

      // Any value other than 1 hides the icon.
      if (((TranslationBean) getItems().get(position)).isFree() == 1) {
         ((ImageView) holder.getContentView().findViewById(R.id.iv_vip)).setVisibility(
               View.VISIBLE);
      } else {
         ((ImageView) holder.getContentView().findViewById(R.id.iv_vip)).setVisibility(View.GONE);
      }

      // Registered again on every bind through the base adapter. The tap position from the
      // listener, not the bound position, becomes the selection.
      setItemClickListener(new BaseFooterAdapter.OnItemClickListener<TranslationBean>() {
         @Override
         public void onItemClick(RecyclerViewHolder holder, int position, TranslationBean bean) {
            setSelectedPosition(position);
            // A null item still moves the selection and triggers the redraw, but it skips the
            // callback.
            if (bean != null) {
               callback.invoke(bean);
            }

            notifyDataSetChanged();
         }
      });
   }

   public final void setSelectedPosition(int selectedPosition) {
      this.selectedPosition = selectedPosition;
   }
}
