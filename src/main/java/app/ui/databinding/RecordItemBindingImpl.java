/*
 * Concrete binding for the item layout. It maps view ids to slots in a bindings array, hands those
 * views to the parent constructor, and tracks a pending rebind with one dirty flag. The layout
 * binds no variables, so executeBindings only clears the flag.
 */
package app.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zenvivo.recorder.R;

public class RecordItemBindingImpl extends RecordItemBinding {
  public static final IncludedLayouts includes = null;

  public static final SparseIntArray idToIndex = new SparseIntArray();

  static {
    // Slot numbers must match the array indexes cast in the three-argument constructor; slot 0
    // holds the root view, so ids start at 1.
    idToIndex.put(R.id.msg_left_icon, 1);
    idToIndex.put(R.id.msg_right_icon, 2);
    idToIndex.put(R.id.msg_title, 3);
    idToIndex.put(R.id.msg_time, 4);
    idToIndex.put(R.id.msg_status, 5);
    idToIndex.put(R.id.msg_subtitle, 6);
  }

  /**
   * Any non-zero value means a rebind is pending; the initial -1 counts as dirty.
   */
  public long dirtyFlags = -1L;

  public RecordItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    // mapBindings fills 7 slots: the root layout at index 0 and the six mapped ids at 1 to 6.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, idToIndex));
  }

  public RecordItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[6], (TextView) bindings[3], (ImageView) bindings[2], (ConstraintLayout) bindings[0], (TextView) bindings[4], (TextView) bindings[5]);
    // The root's tag is cleared after mapping, and setRootTag stores this binding on the root
    // view.
    rootLayout.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and requests a rebind, so hasPendingBindings stays true until
    // executeBindings runs.
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        dirtyFlags = 0L;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0L) {
        return true;
      }
    }
    return false;
  }

}
