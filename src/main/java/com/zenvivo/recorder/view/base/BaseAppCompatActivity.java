/*
 * Base activity that runs ScreenUtils.setCustomDesity during creation, then keeps a self reference
 * and the creation time for subclasses. It also offers short toasts, class-based activity launch
 * and keyboard hiding.
 */
package com.zenvivo.recorder.view.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zenvivo.recorder.util.ScreenUtils;

public class BaseAppCompatActivity extends AppCompatActivity {
    protected BaseAppCompatActivity activity;
    /**
     * Milliseconds since the epoch from System.currentTimeMillis, taken in onCreate.
     */
    protected long openTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs right after super.onCreate, so it comes before any setup a subclass does after
        // calling super.
        ScreenUtils.setCustomDesity(this,getApplication(), true);
        activity = this;
        openTime = System.currentTimeMillis();
    }

    protected void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(@StringRes  int id) {
        Toast.makeText(getApplicationContext(), id, Toast.LENGTH_SHORT).show();
    }

    protected void startActivity(Class clazz) {
        startActivity(new Intent(this, clazz));
    }

    protected void hideSoftInput() {
        // The decor view's token covers the whole window, so hiding the keyboard needs no
        // reference to the focused view.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
}
