/*
 * Lists listen menus with their name and file count, and shows a check icon on the row at the
 * selected position. setSelectedPosition moves that mark and redraws every row.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core2.BaseFooterAdapter;
import app.core2.RecyclerViewHolder;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.TbListen;

public final class ListenMenuAdapter extends BaseFooterAdapter<TbListen, RecyclerView.ViewHolder> {
   /**
    * Starts at 0 by Java default, so the first row is checked until a position is set.
    */
   public int selectedPosition;
   public final Context menuContext;

   public ListenMenuAdapter(Context context) {
      super(context, R.layout.item_listen_menu);
      this.menuContext = context;
   }

   @Override
   public void onBindItem(RecyclerViewHolder holder, int position) {
      // The amount text is the file count followed directly by a localized suffix string, with no
      // separator added here.
      TbListen tbListen = getItems().get(position);
      ((TextView) holder.getContentView().findViewById(R.id.tv_title)).setText(
            tbListen.getMenuName());
      ((TextView) holder.getContentView().findViewById(R.id.tv_amount)).setText
            (tbListen.getFileNum() + menuContext.getString(R.string.text_sentence_2));
      ((ImageView) holder.getContentView().findViewById(R.id.iv_choose)).setVisibility(
            position == selectedPosition ? View.VISIBLE : View.GONE);
   }

   public final void setSelectedPosition(int selectedPosition) {
      this.selectedPosition = selectedPosition;
      notifyDataSetChanged();
   }

}
