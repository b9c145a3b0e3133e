/*
 * One page of the import screen. It lists the local files of one folder, lets the user pick up to
 * 20, and copies and registers them as records. setListeners hands the folder arguments to the
 * presenter, and showLocalFiles, an ImportFileView callback, receives the file list. Tapping
 * import runs startImport on an io thread: each chosen file is checked, copied under getWavDir(),
 * checked again and made into a record, and the records are saved. onImportResult then reports
 * failures, clears the selection and opens configuration for the first record.
 */
package d.n.e.v.importer.folder.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.db.dao.TbRecordInfoDao;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.ui.activity.ConfigurationActivity;
import com.zenvivo.recorder.ui.activity.avimport.entity.FolderInfo;
import com.zenvivo.recorder.ui.activity.avimport.entity.LocalFileInfo;
import com.zenvivo.recorder.ui.widget.recycleview.SwipeRefreshRecycleView;
import com.zenvivo.recorder.util.ClickControl;
import com.zenvivo.recorder.util.FileUtils;

import com.zenvivo.recorder.util.ThreadPoolUtils;
import app.core2.BaseEvent;
import app.core.callback.BaseMvpFragment;
import app.ui.databinding.RecordListBinding;
import app.core.storage.MmkvHelper;
import app.earn.view.ImportFileView;
import app.earn.view.RecordCreatePresenter;
import app.earn.presenter.LocalFileImporter;
import app.ui.PolicyDialog;
import app.audio.StorageUtils;
import app.dialog2.PopupActions;
import app.shared.recorder.ui.helper.dialog.DialogManager;
import app.ui.toast.ToastFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.text.StringsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class FileListFragment extends BaseMvpFragment<RecordCreatePresenter> implements ImportFileView, FileListAdapter.SelectionListener {
    public static final Factory factory = new Factory();
    /**
     * Throttles the import button, and canClick gates each tap.
     */
    public final ClickControl clickControl = new ClickControl(2000);
    public FileListAdapter adapter;
    /**
     * Replaced as a whole by showLocalFiles. selectedPositions index into it, so both must
     * describe the same list.
     */
    public ArrayList<LocalFileInfo> files = new ArrayList<>();
    /**
     * Used only as the denominator in the button label. The adapter applies the same limit with
     * its own literal 20.
     */
    public final int maxSelectCount = 20;
    /**
     * Shared by reference with the adapter, which reads it on every bind. Only onSelectionChanged
     * and resetSelection change it.
     */
    public ArrayList<Integer> selectedPositions = new ArrayList<>();


    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public String getPageName() {
        return "FileListFragment";
    }

    @Override
    public void showLocalFiles(List<? extends LocalFileInfo> list) {
        // The adapter and views are touched on the UI thread. The adapter is built once, on the
        // first delivery, with this fragment as its listener, and it is attached to the recycler
        // view when the view exists.
        ThreadPoolUtils.runOnUiThread(() -> {
            if (adapter == null) {
                adapter = new FileListAdapter(getContext(), files, selectedPositions, "暂无内容");
                View rootView = getView();
                SwipeRefreshRecycleView recycleView = (SwipeRefreshRecycleView) (rootView == null ? null
                        : rootView.findViewById(R.id.recycleView));
                if (recycleView != null) {
                    recycleView.setAdapter(adapter);
                }
                if (adapter != null) {
                    adapter.setSelectionListener(this);
                }
            }
            // The raw cast requires the delivered list to be an ArrayList, otherwise it throws
            // ClassCastException.
            files = (ArrayList) list;
            adapter.updateData(files, selectedPositions);
        });
    }

    @Override
    /** True while this page is attached: the folder scan stops, and a late import result is dropped, once it is gone. */
    public final boolean hasSelectedFiles() {
        return isAdded();
    }

    /**
     * Runs on the main thread from startImport's subscriber. list holds the created records in
     * selection order.
     */
    public final void onImportResult(int failedCount, List<? extends TbRecordInfo> list) {
        if (!hasSelectedFiles()) {
            return;
        }
        // A message appears only when more than one file was selected. failedCount is the failed count, e.g.
        // 5 selected and 3 records created shows "其中2个文件导入失败".
        if (selectedPositions.size() > 1) {
            if (failedCount > 0) {
                PolicyDialog.openWithDefaults(getContext()).withRightText("知道了").
                        withTitle("其中" + failedCount + "个文件导入失败").
                        withExtraText("文件大小限制1G，时长限制5小时").
                        setOnRightClick(
                                (dialog, which) -> {
                                    dialog.dismiss();
                                }
                        );
            } else {
                // The count of selected files equals the count of created records here, because
                // failedCount is 0.
                ToastFactory.makeShortToast(getContext(), selectedPositions.size() + "个文件导入成功").show();
            }
        }
        // Cleared only after both messages are built, because they read selectedPositions.size().
        resetSelection();
        // A missing key reads as false, so the popup path is the default.
        boolean autoTransfer = MmkvHelper.defaultStore().decodeBool("auto_transfer_setting", false);
        // When no record was created, nothing navigates and the page stays open.
        if (!list.isEmpty()) {
            if (autoTransfer) {
                // Auto transfer opens configuration for the first record only and closes the
                // activity. Any other records were already saved by startImport.
                launchConfiguration(list.get(0));
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                    return;
                }
                return;
            }
            // Otherwise a popup decides. Every one of its three callbacks finishes the activity,
            // and only onDismiss opens configuration first.
            DialogManager.Companion.showPopup(getContext(),
                    new PopupActions(){
                        @Override
                        public void onShow() {
                            Activity activity = getActivity();
                            if (activity != null) {
                                activity.finish();
                            }
                        }

                        @Override
                        public void onDismiss() {
                            launchConfiguration(list.get(0));
                            Activity activity = getActivity();
                            if (activity != null) {
                                activity.finish();
                            }
                        }

                        @Override
                        public void onRefresh() {
                            Activity activity = getActivity();
                            if (activity != null) {
                                activity.finish();
                            }
                        }
                    }
            );
        }
    }

    /**
     * Sends the record as a Serializable extra under "tbRecordInfo" along with an empty
     * "flutterStr". CLEAR_TOP closes any activities above an existing ConfigurationActivity in the
     * task.
     */
    public final void launchConfiguration(TbRecordInfo tbRecordInfo) {
        Intent intent = new Intent(getActivity(), ConfigurationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("flutterStr", "");
        Bundle bundle = new Bundle();
        bundle.putSerializable("tbRecordInfo", tbRecordInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public final void startImport() {
        // The loading dialog is dismissed in both the success handler and the error handler.
        showLoading("正在导入中...");

        // The whole loop runs on an io thread and emits once. The emitted list has already been
        // written to the database.
        Observable.<List<TbRecordInfo>>create(emitter -> {
            ArrayList<TbRecordInfo> arrayList = new ArrayList<>();
            for (int position : selectedPositions) {
                LocalFileInfo localFileInfo = files.get(position);
                // The first check runs on the source file. A file that fails it is skipped, gets
                // no record and counts as failed.
                if (!FileUtils.checkCanImport(getActivity(), localFileInfo, false)) {
                    continue;
                } else {
                    String copyPath = FileUtils.checkFileExists(StorageUtils.getWavDir() + File.separator + localFileInfo.name, 1);
                    if (FileUtils.copyFile(getContext(), localFileInfo.path, copyPath)) {
                        // 还原目标路径中被编码的 ":" 和 "/"
                        String colonDecoded = StringsKt.replace(copyPath, "%3A", ":", false);
                        String destPath = StringsKt.replace(colonDecoded, "%2F", "/", false);
                        // The existence check and the record both use the decoded path, not
                        // copyPath. For example, "a%3Ab.mp3" is looked up as "a:b.mp3", and if it
                        // is missing nothing is added.
                        File file = new File(destPath);
                        if (file.exists()) {
                            // Size and duration are refreshed from the copy before the second
                            // check, so the limits are judged on the copied file.
                            localFileInfo.path = destPath;
                            localFileInfo.size = file.length();
                            localFileInfo.timeLen = FileUtils.getTimeLen(file);
                            if (!FileUtils.checkCanImport(getActivity(), localFileInfo, false)) {
                                // A copy that fails the second check is deleted so it does not
                                // stay in the directory.
                                file.delete();
                            } else {
                                RecordCreatePresenter presenter = getPresenter();
                                Context context = getContext();
                                TbRecordInfo record = presenter.createRecord(context, destPath, localFileInfo.name, localFileInfo.timeLen);
                                // A null record from the presenter is dropped and counts as a
                                // failure.
                                if (record != null) {
                                    arrayList.add(record);
                                }
                            }
                        }
                    }
                }
            }
            saveImportedRecords(arrayList);
            emitter.onNext(arrayList);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
            dismissLoading();
            int failedCount = selectedPositions.size() - list.size();
            onImportResult(failedCount, list);
        }, throwable -> {
            // An exception in the loop only closes the loading dialog: no message is shown and the
            // selection stays.
            dismissLoading();
        });

    }

    /**
     * Each record is written through a new TbRecordInfoDao. If the fragment has no context, the
     * records are skipped rather than saved.
     */
    public final void saveImportedRecords(List<? extends TbRecordInfo> list) {
        for (TbRecordInfo tbRecordInfo : list) {
            Context context = getContext();
            if (context == null) {
                continue;
            }
            new TbRecordInfoDao(context).updateRecord(tbRecordInfo);
        }
    }

    @Override
    public void setListeners() {
        RecordCreatePresenter presenter = getPresenter();
        Context context = getContext();
        Bundle arguments = getArguments();
        Integer folderType = null;
        String folderName = arguments != null ? arguments.getString("bundle_key_param_folder_name") : null;
        String folderLink = arguments != null ? arguments.getString("bundle_key_param_folder_link") : null;
        if (arguments != null) {
            folderType = Integer.valueOf(arguments.getInt("bundle_key_param_folder_type"));
        }
        presenter.saveRecord(context, folderName, folderLink, folderType);
    }

    @Override
    public void onSelectionChanged(int position) {
        if (this.selectedPositions.contains(Integer.valueOf(position))) {
            // Boxing to Integer makes remove() drop that value rather than the element at that index.
            this.selectedPositions.remove(Integer.valueOf(position));
        } else {
            this.selectedPositions.add(Integer.valueOf(position));
        }
        // With a selection, the label looks like "<import text>(3/20)" and the button is enabled.
        // With none, it shows the bare text and is disabled.
        if (this.selectedPositions.size() > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(getResources().getText(R.string.av_import_import_button));
            sb.append("(");
            sb.append(this.selectedPositions.size());
            sb.append("/");
            sb.append(this.maxSelectCount);
            sb.append(")");
            String label = sb.toString();
            View rootView = getView();
            TextView importButton = (TextView) (rootView == null ? null : rootView.findViewById(R.id.btn_import_file));
            importButton.setText(label);
            importButton.setEnabled(true);
            importButton.setBackgroundResource(R.drawable.shape_import_btn_bg);
        } else {
            View rootView = getView();
            TextView importButton = (TextView) (rootView == null ? null : rootView.findViewById(R.id.btn_import_file));
            importButton.setText(getResources().getText(R.string.av_import_import_button));
            importButton.setEnabled(false);
            importButton.setBackgroundResource(R.drawable.shape_import_btn_bg_unenable);
        }
        if (this.adapter != null) {
            // A full refresh is needed because the dimming of unselected rows depends on the total
            // count, not only on the toggled row.
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Unlike onSelectionChanged, this works without a view, because it also runs after an import
     * finishes.
     */
    public final void resetSelection() {
        this.selectedPositions.clear();
        View rootView = getView();
        TextView importButton = (TextView) (rootView == null ? null : rootView.findViewById(R.id.btn_import_file));
        if (importButton != null) {
            importButton.setBackgroundResource(R.drawable.shape_import_btn_bg_unenable);
            importButton.setEnabled(false);
            importButton.setText(getResources().getText(R.string.av_import_import_button));
        }
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showImportLoading() {
        ThreadPoolUtils.runOnUiThread(() -> dismissLoading());
    }

    @Override
    public LocalFileImporter createPresenter() {
        return new LocalFileImporter(this);
    }

    @Override
    public void showImportEmpty() {
        showLoading("加载中...");
    }

    @Override
    public void initView(View view) {
        View rootView = getView();
        View importButton = rootView == null ? null : rootView.findViewById(R.id.btn_import_file);
        importButton.setOnClickListener(v -> {
            if (!clickControl.canClick()) {
                return;
            }
            if (selectedPositions.size() > 0) {
                startImport();
            }
        });
        ((SwipeRefreshRecycleView) (rootView != null ? rootView.findViewById(R.id.recycleView) : null)).setEnabled(false);
    }

    /**
     * Stores the folder's name, path (under the "link" key) and type in the arguments, which
     * setListeners reads back.
     */
    public static final class Factory {
        public Factory() {
        }

        public final FileListFragment createFragment(FolderInfo folderInfo) {
            FileListFragment fileListFragment = new FileListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("bundle_key_param_folder_name", folderInfo.folderName);
            bundle.putString("bundle_key_param_folder_link", folderInfo.path);
            bundle.putInt("bundle_key_param_folder_type", folderInfo.type);
            fileListFragment.setArguments(bundle);
            return fileListFragment;
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Data binding is used only to inflate fragment_import_files and return its root, and the
        // binding object is not kept.
        RecordListBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_import_files, container, false);
        return binding.getRoot();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public final void parseEvent(BaseEvent baseEvent) {
    }
}
