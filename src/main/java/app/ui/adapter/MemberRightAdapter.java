/*
 * Binds member benefit entries to the item_member_right row: a name, with each "##" turned into a
 * line break, and a head image. The image comes from the entry's URL when one is set and from its
 * local image resource otherwise.
 */
package app.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.MemberRightInfo;
import com.zenvivo.recorder.util.GlideUtils;

import app.core2.BaseFooterAdapter;
import app.core2.RecyclerViewHolder;

public final class MemberRightAdapter extends BaseFooterAdapter<MemberRightInfo, RecyclerView.ViewHolder> {
    public MemberRightAdapter(Context mContext) {
        super(mContext, R.layout.item_member_right);
    }

    @Override
    public void onBindItem(RecyclerViewHolder holder, int position) {
        ((TextView) holder.getContentView().findViewById(R.id.tv_name)).setText((getItems().get(position).getName() == null ? "" : getItems().get(position).getName()).replace("##", "\n"));
        // A null or zero-length URL falls back to the local image id. For example, a name of
        // "Ad##free" is shown on two lines, "Ad" and "free", and a null name shows as empty text.
        if (!(getItems().get(position).getImageUrl() != null && getItems().get(position).getImageUrl().length() != 0)) {
            GlideUtils.Companion companion = GlideUtils.Companion;
            Context context = getContext();
            int localImage = getItems().get(position).getLocalImage();
            ImageView imageView = (ImageView) holder.getContentView().findViewById(R.id.iv_head);
            companion.loadImage(context, localImage, imageView);
            return;
        }
        GlideUtils.Companion companion = GlideUtils.Companion;
        Context context = getContext();
        String imageUrl = getItems().get(position).getImageUrl();
        ImageView imageView = (ImageView) holder.getContentView().findViewById(R.id.iv_head);
        companion.loadImage(context, imageUrl, imageView);
    }
}
