/*
 * Binds app entries to the item_activity row, showing each entry's icon and a label. The label
 * comes from the sort_custom_activity_list string array when one of its "id:label" entries matches
 * the entry's id, and otherwise from the entry's own title.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.ResolveInfoEntity;

import app.core2.BaseFooterAdapter;
import app.core2.RecyclerViewHolder;

import java.util.Arrays;
import java.util.List;

public final class ActivityAdapter extends BaseFooterAdapter<ResolveInfoEntity, RecyclerView.ViewHolder> {
    public ActivityAdapter(Context mContext) {
        super(mContext, R.layout.item_activity);
    }

    /**
     * Each array entry is split on ":" with limit -1, so trailing empty parts are kept and only
     * entries with exactly one colon count. For example, "x:Camera" with name "x" returns
     * "Camera", while "x:a:b" gives three parts and is skipped. When nothing matches it returns
     * "", which onBindItem treats as no custom label.
     */
    public final String resolveCustomLabel(String name) {
        String[] stringArray = getContext().getResources().getStringArray(R.array.sort_custom_activity_list);
        for (String item : stringArray) {
            List<String> parts = Arrays.asList(item.split(":", -1));
            if (parts.size() == 2 && !TextUtils.isEmpty(parts.get(0)) && parts.get(0).equals(name)) {
                return parts.get(1);
            }
        }
        return "";
    }

    @Override
    public void onBindItem(RecyclerViewHolder holder, int position) {
        ((ImageView) holder.getContentView().findViewById(R.id.iv_activity_icon)).setImageDrawable(getItems().get(position).getIcon());
        String resolveCustomLabel = resolveCustomLabel(getItems().get(position).getId());
        // This covers both the no-match case and a mapping with an empty label, such as "x:",
        // since both yield "".
        if (TextUtils.isEmpty(resolveCustomLabel)) {
            resolveCustomLabel = getItems().get(position).getTitle().toString();
        }
        ((TextView) holder.getContentView().findViewById(R.id.iv_activity_label)).setText(resolveCustomLabel);
    }
}
