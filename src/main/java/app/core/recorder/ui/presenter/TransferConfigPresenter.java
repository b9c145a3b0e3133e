/*
 * Presenter for the transfer settings page. loadLanguageModels fetches the languages and models
 * and hands them to the view. submit reads the file ids, model, hot words and separation switch
 * from the view, packs them into one JSON string and starts a batch transfer. It reports success
 * or failure back to the view. Both requests run on the IO scheduler and answer on the main
 * thread, so view methods are called on the UI thread.
 */
package app.core.recorder.ui.presenter;

import com.zenvivo.recorder.entity.LanguageModel;
import com.zenvivo.recorder.retrofit.ErrorMsg;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.DictationApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import app.core.recorder.ui.contract.TransferConfigView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the languages and models a transfer can use, and submits the records with the chosen
 * model, hot words and speaker separation as one batch.
 */
public class TransferConfigPresenter {

    public final TransferConfigView view;

    public TransferConfigPresenter(TransferConfigView view) {
        this.view = view;
    }

    public void loadLanguageModels() {
        RM.getInstance().create(DictationApi.class).getTransferConfig().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new NetObserver<NetData<List<LanguageModel>>>() {
            @Override
            public void onNext(NetData<List<LanguageModel>> data) {
                // Only status_code 1 passes the list on. Any other status, and any network error,
                // leaves the view's models as they were and shows no message.
                if (data.status_code == 1) view.showLanguageModels(data.data);
            }

            @Override
            public void onError(ErrorMsg msg) {
            }
        });
    }

    // the batch's settings travel as one JSON form field, as RequestUtils.submitAudioDictation sends them
    public void submit() {
        JSONObject param = new JSONObject();
        try {
            param.put("fileIds", view.getRecordFileIds());
            // The model id is sent as a string (id 3 becomes "3"), while separation below stays a
            // number.
            param.put("modelCode", String.valueOf(view.getModelId()));
            param.put("hotWords", view.getContentText());
            param.put("separation", view.getSwitchValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RM.getInstance().create(DictationApi.class).startBatchText(param.toString()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new NetObserver<NetData<String>>() {
            @Override
            public void onNext(NetData<String> data) {
                // Only status_code 1 counts as success. Any other code, like a network error
                // below, reports false.
                view.onSubmitResult(data.status_code == 1);
            }

            @Override
            public void onError(ErrorMsg msg) {
                view.onSubmitResult(false);
            }
        });
    }
}
