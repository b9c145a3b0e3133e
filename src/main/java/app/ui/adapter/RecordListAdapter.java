/*
 * Shows recordings found by a search. Each row has the file name, the creation time, the duration,
 * up to five keyword chips, and either the recognised text or a status view, chosen by the
 * record's state. Rows come from the inherited recordList. Taps on the row or on the status view
 * go to the inherited listener when one is set. highlightKeyword colours every case-insensitive
 * match of the keyword given at construction, and it is used for both the name and the text.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.ui.widget.NtcpView;
import com.zenvivo.recorder.util.HxUtils;
import com.zenvivo.recorder.util.LogUtils;

import com.zenvivo.recorder.util.StringUtil;
import app.model.state.TaskState;
import recorder.ui.list.BaseRecordAdapter;

/**
 * <p>
 * 录音列表适配器
 */
public class RecordListAdapter extends BaseRecordAdapter<RecordListAdapter.RecordViewHolder> {

    public Context context;
    /**
     * Search term to highlight. When it is null or empty, highlightKeyword returns its input
     * unchanged.
     */
    public String keyword;

    public RecordListAdapter(Context context, String keyword) {
        this.context = context;
        this.keyword = keyword;
    }

    @Override
    public RecordViewHolder createDataItem(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_record, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public void bindDataItem(RecordViewHolder holder, final int position) {
        TbRecordInfo record = recordList.get(position);
        // A null entry returns early, so nothing on that holder is rebound.
        if (record == null) {
            return;
        }
        holder.fileNameText.setText(highlightKeyword(record.fileName));
        holder.timeText.setText(HxUtils.Companion.formatTime(record.createTime));
        holder.durationText.setText(HxUtils.Companion.formatDuration(record.timeLen));

        String keywords = record.keywords;

        // The chip container is cleared first because the holder is reused; without this, chips
        // from the record bound earlier would pile up.
        holder.keywordsLayout.removeAllViews();

        if (!TextUtils.isEmpty(keywords)) {
            // All whitespace is removed before splitting on commas, so "a, b ,c" gives a, b and c.
            // Only the first five pieces become chips.
            String[] keywordArray = keywords.replaceAll("\\s+", "").split(",");
            int childCount = Math.min(keywordArray.length, 5);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so each chip gets 8 px of space on its left.
            layoutParams.setMargins(8, 0, 0, 0);
            for (int i = 0; i < childCount; i++) {
                LogUtils.d(keywordArray[i]);
                // The chip is inflated without a parent; its layout params come from addView
                // below.
                View childTv = LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.item_search_keyword, null, false);
                TextView tvKeyword = childTv.findViewById(R.id.tv_keywords);
                tvKeyword.setText(keywordArray[i]);
                holder.keywordsLayout.addView(childTv, layoutParams);
            }
        }

        // Text is shown only when fileStatus equals the ordinal of TaskState.finish. Any other
        // status hides the text, shows the status view, and leaves both views to updateItemStatus.
        if (record.fileStatus == TaskState.finish.ordinal()) {
            holder.statusView.setVisibility(View.GONE);
            if (StringUtil.isNotEmpty(record.textContent)) {
                holder.contentText.setText(highlightKeyword(record.textContent));
                holder.contentText.setVisibility(View.VISIBLE);
            } else {
                holder.contentText.setVisibility(View.GONE);
            }
        } else {
            holder.contentText.setVisibility(View.GONE);
            holder.statusView.setVisibility(View.VISIBLE);
            updateItemStatus(record, holder.statusView, holder.contentText);
        }

        // Listeners are set again on every bind, so the lambdas capture this row's record and
        // position and not those of a row bound earlier.
        holder.itemView.setOnClickListener(v -> notifyItemClick(holder, record, position, v));
        // The status view carries the record's recordLID as a string tag.
        holder.statusView.setTag(String.valueOf(record.recordLID));
        holder.statusView.setOnClickListener(v -> notifyItemActionClick(record, position, v));
    }

    @Override
    public int getDataCount() {
        return recordList.size();
    }

    /**
     * Forwards a row tap with the row view, the record and the position; it does nothing when no
     * listener is set.
     */
    private void notifyItemClick(RecordViewHolder holder, TbRecordInfo record, int position, View v) {
        if (listener != null) {
            listener.onItemClick(holder.itemView, record, position);
        }
    }

    /**
     * Forwards a status-view tap, passing the tapped view itself; it does nothing when no listener
     * is set.
     */
    private void notifyItemActionClick(TbRecordInfo record, int position, View v) {
        if (listener != null) {
            listener.onItemButtonClick(v, record, position);
        }
    }

    /**
     * 高亮展示关键词
     *
     * @param origin 原字符
     * @return 高亮过的字符
     */
    public final CharSequence highlightKeyword(String origin) {
        // With no keyword, the plain String is returned and no spans are made.
        if (StringUtil.isEmpty(keyword)) {
            return origin;
        }
        // The builder holds the original text, so the row keeps its case, unless lowercasing
        // changes the length ("İ"), where the match indexes fit only the lowercased text. origin
        // must not be null here.
        SpannableStringBuilder builder = new SpannableStringBuilder(
                origin.toLowerCase().length() == origin.length() ? origin : origin.toLowerCase());
        // Both sides are lowercased, so matching ignores case. Each search starts again at the end
        // of the last match, so matches never overlap. Example: keyword "ab" and origin "xAbab"
        // give spans over 1..3 and 3..5.
        String keywordLow = keyword.toLowerCase();
        int start = origin.toLowerCase().indexOf(keywordLow);
        int end;
        while (start != -1) {
            end = start + keyword.length();
            // A new span object is made for every match because setting the same span object again
            // on a Spannable only moves it. EXCLUSIVE_EXCLUSIVE keeps text later inserted at
            // either edge uncoloured.
            builder.setSpan(new ForegroundColorSpan(context.getColor(R.color.orange_f99d3c)),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = origin.toLowerCase().indexOf(keywordLow, end);
        }
        return builder;
    }

    /**
     * Holds the row's views, looked up once when the holder is created, so binding does not search
     * the view tree again.
     */
    public class RecordViewHolder extends RecyclerView.ViewHolder {
        public TextView fileNameText;
        public LinearLayout keywordsLayout;
        public TextView contentText;
        public TextView timeText;
        public TextView durationText;
        public NtcpView statusView;

        public RecordViewHolder(View itemView) {
            super(itemView);
            fileNameText = itemView.findViewById(R.id.tv_file_name);
            keywordsLayout = itemView.findViewById(R.id.ll_keywords);
            contentText = itemView.findViewById(R.id.tv_search_content);
            timeText = itemView.findViewById(R.id.tv_create_time);
            durationText = itemView.findViewById(R.id.tv_duration);
            statusView = itemView.findViewById(R.id.iv_status);
        }
    }
}
