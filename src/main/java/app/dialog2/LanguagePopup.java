/*
 * Shows a bottom dialog listing languages, three quarters of the screen tall. findViews keeps the
 * close button, the list and the title, and bindData uses those views, skipping any that is still
 * null. bindData fills the list through a LanguageAdapter built from the language type and a copy
 * of the list. Tapping a row with a non-null language passes it to the callback and then closes
 * the dialog. The close button only closes the dialog.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.LanguageModel;
import com.zenvivo.recorder.util.DisplayUtil;

import org.jetbrains.annotations.NotNull;

import app.core2.BaseFooterAdapter;
import app.core2.RecyclerViewHolder;
import app.ui.adapter.LanguageAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class LanguagePopup extends BaseBottomDialog  {

    public LanguageAdapter languageAdapter;
    public ImageView closeButton;
    public TextView languageView;
    public RecyclerView recyclerView;
    public final int languageType;
    public final List<LanguageModel> languages;

    public final Function1<LanguageModel, Unit> languageCallback;

    public LanguagePopup(int languageType,  @NonNull List<? extends LanguageModel> languageList,  @NotNull Function1<? super LanguageModel, Unit> callback) {
        super();
        this.languageType = languageType;
        // Unchecked cast: the list is kept as given, and bindData hands the adapter a mutable copy
        // made by toMutableList, so changes the adapter makes do not reach this list.
        languages = (List<LanguageModel>) languageList;
        this.languageCallback = (Function1<LanguageModel, Unit>) callback;

    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_language_popup;
    }

    @Override
    public void bindData() {
        if (this.languageView != null) {
            this.languageView.setText(R.string.text_upload_language);
        }

        Context context = this.getContext();
        if (context != null ) {
             // The adapter and its click handling are only set up when the dialog has a context;
             // without one the list stays empty and picking a row does nothing.
             this.languageAdapter = new LanguageAdapter(this.languageType, CollectionsKt.toMutableList(this.languages), context);
            if (this.recyclerView != null) {
                this.recyclerView.setAdapter(languageAdapter);
            }

            if (this.recyclerView != null) {
                this.recyclerView.setLayoutManager(new LinearLayoutManager(context));
            }

            if (this.languageAdapter != null) {
                this.languageAdapter.setItemClickListener(new BaseFooterAdapter.OnItemClickListener<LanguageModel>() {
                    @Override
                    public void onItemClick(@NonNull RecyclerViewHolder holder, int position, @Nullable LanguageModel t) {
                        // A null item is ignored, so the callback never gets null and the dialog
                        // stays open.
                        if (t != null) {
                            LanguagePopup.this.languageCallback.invoke(t);
                            LanguagePopup.this.dismissDialog();
                        }
                    }
                });

            }
        }

        if (this.closeButton != null) {
            this.closeButton.setOnClickListener((view) -> {
                this.dismissDialog();
            });
        }



    }

    @Override
    public int getDialogHeight() {
        // The multiplication comes before the integer division, e.g. a 2000 px screen gives 3 *
        // 2000 / 4 = 1500 px.
        return 3 * DisplayUtil.getScreenHeight(this.getContext()) / 4;
    }

    @Override
    public void findViews(@NotNull View view) {
        this.closeButton = view.findViewById(R.id.iv_cancel);
        this.recyclerView = view.findViewById(R.id.rv_language);
        this.languageView = view.findViewById(R.id.tv_main_title);
    }
}
