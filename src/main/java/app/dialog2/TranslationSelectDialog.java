/*
 * Shows a bottom dialog listing the translations available for one file and lets the user start
 * one. bindData wires the buttons and the adapter, then loadTranslations fetches the list on an io
 * thread and handles it on the main thread. Loading preselects an entry, and each selection goes
 * through selectTranslation into updateActionButton. That call restyles the action button and
 * stores the pick. The confirm click reads the stored pick and then either opens VipCenterActivity
 * or hands the pick to the callback.
 */
package app.dialog2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.bean.TranslationBean;
import com.zenvivo.recorder.retrofit.NetData;
import com.zenvivo.recorder.retrofit.NetObserver;
import com.zenvivo.recorder.retrofit.RM;
import com.zenvivo.recorder.retrofit.service.TranslationApi;
import com.zenvivo.recorder.ui.activity.VipCenterActivity;
import com.zenvivo.recorder.util.DisplayUtil;

import app.core2.UserSession;
import app.tracking.CbasTracker;
import app.ui.adapter.TranslationAdapter;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import java.util.Iterator;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import androidx.core.content.ContextCompat;

public final class TranslationSelectDialog extends BaseBottomDialog {
    public final String fileId;
    public final String translateTypeId;
    public Function1<? super  TranslationBean, Unit> callback;
    public ImageView closeImage;
    public RecyclerView translationList;
    public TextView actionButton;
    public TranslationAdapter adapter;
    /**
     * Holds the last selected entry, set only by updateActionButton and read on confirm.
     */
    public TranslationBean translation;

    public TranslationSelectDialog(String fileId, String translateTypeId, Function1<? super  TranslationBean, Unit> callback)
    {
        Intrinsics.checkNotNullParameter(fileId, "fileId");
        Intrinsics.checkNotNullParameter(callback, "callback");
        
        this.fileId = fileId; 
        this.translateTypeId = translateTypeId; 
        this.callback = callback;
        
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.dialog_translation_select;
    }

    @Override
    public void findViews(View view)
    {
        Intrinsics.checkNotNullParameter(view, "view");
        this.closeImage = (ImageView) view.findViewById(R.id.image_close);
        this.actionButton = (TextView) view.findViewById(R.id.tv_action);
        this.translationList = (RecyclerView) view.findViewById(R.id.rv_translation);
    }

    @Override
    public int getDialogHeight()
    {
        return DisplayUtil.getScreenHeight(this.getContext()) * 3 / 4;
    }

    @Override
    public void bindData()
    {
        if (closeImage != null) {
            closeImage.setOnClickListener((View view) -> 
            onCancelClick(this, view));
        }
        if (actionButton != null) {
            actionButton.setOnClickListener((View view) -> onConfirmClick(this, view));
        }
        // Without a context no adapter is made, yet loading still runs; the null checks on adapter
        // in onNext cover that case.
        Context context = this.getContext();
        if (context != null) {
            class TranslationItemCallback extends Lambda implements Function1 {
                TranslationItemCallback() {
                    super(1);
                }

                public final void onItemSelected(TranslationBean it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    selectTranslation(TranslationSelectDialog.this, it);
                }

                @Override
                public Object invoke(Object it) {
                    onItemSelected((TranslationBean) it);
                    return Unit.INSTANCE;
                }
            }
            Object itemCallback = new TranslationItemCallback();
            // Passes 0 to TranslationAdapter along with the callback that routes each tapped entry
            // into selectTranslation.
            TranslationAdapter translationAdapter = adapter = new TranslationAdapter(context, 0, (Function1<? super TranslationBean, Unit>)(Function1) itemCallback);
            if (translationList != null) {
                translationList.setAdapter(translationAdapter);
            }
            if (translationList != null) {
                translationList.setLayoutManager(new LinearLayoutManager(context));
            }
        }

        // Loading starts after the adapter exists, so the response can fill it.
        this.loadTranslations();
    }

    public final void loadTranslations() {
        String uid = UserSession.Companion.getLazyInstance().getUserId();
        RM.getInstance().create(TranslationApi.class).getTranslationList(uid, fileId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetObserver<NetData<List<TranslationBean>>>() {
                    @Override
                    public void onNext(NetData<List<TranslationBean>> data) {
                        Intrinsics.checkNotNullParameter(data, "data");
                        // Only a status_code of 1 with a non-empty list changes anything. Any
                        // other reply leaves the list empty, and the action button keeps its
                        // layout state.
                        if (data.status_code == 1) {
                            List<TranslationBean> translations = data.data;
                            if (translations != null && !translations.isEmpty()) {
                                int selectedIndex = 0;
                                String typeId = translateTypeId;
                                
                                TranslationBean bean = null;

                                int index =0;
                                // Preselects the last entry of the requested type, else the first one.
                                if (typeId != null && typeId.length() != 0) {
                                    for (Iterator<TranslationBean> iterator = translations.iterator(); iterator.hasNext(); ) {
                                        bean = iterator.next();
                                        int next = index + 1;
                                        // Index can only be negative after int overflow, and then
                                        // the loop throws.
                                        if (index < 0) {
                                            CollectionsKt.throwIndexOverflow();
                                        }

                                        if (Intrinsics.areEqual(bean.getTranslate_type_id(),
                                        translateTypeId)) {
                                            selectedIndex = index;

                                        }
                                        index = next;
                                    }
                                }

                                // With type ids ["a", "b", "a"] and a translateTypeId of "a",
                                // selectedIndex ends at 2. A null or empty translateTypeId keeps
                                // index 0.
                                TranslationSelectDialog.selectTranslation(TranslationSelectDialog.this, translations.get(selectedIndex));
                                if (adapter != null) {
                                    // The selected position is set before the data is handed to
                                    // the adapter.
                                    adapter.setSelectedPosition(selectedIndex);
                                }
                                if (adapter != null) {
                                   adapter.setData(translations);
                                }
                            }
                        }
                    }
                });
    }



    /**
     * Stores the pick even when there is no context, so confirm still works; only the styling is
     * skipped in that case.
     */
    public final void updateActionButton(TranslationBean translation) {
        this.translation = translation;
        Context context = this.getContext();
        if (context != null) {
            // isFree() == 1 gives the smart translation label on a blue background. Any other
            // value gives the VIP label on a purple background.
            if (translation.isFree() == 1) {
                if (actionButton != null) { actionButton.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));}
                if (actionButton != null) { actionButton.setText(context.getString(R.string.btn_smart_translation));}
                if (actionButton != null) { actionButton.setBackgroundResource(R.drawable.bg_btn_blue_6dp);}
            } else {
                 if (actionButton != null) { actionButton.setTextColor(ContextCompat.getColor(context, R.color.textColorPrimary));}
                 if (actionButton != null) { actionButton.setText(context.getString(R.string.textVipOpen));}
                 if (actionButton != null) { actionButton.setBackgroundResource(R.drawable.bg_btn_purple_6dp);}
            }

        }
    }


    /**
     * Records the click, then closes the dialog whatever follows. Without a stored pick, nothing
     * else happens.
     */
    public static final void onConfirmClick(TranslationSelectDialog this0, View view) {
        Intrinsics.checkNotNullParameter(this0, "this$0");
        CbasTracker.INSTANCE.trackClick("voiceclub_idyun_wengao_trs_trsStart");
        this0.dismissDialog();
        TranslationBean selected = this0.translation;
        // isFree() == 1 opens VipCenterActivity; any other value passes the entry to the callback.
        if (selected != null) {
            if (selected.isFree() == 1) {
                this0.startActivity((new Intent(this0.getContext(), VipCenterActivity.class)));
            } else {
                this0.callback.invoke(selected);
            }

         
        }

    }

    /**
     * Records the cancel click and closes the dialog without calling the callback.
     */
    public static final void onCancelClick(TranslationSelectDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        CbasTracker.INSTANCE.trackClick("voiceclub_idyun_wengao_trs_cancel");
        dialog.dismissDialog();
    }

    public static final  TranslationAdapter getAdapter(TranslationSelectDialog dialog) { return dialog.adapter; }

    public static final void selectTranslation(TranslationSelectDialog dialog,TranslationBean bean) { dialog.updateActionButton(bean); }

    public static final String getTypeId(TranslationSelectDialog dialog) { return dialog.translateTypeId; }


}
