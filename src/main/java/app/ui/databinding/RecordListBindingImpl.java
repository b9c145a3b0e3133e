/*
 * Binds the record list layout. Three ids get slots 1 to 3, mapBindings builds a four-slot array
 * from the root, and the constructor casts the slots into the RecordListBinding fields and keeps
 * the root as a RelativeLayout. With no bound variables, the dirty flag only tracks whether a
 * rebind is pending.
 */
package app.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.ui.widget.recycleview.SwipeRefreshRecycleView;

public class RecordListBindingImpl extends RecordListBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.recycleView, 1);
    sViewsWithIds.put(R.id.import_bottom_layout, 2);
    sViewsWithIds.put(R.id.btn_import_file, 3);
  }

  public final RelativeLayout mboundView0;

  // dirty flag
  public long mDirtyFlags = -1L;

  public RecordListBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // 4 slots: the root at 0 plus the three ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  public RecordListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // headerLayout takes slot 2, the view with the id import_bottom_layout.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[2]
        , (TextView) bindings[3]
        , (SwipeRefreshRecycleView) bindings[1]
        );
    // The root must be a RelativeLayout for this cast to succeed.
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Schedules the first rebind, which only clears mDirtyFlags.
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
