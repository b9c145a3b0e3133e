/*
 * Binds the list page layout by mapping the root into a nine-slot array, using sViewsWithIds to
 * place views with ids in slots 1 to 8, and casting each slot into the ListPageBinding fields.
 * With no bound variables, a rebind only clears mDirtyFlags, which invalidateAll sets to 1 and
 * hasPendingBindings checks.
 */
package app.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.ui.widget.recycleview.SwipeRefreshRecycleView;

public class ListPageBindingImpl extends ListPageBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.iv_back, 2);
    sViewsWithIds.put(R.id.tv_main_title, 3);
    sViewsWithIds.put(R.id.tv_subtitle, 4);
    sViewsWithIds.put(R.id.iv_right, 5);
    sViewsWithIds.put(R.id.footer_layout, 6);
    sViewsWithIds.put(R.id.tv_action, 7);
    sViewsWithIds.put(R.id.rv_message, 8);
  }

  // dirty flag
  public long mDirtyFlags = -1L;

  public ListPageBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // 9 slots: the root at 0 plus the eight ids above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  public ListPageBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // headerLayout receives slot 0, the root, so the root must be a LinearLayout.
    super(bindingComponent, root, 0
        , (ImageView) bindings[2]
        , (ImageView) bindings[5]
        , (SwipeRefreshRecycleView) bindings[8]
        , (LinearLayout) bindings[0]
        , (LinearLayout) bindings[6]
        , (Toolbar) bindings[1]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (TextView) bindings[7]
        );
    // headerLayout is the root view here, so this clears the root's tag.
    this.headerLayout.setTag(null);
    setRootTag(root);
    // Leaves one rebind pending from construction.
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }
}
