/*
 * Debug screen with one button that gets a shared click listener when listeners are bound. Views
 * come from a per-activity map keyed by id, so a view that was found is reused on later lookups
 * instead of searching the layout again.
 */
package com.zenvivo.recorder.modules.debug;

import android.view.View;
import android.widget.Button;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.BaseActivity;

import app.recorder.modules.debug.listener.JumpFlutterPageListener;

import java.util.HashMap;

public final class FlutterDemoActivity extends BaseActivity {
  /**
   * Created on first lookup rather than at construction, so it stays null until a view is
   * requested.
   */
  public HashMap _$_findViewCache;

  @Override
  public void bindListeners() {
    super.bindListeners();
    ((Button)_$_findCachedViewById(R.id.jumpFlutterPage1)).setOnClickListener(JumpFlutterPageListener.INSTANCE);
  }

  // Looks up a view once and caches it by id.
  public View _$_findCachedViewById(int viewId) {
    if (this._$_findViewCache == null) {
      this._$_findViewCache = new HashMap();
    }

    // The int id is boxed to an Integer key; a null result is stored but reads back as a miss, so
    // that id is searched again next time.
    View cachedView = (View)this._$_findViewCache.get(viewId);
    View view;
    if (cachedView == null) {
      view = this.findViewById(viewId);
      this._$_findViewCache.put(viewId, view);
    } else {
      view = cachedView;
    }

    return view;
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_flutter_demo;
  }
}
