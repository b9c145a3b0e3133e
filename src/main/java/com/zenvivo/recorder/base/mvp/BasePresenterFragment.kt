/*
 * Fragment base that fills mPresenter from the subclass's initPresenter when initBefore runs.
 */
package com.zenvivo.recorder.base.mvp

import com.zenvivo.recorder.base.BaseFragment

abstract class BasePresenterFragment<T : BasePre> : BaseFragment() {

    /**
     * Lateinit, so reading it before initBefore has run throws an exception.
     */
    lateinit var mPresenter: T
        protected set

    override fun initBefore() {
        super.initBefore()
        mPresenter = initPresenter()
    }

    protected abstract fun initPresenter(): T
}
