/*
 * Bottom sheet listing collection types read from DefaultDataSp, with the type passed under
 * MOVE_RECORD_FILE_KEY handed to the adapter as the current one. In normal mode (0) a tap reports
 * the chosen type through OnDialogItemClickListener. The confirm text toggles edit mode (1), which
 * shows the new-kind row and switches the adapter's mode. When the adapter reports a delete, a
 * CollectDeleteTypeDialogFragment asks how to proceed. Either choice removes the type from the
 * list and from preferences, then posts UpdateCollectSelectTypeEvent carrying the chosen flag.
 * mTypeList is the adapter's own list, so it is always changed in place and followed by
 * notifyDataSetChanged.
 */
package com.zenvivo.recorder.view.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.UpdateCollectSelectTypeEvent;
import com.zenvivo.recorder.sp.DefaultDataSp;
import com.zenvivo.recorder.view.adapter.CollectFileTypeAdapter;
import com.zenvivo.recorder.view.base.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CollectSelectTypeDialogFragment extends DialogFragment implements CollectFileTypeAdapter.FileTypeDeleteListener {

    private RecyclerView recyclerView;
    private CollectFileTypeAdapter fileTypeAdapter;
    private TextView tvCancel;
    private TextView tvConfirm;
    private LinearLayout nNewKind;

    private OnDialogConfirmListener mDialogConfirmListener;
    private OnDialogCancelListener mDialogCancelListener;

    /**
     * 传入当前文件类型的参数键
     */
    public static final String MOVE_RECORD_FILE_KEY = "move_file_type_of_key";

    /**
     * Read in onCreate, which runs before onCreateDialog builds the adapter. It stays null when no
     * arguments or no key are given, and is overwritten by each reported item tap.
     */
    private String mMoveFileType;
    /**
     * The same instance is passed to the adapter. Replacing it instead of mutating it would leave
     * the adapter showing the old list.
     */
    private List<String> mTypeList;
    private RelativeLayout closeRl;

    /**
     * 当前操作模式： 0 正常模式，1 编辑模式
     */
    private int mSelectMode = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //取出传入的文件类型
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey(MOVE_RECORD_FILE_KEY)) {
                mMoveFileType = arguments.getString(MOVE_RECORD_FILE_KEY);
            }
        }
    }

    public interface OnDialogItemClickListener {
        void onDialogItemClick(String fileType);
    }

    private OnDialogItemClickListener externalOnItemClickListener;

    public void setOnItemClickListener(OnDialogItemClickListener listener) {
        this.externalOnItemClickListener = listener;
    }

    private OnItemClickListener insideOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Without an external listener the tap does nothing, not even updating mMoveFileType.
            if (externalOnItemClickListener != null) {
                // getItem returns Object, so the cast relies on the adapter holding only the
                // Strings set in initView.
                mMoveFileType = (String) fileTypeAdapter.getItem(position);
                externalOnItemClickListener.onDialogItemClick(mMoveFileType);
            }
        }

        @Override
        public boolean onLongClick(int position) {
            // Long presses are not consumed.
            return false;
        }
    };

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        Dialog dialog = new Dialog(getActivity(), R.style.CommonDialogFragmentStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 从XML文件中创建View。
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.fragment_dialog_collect_record_type, null);
        dialog.setContentView(view);
        initView(view);
        Window window = dialog.getWindow();
        Display display = window.getWindowManager().getDefaultDisplay();
        //设置对话框出现的位置，及宽高
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height is 40% of the display, e.g. 2000 px gives 800 px, while width fills the screen.
        lp.height = (int) (display.getHeight() * 0.4);
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private void initView(View view) {
        tvCancel = view.findViewById(R.id.tvCancel);
        tvConfirm = view.findViewById(R.id.tvConfirm);
        nNewKind = view.findViewById(R.id.tv_new_kind);
        closeRl = view.findViewById(R.id.close_rl);
        // Starts hidden; edit mode hides it again, and normal mode leaves it as it is.
        closeRl.setVisibility(View.GONE);
        recyclerView = view.findViewById(R.id.recyclerView);

        fileTypeAdapter = new CollectFileTypeAdapter(getActivity(), mMoveFileType);
        mTypeList = new ArrayList<>();
        List<String> list = DefaultDataSp.getInstance().getTypeList();
        // A copy is made so that deletions edit this local list, and preferences only change when
        // setTypeList writes it back.
        mTypeList.addAll(list);
        fileTypeAdapter.setDataList(mTypeList);
        fileTypeAdapter.setOnItemClickListener(insideOnItemClickListener);
        fileTypeAdapter.setFileTypeDeleteListener(this);
        recyclerView.setAdapter(fileTypeAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Applies the initial mode 0 so the buttons and adapter agree before the first frame.
        refreshDialogContent();

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles between 1 and 0; any other value would become 1.
                mSelectMode = (mSelectMode == 0x001) ? 0x000 : 0x001;
                refreshDialogContent();
            }
        });

        nNewKind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shouCreateNewKindDialog();
            }
        });
    }

    private void refreshDialogContent() {
        // Edit mode hides cancel and shows the new-kind row, so leaving edit mode is only through
        // the same button, now labelled done.
        if (mSelectMode == 0x001) {
            tvCancel.setVisibility(View.GONE);
            tvConfirm.setVisibility(View.VISIBLE);
            nNewKind.setVisibility(View.VISIBLE);
            closeRl.setVisibility(View.GONE);
            tvConfirm.setText("完成");
            fileTypeAdapter.setSelectMode(0x001);
            fileTypeAdapter.notifyDataSetChanged();
        } else {
            tvCancel.setVisibility(View.VISIBLE);
            tvConfirm.setVisibility(View.VISIBLE);
            nNewKind.setVisibility(View.GONE);
            tvConfirm.setText("编辑");
            fileTypeAdapter.setSelectMode(0x000);
            fileTypeAdapter.notifyDataSetChanged();
        }
    }

    private void refreshCollectTypeList() {

        // Clearing before refilling keeps the adapter's list equal to what is stored instead of
        // appending duplicates.
        if (this.mTypeList != null && this.mTypeList.size() > 0) {
            this.mTypeList.clear();
        }
        List<String> list = DefaultDataSp.getInstance().getTypeList();
        if (list != null) {
            this.mTypeList.addAll(list);
        }
        fileTypeAdapter.notifyDataSetChanged();
    }

    private void shouCreateNewKindDialog() {



    }


    @Override
    public void onFileTypeDelete(final String fileName) {

        CollectDeleteTypeDialogFragment collectDeleteTypeDialogFragment = CollectDeleteTypeDialogFragment.newInstance();
        collectDeleteTypeDialogFragment.setDialogClickListener(new CollectDeleteTypeDialogFragment.DialogClickListener() {
            @Override
            public void onItemClickToFirst(boolean toFirst) {

                // Both branches delete the same way; only the flag in the posted event differs, so
                // listeners of the event decide what the choice means.
                if (toFirst) {
                    deleteFileTypeForName(fileName);
                    EventBus.getDefault().post(new UpdateCollectSelectTypeEvent(fileName, true));
                } else {
                    deleteFileTypeForName(fileName);
                    EventBus.getDefault().post(new UpdateCollectSelectTypeEvent(fileName, false));
                }
                // Dismissed here because CollectDeleteTypeDialogFragment does not close itself
                // after a choice.
                collectDeleteTypeDialogFragment.dismiss();
            }
        });
        collectDeleteTypeDialogFragment.show(getFragmentManager(), "");
    }

    /**
     * Does nothing if the name is absent. remove(Object) drops only the first equal entry, the
     * list is written to preferences, then reloaded from there into the adapter.
     */
    private void deleteFileTypeForName(String fileName) {

        if (mTypeList.contains(fileName)) {

            mTypeList.remove(fileName);
            DefaultDataSp.getInstance().setTypeList(mTypeList);
            refreshCollectTypeList();
        }
    }

    /**
     * The bundle should hold MOVE_RECORD_FILE_KEY if a type is to be pre-selected; null is
     * accepted and means none.
     */
    public static CollectSelectTypeDialogFragment newInstance(Bundle bundle) {

        CollectSelectTypeDialogFragment fragment = new CollectSelectTypeDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setDialogConfirmListener(OnDialogConfirmListener dialogConfirmListener) {
        mDialogConfirmListener = dialogConfirmListener;
    }

    public void setDialogCancelListener(OnDialogCancelListener dialogCancelListener) {
        mDialogCancelListener = dialogCancelListener;
    }

    public interface OnDialogConfirmListener {
        void onClickConfirm(String path, String picPath);
    }

    public interface OnDialogCancelListener {
        void onClickCancel(String path, String picPath);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
