/*
 * Shows a recording's keywords as wrapping labels above a non-scrolling transcript list, and lets
 * the user add, rename and delete them. Keywords arrive as a comma-separated string in the audio
 * text of the shared SummaryViewModel. updateKeywordsAndAbs splits that string into the keywords
 * list, and refreshLabels rebuilds every label from the list. Every edit changes the list first,
 * rebuilds the labels, then sends the whole joined list to the server; on success the string is
 * written back to the audio text and view model. The view model's page index sets mode, and only
 * mode 1003 opens a menu on a label tap and shows the add button.
 */
package app.keyword;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.summary.viewmodel.SummaryViewModel;
import app.tracking.CbasTracker;
import com.zenvivo.recorder.util.StringUtil;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.bean.AudioTextBean;
import com.zenvivo.recorder.ui.activity.AudioDetailActivity;
import com.zenvivo.recorder.ui.view.LineWrapRadioGroup;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.RequestUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements View.OnClickListener, but its onClick is empty; the clicks that are handled all go
 * through listeners set on individual views.
 */
public class KeywordFragment extends Fragment implements View.OnClickListener {

    public RecyclerView recyclerView;
    public LineWrapRadioGroup keywordGroup;
    public RelativeLayout addItem;
    public AudioDetailActivity activity;
    public NestedScrollView scrollView;
    public LinearLayoutManager layoutManager;
    public ImageView arrowIcon; // 箭头图标
    public Boolean expanded = true;//记录是否展开，默认展开
    public LinearLayout expandLayout;

    /**
     * Group height read after each rebuild by updateLabelGroupHeight; the expand bar's first-tap
     * check compares the live height against it.
     */
    public int labelGroupHeight = 0;
    /**
     * Height of the first label, measured once; it stays 0 until the posted measurement runs, and
     * once set, later rebuilds skip measuring.
     */
    public int labelItemHeight = 0;
    /**
     * Counts expand-bar taps; only the first tap schedules the collapse check.
     */
    public int clickCount=0;
    /**
     * Overwritten by the view model's page index; 1003 is the only value that enables label menus
     * and the add button.
     */
    public int mode = 1001;
    public AudioDetailActivity.TextAdapter adapter;
    public SummaryViewModel viewModel;
    public AudioTextBean audioText;

    /**
     * Working list of keywords; label index i maps to element i, which the rename path relies on.
     * It is replaced wholesale whenever the audio text changes.
     */
    public List<String> keywords = new ArrayList<>();
    public String fileId;
    public String userId;
    public View rootView;
    public final List<RelativeLayout> labelViews = new ArrayList<>();

    /**
     * Stores the ids that onCreate reads back and updateKeywordsOnServer sends; onCreate reads
     * them from getArguments without a null check, so the fragment must be created here.
     */
    public static KeywordFragment newInstance(String uid, String fid) {
        Bundle args = new Bundle();
        args.putString("userId", uid);
        args.putString("fileId", fid);
        KeywordFragment fragment = new KeywordFragment();
        fragment.setArguments(args);
        return fragment;
    }



    /**
     * Appends the add button after the labels, with the same top margin so it wraps into the same
     * rows; refreshLabels calls it only in mode 1003 with fewer than 20 keywords.
     */
    public final void addAddButton() {
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(0, 10, 0, 0); // 与其他标签保持间距

        // Inflated without a parent, so the params passed to addView below decide its size.
        View addView = LayoutInflater.from(requireContext())
                .inflate(R.layout.item_add_button, null, false);

        // 获取子View的引用
        addItem = addView.findViewById(R.id.add_item);


        // 设置点击事件
        addItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddKeywordDialog();
                CbasTracker.trackClick("voiceclub_idyun_wengao_keyword_addkwd");

            }
        });

        // 添加到RadioGroup
        keywordGroup.addView(addView, params);

        addItem.setVisibility(View.VISIBLE); // 强制显示
    }



    /**
     * Inflates one label into keywordGroup; the index is captured in the click listener so that a
     * later rename replaces keywords at that position.
     */
    public final void addKeywordLabel(int index, String label) {
        // 1.创建LayoutParam
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 10, 0, 0);

        // Stops if the fragment is not attached, because requireContext would throw.
        if (!isAdded()) return;
        // 创建独立LayoutInflater（避免依赖Activity）
        LayoutInflater inflater = LayoutInflater.from(requireContext());

        // 2.inflate
        View inflate = inflater.inflate(R.layout.item_recycler_keyword,keywordGroup, false);

        // 3.获取子View的引用
        RelativeLayout rootView = inflate.findViewById(R.id.item_keyword_root);

        TextView mineText = inflate.findViewById(R.id.tv_keyword_item_mine);

        // 4. 设置标签内容
        mineText.setText(label);

        TextView editIcon = inflate.findViewById(R.id.item_keyword_edit);
        // Every label hides its edit icon; editing goes through the popup menu instead.
        editIcon.setVisibility(View.GONE);

        rootView.setOnClickListener(v -> onLabelClick(label, index, v));

        labelViews.add(rootView);

        // 直接从实际View测量高度
        if (labelItemHeight == 0) { // 只测量第一个item的高度
            // Posted so the height is read after layout; reading it at once would give 0.
            rootView.post(() -> measureLabelItemHeight(rootView));
        }


        // 5. 把标签加入关键词组
        keywordGroup.addView(inflate, params);


    }



    /**
     * Taps do nothing outside mode 1003.
     */
    private void onLabelClick(String keyword, int position, View view) {
        if (mode == 1003) {
            showKeywordMenu(view, keyword, position);
        }
    }

    private void measureLabelItemHeight(RelativeLayout item) {
        labelItemHeight = item.getHeight();
    }

    /**
     * Runs posted after a rebuild, so the group has been laid out; the expand bar appears only
     * when isMultiLine reports that the labels wrap onto more than one line.
     */
    private void updateLabelGroupHeight() {
        labelGroupHeight = keywordGroup.getHeight();
        LogUtils.d("labelGroupHeight=" + labelGroupHeight + ",labelItemHeight=" + labelItemHeight);
        if (keywordGroup.isMultiLine()) {
            expandLayout.setVisibility(View.VISIBLE);
        } else {
            expandLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the whole group from the list: it removes all views, including the old add button,
     * adds labels in list order, then adds the button when allowed. Example: 3 keywords in mode
     * 1003 give 3 labels plus the button; 20 keywords give 20 labels and no button.
     */
    public final void refreshLabels(List<String> labels) {
        // A null list returns at once, leaving the labels that are already shown in
        // place.
        if (labels == null) return;
        // Returns when called before bindViews has found the group.
        if (keywordGroup == null) return;

        keywordGroup.removeAllViews();

        // 按顺序添加标签
        for (int i = 0; i < labels.size(); i++) {
            addKeywordLabel(i, labels.get(i));
        }

        // 根据模式添加添加按钮
        LogUtils.d("add" + mode);
        // 20 is the cap: once the list holds 20 keywords, no more can be added from the UI.
        if (mode == 1003 && labels.size() < 20) {
            addAddButton();
        }

        // 等待布局完成后更新高度
        keywordGroup.post(this::updateLabelGroupHeight);
    }

    /**
     * Needs a view attached to a window for its token; it is called with the text field of the
     * dialog or popup.
     */
    public final void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public AudioDetailActivity.TextAdapter getAdapter() {
        return adapter;
    }

    /**
     * Gives the adapter an empty list to start with; this fragment never fills its rows.
     */
    public final List<AudioTextBean.AsrResultBean> emptyAsrResults() {
        return new ArrayList<>();
    }
    /**
     * Uses the adapter from setAdapter if that ran first, otherwise asks the host activity to
     * create one. The cast requires the host to be AudioDetailActivity, and a null activity leaves
     * the adapter null.
     */
    public final void setupRecyclerView() {

        if (adapter == null) {
            activity = (AudioDetailActivity) getActivity();
            if (activity != null) {
                adapter = activity.createTextAdapter(emptyAsrResults(), requireContext());
            }
        }

        // 创建布局管理器
        layoutManager = new LinearLayoutManager(requireContext()) {
            // 禁用滚动
            @Override
            public boolean canScrollVertically() {
                // Vertical scrolling is turned off so the list lays out at full height inside the
                // NestedScrollView, which does the scrolling.
                return false;
            }

        };
        // 绑定 LayoutManager 和 Adapter
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // 优化性能（可选）
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setItemViewCacheSize(10); // 缓存更多行,默认是2
        recyclerView.setNestedScrollingEnabled(false);

        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first callback, so the position is logged only once, after the
                // first layout.
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                LogUtils.d("item" + layoutManager.findFirstVisibleItemPosition());

            }
        });

    }

    /**
     * Must run before setupRecyclerView and refreshLabels, which use the views found here.
     */
    public final void bindViews(View view) {
        recyclerView = view.findViewById(R.id.rv_text_recycler);

        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        keywordGroup = view.findViewById(R.id.ll_keywords);
        scrollView = view.findViewById(R.id.nestedScrollView);
        arrowIcon = view.findViewById(R.id.img_arrow);
        expandLayout = view.findViewById(R.id.expand_layout);
        expandLayout.setOnClickListener(new View.OnClickListener() {

            // After the first toggle, hides the expand bar if the group's height still equals the
            // height recorded at the last rebuild.
            private void checkCollapsed() {
                if (keywordGroup.getHeight() == labelGroupHeight) {
                    LogUtils.d("clickNum=1");
                    expandLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onClick(View v) {
                clickCount++;
                // Passes the flag before flipping it: because expanded starts true, the first tap
                // passes true.
                keywordGroup.setWrapContentHeight(expanded);
                // 取反状态
                expanded = !expanded;

                // Only the first tap schedules the check, posted so the new height is measured
                // after layout.
                if (clickCount == 1) {
                    keywordGroup.post(() -> checkCollapsed());

                }
                // 更新箭头方向
                if (Boolean.TRUE.equals(expanded)) {
                    // 0 degrees while expanded, 180 while collapsed.
                    arrowIcon.setRotation(0);
                } else {
                    arrowIcon.setRotation(180);
                }
            }
        });
    }

    /**
     * Forces the soft keyboard open, so the field that was just focused receives input without a
     * tap.
     */
    public final void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Takes effect only if called before setupRecyclerView; after that the list keeps the adapter
     * it was already given.
     */
    public void setAdapter(AudioDetailActivity.TextAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Overwritten whenever the view model's page index changes.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Shows a bottom dialog that reuses the rename layout with a new title. A non-empty entry is
     * appended to keywords, the labels are rebuilt and the full list is sent. Duplicates are
     * appended too, and empty input just closes the dialog.
     */
    public final void showAddKeywordDialog() {
        Dialog dialog = new Dialog(requireContext(), R.style.DialogTheme);
        View view = View.inflate(requireContext(), R.layout.dialog_renamefile, null);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomAnimation);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }


        TextView tvTitle = view.findViewById(R.id.dialog_tv_title);
        TextView tvOk = view.findViewById(R.id.dialog_tv_ok);

        TextView tvCancel = view.findViewById(R.id.dialog_tv_cancel);
        EditText etFilename = view.findViewById(R.id.et_filename);

        tvTitle.setText("添加关键词");

        etFilename.requestFocus();
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String keyword = etFilename.getText().toString();
                if (StringUtil.isNotEmpty(keyword)) {
                    keywords.add(keyword);
                    LogUtils.d("add" + keywords);
                    refreshLabels(keywords);
                    // Sends the whole list, not only the new keyword; e.g. [a, b] plus c sends
                    // "a,b,c".
                    String keywordsArray = String.join(",", keywords);
                    // 调用接口
                    updateKeywordsOnServer(keywordsArray);

                }
                dialog.dismiss();
                hideKeyboard(etFilename);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                hideKeyboard(etFilename);

            }
        });
        dialog.show();
        showKeyboard();

    }


    /**
     * On confirm, removes the first occurrence of the keyword, rebuilds the labels and sends the
     * remaining list; deleting the last keyword sends an empty string.
     */
    public final void showDeleteKeywordDialog(String keyword) {
        new AlertDialog.Builder(requireContext())
                .setTitle("确认")
                .setMessage("确认删除关键词？")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!keywords.contains(keyword)) {
                            dialog.dismiss();
                        }


                        keywords.remove(keyword);

                        // 更新UI
                        refreshLabels(keywords);

                        // 调用接口
                        String keywordsArray = String.join(",", keywords);
                        LogUtils.d("keywordsArray" + keywordsArray);
                        updateKeywordsOnServer(keywordsArray);

                        dialog.dismiss();
                    }

                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();

    }


    /**
     * Bottom popup prefilled with the keyword, with the cursor placed at its end. It is focusable
     * so the text field can take input, and it is shown against rootView, so the fragment's view
     * must exist.
     */
    public final void showEditKeywordPopup(String keyword, int position) {
        // 加载编辑弹窗布局
        LayoutInflater inflater = (LayoutInflater) requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.dialog_renamefile, null);

        // 创建PopupWindow
        PopupWindow popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.BottomAnimation);


        // 初始化控件
        TextView okButton = popupView.findViewById(R.id.dialog_tv_ok);
        TextView cancelButton = popupView.findViewById(R.id.dialog_tv_cancel);
        EditText editText = popupView.findViewById(R.id.et_filename);

        // 确认按钮点击事件
        okButton.setOnClickListener(v -> confirmEditKeyword(editText, keyword, position, popupWindow, v));

        // 取消按钮点击事件
        cancelButton.setOnClickListener(v -> cancelEditKeyword(popupWindow, editText, v));

        // 设置初始文本
        editText.setText(keyword);
        // 关键：获取焦点并显示键盘
        editText.requestFocus();


        // 光标移到末尾
        editText.setSelection(keyword.length());

        // 自动弹出键盘
        showKeyboard();

        // 显示PopupWindow
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Drops down below the tapped label; whichever button is chosen opens its dialog and then
     * dismisses this menu.
     */
    public final void showKeywordMenu(View anchor, String keyword, int position) {
        // 加载PopupWindow布局
        LayoutInflater inflater = (LayoutInflater) requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_rename_delete, null);

        // 创建PopupWindow
        PopupWindow popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);

        // 初始化按钮
        TextView editButton = popupView.findViewById(R.id.id_item_summary_rename);
        TextView deleteButton = popupView.findViewById(R.id.id_item_summary_delete);

        // 编辑按钮点击事件
        editButton.setOnClickListener(v -> editKeywordAt(keyword, position, popupWindow, v));

        // 删除按钮点击事件
        deleteButton.setOnClickListener(v -> deleteKeywordAt(keyword, popupWindow, v));
    }


    /**
     * Opens the edit popup before dismissing the menu; the position is the label index from the
     * last rebuild.
     */
    private void editKeywordAt(String keyword, int position, PopupWindow popupWindow, View v) {
        // 显示编辑弹窗
        showEditKeywordPopup(keyword, position);
        // 埋点上报
        CbasTracker.trackClick("voiceclub_idyun_wengao_keyword_editkwd");
        // 关闭菜单
        popupWindow.dismiss();
    }

    /**
     * Opens the confirmation dialog first; the deletion itself happens only if the user confirms
     * there.
     */
    private void deleteKeywordAt(String keyword, PopupWindow popupWindow, View v) {
        // 显示删除确认弹窗
        showDeleteKeywordDialog(keyword);
        // 埋点上报
        CbasTracker.trackClick("voiceclub_idyun_wengao_keyword_delkwd");
        // 关闭菜单
        popupWindow.dismiss();
    }

    /**
     * Replaces keywords at position only when the text changed, so an unchanged submission sends
     * nothing; the popup closes and the keyboard hides either way. Example: renaming index 1 of
     * [a, b, c] to x sends "a,x,c".
     */
    private void confirmEditKeyword(EditText editText, String keyword, int position, PopupWindow popupWindow, View v) {
        String newKeyword = editText.getText().toString();
        if (!keyword.equals(newKeyword)) {
            // 更新本地数据
            keywords.set(position, newKeyword);

            // 更新UI
            refreshLabels(keywords);

            // 调用接口
            String keywordsArray = String.join(",", keywords);
            updateKeywordsOnServer(keywordsArray);
        }
        popupWindow.dismiss();
        hideKeyboard(editText);
    }

    private void cancelEditKeyword(PopupWindow popupWindow, EditText editText, View v) {
        popupWindow.dismiss();
        hideKeyboard(editText);
    }

    /**
     * On success the joined string is written to both audioText and the view model. On error it is
     * only logged, so the local list and labels keep the change.
     */
    public final void updateKeywordsOnServer(String keywordsArray) {
        RequestUtils.getInstance().updateKeywords(userId, fileId, keywordsArray, new RequestUtils.ResponseListener() {
            @Override
            public void getResult(String result) {
                audioText.setKeywords(keywordsArray);
                viewModel.setKeywords(keywordsArray);
            }

            @Override
            public void getError(int code, String error) {
                LogUtils.e(error);
            }
        });
    }

    /**
     * Parses the keywords string of audioText into a new list and rebuilds the labels. Example: "
     * a, b ,c " trims and loses all whitespace to become "a,b,c", giving [a, b, c]; spaces inside
     * a keyword are removed too. Null, empty or blank strings leave the current labels as they
     * are.
     */
    public final void updateKeywordsAndAbs() {
        LogUtils.d("updateKeywordsAndAbs");
        if (TextUtils.isEmpty(audioText.getKeywords())) return;
        String tmp = audioText.getKeywords().trim();
        if (TextUtils.isEmpty(tmp)) return;


        // 去除所有空白字符再分割
        String cleanedData = tmp.replaceAll("\\s+", "");
        // split drops trailing empty pieces, so "a,b," yields [a, b], while a leading comma keeps
        // an empty first label.
        String[] keywordsArray = cleanedData.split(",");

        // Copied into an ArrayList because Arrays.asList is fixed-size, and the add and delete
        // paths change the list's length.
        keywords = new ArrayList<>(Arrays.asList(keywordsArray));
        refreshLabels(keywords);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        userId = bundle.getString("userId");
        fileId = bundle.getString("fileId");

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in rootView because the edit popup is shown against it.
        rootView = inflater.inflate(R.layout.activity_keywordrecycler, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 初始化ViewModel
        viewModel = new ViewModelProvider(requireActivity()).get(SummaryViewModel.class);

        // 设置适配器
        setupRecyclerView();

        // 观察页面索引变化
        LogUtils.d("onViewCreated" + mode);
        // Each page-index change sets mode and rebuilds the labels, which adds or removes the add
        // button.
        viewModel.getPageIndex().observe(getViewLifecycleOwner(), pageIndex -> {
            mode = pageIndex;
            LogUtils.d("pa" + mode);
            LogUtils.d("abstractFragmentViewModel onChanged");
            refreshLabels(keywords);
        });
        // A non-null audio text replaces the keywords list; a null value is stored but not parsed,
        // so the labels stay as they were.
        viewModel.getAudioText().observe(getViewLifecycleOwner(), audioTextBean -> {
            LogUtils.d("abstractFragmentViewModel.getAudioTextBean() onChanged ");
            audioText = audioTextBean;
            if (audioText != null) {
                updateKeywordsAndAbs();
            }
        });
    }

    @Override
    public void onClick(View v) {


    }
}
