/*
 * Binds language models into rows that show each model's name, and highlights the one row whose
 * model id equals the id given at construction with the primary colour and a check icon.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.core2.BaseFooterAdapter;
import app.core2.RecyclerViewHolder;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.LanguageModel;

import java.util.List;

public final class LanguageAdapter extends BaseFooterAdapter<LanguageModel, RecyclerView.ViewHolder> {
   /**
    * Fixed for the adapter's lifetime, so highlighting a different row means building a new
    * adapter.
    */
   public final int selectedId;

   public LanguageAdapter(int selectedId, List<LanguageModel> data, Context context) {
      super(data,context, R.layout.item_language);
      this.selectedId = selectedId;
   }

   @Override
   public void onBindItem(RecyclerViewHolder holder, int position) {
      TextView tvLanguage = (TextView) holder.getContentView().findViewById(R.id.tv_language);
      tvLanguage.setText(getItems().get(position).modelName);
      // Both branches set the text colour and the check icon's visibility. A recycled row that was
      // highlighted before is therefore reset when it now shows an unselected model.
      if (getItems().get(position).modelId == selectedId) {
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
   }
}
