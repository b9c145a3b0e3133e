/*
 * Holds typed references to a tab screen's icon row, divider, tab strip and page pager. Each is
 * assigned once in the constructor from views that MainTabsBindingImpl maps out of the layout.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public abstract class MainTabsBinding extends ViewDataBinding {
  /**
   * Declared as a plain View and filled from slot 5, the view with the id tabs_divider.
   */
  public final View divider;

  public final ImageView leftIcon;

  public final ImageView centerIcon;

  public final ImageView rightIcon;

  /**
   * Filled with the root view (slot 0) by MainTabsBindingImpl.
   */
  public final LinearLayout tabContainer;

  public final ImageView addIcon;

  public final TabLayout tabLayout;

  public final ViewPager viewPager;

  public MainTabsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, ImageView leftIcon, ImageView centerIcon, ImageView rightIcon,
      LinearLayout tabContainer, ImageView addIcon, TabLayout tabLayout, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.leftIcon = leftIcon;
    this.centerIcon = centerIcon;
    this.rightIcon = rightIcon;
    this.tabContainer = tabContainer;
    this.addIcon = addIcon;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }
}
