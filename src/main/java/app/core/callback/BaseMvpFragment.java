/*
 * Fragment base that creates its presenter during the argument-setup hook inherited from its base
 * class and stores it in a public field. Subclasses supply the instance through createPresenter
 * and read it back through getPresenter.
 */
package app.core.callback;

import app.core2.BaseFragment;

public abstract class BaseMvpFragment<T extends BasePresenter> extends BaseFragment{

    /**
     * 持有 Presenter 实现的引用
     */
    public T presenter;

    public abstract T createPresenter();


    @Override
    public void initArguments() {
        super.initArguments();
        setPresenter(createPresenter());
    }

    public final T getPresenter() {
        T presenter = this.presenter;
        if (presenter != null) {
            return presenter;
        }
        // Reached when getPresenter runs before initArguments, or after createPresenter returned
        // null.
        throw new IllegalStateException("lateinit property mPresenter has not been initialized");
    }

    public final void setPresenter(T t) {
        this.presenter = t;
    }
}
