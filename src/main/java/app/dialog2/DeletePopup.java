/*
 * Shows a popup whose only action is a delete button. A tap passes through onClick to the
 * UnregisterListener given at construction, and then the popup closes. If no listener was given,
 * the tap does nothing and the popup stays open.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvivo.recorder.R;

import app.core2.BasePopupWindow;

public class DeletePopup extends BasePopupWindow implements View.OnClickListener{
    public TextView deleteButton;
    public UnregisterListener callback;

    public interface UnregisterListener{
        void unRegister();
    }

    public DeletePopup(Context context, View rootView, UnregisterListener unregisterListener) {
        super(context, rootView);
        callback = unregisterListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_delete;
    }

    @Override
    public void initViews() {
        // The lookup uses the content view that BasePopupWindow builds from getLayoutId, so that
        // view must exist before initViews runs.
        deleteButton = (TextView) this.contentView.findViewById(R.id.delete_account_delete);
        deleteButton.setOnClickListener(this);
        this.setContentView(this.contentView);
    }

    @Override
    public int getContentHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The popup closes only after the listener has run, and only when a listener is present.
        if (id == R.id.delete_account_delete) {
            if (callback != null) {
                callback.unRegister();
                this.dismiss();
            }
        }
    }
}
