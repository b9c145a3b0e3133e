/*
 * Maps layout resource ids to their generated data-binding classes, and root tags back to layout
 * ids. getDataBinder turns an R.layout id into a local code from 1 to 6 through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the root view's tag names that same layout and
 * builds the matching binding. getLayoutId goes the other way, from a root tag to the R.layout id.
 * collectDependencies adds the library's base-adapter mapper alongside this one, and the lookup
 * table is filled once in the static block before any method can read it.
 */
package com.zenvivo.recorder;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.databinding.MainTabsBindingImpl;
import app.ui.databinding.ToolbarBindingImpl;
import app.ui.databinding.EditPageBindingImpl;
import app.ui.databinding.RecordListBindingImpl;
import app.ui.databinding.RecordItemBindingImpl;
import app.ui.databinding.ListPageBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean "layout not handled here".
   */
  private static final int LAYOUT_ACTIVITYIMPORTAVBINDING = 1;

  private static final int LAYOUT_ACTIVITYMESSAGEBINDING = 2;

  private static final int LAYOUT_ACTIVITYMESSAGECONTENTBINDING = 3;

  private static final int LAYOUT_ACTIVITYVOICESHORTHANDBINDING = 4;

  private static final int LAYOUT_FRAGMENTIMPORTFILESBINDING = 5;

  private static final int LAYOUT_ITEMMESSAGEBINDING = 6;

  /**
   * Keyed by R.layout id and valued by the local codes above, with an initial capacity matching
   * the six entries put in the static block.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_import_av, LAYOUT_ACTIVITYIMPORTAVBINDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_message, LAYOUT_ACTIVITYMESSAGEBINDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_message_content, LAYOUT_ACTIVITYMESSAGECONTENTBINDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_voice_shorthand, LAYOUT_ACTIVITYVOICESHORTHANDBINDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_import_files, LAYOUT_FRAGMENTIMPORTFILESBINDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_message, LAYOUT_ITEMMESSAGEBINDING);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single mapper added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.item_message gives 6, so a root tagged "layout/item_message_0" yields a
    // RecordItemBindingImpl. A layout id not put in the static block gives 0, and the method falls
    // through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root tag must be present and must equal "layout/<layout name>_0" for the chosen case.
      // A null tag throws RuntimeException before the switch, and any other tag throws
      // IllegalArgumentException naming the layout and the tag received.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYIMPORTAVBINDING: {
          if ("layout/activity_import_av_0".equals(tag)) {
            return new MainTabsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_import_av is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMESSAGEBINDING: {
          if ("layout/activity_message_0".equals(tag)) {
            return new ListPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMESSAGECONTENTBINDING: {
          if ("layout/activity_message_content_0".equals(tag)) {
            return new ToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_message_content is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVOICESHORTHANDBINDING: {
          if ("layout/activity_voice_shorthand_0".equals(tag)) {
            return new EditPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_voice_shorthand is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTIMPORTFILESBINDING: {
          if ("layout/fragment_import_files_0".equals(tag)) {
            return new RecordListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_import_files is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGEBINDING: {
          if ("layout/item_message_0".equals(tag)) {
            return new RecordItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids with no entry in the lookup table, since every case of the
    // switch either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Returns null for a null or empty array and for unknown layouts. For a known layout it still
    // requires a tag on the first view, and then returns null.
    if(views == null || views.length == 0) {
      return null;
    }
    if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0) {
      return null;
    }
    if(views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  /**
   * Layout id for a root tag of the form checked in getDataBinder, or 0 for any other tag.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    switch (tag) {
      case "layout/activity_import_av_0": return R.layout.activity_import_av;
      case "layout/activity_message_0": return R.layout.activity_message;
      case "layout/activity_message_content_0": return R.layout.activity_message_content;
      case "layout/activity_voice_shorthand_0": return R.layout.activity_voice_shorthand;
      case "layout/fragment_import_files_0": return R.layout.fragment_import_files;
      case "layout/item_message_0": return R.layout.item_message;
    }
    return 0;
  }

  /**
   * No layout here declares a variable, so BR holds only _all (0).
   */
  @Override
  public String convertBrIdToString(int localId) {
    return localId == 0 ? "_all" : null;
  }
}
