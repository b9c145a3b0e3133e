/*
 * Shows a bottom dialog, three quarters of the screen tall, that hosts a TemplateFragment for the
 * given template type. Picking a template in the fragment only remembers it. The confirm text
 * passes the remembered template to the callback and closes the dialog. Until a template is
 * picked, confirm does nothing. The cancel icon closes the dialog without calling the callback.
 */
package app.dialog2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.bean.AbsTemplateBean;
import com.zenvivo.recorder.util.DisplayUtil;

import org.jetbrains.annotations.NotNull;

import app.keyword.TemplateFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TemplatePopup extends BaseBottomDialog {

    public final int templateType;

    public Function1<? super AbsTemplateBean, Unit> templateCallback;
    public AbsTemplateBean selectedTemplate;

    public ImageView iconView;
    public TextView titleView;

    public TemplatePopup(int templateType, @NotNull Function1<? super AbsTemplateBean, Unit> callback) {
        super();
        this.templateType = templateType;
        this.templateCallback = callback;

    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_template;
    }

    @Override
    public int getDialogHeight() {
        return 3 * DisplayUtil.getScreenHeight(this.getContext()) / 4;
    }

    @Override
    public void bindData() {

        // replace puts a single TemplateFragment into the container, and the child fragment
        // manager ties the fragment to this dialog's lifecycle.
        this.getChildFragmentManager().beginTransaction().replace(R.id.fl_template_list, TemplateFragment.newInstance(this.templateType, null, new Function1<AbsTemplateBean, Unit>() {
            @Override
            public Unit invoke(AbsTemplateBean template) {
                this.onSelected(template);
                return Unit.INSTANCE;
            }

            private void onSelected(@NotNull AbsTemplateBean it) {
                // A later pick overwrites the earlier one; only the last pick is passed on
                // confirm.
                selectedTemplate = it;
            }
        })).commit();
        if (this.iconView != null) {
            this.iconView.setOnClickListener((view) -> {
                this.dismissDialog();
            });
        }
        if (this.titleView != null) {
            this.titleView.setOnClickListener(v -> {

                // With no template picked, the tap is ignored and the dialog stays open.
                if (null != this.selectedTemplate) {
                    this.templateCallback.invoke(this.selectedTemplate);
                    this.dismissDialog();
                }
            });
        }
    }

    @Override
    public void findViews(View view) {
        this.iconView = view.findViewById(R.id.iv_cancel);
        this.titleView = view.findViewById(R.id.tv_template_confirm);
    }

}
