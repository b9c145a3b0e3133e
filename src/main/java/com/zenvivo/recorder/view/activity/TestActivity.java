/*
 * Test menu screen whose two View-taking handlers open the crash-info screen and the
 * text-splitting test screen through the base class's startActivity(Class) helper.
 */
package com.zenvivo.recorder.view.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.ui.activity.CrashActivity;
import com.zenvivo.recorder.view.base.BaseAppCompatActivity;

public class TestActivity extends BaseAppCompatActivity {

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_test);

  }

  public void crashInfo(View view) {

    startActivity(CrashActivity.class);
  }

  public void splitText(View view) {
    startActivity(TestSplitTextActivity.class);
  }
}
