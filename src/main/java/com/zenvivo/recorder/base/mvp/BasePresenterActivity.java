package com.zenvivo.recorder.base.mvp;

import android.content.Context;

import com.zenvivo.recorder.base.BaseActivity;

import app.core.callback.BasePresenter;
import kotlin.jvm.internal.Intrinsics;

/**
 * Activity base class that owns one presenter, created by the subclass before the activity is
 * created.
 */
public abstract class BasePresenterActivity<T extends BasePresenter> extends BaseActivity {
    public T presenter;
    public final Context getContext() {
        return getActivityContext();
    }

    @Override
    public void initBeforeCreate() {
        super.initBeforeCreate();
        // The presenter exists from initBeforeCreate on. Reading it earlier throws.
        setPresenter(createPresenter());
    }

    public final T getPresenter() {
        T presenter = this.presenter;
        if (presenter != null) {
            return presenter;
        }
        // Always throws, naming "mPresenter". The return below is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        return null;
    }

    public final void setPresenter(T presenter) {
        this.presenter = presenter;
    }

    public abstract T createPresenter();
}
