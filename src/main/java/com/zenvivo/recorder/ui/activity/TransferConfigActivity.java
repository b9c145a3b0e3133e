/*
 * Builds the screen where a transfer task is configured: the records passed in through the extras
 * fill the audio table, and the language models the presenter loads fill two grids. Choosing a
 * language in the first grid replaces the second grid's contents with that language's models,
 * built by models. Submitting shows a loading message and hands off to the presenter, and the
 * getters report the record file ids, the chosen model id, the typed text and the switch as 0 or 1
 * for the view contract. onSubmitResult sets the activity result and closes the screen, and the
 * back button also goes through it, with false.
 */
package com.zenvivo.recorder.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.Toast;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.mvp.BasePresenterActivity;
import com.zenvivo.recorder.bean.ModelData;
import com.zenvivo.recorder.entity.LanguageModel;
import com.zenvivo.recorder.ui.widget.AudioTable;
import com.zenvivo.recorder.ui.widget.GridLayout;
import com.zenvivo.recorder.ui.widget.TextArea;

import app.ui.toast.ToastHelper;
import app.tracking.StatsTracker;
import app.core.recorder.ui.contract.TransferConfigView;
import app.core.recorder.ui.presenter.TransferConfigPresenter;

import java.util.ArrayList;
import java.util.List;

public class TransferConfigActivity extends BasePresenterActivity<TransferConfigPresenter>
        implements TransferConfigView, GridLayout.OnItemClickListener, View.OnClickListener {

    public ImageView backButton;
    public AudioTable audioTable;
    /**
     * Lists the languages; a click here reaches onItemClick, which swaps what subModelGrid shows.
     */
    public GridLayout modelGrid;
    /**
     * Holds the models of one language, and its selection decides what getModelId returns.
     */
    public GridLayout subModelGrid;
    public TextArea contentArea;
    public Switch toggleSwitch;
    public Button submitButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatsTracker.INSTANCE.trackPage("idy_audio_transfertask");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public TransferConfigPresenter createPresenter() {
        return new TransferConfigPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_config;
    }

    @Override
    public void initView() {
        super.initView();
        backButton = findViewById(R.id.img_back);
        audioTable = findViewById(R.id.audio_table);
        modelGrid = findViewById(R.id.glv_center);
        subModelGrid = findViewById(R.id.grid_model);
        contentArea = findViewById(R.id.content_text);
        toggleSwitch = findViewById(R.id.cb_separation);
        submitButton = findViewById(R.id.btn_submit);
        // Only the back and submit buttons route to onClick, and subModelGrid gets no item
        // listener here.
        backButton.setOnClickListener(this);
        modelGrid.setItemClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        contentArea.setHint(R.string.transfer_config_text_hint);
        presenter.loadLanguageModels();
    }

    @Override
    public void handleExtras(Bundle extras) {
        super.handleExtras(extras);
        // Takes the records under the key the caller stored them with; the list is raw-typed, so
        // its element type is not checked here.
        ArrayList list = extras.getParcelableArrayList("transfer_config_list");
        audioTable.setRecordList(list);
    }

    @Override
    public void onSubmitResult(boolean isSuccess) {
        // Back also arrives here with false, so the caller sees RESULT_CANCELED both after a
        // failed submit and after leaving without one.
        setResult(isSuccess ? RESULT_OK : RESULT_CANCELED);
        finish();
        if (isSuccess) {
            ToastHelper.show("提交成功", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void showLanguageModels(List<LanguageModel> list) {
        if (list != null) {
            modelGrid.setModelList(list);
            // A null list leaves both grids as they were, and an empty one gives the sub grid
            // models(null), which is an empty list. Otherwise the first language's models are
            // shown: with three languages, the sub grid starts with the models of the first.
            subModelGrid.setModelList(models(list.isEmpty() ? null : list.get(0).modelData));
        }
    }

    @Override
    public void onItemClick(LanguageModel subModel) {
        subModelGrid.setModelList(models(subModel.modelData));
    }

    // a language's models (modelCode, modelFieldName) as the grid shows them
    public static List<LanguageModel> models(List<ModelData> data) {
        // Each ModelData becomes one LanguageModel that carries only its code as id and its field
        // name as name; null input gives an empty list, never null.
        List<LanguageModel> list = new ArrayList<>();
        if (data != null) {
            for (ModelData d : data) {
                LanguageModel m = new LanguageModel();
                m.modelId = d.getModelCode();
                m.modelName = d.getModelFieldName();
                list.add(m);
            }
        }
        return list;
    }

    @Override
    public String getRecordFileIds() {
        return audioTable.getRecordListFileId();
    }

    @Override
    public int getModelId() {
        LanguageModel selectModel = subModelGrid.getSelectModel();
        // 0 stands for no model selected.
        return selectModel == null ? 0 : selectModel.modelId;
    }

    @Override
    public String getContentText() {
        return contentArea.getText();
    }

    // 1 when the switch is on, otherwise 0
    @Override
    public int getSwitchValue() {
        return toggleSwitch.isChecked() ? 1 : 0;
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onSubmitResult(false);
        } else if (v == submitButton) {
            // The loading message is shown before presenter.submit, so it is up while the submit
            // runs.
            showLoading("正在提交转写信息...");
            StatsTracker.INSTANCE.trackClick(
                    "idy_audio_transfertask.submit.click");
            presenter.submit();
        }
    }
}
