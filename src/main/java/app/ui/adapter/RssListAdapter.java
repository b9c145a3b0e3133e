/*
 * Shows transcription task rows from rssList, which is the caller's list, stored by reference and
 * changed in place. Each row shows the file name, the total length, a state label coloured by
 * taskStatus, and the creation time. createTime is multiplied by 1000 before formatting, so it is
 * treated as seconds. appendRssList and replaceRssList change rssList, pass it to setData and then
 * refresh every row.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.bean.RssListBean;
import com.zenvivo.recorder.util.DateUtils;
import com.zenvivo.recorder.util.TimeConversionUtil;

import app.core2.BaseFooterAdapter;
import app.core2.RecyclerViewHolder;

import java.util.List;

public final class RssListAdapter extends BaseFooterAdapter<RssListBean, RecyclerView.ViewHolder> {
    /**
     * Not copied, so changes the caller makes to this list also show here after the next refresh.
     */
    public final List<RssListBean> rssList;

    public RssListAdapter(Context context, List<RssListBean> mRssList) {
        super(context, R.layout.item_rss_list);
        this.rssList = mRssList;
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onBindItem(RecyclerViewHolder recyclerViewHolder, final int position) {
        TextView textView = (TextView) recyclerViewHolder.getContentView().findViewById(R.id.tv_file_name);
        String fileName = this.rssList.get(position).getFileName();
        // A missing name shows as "--" rather than an empty cell.
        if (fileName == null) {
            fileName = "--";
        }
        textView.setText(fileName);
        ((TextView) recyclerViewHolder.getContentView().findViewById(R.id.tv_total_duration_value)).setText(TimeConversionUtil.getStrFM(this.rssList.get(position).getTimeLen()));
        // Any negative taskStatus shows failure in red, exactly 2 shows saved in green, and every
        // other value, including 0 and 1, shows processing in blue.
        if (this.rssList.get(position).getTaskStatus() < 0) {
            ((TextView) recyclerViewHolder.getContentView().findViewById(R.id.tv_state)).setTextColor(ContextCompat.getColor(getContext(), R.color.speech_color_ff0000));
            ((TextView) recyclerViewHolder.getContentView().findViewById(R.id.tv_state)).setText(R.string.speech_text_process_failed);
        } else if (this.rssList.get(position).getTaskStatus() == 2) {
            ((TextView) recyclerViewHolder.getContentView().findViewById(R.id.tv_state)).setTextColor(ContextCompat.getColor(getContext(), R.color.light_green));
            ((TextView) recyclerViewHolder.getContentView().findViewById(R.id.tv_state)).setText(R.string.text_save_successful);
        } else {
            ((TextView) recyclerViewHolder.getContentView().findViewById(R.id.tv_state)).setTextColor(ContextCompat.getColor(getContext(), R.color.speech_color_1876ff));
            ((TextView) recyclerViewHolder.getContentView().findViewById(R.id.tv_state)).setText(R.string.text_processing);
        }
        ((TextView) recyclerViewHolder.getContentView().findViewById(R.id.tv_create_time_value)).setText(DateUtils.formatDate(this.rssList.get(position).getCreateTime() * 1000, "yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * Adds to the end of the held list, then refreshes all rows; list must not be null.
     */
    public final void appendRssList(List<RssListBean> list) {
        this.rssList.addAll(list);
        setData(this.rssList);
        notifyDataSetChanged();
    }

    public final void replaceRssList(List<RssListBean> list) {
        // Clears before copying, so passing rssList itself leaves the list empty.
        this.rssList.clear();
        this.rssList.addAll(list);
        setData(this.rssList);
        notifyDataSetChanged();
    }
}
