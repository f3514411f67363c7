/*
 * Presenter base that holds its view and Context only through weak references, so it does not keep
 * a destroyed screen reachable. setView attaches the view, the view getter returns null once the
 * view is detached or collected, and detachView drops both references; destroy is an empty hook
 * for subclasses.
 */
package com.lorvovo.hsehome.base.mvp

import android.content.Context
import java.lang.ref.Reference
import java.lang.ref.WeakReference

abstract class BasePresenter <V>(context: Context?){
    protected var viewRef: Reference<V>? = null
    protected var contextRef: Reference<Context>? = null

    init {
        this.contextRef = WeakReference<Context>(context)
    }

    fun setView(v: V) {
        this.viewRef = WeakReference(v)
    } // presenter与view建立连接
    /**
     * Clears both references; after this, view returns null and contextRef is null.
     */
    fun detachView() {
        if (null != viewRef) {
            viewRef?.clear()
            viewRef = null
        }
        if (null != contextRef) {
            contextRef?.clear()
            contextRef = null
        }
    }
    protected val view: V?
        get() = if (viewRef == null) null else viewRef?.get() // 获得view,如果需要的话

    /**
     * 解除引用，释放资源，防止内存泄露
     */
    open fun destroy() {}
}
