/*
 * Shows time cards in a plain RecyclerView adapter with its own view holder. Each row shows the
 * card's name, remaining and total duration, expiry date, and a valid or expired style; tapping
 * the detail area logs a click event and opens a detail screen keyed by card number. clearCards
 * replaces the list and addCards extends it; only addCards notifies the view.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.tracking.CbasTracker;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.bean.TimeCardBean;
import com.zenvivo.recorder.ui.activity.TimeCardDetailActivity;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.TimeConversionUtil;

import java.util.ArrayList;
import java.util.List;

public class TimeCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list. addCards appends to it directly, so it must be mutable.
     */
    public List<TimeCardBean.TimeCard> cards;
    public Context context;

    public TimeCardAdapter(List<TimeCardBean.TimeCard> cards, Context context) {
        this.cards = cards;
        this.context = context;
    }

    /**
     * An inner, non-static class, so it holds a reference to the adapter instance. It looks up
     * every row view once, so binding does not repeat findViewById.
     */
    public class TimeCardViewHolder extends RecyclerView.ViewHolder {
        public TextView cardName, durationValue, durationUnit, expirationText, remainingText;
        public TextView statusText;
        public ImageView statusIcon;
        public RelativeLayout detailLayout;
        public LinearLayout root;

        public TimeCardViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            durationValue = itemView.findViewById(R.id.duration_value);
            durationUnit = itemView.findViewById(R.id.duration_unit);
            cardName = itemView.findViewById(R.id.card_name);
            statusText = itemView.findViewById(R.id.status_text);
            statusIcon = itemView.findViewById(R.id.status_icon);
            remainingText = itemView.findViewById(R.id.remaining_text);
            expirationText = itemView.findViewById(R.id.expiration_text);
            detailLayout = itemView.findViewById(R.id.detail_layout);
        }
    }

    /**
     * Swaps in a fresh empty list without notifying the view. Call addCards afterwards, even with
     * null, to trigger the redraw.
     */
    public void clearCards() {
        this.cards = new ArrayList<>();
    }

    public void addCards(List<TimeCardBean.TimeCard> lstDataCards) {
        // A null batch is skipped, but the view is still notified.
        if (lstDataCards != null) {
            cards.addAll(lstDataCards);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TimeCardBean.TimeCard card = cards.get(position);
        // The cast holds because onCreateViewHolder only ever creates TimeCardViewHolder.
        TimeCardViewHolder viewHolder = (TimeCardViewHolder) holder;

        viewHolder.cardName.setText(card.getCardName());

        // 格式化剩余时长
        viewHolder.remainingText.setText(TimeConversionUtil.getStrSFM(card.getRemainingDuration()));

        // 格式化过期时间
        LogUtils.d("有效期-->" + TimeConversionUtil.getDateToString5(card.getExpirationTime()* 1000L));
        // The stored time is multiplied by 1000 as a long, so a large value cannot overflow int
        // arithmetic before it is formatted.
        viewHolder.expirationText.setText(TimeConversionUtil.getDateToString5(card.getExpirationTime() * 1000L));

        // 设置时长单位和值
        int duration = card.getDuration();
        // Integer division truncates: 1800 shows "30" minutes, 3599 shows "59" minutes, and 5400
        // shows "1" hour.
        if (duration < 3600) {
            viewHolder.durationValue.setText(String.valueOf(duration / 60));
            viewHolder.durationUnit.setText(R.string.text_minute_1);
        } else {
            viewHolder.durationValue.setText(String.valueOf(duration / 3600));
            viewHolder.durationUnit.setText(R.string.text_hour);
        }

        // 可设置点击
        viewHolder.detailLayout.setOnClickListener(v -> openCardDetail(card,v));

        // 设置卡的状态
        if (card.isExpired()) {
            // Both branches set the background, icon, status text and remaining-text colour, so a
            // recycled row never keeps the previous card's style.
            int backgroundResId = R.drawable.clockcard_expired_shape;
            viewHolder.root.setBackground(ContextCompat.getDrawable(context, backgroundResId));
            viewHolder.statusIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.time_card_expired));
            viewHolder.statusText.setText(R.string.text_invalid);
            viewHolder.remainingText.setTextColor(ContextCompat.getColor(context,R.color.color_999999));
        } else {
            int backgroundResId = R.drawable.clockcard_no_expired_shape;
            viewHolder.root.setBackground(ContextCompat.getDrawable(context, backgroundResId));
            viewHolder.statusIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.time_card_valid));
            viewHolder.statusText.setText(R.string.text_valid);
            viewHolder.remainingText.setTextColor(ContextCompat.getColor(context,R.color.card_text_valid));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot set to false because RecyclerView attaches the row view
        // itself.
        return new TimeCardViewHolder(
                LayoutInflater.from(context)
                        .inflate(R.layout.time_card_item_layout,
                                parent,
                                false)
        );
    }

    private void openCardDetail(TimeCardBean.TimeCard card,View v) {
        // The click is recorded before the detail screen starts.
        CbasTracker.INSTANCE.trackClick( "voiceclub_idyun_Timecard_timeCard_viewtimecard");
        Intent intent = new Intent(context, TimeCardDetailActivity.class);
        intent.putExtra("cardNumber", card.getCardNumber()); // 传递卡号
        context.startActivity(intent);
    }

}
