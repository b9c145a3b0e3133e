/*
 * Binds LocalFileInfo rows into a load-more RecyclerView list that allows at most 20 selected
 * items. The selection is a list of positions owned by the caller, and the adapter only reads it.
 * A checkbox or row tap checks the cap and hands the position to the SelectionListener, which
 * toggles it and refreshes the list. updateData swaps both lists and redraws every row, and
 * createEmptyView supplies the placeholder that shows emptyText.
 */
package d.n.e.v.importer.folder.ui;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.recorder.MyApplication;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.ui.activity.avimport.entity.LocalFileInfo;
import com.zenvivo.recorder.util.HxUtils;
import com.zenvivo.recorder.util.glide.GlideRoundedCornersTransform;
import com.zenvivo.recorder.util.glide.ImageUtils;

import app.ui.loadmore.EmptyView;
import app.ui.loadmore.LoadMoreAdapter;
import app.ui.toast.ToastFactory;

import java.util.List;

public class FileListAdapter extends LoadMoreAdapter<FileListAdapter.ViewHolder> {

    public Context context;

    public List<LocalFileInfo> files;

    public SelectionListener listener;

    public String emptyText;

    /**
     * Holds indexes into files, not file objects, so they only match while the same file list is
     * shown. The fragment passes in its own list, so both share one object.
     */
    public List<Integer> selectedPositions;

    private void onCheckboxClick(int position, View view) {

        // Only new selections are blocked once 20 are chosen, and a tap on an already selected
        // position still reaches the listener so it can be deselected. For example, with 20
        // selected, tapping selected position 3 passes through, while tapping unselected position
        // 7 shows the limit toast.
        if (!selectedPositions.contains(position) && selectedPositions.size() >= 20) {
            ToastFactory.makeLongToast(context, "最多选择20个文件").show();
            return;
        }

        // The adapter never edits selectedPositions itself, so without a listener a tap changes
        // nothing.
        if (listener != null) {
            listener.onSelectionChanged(position);
        }
    }

    /**
     * Applies the same cap rule as the checkbox, so a tap anywhere on the row toggles the
     * selection.
     */
    private void onItemClick(int position, View view) {
        if (!selectedPositions.contains(position) && selectedPositions.size() >= 20) {
            ToastFactory.makeLongToast(context, "最多选择20个文件").show();
            return;
        }
        if (listener != null) {
            listener.onSelectionChanged(position);
        }
    }

    /**
     * Both lists are kept by reference. files must be non-null because getDataCount reads its
     * size.
     */
    public FileListAdapter(Context context, List<LocalFileInfo> files, List<Integer> selectedPositions, String emptyText) {
        this.files = files;
        this.selectedPositions = selectedPositions;
        this.context = context;
        this.emptyText = emptyText;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public EmptyView createEmptyView(ViewGroup parent) {
        // The placeholder is inflated only when createView is called, against the parent passed
        // here, with emptyText as its message.
        return new EmptyView() {
            @Override
            public View createView() {
                View view = LayoutInflater.from(context).inflate(R.layout.item_empty, parent, false);
                view.<TextView>findViewById(R.id.tv_empty_text).setText(emptyText);
                return view;
            }
        };
    }

    @Override
    public int getDataCount() {
        return files.size();
    }

    @Override
    public void bindDataItem(ViewHolder myViewHolder, int position) {
        // Every view state is set in both branches because holders are recycled. Leaving one out
        // would carry a previous row's look over to this row.
        LocalFileInfo file = files.get(position);

        ViewHolder.getNameText(myViewHolder).setText(file.name);
        ViewHolder.getTimeText(myViewHolder).setText(HxUtils.Companion.formatTime(file.createTime));
        // file.size is a byte count that the platform formatter renders with units.
        ViewHolder.getSizeText(myViewHolder).setText(Formatter.formatFileSize(MyApplication.getAppContext(), file.size));
        ViewHolder.getSuffixText(myViewHolder).setText(file.suffix);
        //选中状态
        if (selectedPositions.contains(position)) {
            ViewHolder.getCheckBox(myViewHolder).setImageResource(R.drawable.icon_import_select);
            // Alpha is reset to full here because a recycled holder may have been dimmed.
            ViewHolder.getCheckBox(myViewHolder).setImageAlpha(255);
            //设置item背景
            ViewHolder.getItemLayout(myViewHolder).setBackgroundColor(context.getResources().getColor(R.color.white_f0f9fe));
        } else {
            ViewHolder.getCheckBox(myViewHolder).setImageResource(R.drawable.icon_import_unselect);
            //假如超过最大选数量，item透明度
            if (selectedPositions.size() >= 20) {
                ViewHolder.getCheckBox(myViewHolder).setImageAlpha(102);
            } else {
                ViewHolder.getCheckBox(myViewHolder).setImageAlpha(255);
            }
            //设置item背景
            ViewHolder.getItemLayout(myViewHolder).setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        //设置点击事件
        ViewHolder.getCheckBox(myViewHolder).setOnClickListener(view -> onCheckboxClick(position, view));
        // The row and the checkbox go through the same cap check and listener. The position is
        // captured at bind time, so the full refresh after each selection change keeps it current.
        ViewHolder.getItemLayout(myViewHolder).setOnClickListener(view -> onItemClick(position, view));
        //设置导入标记,Bilibili不显示导入标记
        if (file.isImport && !file.folderName.equals("Bilibili")) {
            ViewHolder.getImportedTag(myViewHolder).setVisibility(View.VISIBLE);
        } else {
            // Hides the tag again on recycled rows that showed it before.
            ViewHolder.getImportedTag(myViewHolder).setVisibility(View.GONE);
        }
        //设置视频封面
        if (file.isVideo) {
            // Only one of the icon and the thumbnail is visible per row. Video rows load a rounded
            // thumbnail from file.path with error and placeholder drawables, and other rows show
            // the audio icon.
            ViewHolder.getFileIcon(myViewHolder).setVisibility(View.GONE);
            ViewHolder.getVideoThumb(myViewHolder).setVisibility(View.VISIBLE);
            //加载圆角封面
            ImageUtils.loadRoundedCornersImage(file.path, 48, 48, ViewHolder.getVideoThumb(myViewHolder), 4f, context.getDrawable(R.drawable.icon_video_error), context.getDrawable(R.drawable.icon_video_placeholder), GlideRoundedCornersTransform.CornerType.ALL);
        } else {
            ViewHolder.getFileIcon(myViewHolder).setVisibility(View.VISIBLE);
            ViewHolder.getVideoThumb(myViewHolder).setVisibility(View.GONE);
            //加载音频图标
            ViewHolder.getFileIcon(myViewHolder).setImageResource(R.drawable.icon_import_audio);
        }


    }

    @Override
    public ViewHolder createDataItem(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot set to false, because RecyclerView attaches item views
        // itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_import_file, parent, false));
    }

    /**
     * Replaces both references and rebinds every row. The fragment keeps editing the same
     * selection list, so its changes show on the next notify.
     */
    public void updateData(List<LocalFileInfo> files, List<Integer> selectedPositions) {
        this.files = files;
        this.selectedPositions = selectedPositions;
        notifyDataSetChanged();
    }

    /**
     * Receives the tapped position after the cap check. FileListFragment toggles that position in
     * the shared list and refreshes the adapter.
     */
    public interface SelectionListener {
        void onSelectionChanged(int position);
    }

    /**
     * Looks up each row view once when the holder is created, so binding does not repeat the
     * findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final RelativeLayout itemLayout;
        public final TextView nameText;
        public final TextView timeText;
        public final TextView sizeText;
        public final TextView suffixText;
        public final ImageView checkBox;
        public final TextView importedTag;
        public final ImageView fileIcon;
        public final ImageView videoThumb;

        public ViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.layout_item);
            fileIcon = itemView.findViewById(R.id.iv_item_file_icon);
            videoThumb = itemView.findViewById(R.id.iv_item_video_thumb);
            checkBox = itemView.findViewById(R.id.iv_item_checkbox);
            nameText = itemView.findViewById(R.id.tv_item_file_name);
            timeText = itemView.findViewById(R.id.tv_item_file_created_time);
            sizeText = itemView.findViewById(R.id.tv_item_file_size);
            suffixText = itemView.findViewById(R.id.tv_item_file_suffixName);
            importedTag = itemView.findViewById(R.id.tv_item_file_imported);
        }

        /**
         * Static accessors used by bindDataItem, each returning one field directly.
         */
        public static TextView getNameText(ViewHolder holder) {
            return holder.nameText;
        }

        public static TextView getTimeText(ViewHolder holder) {
            return holder.timeText;
        }

        public static TextView getSizeText(ViewHolder holder) {
            return holder.sizeText;
        }

        public static TextView getSuffixText(ViewHolder holder) {
            return holder.suffixText;
        }

        public static ImageView getCheckBox(ViewHolder holder) {
            return holder.checkBox;
        }

        public static RelativeLayout getItemLayout(ViewHolder holder) {
            return holder.itemLayout;
        }

        public static TextView getImportedTag(ViewHolder holder) {
            return holder.importedTag;
        }

        public static ImageView getFileIcon(ViewHolder holder) {
            return holder.fileIcon;
        }

        public static ImageView getVideoThumb(ViewHolder holder) {
            return holder.videoThumb;
        }
    }


}
