/*
 * Bottom-anchored action sheet with two choices and a cancel. Both choices call the single
 * listener method, clear-all with false and to-first with true. The fragment does not dismiss
 * itself after a choice, so the listener must do it. Cancel only dismisses. The listener lives in
 * a plain field, not in the arguments, so after the fragment is recreated it is null and the
 * choices do nothing.
 */
package com.zenvivo.recorder.view.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvivo.recorder.R;

public class CollectDeleteTypeDialogFragment extends DialogFragment {

    private DialogClickListener mDialogClickListener;
    private TextView mTitle;
    private TextView mClearAll;
    private TextView mToFirst;
    private TextView mCancel;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The custom style supplies the window look; the content below comes from the inflated
        // layout only.
        Dialog dialog = new Dialog(getActivity(), R.style.CommonDialogFragmentStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 从XML文件中创建View。
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.fragment_dialog_delete_record_type, null);
        dialog.setContentView(view);
        initView(view);
        Window window = dialog.getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        // Bottom gravity with MATCH_PARENT width and WRAP_CONTENT height makes it sit across the
        // screen's bottom edge at its natural height.
        lp.gravity = Gravity.BOTTOM;

        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lp);

        // Outside taps do not close it; only cancel, back or the listener's own dismiss do.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void initView(View view) {

        mTitle = view.findViewById(R.id.collect_tv_title);
        mClearAll = view.findViewById(R.id.collect_tv_clear_all);
        mToFirst = view.findViewById(R.id.collect_tv_to_first);
        mCancel = view.findViewById(R.id.collect_tv_cancel);

        mClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no listener set, the tap is ignored and the sheet stays open.
                if (mDialogClickListener != null) {
                    mDialogClickListener.onItemClickToFirst(false);
                }
            }
        });

        mToFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mDialogClickListener != null) {
                    mDialogClickListener.onItemClickToFirst(true);
                }
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Attaches an empty Bundle; the fragment reads nothing from its arguments.
     */
    public static CollectDeleteTypeDialogFragment newInstance() {
        Bundle args = new Bundle();
        CollectDeleteTypeDialogFragment fragment = new CollectDeleteTypeDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        mDialogClickListener = dialogClickListener;
    }

    public interface DialogClickListener {

        /**
         * true comes from the to-first item, false from clear-all.
         */
        void onItemClickToFirst(boolean toFirst);
    }

}
