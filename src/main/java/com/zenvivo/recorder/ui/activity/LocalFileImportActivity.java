/*
 * Scans for local audio files on a pooled background task while a loading dialog shows, then lists
 * them with checkable rows and starts an import coroutine for the checked rows. The scan task and
 * import coroutine receive this activity and reach audioList, adapter and selectedPositions
 * through the static accessors below. initViews wires the back and confirm clicks before the scan
 * starts. Row checks go through toggleSelection, and refreshConfirmButton resets the selection and
 * button state.
 */
package com.zenvivo.recorder.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.mvp.BasePresenterActivity;
import com.zenvivo.recorder.base.mvp.ImportEvent;
import com.zenvivo.recorder.base.mvp.ImportView;
import com.zenvivo.recorder.entity.AudioInfo;
import com.zenvivo.recorder.ui.adapter.AudioFileAdapter;
import com.zenvivo.recorder.ui.presenter.ImportPresenter;
import com.zenvivo.recorder.util.ThreadPoolUtils;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class LocalFileImportActivity extends BasePresenterActivity<ImportPresenter> implements ImportView<ImportEvent>, View.OnClickListener, AudioFileAdapter.OnItemCheckListener {

    /**
     * Created lazily by findCachedView and keyed by boxed view id.
     */
    public HashMap viewCache;

    public List<AudioInfo> audioList = new ArrayList();

    /**
     * Stays null until set through setAdapter, so each use checks it for null first.
     */
    public AudioFileAdapter adapter = null;

    /**
     * Positions into audioList. toggleSelection keeps each position in the list at most once.
     */
    public List<Integer> selectedPositions = new ArrayList();

    // Static accessors used by the scan task and the import coroutine.
    public static final AudioFileAdapter getAdapter(LocalFileImportActivity activity) {
        return activity.adapter;
    }

    public static final Context getContext(LocalFileImportActivity activity) {
        return activity.getContext();
    }

    public static final List getAudioList(LocalFileImportActivity activity) {
        return activity.audioList;
    }

    public static final ImportPresenter getPresenter(LocalFileImportActivity activity) {
        return activity.getPresenter();
    }

    public static final List getSelectedPositions(LocalFileImportActivity activity) {
        return activity.selectedPositions;
    }

    public static final void setAdapter(LocalFileImportActivity activity, AudioFileAdapter audioFileAdapter) {
        activity.adapter = audioFileAdapter;
    }

    public static final void setAudioList(LocalFileImportActivity activity, List list) {
        activity.audioList = list;
    }

    /**
     * A miss stores whatever findViewById returns. A stored null reads as a miss, so that id is
     * looked up again on each call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View found = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), found);
        return found;
    }

    @Override
    public void initViews() {
        super.initViews();
        ((ImageView) findCachedView(R.id.iv_back)).setOnClickListener(this);
        ((TextView) findCachedView(R.id.btn_import_confirm)).setOnClickListener(this);
        scanFiles();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_local_file_import;
    }

    public final void startImport() {
        // The job is launched on GlobalScope with the main dispatcher, so it belongs to no
        // lifecycle of this activity.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new ImportCoroutine(this, null));
    }

    public final void refreshConfirmButton() {
        // Any earlier selection is dropped, so positions from a previous list cannot reach the
        // import.
        this.selectedPositions.clear();
        TextView confirmButton = (TextView) findCachedView(R.id.btn_import_confirm);
        if (this.audioList.size() > 0) {
            confirmButton.setVisibility(View.VISIBLE);
        } else {
            confirmButton.setVisibility(View.GONE);
        }
        // The button starts disabled until toggleSelection adds a first position.
        confirmButton.setEnabled(false);
        AudioFileAdapter audioFileAdapter = this.adapter;
        if (audioFileAdapter != null) {
            audioFileAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void scanFiles() {
        showLoadingDialog("正在扫描文件，请稍后...");
        ThreadPoolUtils.runTask(new ScanFilesTask(this));
    }

    @Override
    public void onClick(View view) {
        if (Intrinsics.areEqual(view, findCachedView(R.id.iv_back))) {
            finish();
        } else if (Intrinsics.areEqual(view, findCachedView(R.id.btn_import_confirm)) && this.selectedPositions.size() > 0) {
            startImport();
        }
    }

    @Override
    public void toggleSelection(int position) {
        if (this.selectedPositions.contains(Integer.valueOf(position))) {
            // This removes by boxed value, not by index. For example, with [2, 5] selected,
            // toggling 5 leaves [2], while remove(int) would try index 5.
            this.selectedPositions.remove(Integer.valueOf(position));
        } else {
            this.selectedPositions.add(Integer.valueOf(position));
        }
        TextView confirmButton = (TextView) findCachedView(R.id.btn_import_confirm);
        // The button is enabled only while at least one position is selected. After [2] is toggled
        // to [], it is disabled.
        confirmButton.setEnabled(this.selectedPositions.size() > 0);
        AudioFileAdapter audioFileAdapter = this.adapter;
        if (audioFileAdapter != null) {
            audioFileAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public ImportPresenter createPresenter() {
        return new ImportPresenter(this);
    }
}
