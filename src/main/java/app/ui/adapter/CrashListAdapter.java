/*
 * Lists crash records by time and expands at most one row to show the crash text read from that
 * record's file. selectedPosition and expandedPosition live on the adapter and are shared by every
 * holder. A tap writes both of them, and bind reads them and, for the selected row, adjusts
 * expandedPosition. In both fields, -1 means no row.
 */
package app.ui.adapter;

import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.CrashInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class CrashListAdapter extends RecyclerView.Adapter<CrashListAdapter.CrashViewHolder> {
    public final List<CrashInfo> crashes;
    /**
     * -1 marks that no row is expanded or selected; both fields start that way.
     */
    public int expandedPosition = -1;
    public int selectedPosition = -1;

    public class CrashViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public ImageView iconView;
        public TextView causeView;
        public TextView timeView;

        public CrashViewHolder(View view) {
            super(view);
            this.container = (LinearLayout) view.findViewById(R.id.rel_result_error_info);
            this.timeView = (TextView) view.findViewById(R.id.tvTime);
            this.iconView = (ImageView) view.findViewById(R.id.ivPd);
            this.causeView = (TextView) view.findViewById(R.id.tvResultError);
            // The listener is attached once per holder and reads getAdapterPosition at tap time,
            // so a recycled holder reports the row it currently shows.
            this.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    // The old row is queued for rebind before selectedPosition changes, but it
                    // binds later against the new value, so it collapses. Tapping the same row
                    // only rebinds it, and the tap toggles it.
                    CrashListAdapter.this.notifyItemChanged(CrashListAdapter.this.selectedPosition);
                    if (CrashListAdapter.this.selectedPosition != CrashViewHolder.this.getAdapterPosition()) {
                        CrashListAdapter.this.selectedPosition = CrashViewHolder.this.getAdapterPosition();
                        CrashListAdapter.this.notifyItemChanged(CrashListAdapter.this.selectedPosition);
                    }
                    // This toggles between the selected row and none. For example, tapping row 2
                    // with nothing open sets selected and expanded to 2. Tapping row 2 again sets
                    // expanded to -1. Then tapping row 4 sets selected to 4, and because expanded
                    // (-1) differs from 4, expanded becomes 4.
                    CrashListAdapter.this.expandedPosition = CrashListAdapter.this.expandedPosition == CrashListAdapter.this.selectedPosition ? -1 : CrashListAdapter.this.selectedPosition;
                    // Starts a transition on this row's container, so the visibility change made
                    // in the coming bind is animated.
                    TransitionManager.beginDelayedTransition(CrashViewHolder.this.container);
                }
            });
        }

        /**
         * Reads the whole file line by line and ends every line, including the last, with "\n". On
         * any exception it prints the stack trace and returns whatever text was read so far, which
         * may be "".
         */
        public final String readCauseFromFile(File file) {
            StringBuilder sb = new StringBuilder();
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader(file));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb.append(readLine);
                    sb.append("\n");
                }
                bufferedReader.close();
                return sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return sb.toString();
        }

        public void bind(int i, CrashInfo crashInfo) {
            this.timeView.setText(crashInfo.time);
            // Expands only the row at expandedPosition. The cause is read from the
            // file once and then kept on crashInfo.
            if (i == CrashListAdapter.this.expandedPosition) {
                this.causeView.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(crashInfo.cause)) {
                    crashInfo.cause = readCauseFromFile(crashInfo.file);
                }
                this.causeView.setText(crashInfo.cause);
                this.iconView.setImageResource(R.drawable.open);
                // This realigns expandedPosition with the current selection after the row has been
                // drawn open.
                CrashListAdapter.this.expandedPosition = CrashListAdapter.this.selectedPosition;
                return;
            }
            this.causeView.setVisibility(View.GONE);
            this.iconView.setImageResource(R.drawable.close);
            // A collapsed selected row keeps expandedPosition unset, so the next tap expands it again.
            if (i == CrashListAdapter.this.selectedPosition && CrashListAdapter.this.expandedPosition == CrashListAdapter.this.selectedPosition) {
                CrashListAdapter.this.expandedPosition = -1;
            }
        }
    }

    /**
     * The list is kept as given; crash causes loaded later are written back onto its CrashInfo
     * objects.
     */
    public CrashListAdapter(List<CrashInfo> list) {
        this.crashes = list;
    }

    @Override
    public void onBindViewHolder(CrashViewHolder crashViewHolder, int i) {
        crashViewHolder.bind(i, (CrashInfo) this.crashes.get(i));
    }

    @Override
    public CrashViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CrashViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_result_error_info, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.crashes.size();
    }
}
