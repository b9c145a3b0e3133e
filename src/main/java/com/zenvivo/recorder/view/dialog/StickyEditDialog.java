/*
 * Creates or edits one sticky note and stores it through StickyFileDao. A null StickyFile means
 * create mode: the state row is hidden, the title shown, and the edit box focused with the soft
 * keyboard opened shortly after. A non-null one means edit mode: its content and completion state
 * are shown, and the state row toggles completion and saves at once. Tapping the close icon
 * reports the trimmed text to the listener, then inserts, updates or deletes the record. Each
 * database write posts UpdateRecordFileEvent so other screens can reload.
 */
package com.zenvivo.recorder.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.db.dao.StickyFileDao;
import com.zenvivo.recorder.entity.StickyFile;
import com.zenvivo.recorder.entity.UpdateRecordFileEvent;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class StickyEditDialog extends Dialog {

    private Context mContext;
    private ImageView mStickyStateIcon;
    private ImageView mStickyClose;
    private TextView mStickyStateText;
    private EditText mStickyEditContent;

    private TextView mTextTitle;//编辑内容标题
    private StickyFile mStickyFile;//存入数据库的文件实体类，如果为空表示创建，如果不为空表示编辑

    private StickyEditBackListener mStickyEditBackListener;
    private LinearLayout mLlStickyStateLayout;

    /**
     * The title feature is requested here, before initView calls setContentView, as Android
     * requires.
     */
    public StickyEditDialog(@NonNull Context context, StickyFile stickyFile) {
        super(context);
        mContext = context;
        mStickyFile = stickyFile;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Leaves mStickyFile null, so a dialog built this way always opens in create mode.
     */
    public StickyEditDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }


    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit_sticky, null);
        Window dialogwindow = getWindow();
        WindowManager windowManager = dialogwindow.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams params = dialogwindow.getAttributes();  //获取对话框当前的参数值
        // 80% of the display width, e.g. 1080 px gives 864 px.
        params.width = (int) (display.getWidth() * 0.8);    //宽度设置为屏幕的0.8
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;    //高度自适应内容
        dialogwindow.setAttributes(params);
        setCancelable(true);
        // Outside taps are ignored, but back still cancels; that path skips the close-icon logic,
        // so typed text is not saved.
        setCanceledOnTouchOutside(false);
        setContentView(view);

        mStickyStateIcon = findViewById(R.id.dialog_sticky_state_icon);
        mStickyClose = findViewById(R.id.dialog_sticky_close);
        mStickyStateText = findViewById(R.id.dialog_sticky_state_text);
        mStickyEditContent = findViewById(R.id.dialog_sticky_content_edit);
        mLlStickyStateLayout = findViewById(R.id.dialog_ll_state);
        mTextTitle = findViewById(R.id.dialog_sticky_title);
        mStickyClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the save if the dialog is already gone, e.g. a second tap arriving after
                // cancel().
                if (isShowing()) {
                    String editContent = mStickyEditContent.getText().toString().trim();
                    // The listener hears the trimmed text before anything is written, including an
                    // empty string.
                    if (mStickyEditBackListener != null) {
                        mStickyEditBackListener.onStickyEditBack(editContent);
                    }
                    StickyFileDao stickyFileDao = new StickyFileDao(mContext);
                    // Outcomes: text and an existing note with different content updates it;
                    // identical content writes nothing; text and no note inserts a new one stamped
                    // with the current time; empty text deletes an existing note; empty text with
                    // no note does nothing.
                    if (!TextUtils.isEmpty(editContent)) {
                        if (mStickyFile != null) {
                            // TextUtils.equals also handles stored content that is null.
                            if (!TextUtils.equals(mStickyFile.getStickyContent(), editContent)) {
                                mStickyFile.setStickyContent(editContent);
                                stickyFileDao.createOrUpdate(mStickyFile);
                                EventBus.getDefault().post(new UpdateRecordFileEvent());
                            }
                        } else {
                            mStickyFile = new StickyFile();
                            mStickyFile.setStickyContent(editContent);
                            mStickyFile.setCreateTime(System.currentTimeMillis());
                            stickyFileDao.createOrUpdate(mStickyFile);
                            EventBus.getDefault().post(new UpdateRecordFileEvent());
                        }
                    } else {
                        if (mStickyFile != null) {
                            stickyFileDao.delete(mStickyFile);
                            EventBus.getDefault().post(new UpdateRecordFileEvent());
                        }
                    }
                    cancel();
                }
            }
        });
        // Reachable only in edit mode, since the row is GONE when mStickyFile is null. The toggle
        // is persisted immediately, independent of the close icon.
        mLlStickyStateLayout.setOnClickListener(v -> {
            if (mStickyFile.isCompleted()) {
                mStickyFile.setCompleted(false);
                setViewForUnComplete();
            } else {
                mStickyFile.setCompleted(true);
                setViewForComplete();
            }
            StickyFileDao stickyFileDao = new StickyFileDao(mContext);
            stickyFileDao.createOrUpdate(mStickyFile);
            EventBus.getDefault().post(new UpdateRecordFileEvent());
        });
        if (mStickyFile != null) {//如果不为空则代表是编辑否则是创建
            if (mStickyFile.isCompleted()) {
                setViewForComplete();
            } else {
                setViewForUnComplete();
            }
            mStickyEditContent.setText(mStickyFile.getStickyContent());
            // The text is shown without a cursor; setCursorVisible(true) restores focus and
            // cursor.
            mStickyEditContent.setCursorVisible(false);

            mLlStickyStateLayout.setVisibility(View.VISIBLE);
            mTextTitle.setVisibility(View.GONE);
        } else {
            mStickyStateIcon.setVisibility(View.GONE);
            mStickyStateText.setVisibility(View.GONE);
            mLlStickyStateLayout.setVisibility(View.GONE);
            mTextTitle.setVisibility(View.VISIBLE);
            setCursorVisible(true);
            // The keyboard is requested 100 ms later from the Timer's own thread. The timer is
            // cancelled after its single run so that thread ends.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager inputManager =
                            (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(mStickyEditContent, 0);
                    timer.cancel();
                }
            }, 100);
        }
    }

    /**
     * Sets the icon, label and grey text colour for a completed note; setViewForUnComplete is its
     * counterpart.
     */
    private void setViewForComplete() {
        mStickyStateIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.dialog_sticky_complete));
        mStickyStateText.setText("已完成");
        mStickyStateText.setTextColor(mContext.getResources().getColor(R.color.black_25));
    }

    private void setViewForUnComplete() {
        mStickyStateIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.dialog_sticky_uncomplete));
        mStickyStateText.setText("未完成");
        mStickyStateText.setTextColor(mContext.getResources().getColor(R.color.sticky_create_fail_bg));
    }

    public void setStickyEditBackListener(StickyEditBackListener stickyEditBackListener) {
        mStickyEditBackListener = stickyEditBackListener;
    }

    /**
     * Called once per close-icon tap with the trimmed content, which may be empty.
     */
    public interface StickyEditBackListener {
        void onStickyEditBack(String editContent);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Focus and cursor visibility move together, so the caret only shows in a focused field.
     */
    public void setCursorVisible(boolean cursorVisible) {
        if (cursorVisible) {
            mStickyEditContent.requestFocus();
        } else {
            mStickyEditContent.clearFocus();
        }
        mStickyEditContent.setCursorVisible(cursorVisible);
    }
}
