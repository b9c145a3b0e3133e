/*
 * Shows a popup with a recording's details: name, size, duration, format, sample rate and the
 * created and updated times. showInfo fills the views from a TbRecordInfo through bindInfo and
 * then shows the window. bindInfo relies on initViews having already found every field view.
 */
package app.dialog2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.util.DisplayUtil;
import com.zenvivo.recorder.util.FileUtils;
import com.zenvivo.recorder.util.HxUtils;
import com.zenvivo.recorder.util.IdeaCloudUtils;

import app.core2.BasePopupWindow;

public class RecordInfoPopup extends BasePopupWindow{

    public TextView closeButton;
    public TextView fileNameView;
    public TextView durationView;
    public TextView fileSizeView;
    public TextView formatView;
    public TextView sampleRateView;
    public TextView createTimeView;
    public TextView updateTimeView;


    public RecordInfoPopup(Context ctx,View rootView) {
      super(ctx, rootView);
    }

    @Override
    public int getLayoutId() { return R.layout.popup_record_info; }

    /**
     * Allows nine rows of 48 dp each; at a density of 3 that is 144 px * 9 = 1296 px.
     */
    @Override
    public int getContentHeight() { return DisplayUtil.dip2px(context, 48.0F) * 9; }

    @Override
    public void initViews() {
        
        closeButton = (TextView) contentView.findViewById(R.id.tv_close);
        closeButton.setOnClickListener((View v) -> dismiss());
        fileNameView = (TextView) contentView.findViewById(R.id.tv_info_filename);
        fileSizeView = (TextView) contentView.findViewById(R.id.tv_info_filesize);
        durationView = (TextView) contentView.findViewById(R.id.tv_info_duration);
        formatView = (TextView) contentView.findViewById(R.id.tv_info_format);
        sampleRateView = (TextView) contentView.findViewById(R.id.tv_info_sample_rate);
        createTimeView = (TextView) contentView.findViewById(R.id.tv_info_create_time);
        updateTimeView = (TextView) contentView.findViewById(R.id.tv_info_update_time);
        setContentView(contentView);
    }

    /**
     * Writes into info when its format is empty, so the record keeps the derived format after this
     * call.
     */
    public final void bindInfo(final TbRecordInfo info) {
        
        fileNameView.setText(info.fileName);
        fileSizeView.setText(FileUtils.formatFileSize(info.fileSize));
        durationView.setText(HxUtils.Companion.formatDuration(info.timeLen));
        if (TextUtils.isEmpty(info.format)) {
            // With a path of "a/b.mp3" the format becomes ".mp3", dot included. With an empty path
            // or a path that has no dot, it becomes "wav".
            if (!TextUtils.isEmpty(info.filePath) && info.filePath.lastIndexOf(".") >= 0) {
                info.format = info.filePath.substring(info.filePath.lastIndexOf("."));
            } else {
                info.format = "wav";
            }
        }
        formatView.setText(info.format);
        // Dividing by 1000.0 keeps the fraction: 44100 gives 44.1, which is passed to
        // subZeroAndDot and shown with a "K" suffix.
        double sampleRateK = info.sampleRate / 1000.0;
        sampleRateView.setText(IdeaCloudUtils.subZeroAndDot(sampleRateK) + "K");
        HxUtils.Companion companion = HxUtils.Companion;
        createTimeView.setText(companion.formatTime(info.createTime));
        updateTimeView.setText(companion.formatTime(info.updateTime));
        this.setupPopup();
        
    }

    /**
     * Binding happens before show so the window opens with the data already filled in.
     */
    public void showInfo(TbRecordInfo info) {
        bindInfo(info);
        super.show();
    }

}
