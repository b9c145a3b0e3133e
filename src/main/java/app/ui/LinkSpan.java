/*
 * A clickable text span that forwards clicks to a callback and draws its text without an
 * underline, in a fixed color taken from the application's resources.
 */
package app.ui;

import android.content.res.Resources;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.zenvivo.recorder.MyApplication;
import com.zenvivo.recorder.R;

public class LinkSpan extends ClickableSpan {

    public interface LinkCallback { void onAction();}

    public LinkCallback callback;

    public LinkSpan(LinkCallback callback){
        this.callback = callback;
    }

    @Override
    public void onClick(@NonNull View view) {
        // A null callback makes the click do nothing.
        if(callback != null){
            callback.onAction();
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setUnderlineText(false);
        // Resources come from the application context rather than from the view, so the color
        // resolves the same way wherever the span is shown.
        Resources resource = MyApplication.getAppContext().getResources();
        ds.setColor(resource.getColor(R.color.color_2d6ef5));
    }
}
