/*
 * Holds typed references to the views of a page with a text editor, a waveform, countdown and
 * recorder controls, and save and close buttons, all set once by the constructor.
 * EditPageBindingImpl fills them from the view array mapped from the layout.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.zenvivo.recorder.shorthand.widget.ShortHandEditView;
import com.zenvivo.recorder.shorthand.widget.WaveView;

public abstract class EditPageBinding extends ViewDataBinding {
  public final TextView tvRecorder;

  public final ShortHandEditView editText;

  public final TextView tvCountdown;

  /**
   * A TextView, filled from slot 2, which EditPageBindingImpl maps from the id btn_rename_confirm.
   */
  public final TextView countdownLayout;

  public final ImageView ivRecorder;

  public final LinearLayout layoutRecorder;

  public final TextView tvSave;

  public final TextView icClose;

  public final WaveView waveView;

  /**
   * The parameter order must match the casts in EditPageBindingImpl; tvRecorder comes from
   * bindings[5] and icClose from bindings[1].
   */
  public EditPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvRecorder, ShortHandEditView editText, TextView tvCountdown, TextView countdownLayout,
      ImageView ivRecorder, LinearLayout layoutRecorder, TextView tvSave, TextView icClose,
      WaveView waveView) {
    // Passes the root and the observed-field count on to ViewDataBinding before any view field is
    // set.
    super(_bindingComponent, _root, _localFieldCount);
    this.tvRecorder = tvRecorder;
    this.editText = editText;
    this.tvCountdown = tvCountdown;
    this.countdownLayout = countdownLayout;
    this.ivRecorder = ivRecorder;
    this.layoutRecorder = layoutRecorder;
    this.tvSave = tvSave;
    this.icClose = icClose;
    this.waveView = waveView;
  }
}
