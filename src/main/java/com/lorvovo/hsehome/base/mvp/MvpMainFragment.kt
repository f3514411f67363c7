/*
 * Presenter wiring for BaseMainFragment. onCreate creates the presenter and attaches this fragment
 * as its view, and onDestroy detaches it after the base teardown. Safe calls are used, so a null
 * presenter is skipped instead of throwing.
 */
package com.lorvovo.hsehome.base.mvp

import android.os.Bundle
import com.lorvovo.hsehome.base.fragmentbase.BaseMainFragment

/**
 * @description MVP模式的基类Fragment
 */
abstract class MvpMainFragment<V, P : BasePresenter<V>> : BaseMainFragment() {
    protected var presenter: P? = null   // presenter,负责与model进行数据交互以及对view控制
        @JvmName("presenterValue") get
        private set

    protected fun getPresenter(): P? = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter()
        // presenter与view建立连接
        presenter?.setView(this as V)
    }

    override fun onDestroy() {
        super.onDestroy()
        // presenter释放资源
        presenter?.detachView()
    }


    protected abstract fun createPresenter(): P

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }
}
