/*
 * Shows a list of invited people, each row with the invitee's name and a round avatar loaded from
 * a URL. The base adapter supplies the row layout, the item list and the context used here.
 */
package app.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core2.BaseFooterAdapter;
import app.core2.RecyclerViewHolder;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.InviteData;
import com.zenvivo.recorder.util.GlideUtils;

public final class InviteAdapter extends BaseFooterAdapter<InviteData.InvitePeople, RecyclerView.ViewHolder> {
    /**
     * @param mContext 上下文
     */
    public InviteAdapter(Context mContext) {
        super(mContext, R.layout.item_invite_list);
    }

    @Override
    public void onBindItem(RecyclerViewHolder holder, int position) {
        // A null name is written as an empty string, so a recycled row is cleared rather than
        // keeping an earlier person's name.
        String invitedName = getItems().get(position).getInvitedName();
        ((TextView) holder.getContentView().findViewById(R.id.tv_name)).setText(invitedName == null ? "" : invitedName);
        // Loads the head image URL into iv_head with circular cropping, using the adapter's
        // context.
        GlideUtils.Companion.loadCircleImage(
                getContext(),
                getItems().get(position).getInvitedHeadUrl(),
                (ImageView) holder.getContentView().findViewById(R.id.iv_head)
        );
    }
}
