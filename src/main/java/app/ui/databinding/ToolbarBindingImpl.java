/*
 * Binds a toolbar layout that includes a nested item layout. sIncludes tells mapBindings to place
 * the included item_message layout's binding in slot 1, and sViewsWithIds places four views in
 * slots 2 to 5 of a six-slot array. The constructor links the nested binding as a child, and
 * executeBindings, hasPendingBindings and invalidateAll each pass on to it, so parent and child
 * rebind together.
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

public class ToolbarBindingImpl extends ToolbarBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  static {
    // 6 matches the slot count given to mapBindings.
    sIncludes = new ViewDataBinding.IncludedLayouts(6);
    // Under the root (index 0), the include tagged item_message goes to slot 1 and uses the
    // item_message layout.
    sIncludes.setIncludes(0, new String[] {"item_message"}, new int[] {1}, new int[] {R.layout.item_message});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 2);
    sViewsWithIds.put(R.id.iv_back, 3);
    sViewsWithIds.put(R.id.tv_main_title, 4);
    sViewsWithIds.put(R.id.tv_toolbar_title, 5);
  }

  public final LinearLayout mboundView0;

  // dirty flag
  public long mDirtyFlags = -1L;

  public ToolbarBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  public ToolbarBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // titleText takes slot 5 (tv_toolbar_title) and subtitleText takes slot 4 (tv_main_title).
    super(bindingComponent, root, 1
        , (ImageView) bindings[3]
        , (Toolbar) bindings[2]
        , (RecordItemBinding) bindings[1]
        , (TextView) bindings[5]
        , (TextView) bindings[4]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Registers messageItem as a contained child of this binding.
    setContainedBinding(messageItem);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // The nested binding runs after this binding's flag is cleared, so one call flushes both.
    ViewDataBinding.executeBindingsOn(messageItem);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Also true when messageItem.hasPendingBindings() is true, even if this binding's own flags are 0.
    if (messageItem.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Uses 2 rather than 1, and calls messageItem.invalidateAll() as well.
      mDirtyFlags = 2L;
    }
    // Invalidating the child as well means both layouts rebind on the next pass.
    messageItem.invalidateAll();
    requestRebind();
  }
}
