/*
 * Holds typed references to a list page's toolbar (back and right icons, title, subtitle and
 * action text), a swipe-refresh list, and header and footer containers. Each is set once in the
 * constructor from views that ListPageBindingImpl maps.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.zenvivo.recorder.ui.widget.recycleview.SwipeRefreshRecycleView;

public abstract class ListPageBinding extends ViewDataBinding {
  public final ImageView leftIcon;

  public final ImageView rightIcon;

  /**
   * Filled from slot 8, the view with the id rv_message.
   */
  public final SwipeRefreshRecycleView recycleView;

  /**
   * Filled with the root view (slot 0) by ListPageBindingImpl.
   */
  public final LinearLayout headerLayout;

  public final LinearLayout footerLayout;

  public final Toolbar toolbar;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView actionText;

  public ListPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView leftIcon, ImageView rightIcon, SwipeRefreshRecycleView recycleView,
      LinearLayout headerLayout, LinearLayout footerLayout, Toolbar toolbar, TextView titleText,
      TextView subtitleText, TextView actionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.recycleView = recycleView;
    this.headerLayout = headerLayout;
    this.footerLayout = footerLayout;
    this.toolbar = toolbar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.actionText = actionText;
  }
}
