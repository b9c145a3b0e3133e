/*
 * Debug screen that prints to standard output: each time it resumes it logs the params of route
 * settings carried by the launching intent, and as a notify listener it logs every event name and
 * payload it receives. Its two buttons get listeners when bound, and views are looked up through
 * the same id-keyed cache as the other debug screen.
 */
package com.zenvivo.recorder.modules.debug;

import android.view.View;
import android.widget.Button;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.BaseActivity;

import app.bridge.core.route.event.NotifyListener;
import app.bridge.core.route.event.RouteSettings;
import app.recorder.modules.debug.listener.Btn1ClickListener;
import app.recorder.modules.debug.listener.Btn2ClickListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class Native1Activity extends BaseActivity implements NotifyListener {
  public HashMap _$_findViewCache;
  /**
   * Starts at 1 and is public, so it can be changed directly or through the getter and setter.
   */
  public int count = 1;

  @Override
  public void onNotify(String name, Object params) {
    String message = "Native1Activity onNotify name = " + name + ", params = " + params;
    System.out.println(message);
  }

  public final int getCount() {
    return this.count;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Read on every resume, so the same params are printed again after each return to this screen.
    Serializable routeExtra = this.getIntent().getSerializableExtra("NAVIGATION_ROUTE_SETTINGS");
    if (routeExtra != null) {
      // The cast requires the extra to be a Map; any other serializable value throws
      // ClassCastException here.
      RouteSettings settings = RouteSettings.Companion.parse((Map)routeExtra);
      // Nothing is printed when parsing gives null or the extra is absent.
      if (settings != null) {
        String message = "Native1Activity param = " + settings.getParams();
        System.out.println(message);
      }
    }

  }

  public final void setCount(int count) {
    this.count = count;
  }

  @Override
  public void bindListeners() {
    super.bindListeners();
    ((Button)_$_findCachedViewById(R.id.btn1)).setOnClickListener(Btn1ClickListener.INSTANCE);
    ((Button)_$_findCachedViewById(R.id.btn2)).setOnClickListener(new Btn2ClickListener(this));
  }

  // Looks up a view once and caches it by id.
  public View _$_findCachedViewById(int viewId) {
    if (this._$_findViewCache == null) {
      this._$_findViewCache = new HashMap();
    }

    // A stored null counts as a miss, so an id with no matching view is searched again on each
    // call.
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
    return R.layout.activity_native1;
  }
}
