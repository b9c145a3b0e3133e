/*
 * Marker interface for views, typed by the presenter kind they pair with.
 */
package com.zenvivo.recorder.base.mvp

interface BaseView<T : BasePre>
