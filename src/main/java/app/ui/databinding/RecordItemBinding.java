/*
 * Data-binding base for one list item, exposing seven child views as non-null final fields. Its
 * static inflate methods build the item_message layout through the data-binding library and return
 * the matching binding. Subclasses supply the views found in the inflated layout to the
 * constructor.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zenvivo.recorder.R;

public abstract class RecordItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView statusText;

  /**
   * Parameter order differs from the field order, with rootLayout before timeText, so subclasses
   * must pass views in exactly this order.
   */
  public RecordItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView leftIcon, TextView subtitleText, TextView titleText, ImageView rightIcon,
      ConstraintLayout rootLayout, TextView timeText, TextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftIcon = leftIcon;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.rightIcon = rightIcon;
    this.timeText = timeText;
    this.rootLayout = rootLayout;
    this.statusText = statusText;
  }

  @NonNull
  public static RecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the app-wide default binding component, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates item_message into root, attaching it only when attachToRoot is
    // true, and returns the binding created for that layout, cast here.
    return (RecordItemBinding) inflateInternal(inflater, R.layout.item_message, root, attachToRoot, component);
  }
}
