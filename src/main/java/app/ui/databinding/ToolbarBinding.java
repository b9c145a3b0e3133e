/*
 * Holds typed references to a toolbar with a back button, title and subtitle, plus the binding of
 * a nested item layout, all set once in the constructor by ToolbarBindingImpl.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarBinding extends ViewDataBinding {
  public final ImageView backButton;

  public final Toolbar toolbar;

  /**
   * This is a binding rather than a view: the nested layout's own binding, which
   * ToolbarBindingImpl links and drives.
   */
  public final RecordItemBinding messageItem;

  public final TextView titleText;

  public final TextView subtitleText;

  public ToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton, Toolbar toolbar, RecordItemBinding messageItem, TextView titleText,
      TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.toolbar = toolbar;
    this.messageItem = messageItem;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }
}
