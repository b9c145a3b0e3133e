/*
 * Binds settings-style menu items into rows that switch between two sub-layouts. Items with no
 * click id get the default layout; the rest get a normal layout whose left icon, HTML title, right
 * text and either a switch or a right icon come from the item's fields. The layout resource is
 * supplied by the caller, so it must contain every view id looked up here.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import app.core2.BaseFooterAdapter;
import app.core2.RecyclerViewHolder;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.MenuItem;

import java.util.List;

public class MenuItemAdapter extends BaseFooterAdapter<MenuItem, RecyclerViewHolder> {
   public MenuItemAdapter(List<MenuItem> data, Context context, int layoutResId) {
      super(data, context, layoutResId);
   }

   @Override
   public void onBindItem(RecyclerViewHolder holder, int position) {

      MenuItem item = getItems().get(position);
      holder.getContentView().setBackgroundResource(R.drawable.item_settting_selector_circle);


      View item_default = holder.findView(R.id.item_deafult);
      View item_normal = holder.findView(R.id.item_normal);
      ImageView iv_leftImg = (ImageView) holder.findView(R.id.iv_leftImg);
      TextView tv_itemContent = (TextView) holder.findView(R.id.tv_itemContent);
      TextView tv_rightContent = (TextView) holder.findView(R.id.tv_rightContent);
      ImageView iv_rightImg = (ImageView) holder.findView(R.id.iv_rightImg);
      Switch switchCompat = (Switch) holder.findView(R.id.sw_set);

      // A clickId of 0 marks a row that shows only the default layout; none of the normal-layout
      // views are touched for it.
      if (item.clickId == 0) {
         item_default.setVisibility(View.VISIBLE);
         item_normal.setVisibility(View.GONE);
      } else {
         item_default.setVisibility(View.GONE);
         item_normal.setVisibility(View.VISIBLE);

         if (item.leftImg != -1) {
            iv_leftImg.setVisibility(View.VISIBLE);
            iv_leftImg.setImageResource(item.leftImg);
         } else {
            // -1 is the no-icon sentinel. INVISIBLE rather than GONE keeps the icon's space, so
            // titles stay aligned with rows that do have an icon.
            iv_leftImg.setVisibility(View.INVISIBLE);
         }

         holder.setHtmlText(R.id.tv_itemContent, item.itemContent);
         if (item.isSwitch == 1) {
            iv_rightImg.setVisibility(View.INVISIBLE);
            switchCompat.setVisibility(View.VISIBLE);
            // Converting the value to text accepts anything that prints as "1" or "true", so both
            // a numeric and a boolean field map to the checked state.
            String switchState = String.valueOf(item.switchON);
            switchCompat.setChecked("1".equals(switchState) || "true".equals(switchState));
         } else {
            switchCompat.setVisibility(View.INVISIBLE);
            if (item.rightImg != -1) {
               iv_rightImg.setVisibility(View.VISIBLE);
               iv_rightImg.setImageResource(item.rightImg);
            } else {
               iv_rightImg.setVisibility(View.GONE);
            }
         }
         tv_rightContent.setText(item.rightContent);
      }
   }

}
