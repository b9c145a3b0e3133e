package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.tracking.CbasTracker;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.ui.view.RadioGroupEx;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * Bottom dialog for renaming a speaker. show() must run before focusInput(), because show()
 * creates nameInput. setListener must be called before confirm is pressed.
 */
public class SpeakerEditor {

    public Dialog dialog;
    public Context context;
    public EditText nameInput;
    public EditCallback listener;

    // 说话人标签的背景
    public int[] tagBg = {R.drawable.shape_tag_bg_1, R.drawable.shape_tag_bg_2, R.drawable.shape_tag_bg_3, R.drawable.shape_tag_bg_4};

    public SpeakerEditor(Context context) {
        this.context = context;
        dialog = new Dialog(this.context, R.style.SpeakerEditor);
    }

    public void setListener(EditCallback callback) {
        this.listener = callback;
    }

    public void show(final String currentName, final List<String> speakerList) {
        final View layout = View.inflate(context, R.layout.speaker_editor, null);
        dialog.setContentView(layout);

        Window window = dialog.getWindow();
        //设置显示位置
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        //设置弹窗大小
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        // Height is half the display, multiplied before dividing: 1920 px gives 960.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, defaultDisplay.getHeight() * 5 / 10);

        nameInput = layout.findViewById(R.id.child_title);
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The whole inserted text must be CJK ideographs, Latin letters or digits, or all
                // of it is dropped, so a paste containing one space inserts nothing. An empty
                // source also fails and yields "", which still lets deletions through.
                if (!Pattern.matches("^[\\u4e00-\\u9fa5a-zA-Z0-9]+$", source)) {
                    return "";
                }
                int destLength = dest.length();
                int sourceLength = end - start;

                // Room left under the 10-char limit once the replaced span is removed. Example:
                // dest holds 8, nothing is replaced, and a 5-char paste gives keep 2, so only its
                // first 2 chars go in.
                int keep = 10 - (destLength - (dend - dstart));
                if (keep <= 0) {
                    return "";
                } else if (keep >= sourceLength) {
                    return null;//可以不进行过滤，保留全部！use all characters
                } else {
                    keep += start;
                    // The cut must not split a surrogate pair. A dangling high surrogate is
                    // dropped, and nothing is inserted if that empties the cut.
                    if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                        --keep;
                        if (keep == start) {
                            return "";
                        }
                    }
                    return source.subSequence(start, keep);
                }
            }
        };
        nameInput.setFilters(new InputFilter[]{inputFilter});

        final TextView confirmButton = layout.findViewById(R.id.confirm);
        final CheckBox checkBox = layout.findViewById(R.id.check_box);
        final RadioGroupEx radioGroup = layout.findViewById(R.id.rg_child);
        checkBox.setText("修改全部 “" + currentName + "”");
        for (int i = 0; i < speakerList.size(); i++) {
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            //设置间距
            params.setMargins(0, 15, 0, 15);
            final int finalI = i;
            View view = LayoutInflater.from(context).inflate(R.layout.view_speaker_item, null, false);
            LinearLayout radioButton = view.findViewById(R.id.ll_radio);
            TextView textTag = view.findViewById(R.id.text_tag);
            TextView textSpeaker = view.findViewById(R.id.text_speaker);
            textSpeaker.setText(" " + speakerList.get(i));
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CbasTracker.INSTANCE.trackClick("voiceclub_idyun_wengao_spk_choosespk");
                    nameInput.setText(speakerList.get(finalI));
                    nameInput.setSelection(speakerList.get(finalI).length());
                }
            });
            // Names under 3 chars show whole, otherwise only the last two: "说话人1" gives "人1".
            if (speakerList.get(i).length() < 3) {
                textTag.setText(speakerList.get(i));
            } else {
                textTag.setText(speakerList.get(i).substring(speakerList.get(i).length() - 2));
            }
            // Backgrounds cycle through the four tagBg entries, so the fifth speaker reuses the
            // first.
            textTag.setBackground(ContextCompat.getDrawable(context, tagBg[i % tagBg.length]));
            radioGroup.addView(view, params);
        }
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the look changes here. Confirm stays clickable, and its handler does the
                // empty check itself.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    confirmButton.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_confirm_edit_bg_nor));
                } else {
                    confirmButton.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_confirm_edit_bg_pre));
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed name must be non-empty, otherwise the click does nothing and the
                // dialog stays open. The "gx" event is tracked only when the box is checked.
                String name = nameInput.getText().toString().trim();
                if (!TextUtils.isEmpty(name)) {
                    CbasTracker.INSTANCE.trackClick("voiceclub_idyun_wengao_spk_xiugai");
                    if (checkBox.isChecked()) {
                        CbasTracker.INSTANCE.trackClick("voiceclub_idyun_wengao_spk_gx");
                    }
                    listener.onConfirm(checkBox.isChecked(), name);
                    dialog.dismiss();
                }
            }
        });
        layout.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CbasTracker.INSTANCE.trackClick("voiceclub_idyun_wengao_spk_cancel");
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    //输入框获取焦点，弹出键盘
    public void focusInput() {
        final Timer timer = new Timer();
        nameInput.setFocusable(true);
        nameInput.clearFocus();
        nameInput.setFocusableInTouchMode(true);
        nameInput.requestFocus();
        // The keyboard request runs 200 ms later on the Timer's thread, after focus was requested
        // above.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) nameInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.showSoftInput(nameInput, 0);
                }
                timer.cancel();
            }
        }, 200);
    }

    /**
     * edidAll is true when the "修改全部" box was checked.
     */
    public interface EditCallback {
        void onConfirm(boolean edidAll, String newName);
    }
}
