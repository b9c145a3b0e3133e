/*
 * Binds the main tabs layout. sViewsWithIds assigns slots 1 to 7 to the views with ids,
 * mapBindings fills an eight-slot array from the root, and the constructor casts each slot into
 * the MainTabsBinding fields. There are no bound variables, so invalidateAll only sets the dirty
 * flag and requests a rebind, and executeBindings clears the flag.
 */
package app.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenvivo.recorder.R;

public class MainTabsBindingImpl extends MainTabsBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.left_icon, 1);
    sViewsWithIds.put(R.id.center_icon, 2);
    sViewsWithIds.put(R.id.right_icon, 3);
    sViewsWithIds.put(R.id.add_icon, 4);
    sViewsWithIds.put(R.id.tabs_divider, 5);
    sViewsWithIds.put(R.id.tab_layout, 6);
    sViewsWithIds.put(R.id.view_pager, 7);
  }

  // dirty flag
  public long mDirtyFlags = -1L;

  public MainTabsBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // 8 slots: the root at 0 plus the seven ids above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  public MainTabsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // tabContainer takes slot 0, the root, which must therefore be a LinearLayout.
    super(bindingComponent, root, 0
        , (View) bindings[5]
        , (ImageView) bindings[1]
        , (ImageView) bindings[2]
        , (ImageView) bindings[3]
        , (LinearLayout) bindings[0]
        , (ImageView) bindings[4]
        , (TabLayout) bindings[6]
        , (ViewPager) bindings[7]
        );
    // tabContainer is the root here, so this clears the root view's tag.
    this.tabContainer.setTag(null);
    setRootTag(root);
    // Leaves a rebind pending, so hasPendingBindings returns true until executeBindings runs.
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
