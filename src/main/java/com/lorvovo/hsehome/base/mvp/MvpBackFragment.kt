/*
 * Adds a presenter to BaseBackFragment. onCreate builds it with createPresenter after the base
 * setup and attaches this fragment as its view, and onDestroy detaches it after the base cleanup.
 * The subclass must implement V, because the cast to V is unchecked.
 */
package com.lorvovo.hsehome.base.mvp

import android.os.Bundle
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment

/**
 * @description MVP模式的基类Fragment
 */
abstract class MvpBackFragment<V, P : BasePresenter<V>> : BaseBackFragment() {
    var presenter: P? = null  // presenter,负责与model进行数据交互以及对view控制
        @JvmName("presenterValue") get
        private set

    protected fun getPresenter(): P? = presenter
    open val logTag: String = "MVPBaseBackFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter()
        // presenter与view建立连接
        presenter!!.setView(this as V)

    }

    override fun onDestroy() {
        super.onDestroy()
        // presenter释放资源
        presenter!!.detachView()
    }

    protected abstract fun createPresenter(): P

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }
}
