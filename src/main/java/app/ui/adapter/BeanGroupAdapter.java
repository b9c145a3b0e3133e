/*
 * Shows coin change records grouped by month, mixing title rows (the month with its gain and cost
 * totals) and detail rows (icon, name, time and signed change). Each entry of beanGroups is one
 * row: title entries get view type 0 and every other entry gets 1. createDataItem inflates the
 * layout for that type, and bindDataItem fills it according to the holder's class. The date format
 * and the choice of detail name depend on whether AppUtil reports "zh". updateList refills the
 * list given to the constructor in place and redraws every row.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.BeanDetailData;
import com.zenvivo.recorder.entity.BeanGroupData;
import com.zenvivo.recorder.util.AppUtil;
import com.zenvivo.recorder.util.DateUtils;
import com.zenvivo.recorder.util.GlideUtils;

import app.ui.loadmore.LoadMoreAdapter;

import java.util.Arrays;
import java.util.List;

public final class BeanGroupAdapter extends LoadMoreAdapter<RecyclerView.ViewHolder> {
    public static final Companion Companion = new Companion();
    /**
     * This is the caller's list, stored without copying. updateList clears and refills this same
     * object, so the caller sees those changes too.
     */
    public final List<BeanGroupData> beanGroups;
    public final Context context;

    public BeanGroupAdapter(Context mContext, List<BeanGroupData> mBeanGroupList) {
        this.context = mContext;
        this.beanGroups = mBeanGroupList;
    }

    @Override
    public int getDataCount() {
        return this.beanGroups.size();
    }

    @Override
    public int getDataItemViewType(int position) {
        // Only the values 0 and 1 are produced, and createDataItem maps 0 to the title layout and
        // everything else to the detail layout.
        return !this.beanGroups.get(position).isTitle() ? 1 : 0;
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        int changeCount;
        Integer gainCoin;
        Integer costCoin;
        Integer changeNumber;
        String coinDetailName;
        String enCoinDetailName;
        // This is scratch reused across branches for the month string, icon path and name. It
        // starts null, so a missing date or bean detail passes null on to the formatter or image
        // loader.
        String text = null;
        if (holder instanceof TitleViewHolder) {
            // For "zh" a month such as "202403" is shown as "2024年03月"; for any other language it
            // is shown as "2024/03".
            if ("zh".equals(AppUtil.getLanguageType())) {
                TextView dateView = ((TitleViewHolder) holder).getDateView();
                if (dateView != null) {
                    BeanDetailData.MonthDetail dateDetail = this.beanGroups.get(position).getDateDetail();
                    if (dateDetail != null) {
                        text = dateDetail.getYearMonth();
                    }
                    dateView.setText(DateUtils.formatStringDate(text, "yyyyMM", "yyyy年MM月"));
                }
            } else {
                TextView dateView = ((TitleViewHolder) holder).getDateView();
                if (dateView != null) {
                    BeanDetailData.MonthDetail dateDetail = this.beanGroups.get(position).getDateDetail();
                    if (dateDetail != null) {
                        text = dateDetail.getYearMonth();
                    }
                    dateView.setText(DateUtils.formatStringDate(text, "yyyyMM", "yyyy/MM"));
                }
            }
            TextView summaryView = ((TitleViewHolder) holder).getSummaryView();
            if (summaryView != null) {
                // The pattern is filled with gain first and cost second. A missing month detail or
                // a null count shows as 0 rather than failing the format.
                String pattern = this.context.getString(R.string.coin_user_coin_detail_gain_and_cost);
                Object[] args = new Object[2];
                BeanDetailData.MonthDetail gainDetail = this.beanGroups.get(position).getDateDetail();
                if (gainDetail == null || (gainCoin = gainDetail.getGainCoin()) == null) {
                    gainCoin = 0;
                }
                args[0] = gainCoin;
                BeanDetailData.MonthDetail costDetail = this.beanGroups.get(position).getDateDetail();
                if (costDetail == null || (costCoin = costDetail.getCostCoin()) == null) {
                    costCoin = 0;
                }
                args[1] = costCoin;
                String summary = String.format(pattern, Arrays.copyOf(args, 2));
                summaryView.setText(summary);
            }
        } else if (holder instanceof DetailViewHolder) {
            // isFirst is checked before isLast, so an entry flagged as both gets the "up"
            // background. Entries with neither flag get the plain transparent color.
            if (this.beanGroups.get(position).isFirst()) {
                holder.itemView.setBackgroundResource(R.drawable.shape_change_detail_translucent_up);
            } else if (this.beanGroups.get(position).isLast()) {
                holder.itemView.setBackgroundResource(R.drawable.shape_change_detail_translucent_down);
            } else {
                holder.itemView.setBackgroundResource(R.color.list_transparency);
            }
            DetailViewHolder detailViewHolder = (DetailViewHolder) holder;
            ImageView iconView = detailViewHolder.getIconView();
            if (iconView != null) {
                GlideUtils.Companion companion = GlideUtils.Companion;
                Context context = this.context;
                // With no bean detail, text is still null here, and a null path is handed to
                // loadCircleImage.
                BeanDetailData.BeanDetail beanDetail = this.beanGroups.get(position).getBeanDetail();
                if (beanDetail != null) {
                    text = beanDetail.getCoinPicPath();
                }
                companion.loadCircleImage(context, text, iconView);
            }
            // Chinese builds show the Chinese detail name and others show the English one. Either
            // falls back to "--" when the detail or the chosen name is null.
            if ("zh".equals(AppUtil.getLanguageType())) {
                TextView nameView = detailViewHolder.getNameView();
                if (nameView != null) {
                    BeanDetailData.BeanDetail beanDetail = this.beanGroups.get(position).getBeanDetail();
                    if (!(beanDetail == null || (coinDetailName = beanDetail.getCoinDetailName()) == null)) {
                        text = coinDetailName;
                    } else {
                        text = "--";
                    }
                    nameView.setText(text);
                }
            } else {
                TextView nameView = detailViewHolder.getNameView();
                if (nameView != null) {
                    BeanDetailData.BeanDetail beanDetail = this.beanGroups.get(position).getBeanDetail();
                    if (!(beanDetail == null || (enCoinDetailName = beanDetail.getEnCoinDetailName()) == null)) {
                        text = enCoinDetailName;
                    } else {
                        text = "--";
                    }
                    nameView.setText(text);
                }
            }
            TextView timeView = detailViewHolder.getTimeView();
            if (timeView != null) {
                BeanDetailData.BeanDetail beanDetail = this.beanGroups.get(position).getBeanDetail();
                // -1 stands for a missing create time and is passed to formatDate unchanged.
                long time = -1L;
                Long createTime;
                if (!(beanDetail == null || (createTime = beanDetail.getCreateTime()) == null)) {
                    time = createTime;
                }
                timeView.setText(DateUtils.formatDate(time, "yyyy/MM/dd HH:mm"));
            }
            BeanDetailData.BeanDetail beanDetail = this.beanGroups.get(position).getBeanDetail();
            // A missing detail or a null change number counts as 0, which takes the non-positive
            // branch below.
            if (beanDetail == null || (changeNumber = beanDetail.getChangeNumber()) == null) {
                changeCount = 0;
            } else {
                changeCount = changeNumber.intValue();
            }
            // Only positive values get an explicit "+" and the remind color. Zero and negatives
            // are printed through String.valueOf, so 5 becomes "+5", -3 becomes "-3" and 0 becomes
            // "0", and both of the last two use the dark text color.
            if (changeCount > 0) {
                TextView changeView = detailViewHolder.getChangeView();
                if (changeView != null) {
                    changeView.setText("+" + changeCount);
                }
                TextView coloredView = detailViewHolder.getChangeView();
                if (coloredView != null) {
                    coloredView.setTextColor(this.context.getColor(R.color.color_text_remind));
                }
            } else {
                TextView changeView = detailViewHolder.getChangeView();
                if (changeView != null) {
                    changeView.setText(String.valueOf(changeCount));
                }
                TextView coloredView = detailViewHolder.getChangeView();
                if (coloredView != null) {
                    coloredView.setTextColor(this.context.getColor(R.color.speech_color_243041));
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataItem(ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            View titleItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_change_detail_title, viewGroup, false);
            return new TitleViewHolder(titleItem);
        }
        View detailItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_change_detail, viewGroup, false);
        return new DetailViewHolder(detailItem);
    }

    public static final class Companion {
        public Companion() {
        }
    }

    /**
     * Looks up its four child views once at construction, so binding does no further view
     * searches. Any of them may be null if the layout lacks the id, which is why bindDataItem
     * checks each one.
     */
    public static final class DetailViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView changeView;
        public TextView nameView;
        public TextView timeView;

        public DetailViewHolder(View itemView) {
            super(itemView);
            this.iconView = (ImageView) itemView.findViewById(R.id.iv_id_change_detail_icon);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_id_change_detail_name);
            this.timeView = (TextView) itemView.findViewById(R.id.tv_id_change_detail_time);
            this.changeView = (TextView) itemView.findViewById(R.id.tv_id_change_detail_change);
        }

        public final ImageView getIconView() {
            return this.iconView;
        }

        public final TextView getChangeView() {
            return this.changeView;
        }

        public final TextView getTimeView() {
            return this.timeView;
        }

        public final TextView getNameView() {
            return this.nameView;
        }
    }

    public static final class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView dateView;
        public TextView summaryView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            // The date view reuses the tv_id_change_detail_time id, here resolved inside the title
            // layout rather than the detail one.
            this.dateView = (TextView) itemView.findViewById(R.id.tv_id_change_detail_time);
            this.summaryView = (TextView) itemView.findViewById(R.id.tv_id_change_detail_summary);
        }

        public final TextView getDateView() {
            return this.dateView;
        }

        public final TextView getSummaryView() {
            return this.summaryView;
        }
    }

    /**
     * clear runs before addAll, so if newList is the same object as beanGroups the list ends up
     * empty.
     */
    public final void updateList(List<BeanGroupData> newList) {
        this.beanGroups.clear();
        this.beanGroups.addAll(newList);
        notifyDataSetChanged();
    }
}
