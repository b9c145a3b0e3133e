/*
 * Shows a confirmation dialog with a message and up to three buttons, configured through a chained
 * Builder or a one-argument factory. Both factories pack every setting into the arguments bundle,
 * onCreate unpacks it into fields, and onCreateView inflates the layout, styles the window and
 * hands the view to initView to fill in text and click handlers. Each button click first calls the
 * matching optional listener, passing the fromType tag, and then dismisses the dialog. Subclasses
 * can swap the layout through getDialogLayoutId and reuse initView and setText.
 */
package com.zenvivo.recorder.view.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvivo.recorder.R;

public class CommonDialogFragment extends DialogFragment {

    /**
     * Argument bundle keys shared by the factories and onCreate; a value only arrives if the
     * writer and the reader use the same key.
     */
    private static final String DIALOG_TITLE = "dialog_title";
    private static final String DIALOG_CONTENT = "dialog_content";
    private static final String DIALOG_SPAN_CONTENT = "dialog_span_content";
    private static final String DIALOG_LEFT_BTN_CONTENT = "dialog_left_btn_content";
    private static final String DIALOG_RIGHT_BTN_CONTENT = "dialog_right_btn_content";
    private static final String DIALOG_MIDDLE_BTN_CONTENT = "dialog_middle_btn_content";
    private static final String DIALOG_LEFT_BTN_STYLE = "dialog_left_btn_style";
    private static final String DIALOG_RIGHT_BTN_STYLE = "dialog_right_btn_style";
    private static final String DIALOG_TYPE = "dialog_type";
    /**
     * Both visibility keys carry "hide" flags, so true ends up as View.GONE for the button.
     */
    private static final String DIALOG_BTN_VISIBILITY = "dialog_btn_visibility";
    private static final String DIALOG_BTN_MID_VISIBILITY = "dialog_btn_mid_visibility";

    private TextView mCancel;
    private TextView mConfirm;
    private TextView mDialogContent;
    private TextView mMiddleBtn;


    private String mTitle; //dialog标题
    private String mContent; //dialog内容
    private SpannableString mSpanContent;
    private String mLeftBtnContent; //左按钮内容
    private String mRightBtnContent;//右按钮内容
    private String mMiddleBtnContent;//中按钮内容
    private int mLeftBtnStyle = -1; //左按钮样式
    private int mRightBtnStyle = -1;//右按钮样式
    /**
     * Despite the name, true means the left button is hidden; the default false keeps it shown.
     */
    private boolean mLeftBtnVisibility = false;//左按钮是否隐藏
    private boolean mMiddleBtnVisibility = false;//中间按钮是否隐藏

    //回掉接口
    private OnDialogConfirmListener mDialogConfirmListener;
    private OnDialogCancelListener mDialogCancelListener;
    private OnDialogMiddleListener mDialogMiddleListener;

    /**
     * Sent back unchanged to every listener so one callback can tell which screen raised the
     * dialog.
     */
    private String mFromType;//区分不同界面的Dialog；

    /**
     * Takes every value except the content from a fresh Builder's defaults, so the cancel button
     * shows, the middle button is hidden and no span content is stored.
     */
    public static CommonDialogFragment newInstance(String content) { //基础的dialogFragment可以直接调用这个方法传内容就能使用
        Builder builder = new CommonDialogFragment.Builder();
        Bundle args = new Bundle();
        args.putString(DIALOG_CONTENT, content);
        args.putString(DIALOG_LEFT_BTN_CONTENT, builder.leftBtnContent);
        args.putString(DIALOG_RIGHT_BTN_CONTENT, builder.rightBtnContent);
        args.putString(DIALOG_MIDDLE_BTN_CONTENT, builder.middleBtnContent);
        args.putString(DIALOG_TYPE, builder.fromType);
        args.putBoolean(DIALOG_BTN_VISIBILITY, builder.isHideCancelBtn);
        args.putBoolean(DIALOG_BTN_MID_VISIBILITY, builder.isHideMiddleBtn);
        CommonDialogFragment fragment = new CommonDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments come from a factory method; a key that was never put reads back as null for
        // strings and false for booleans.
        mTitle = getArguments().getString(DIALOG_TITLE);
        mContent = getArguments().getString(DIALOG_CONTENT);
        // Null when no span was stored, and casting null is allowed, so the plain content path is
        // used.
        mSpanContent = (SpannableString) getArguments().getCharSequence(DIALOG_SPAN_CONTENT);
        mLeftBtnContent = getArguments().getString(DIALOG_LEFT_BTN_CONTENT);
        mRightBtnContent = getArguments().getString(DIALOG_RIGHT_BTN_CONTENT);
        mMiddleBtnContent = getArguments().getString(DIALOG_MIDDLE_BTN_CONTENT);
        mLeftBtnStyle = getArguments().getInt(DIALOG_LEFT_BTN_STYLE);
        mRightBtnStyle = getArguments().getInt(DIALOG_RIGHT_BTN_STYLE);
        mFromType = getArguments().getString(DIALOG_TYPE);
        mLeftBtnVisibility = getArguments().getBoolean(DIALOG_BTN_VISIBILITY);
        mMiddleBtnVisibility = getArguments().getBoolean(DIALOG_BTN_MID_VISIBILITY);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before the dialog's content is set, which happens after onCreateView returns
        // the view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        // Subclasses can return another layout; it must still contain the four view ids looked up
        // in initView.
        View view = getDialogLayoutId() != 0
                ? inflater.inflate(getDialogLayoutId(), container, false)
                : null;
        // Rounded background and wrap-content size replace the default dialog window look.
        window.setBackgroundDrawableResource(R.drawable.bg_common_dialog);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        initView(view);
        // Touching outside does not close the dialog; the buttons dismiss it themselves.
        getDialog().setCanceledOnTouchOutside(false);
        return view;
    }

    /**
     * Override hook for subclasses that want a different layout with the same view ids.
     */
    protected int getDialogLayoutId() {
        return R.layout.fragment_new_common_hint_dialog;
    }

    protected void initView(View view) {
        mDialogContent = (TextView) view.findViewById(R.id.tv_dialog_content);
        mCancel = (TextView) view.findViewById(R.id.btn_cancel);
        mConfirm = (TextView) view.findViewById(R.id.btn_confirm);
        mMiddleBtn = (TextView) view.findViewById(R.id.btn_middle);
        // Span content wins over plain content whenever it is non-empty; for example, a builder
        // given both a String and a SpannableString shows only the span.
        if (TextUtils.isEmpty(mSpanContent)) {
            setText(mDialogContent, mContent);
        } else {
            setText(mDialogContent, mSpanContent);
        }
        setText(mCancel, mLeftBtnContent);
        setText(mConfirm, mRightBtnContent);
        setText(mMiddleBtn, mMiddleBtnContent);
        // Flag true hides the button; the middle button follows the same rule on the next line.
        mCancel.setVisibility(mLeftBtnVisibility ? View.GONE : View.VISIBLE); //mLeftBtnVisibility 默认false
        mMiddleBtn.setVisibility(mMiddleBtnVisibility ? View.GONE : View.VISIBLE);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional and the dialog dismisses either way; the name passed is
                // always this class's name, even from a subclass.
                if (mDialogCancelListener != null) {
                    mDialogCancelListener.onClickCancel(CommonDialogFragment.class.getName(), mFromType);
                }
                dismiss();
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogConfirmListener != null) {
                    mDialogConfirmListener.onClickConfirm(CommonDialogFragment.class.getName(), mFromType);
                }
                dismiss();
            }
        });
        mMiddleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogMiddleListener != null) {
                    mDialogMiddleListener.onClickMiddle(CommonDialogFragment.class.getName(), mFromType);
                }
                dismiss();
            }
        });
    }

    /**
     * Null or empty text is skipped so the layout's own text stays; for example,
     * changeLeftBtnContent("") leaves the left button showing whatever the layout defines.
     */
    protected void setText(TextView textView, CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    /**
     * Used only by Builder.build; unlike the String factory it also stores the span content.
     */
    private static CommonDialogFragment newInstance(CommonDialogFragment.Builder builder) { //调用自定义builder实例构造函数调用这个方法
        Bundle args = new Bundle();
        args.putString(DIALOG_CONTENT, builder.content);
        args.putCharSequence(DIALOG_SPAN_CONTENT, builder.spanContent);
        args.putString(DIALOG_LEFT_BTN_CONTENT, builder.leftBtnContent);
        args.putString(DIALOG_RIGHT_BTN_CONTENT, builder.rightBtnContent);
        args.putString(DIALOG_MIDDLE_BTN_CONTENT, builder.middleBtnContent);
        args.putString(DIALOG_TYPE, builder.fromType);
        args.putBoolean(DIALOG_BTN_VISIBILITY, builder.isHideCancelBtn);
        args.putBoolean(DIALOG_BTN_MID_VISIBILITY, builder.isHideMiddleBtn);

        CommonDialogFragment fragment = new CommonDialogFragment();
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * 定义一个Builder构造器,提供了一些方法用于构造CommonDialogFragment
     */
    public static final class Builder {
        /**
         * Defaults used when a setter is not called; the button labels shown here only replace the
         * layout's text when they are non-empty.
         */
        private String content;//dialog内容
        private String leftBtnContent = "取消"; //左按钮内容
        private String rightBtnContent = "确定";//右按钮内容
        private String middleBtnContent = "确定";//中间按钮内容
        private boolean isHideCancelBtn = false;
        /**
         * The middle button is hidden unless changeIsHideMiddleBtn(false) is called.
         */
        private boolean isHideMiddleBtn = true;
        private SpannableString spanContent;
        private String fromType;//区分不同界面弹出不同的Dialog的标识


        /**
         * Each call creates a new fragment from the builder's current values, so one builder can
         * produce several dialogs.
         */
        public CommonDialogFragment build() { //用已设置的字段构造CommonDialogFragment
            return CommonDialogFragment.newInstance(this);
        }

        /**
         * Each setter returns the same builder, so calls can be chained before build.
         */
        public Builder addContent(String content) { //设置内容， 这里返回的是Builder对象，因此之后可以链式调用，设置多个字段信息，最后调用build方法
            this.content = content;
            return this;
        }

        /**
         * Stored separately from the String content; when both are set, the span is displayed.
         */
        public Builder addContent(SpannableString spanContent) {
            this.spanContent = spanContent;
            return this;
        }

        public Builder changeLeftBtnContent(String content) {
            this.leftBtnContent = content;
            return this;
        }

        public Builder changeRightBtnContent(String content) {
            this.rightBtnContent = content;
            return this;
        }

        public Builder changeMiddleBtnContent(String content) {
            this.middleBtnContent = content;
            return this;
        }

        /**
         * Tag passed back to the listeners; stays null if never set.
         */
        public Builder addFromType(String fromType) {
            this.fromType = fromType;
            return this;
        }

        /**
         * True hides the left (cancel) button, matching how initView reads the flag.
         */
        public Builder changeIsHideCancelBtn(boolean flag) {
            this.isHideCancelBtn = flag;
            return this;
        }

        public Builder changeIsHideMiddleBtn(boolean flag) {
            this.isHideMiddleBtn = flag;
            return this;
        }
    }

    /**
     * Listeners live only in fields, not in the arguments, so they must be set on the same
     * instance that is shown.
     */
    public void setDialogConfirmListener(OnDialogConfirmListener listener) {
        this.mDialogConfirmListener = listener;
    }

    public void setDialogCancelListener(OnDialogCancelListener listener) {
        this.mDialogCancelListener = listener;
    }

    public void setDialogMiddleListener(OnDialogMiddleListener mDialogMiddleListener) {
        this.mDialogMiddleListener = mDialogMiddleListener;
    }

    /**
     * Each callback receives the dialog class name and the fromType given to the builder.
     */
    public interface OnDialogConfirmListener {
        void onClickConfirm(String dialogName, String fromType);
    }

    public interface OnDialogCancelListener {
        void onClickCancel(String dialogName, String fromType);
    }

    public interface OnDialogMiddleListener {
        void onClickMiddle(String dialogName, String fromType);
    }

}
