package app.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.zenvivo.recorder.shorthand.widget.ShortHandEditView;
import com.zenvivo.recorder.shorthand.widget.WaveView;

/**
 * Holds the views of one layout. Each field is final and is set only in the constructor.
 */
public abstract class EditPageBinding extends ViewDataBinding {
  public final TextView titleText;

  public final ShortHandEditView editView;

  public final TextView countText;

  public final TextView hintText;

  public final ImageView clearButton;

  public final LinearLayout controlLayout;

  public final TextView saveText;

  public final TextView cancelText;

  public final WaveView waveView;

  /**
   * The parameter order must match the casts in EditPageBindingImpl; titleText comes from
   * bindings[5] and cancelText from bindings[1].
   */
  public EditPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, ShortHandEditView editView, TextView countText, TextView hintText,
      ImageView clearButton, LinearLayout controlLayout, TextView saveText, TextView cancelText,
      WaveView waveView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.editView = editView;
    this.countText = countText;
    this.hintText = hintText;
    this.clearButton = clearButton;
    this.controlLayout = controlLayout;
    this.saveText = saveText;
    this.cancelText = cancelText;
    this.waveView = waveView;
  }
}
