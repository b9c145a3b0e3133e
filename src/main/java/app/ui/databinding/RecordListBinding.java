/*
 * Holds typed references to a record list screen's swipe-refresh list, a container layout and a
 * text view, all set once in the constructor from views mapped by RecordListBindingImpl.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.zenvivo.recorder.ui.widget.recycleview.SwipeRefreshRecycleView;

public abstract class RecordListBinding extends ViewDataBinding {
  public final LinearLayout headerLayout;

  /**
   * Filled from slot 3, the view with the id btn_import_file.
   */
  public final TextView emptyText;

  public final SwipeRefreshRecycleView recycleView;

  public RecordListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout headerLayout, TextView emptyText, SwipeRefreshRecycleView recycleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerLayout = headerLayout;
    this.emptyText = emptyText;
    this.recycleView = recycleView;
  }
}
