package app.core.recorder.ui.contract;

import com.zenvivo.recorder.entity.LanguageModel;

import java.util.List;

/**
 * The transfer settings page as TransferConfigPresenter sees it: the choices it reads when it
 * submits, and where it hands the models and the outcome.
 */
public interface TransferConfigView {

    void onSubmitResult(boolean isSuccess);

    void showLanguageModels(List<LanguageModel> list);

    String getRecordFileIds();

    int getModelId();

    String getContentText();

    int getSwitchValue();
}
