/*
 * Shows a caller-supplied view in a dialog that draws edge to edge, behind transparent status and
 * navigation bars. The view is attached in onCreate, not in the constructor.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class FullScreenDialog extends Dialog {
    public View contentView;

    public FullScreenDialog(Context context, int themeResId, View view) {
        super(context, themeResId);
        this.contentView = view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is attached only here, so it is used only once the dialog is first created.
        setContentView(contentView);

        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        View decorView = window.getDecorView();
        // A fully transparent background removes the default window frame colour.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Together with the bar-background flag, these flags let the content lay out under the
        // system bars, while the bar colours are set transparent.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(option);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
    }
}
