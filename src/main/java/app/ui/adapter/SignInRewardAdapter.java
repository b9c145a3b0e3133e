/*
 * Draws a row of daily sign-in rewards, each with a day label and either a coin amount or a
 * time-card duration. Cells before claimedCount are masked and checked as already claimed. Unless
 * hideToday is set, the cell at claimedCount is today's: it is highlighted and is the only one
 * that fires onRewardClick. With claimedCount 3, for example, cells 0 to 2 are claimed and cell 3
 * is today.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core2.BaseFooterAdapter;
import app.core2.RecyclerViewHolder;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.SignInDialogData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SignInRewardAdapter extends
      BaseFooterAdapter<SignInDialogData.Reward, RecyclerView.ViewHolder> {
   public final Context rewardContext;
   /**
    * Number of rewards already claimed; it also serves as the index of today's cell.
    */
   public final int claimedCount;
   /**
    * When true, no cell is treated as today, so no cell is highlighted and the click callback
    * never fires.
    */
   public final boolean hideToday;
   public final Function0<Unit> onRewardClick;

   public SignInRewardAdapter(Context context, int claimedCount, boolean hideToday,
                              Function0<Unit> onRewardClick) {
      super(context, R.layout.layout_sign_in_reward);
      this.rewardContext = context;
      this.claimedCount = claimedCount;
      this.hideToday = hideToday;
      this.onRewardClick = onRewardClick;
   }

   @Override
   @SuppressLint("SetTextI18n")
   public void
   onBindItem(RecyclerViewHolder holder, final int position) {
      // A null day is shown as "--" instead of a number.
      Object day = getItems().get(position).getDay();
      ((TextView) holder.getContentView().findViewById(R.id.tv_day)).setText(
            String.valueOf(day == null ? "--" : day)
      );

      int signRewardNumber = 0;
      Integer rewardType = getItems().get(position).getSignRewardType();

      // Type 0 shows the coin layout with the reward number, and type 1 shows the time card. Any
      // other type, or null, leaves both views as they are.
      if (rewardType != null && rewardType.intValue() == 0) {
         ((TextView) holder.getContentView().findViewById(R.id.tv_reward_time_card)).setVisibility(
               View.GONE);
         ((LinearLayout) holder.getContentView().findViewById(R.id.llyt_reward_yue_dou)).setVisibility(
               View.VISIBLE);
         ((TextView) holder.getContentView().findViewById(R.id.tv_coin_num)).setText(
               String.valueOf(getItems().get(position).getSignRewardNumber()));
      } else if (rewardType != null && rewardType.intValue() == 1) {
         ((TextView) holder.getContentView().findViewById(R.id.tv_reward_time_card)).setVisibility(
               View.VISIBLE);
         ((LinearLayout) holder.getContentView().findViewById(R.id.llyt_reward_yue_dou)).setVisibility(
               View.GONE);
         Integer rewardNumber = getItems().get(position).getSignRewardNumber();
         // A missing number counts as zero, which is then displayed as 0 minutes.
         signRewardNumber = rewardNumber == null ? 0 : rewardNumber.intValue();
         TextView tvRewardTimeCard;
         // rewards under one hour are shown in minutes, otherwise in hours
         if (signRewardNumber < 3600) {
            tvRewardTimeCard = (TextView) holder.getContentView().findViewById(R.id.tv_reward_time_card);
            if (tvRewardTimeCard != null) {
               // Integer division truncates, so 1800 gives 30 and 90 gives 1.
               tvRewardTimeCard.setText("" + signRewardNumber / 60 + getContext().getResources().getText(R.string.text_minute_1));
            }
         } else {
            tvRewardTimeCard = (TextView) holder.getContentView().findViewById(R.id.tv_reward_time_card);
            if (tvRewardTimeCard != null) {
               // Also truncated: 5400 gives 1 hour, not 1.5.
               tvRewardTimeCard.setText("" + signRewardNumber / 3600 + rewardContext.getResources().getText(R.string.text_hour));
            }
         }
      }

      if (position < claimedCount) {
         holder.getContentView().findViewById(R.id.view_mask).setVisibility(View.VISIBLE);
         ((ImageView) holder.getContentView().findViewById(R.id.iv_check)).setVisibility(
               View.VISIBLE);
      } else {
         holder.getContentView().findViewById(R.id.view_mask).setVisibility(View.GONE);
         ((ImageView) holder.getContentView().findViewById(R.id.iv_check)).setVisibility(
               View.GONE);
      }

      setItemClickListener(new BaseFooterAdapter.OnItemClickListener<SignInDialogData.Reward>() {
         @Override
         public void onItemClick(RecyclerViewHolder holder, int position, SignInDialogData.Reward bean) {
            // Only today's cell reacts to taps; claimed and future cells do nothing.
            if (!hideToday && position == claimedCount) {
               Function0 callback = onRewardClick;
               if (callback != null) {
                  callback.invoke();
               }
            }
         }
      });
      if (!hideToday && position == claimedCount) {
         holder.getContentView().findViewById(R.id.view_today_bg).setVisibility(View.VISIBLE);
         // Both the today path and the other path go through applyTodayTextColor, so the colour
         // change can be undone on recycled holders.
         applyTodayTextColor((TextView) holder.getContentView().findViewById(R.id.tv_day), true);
         applyTodayTextColor((TextView) holder.getContentView().findViewById(R.id.tv_coin_num), true);
      } else {
         holder.getContentView().findViewById(R.id.view_today_bg).setVisibility(View.GONE);
         applyTodayTextColor((TextView) holder.getContentView().findViewById(R.id.tv_day), false);
         applyTodayTextColor((TextView) holder.getContentView().findViewById(R.id.tv_coin_num), false);
      }
   }

   // Keeps the view's own text colours so a reused holder can return to them.
   private void applyTodayTextColor(TextView tv, boolean today) {
      // R.id.tv_day serves only as a tag key here, on whichever TextView is passed in, so each
      // view stores its own saved colours.
      Object saved = tv.getTag(R.id.tv_day);
      // A view that was never highlighted has no saved colours and keeps whatever colour it
      // currently has.
      if (today) {
         // The original colours are saved only on the first highlight, so a later highlight cannot
         // overwrite them with the highlight colour.
         if (saved == null) {
            tv.setTag(R.id.tv_day, tv.getTextColors());
         }
         tv.setTextColor(rewardContext.getColor(R.color.color_FFFFF7ED));
      } else if (saved instanceof ColorStateList) {
         tv.setTextColor((ColorStateList) saved);
      }
   }
}
