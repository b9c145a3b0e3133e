/*
 * Shows a bottom-anchored dialog that lists the record types stored in DefaultDataSp. Tapping a
 * row passes that type string to the external OnDialogItemClickListener, and the dialog stays open
 * until the caller dismisses it. The cancel and confirm buttons call their listeners with this
 * class's name and mFromType, then dismiss. Listeners are read when events fire, so they can be
 * set any time before the user acts. The view itself is built inside onCreateDialog.
 */
package com.zenvivo.recorder.view.fragment;

import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.sp.DefaultDataSp;
import com.zenvivo.recorder.view.adapter.FileTypeAdapter;
import com.zenvivo.recorder.view.base.OnItemClickListener;

import java.util.List;

public class SelectRecordTypeDialogFragment extends DialogFragment {
    private TextView tvCancel;
    private TextView tvConfirm;
    private TextView tvTitle;
    private RecyclerView recyclerView;
    private FileTypeAdapter fileTypeAdapter;
    private String mContent;
    private OnDialogConfirmListener mDialogConfirmListener;
    private OnDialogCancelListener mDialogCancelListener;
    private String mFromType;
    private String title;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Stores the title so initView can apply it if the view does not exist yet, and updates it at
     * once if it does.
     */
    private void setTitle(String title) {
        this.title = title;
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }


    /**
     * Bridges adapter clicks to the external listener, casting the item to String. With no
     * listener set, a tap does nothing.
     */
    private OnItemClickListener insideOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            if (externalOnItemClickListener!=null){
                externalOnItemClickListener.onDialogItemClick((String) fileTypeAdapter.getItem(position));
            }
        }

        @Override
        public boolean onLongClick(int position) {
            return false;
        }
    };
    private OnDialogItemClickListener externalOnItemClickListener;

    public void setOnItemClickListener(OnDialogItemClickListener listener) {
        this.externalOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        Dialog dialog = new Dialog(getActivity(), R.style.CommonDialogFragmentStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with a null parent because setContentView on the dialog supplies the layout.
        View view = inflater.inflate(R.layout.fragment_dialog_select_record_type, null);
        dialog.setContentView(view);


        initView(view);


        // The attributes are changed after setContentView, which makes the dialog a full-width
        // sheet at the bottom whose height follows its content.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.BOTTOM;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private void initView(View view) {
        tvCancel = view.findViewById(R.id.tvCancel);
        tvConfirm = view.findViewById(R.id.tvConfirm);
        tvTitle = view.findViewById(R.id.tvTitle);
        // An empty or unset title leaves the layout's own text in place.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        recyclerView = view.findViewById(R.id.recyclerView);
        fileTypeAdapter = new FileTypeAdapter(getActivity());
        List<String> typeList = DefaultDataSp.getInstance().getTypeList();
        fileTypeAdapter.setDataList(typeList);
        fileTypeAdapter.setOnItemClickListener(insideOnItemClickListener);
        recyclerView.setAdapter(fileTypeAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDialogCancelListener != null) {
                    // The class name lets one listener tell which dialog sent the callback.
                    mDialogCancelListener.onClickCancel(SelectRecordTypeDialogFragment.class.getName(), mFromType);
                }
                dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDialogConfirmListener != null) {
                    mDialogConfirmListener.onClickConfirm(SelectRecordTypeDialogFragment.class.getName(), mFromType);
                }
                dismiss();
            }
        });

    }


    private static SelectRecordTypeDialogFragment newInstance() {
        Bundle bundle = new Bundle();
        SelectRecordTypeDialogFragment fragment = new SelectRecordTypeDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setDialogConfirmListener(OnDialogConfirmListener dialogConfirmListener) {
        mDialogConfirmListener = dialogConfirmListener;
    }

    public void setDialogCancelListener(OnDialogCancelListener listener) {
        mDialogCancelListener = listener;
    }

    public interface OnDialogConfirmListener {
        void onClickConfirm(String dialogName, String fromType);
    }

    public interface OnDialogCancelListener {
        void onClickCancel(String dialogName, String fromType);
    }

    public interface OnDialogItemClickListener {
        void onDialogItemClick(String selectType);
    }

}
