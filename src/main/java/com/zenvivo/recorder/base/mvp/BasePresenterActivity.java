package com.zenvivo.recorder.base.mvp;

import android.content.Context;
import android.os.Bundle;

import com.zenvivo.recorder.base.BaseActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Activity base class that owns one presenter, made before the views are set up. Subclasses
 * supply it through createPresenter() (app.core.callback presenters) or initPresenter()
 * (BasePre presenters); it is then reachable as presenter, mPresenter or getPresenter(). The
 * initBefore, parseBundle and readyDestroy hooks run from initBeforeCreate, onParameterReceived
 * and releaseResources.
 */
public abstract class BasePresenterActivity<T> extends BaseActivity {
    public T presenter;
    /**
     * The same object as presenter.
     */
    public T mPresenter;

    public final Context getContext() {
        return getActivityContext();
    }

    @Override
    public void initBeforeCreate() {
        super.initBeforeCreate();
        // The presenter exists from initBeforeCreate on. Reading it earlier throws.
        T created = createPresenter();
        if (created == null) {
            created = initPresenter();
        }
        setPresenter(created);
        initBefore();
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
        this.mPresenter = presenter;
    }

    /**
     * Overridden by subclasses whose presenter comes from here; null otherwise.
     */
    public T createPresenter() {
        return null;
    }

    /**
     * Asked only when createPresenter() gives null.
     */
    protected T initPresenter() {
        return null;
    }

    /**
     * Runs right after the presenter is made, before the views are set up.
     */
    public void initBefore() {
    }

    @Override
    public void onParameterReceived(Bundle bundle) {
        super.onParameterReceived(bundle);
        parseBundle(bundle);
    }

    /**
     * Receives the "parameter" bundle of the starting intent.
     */
    public void parseBundle(Bundle bundle) {
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();
        readyDestroy();
    }

    /**
     * Runs first in onDestroy.
     */
    public void readyDestroy() {
    }
}
