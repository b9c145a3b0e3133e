/*
 * Binds the edit page layout. A static table gives each view with an id a slot, mapBindings walks
 * the root into a ten-slot array, and the constructor casts each slot into the fields of
 * EditPageBinding. The layout has no bound variables, so executeBindings only clears the dirty
 * flag, invalidateAll sets it, and hasPendingBindings reports whether a rebind is still
 * outstanding.
 */
package app.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.shorthand.widget.ShortHandEditView;
import com.zenvivo.recorder.shorthand.widget.WaveView;

public class EditPageBindingImpl extends EditPageBinding {
  /**
   * No included layouts are mapped for this page.
   */
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final SparseIntArray sViewsWithIds;

  static {
    // Slots 1 to 9 come from this table; slot 0 is the root, which is read into mboundView0.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_main_title, 1);
    sViewsWithIds.put(R.id.btn_rename_confirm, 2);
    sViewsWithIds.put(R.id.tv_countdown, 3);
    sViewsWithIds.put(R.id.editText, 4);
    sViewsWithIds.put(R.id.tv_recorder, 5);
    sViewsWithIds.put(R.id.wave_view, 6);
    sViewsWithIds.put(R.id.layout_recorder, 7);
    sViewsWithIds.put(R.id.iv_recorder, 8);
    sViewsWithIds.put(R.id.tv_save, 9);
  }

  public final LinearLayout mboundView0;

  // dirty flag
  public long mDirtyFlags = -1L;

  public EditPageBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // 10 is the array size: the root slot plus the nine ids in sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  public EditPageBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[5]
        , (ShortHandEditView) bindings[4]
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        , (ImageView) bindings[8]
        , (LinearLayout) bindings[7]
        , (TextView) bindings[9]
        , (TextView) bindings[1]
        , (WaveView) bindings[6]
        );
    // The root is cast to LinearLayout, so the layout's top-level view must be one.
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and requests a rebind, so executeBindings runs once after
    // construction.
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // There is nothing to write to views; clearing the flag is all a rebind does here.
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
