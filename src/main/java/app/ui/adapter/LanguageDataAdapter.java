/*
 * Shows language entries by name and marks the one whose name matches the selected entry. The
 * selection is a mutable field: updateData replaces both the selection and the list, while
 * setSelectedLanguage changes only the selection and forces a full redraw.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.core2.BaseFooterAdapter;
import app.core2.RecyclerViewHolder;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.LanguageData;

import java.util.ArrayList;
import java.util.List;

public final class LanguageDataAdapter extends
      BaseFooterAdapter<LanguageData, RecyclerView.ViewHolder> {

   /**
    * Matched by model name, not by identity. Null means nothing is selected, unless an item itself
    * has a null name.
    */
   public LanguageData selectedData;

   public LanguageDataAdapter(List<LanguageData> data, Context context) {
      super(data, context, R.layout.item_language);
   }

   @Override
   public void onBindItem(RecyclerViewHolder holder, int position) {
      TextView tvLanguage = (TextView) holder.getContentView().findViewById(R.id.tv_language);
      tvLanguage.setText(getItems().get(position).getModelName());
      // TextUtils.equals is null-safe and treats two nulls as equal, so with selectedData null,
      // any item whose name is null is still highlighted.
      if (TextUtils.equals(getItems().get(position).getModelName(),
            selectedData == null ? null : selectedData.getModelName())) {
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

   public final void updateData(LanguageData selectedData, List<LanguageData> data) {
      this.selectedData = selectedData;
      boolean empty;
      // A null list and an empty list both take the empty branch, so the base adapter always
      // receives a non-null list.
      if (data != null && !data.isEmpty()) {
         empty = false;
      } else {
         empty = true;
      }

      if (empty) {
         setData(new ArrayList());
      } else {
         setData(data);
      }

   }

   public final void setSelectedLanguage(LanguageData selectedData) {
      this.selectedData = selectedData;
      notifyDataSetChanged();
   }

}
