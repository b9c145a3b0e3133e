/*
 * Abstract presenter base that keeps a reassignable, subclass-visible reference to the view it
 * works with.
 */
package com.zenvivo.recorder.base.mvp

abstract class BasePresenter<T : BaseView<BasePre>>(protected var view : T) : BasePre
