/*
 * Builds a bottom sheet where the user picks export options for a transcription and shows a live
 * preview of up to two ASR segments. The options are a template (exportType 0/1), speaker and time
 * flags (1/0), and a text mode (0 original, 1 translation, 2 both). showDialog inflates the sheet
 * and fills the preview. It records each segment's speaker, time, translation and text views in
 * four lists, which setViewsVisible toggles as the switches and radios change the option fields.
 * Export passes the four fields to the listener, which must be set beforehand.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.bean.AudioTextBean;
import com.zenvivo.recorder.ui.widget.SlideButton;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.TimeConversionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 导出转文字记录
 */
public class ExportOptionsDialog {
    public Context context;
    public AudioTextBean audioText;
    /**
     * Created in the constructor. Its content is only set when showDialog runs.
     */
    public Dialog dialog;

    //导出选项：模板类型、是否带说话人、是否带时间轴、文本选项
    public int exportType, exportSpeaker, exportTime, textMode;

    public LinearLayout resultContainer;
    /**
     * Each list gets one view per previewed segment, so at most two, added by showDialog. The
     * option handlers toggle them together.
     */
    public List<View> speakerViews;
    public List<View> timeViews;
    public List<View> translateViews;
    public List<View> textViews;

    /**
     * onExportClick calls this without a null check, so setListener must run before the export
     * button is tapped.
     */
    public ExportListener listener;

    public ExportOptionsDialog(Context context, AudioTextBean audioText) {
        // The defaults are speaker and time on, template 0 and original text. showDialog checks
        // both switches to match.
        exportSpeaker = 1;
        exportTime = 1;
        exportType = 0;
        textMode = 0;

        this.context = context;
        this.audioText = audioText;
        dialog = new Dialog(this.context, R.style.transformTimeDialog);

        speakerViews = new ArrayList<>();
        timeViews = new ArrayList<>();
        translateViews = new ArrayList<>();
        textViews = new ArrayList<>();
    }

    private void onSelectFormatA(View view) {
        this.exportType = 0;
    }

    private void onSelectFormatB(View view) {
        this.exportType = 1;
    }

    /**
     * Records the flag and shows or hides every preview speaker label to match.
     */
    private void onSpeakerChecked(boolean isChecked) {
        this.exportSpeaker = isChecked ? 1 : 0;
        setViewsVisible(isChecked, speakerViews);
    }

    /**
     * Records the flag and shows or hides every preview timestamp to match.
     */
    private void onTimeChecked(boolean isChecked) {
        this.exportTime = isChecked ? 1 : 0;
        setViewsVisible(isChecked, timeViews);
    }

    /**
     * Sends all four current options to the listener, then closes the sheet.
     */
    private void onExportClick(View view) {
        LogUtils.d("exportType-->" + exportType + exportSpeaker + exportTime);
        listener.onExport(exportType, exportSpeaker, exportTime, textMode);
        dialog.dismiss();
    }

    public void setListener(ExportListener listener) {
        this.listener = listener;
    }

    public interface ExportListener {
        /**
         * 点击分享按钮
         *
         * @param exportType    分享类型：转写文档
         * @param exportSpeaker 是否显示说话人
         * @param exportTime    是否显示时间轴
         * @param textMode      文本选项( 0 原文  1 译文  2 中译对照原文)
         */
        void onExport(int exportType, int exportSpeaker, int exportTime, int textMode);
    }

    /**
     * Applies the same five-colour palette to each switch.
     */
    public final void styleSlideButton(SlideButton button) {
        button.setColors(ContextCompat.getColor(context, R.color.common_button_49),
                ContextCompat.getColor(context, R.color.common_spring_green),
                ContextCompat.getColor(context, R.color.common_background_white),
                ContextCompat.getColor(context, R.color.color_f2),
                ContextCompat.getColor(context, R.color.color_f2));
    }

    /**
     * When from == 0, showDialog hides the title, the speaker switch and each preview speaker
     * label, and forces exportSpeaker to 0. The sheet fills the width and 9/10 of the screen
     * height. For example, a 2000 px screen gives 1800 px.
     */
    public void showDialog(int from) {
        View view = View.inflate(context, R.layout.dialog_share_layout, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);  //dialog显示在底部
        window.setWindowAnimations(R.style.dialogWindowAnim2);  //添加动画
        //获取屏幕宽、高用
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int height = windowManager.getDefaultDisplay().getHeight();
        windowManager.getDefaultDisplay().getWidth();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height * 9 / 10);

        //内容框
        resultContainer = view.findViewById(R.id.result_container);
        //标题
        TextView tvExportTitle = view.findViewById(R.id.tv_export_title);

        SlideButton checkboxSpeaker = view.findViewById(R.id.checkbox_speaker);
        SlideButton checkboxTime = view.findViewById(R.id.checkbox_time);

        RadioButton originalRadio = view.findViewById(R.id.radio_btn_keyword_1);
        RadioButton translationRadio = view.findViewById(R.id.radio_btn_keyword_2);
        RadioButton bilingualRadio = view.findViewById(R.id.radio_btn_keyword_3);

        originalRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Original only: translations are hidden and source text is shown.
                textMode = 0;
                setViewsVisible(false, translateViews);
                setViewsVisible(true, textViews);
            }
        });

        translationRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Translation only: the source text is hidden.
                textMode = 1;
                setViewsVisible(true, translateViews);
                setViewsVisible(false, textViews);
            }
        });
        bilingualRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bilingual: both the translation and the source text are shown.
                textMode = 2;
                setViewsVisible(true, translateViews);
                setViewsVisible(true, textViews);
            }
        });


        styleSlideButton(checkboxSpeaker);
        styleSlideButton(checkboxTime);
        // The checked-changed listeners are attached only later, so these initial checks do not
        // pass through onSpeakerChecked or onTimeChecked.
        checkboxSpeaker.setChecked(true);
        checkboxTime.setChecked(true);

        if (from == 0) {
            tvExportTitle.setVisibility(View.GONE);
            checkboxSpeaker.setVisibility(View.GONE);
            exportSpeaker = 0;
        }

        //布局
        for (int i = 0; i < audioText.getAsrResultBean().size(); i++) {
            if (i >= 2) {
                //展示两个段落即可
                break;
            }
            final AudioTextBean.AsrResultBean asrResultBean = audioText.getAsrResultBean().get(i);
            //说话人
            View itemContainer = LayoutInflater.from(context).inflate(R.layout.item_export_layout, null, false);
            TextView tvSpeaker = itemContainer.findViewById(R.id.tv_item_speaker);
            tvSpeaker.setText(asrResultBean.getSpkName());
            speakerViews.add(tvSpeaker);

            if (from == 0) {
                tvSpeaker.setVisibility(View.GONE);
            }
            //时间
            TextView tvTime = itemContainer.findViewById(R.id.tv_item_time);
            tvTime.setTextIsSelectable(true);
            // The segment start time is divided by 1000 before formatting. For example, 65000
            // becomes 65.
            tvTime.setText(TimeConversionUtil.getStrFM(asrResultBean.getSectionBgTime() / 1000));
            timeViews.add(tvTime);
            //译文
            TextView tvItemTranslate = itemContainer.findViewById(R.id.tv_item_translate);
            tvItemTranslate.setTextIsSelectable(true);
            tvItemTranslate.setText(asrResultBean.getTranslateText());
            translateViews.add(tvItemTranslate);
            //内容
            EditText edtItemText = itemContainer.findViewById(R.id.edt_item_text);
            // The text is made read-only in look and touch, with no background and no touch focus.
            // The movement method still lets links in it respond.
            edtItemText.setBackground(null);
            edtItemText.setFocusableInTouchMode(false);
            edtItemText.setMovementMethod(LinkMovementMethod.getInstance());
            edtItemText.setText(asrResultBean.getText());
            textViews.add(edtItemText);

            // The first visibility follows the current textMode, in the same way the radio
            // handlers do.
            if (textMode == 0) {
                tvItemTranslate.setVisibility(View.GONE);
                edtItemText.setVisibility(View.VISIBLE);
            } else if (textMode == 1) {
                tvItemTranslate.setVisibility(View.VISIBLE);
                edtItemText.setVisibility(View.GONE);
            } else {
                tvItemTranslate.setVisibility(View.VISIBLE);
                edtItemText.setVisibility(View.VISIBLE);
            }

            resultContainer.addView(itemContainer);
        }

        view.findViewById(R.id.container_item_1).setOnClickListener(v -> onSelectFormatA(v));
        view.findViewById(R.id.container_item_2).setOnClickListener(v -> onSelectFormatB(v));

        // The translation and bilingual radios work only when showTranslationText == 1. Otherwise
        // they are made unclickable and greyed, so textMode keeps its value.
        boolean isShowTranslate = audioText != null && audioText.getShowTranslationText() == 1;
        if (isShowTranslate) {
            translationRadio.setClickable(true);
            translationRadio.setBackground(ContextCompat.getDrawable(context, R.drawable.selector_common_tips_5_bg));
            translationRadio.setTextColor(ContextCompat.getColorStateList(context, R.color.common_color_4));

            bilingualRadio.setClickable(true);
            bilingualRadio.setBackground(ContextCompat.getDrawable(context, R.drawable.selector_common_tips_5_bg));
            bilingualRadio.setTextColor(ContextCompat.getColorStateList(context, R.color.common_color_4));
        } else {
            translationRadio.setClickable(false);
            translationRadio.setBackground(ContextCompat.getDrawable(context, R.drawable.common_select_5_bg));
            translationRadio.setTextColor(ContextCompat.getColorStateList(context, R.color.common_color_7));

            bilingualRadio.setClickable(false);
            bilingualRadio.setBackground(ContextCompat.getDrawable(context, R.drawable.common_select_5_bg));
            bilingualRadio.setTextColor(ContextCompat.getColorStateList(context, R.color.common_color_7));
        }
        //展示说话人
        checkboxSpeaker.setOnCheckedListener(isChecked -> onSpeakerChecked(isChecked));
        //展示时间轴
        checkboxTime.setOnCheckedListener(isChecked -> onTimeChecked(isChecked));

        view.findViewById(R.id.tv_export).setOnClickListener(exportView -> onExportClick(exportView));

        dialog.show();
    }

    /**
     * 批量设置View显示状态
     */
    public final void setViewsVisible(boolean isVisible, List<View> views) {
        for (int i = 0; i < views.size(); i++) {
            views.get(i).setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }
}
