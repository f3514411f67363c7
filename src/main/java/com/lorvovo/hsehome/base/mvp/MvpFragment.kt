/*
 * Presenter wiring on top of BaseStatisticsFragment. In onCreate the presenter is created and
 * given this fragment as its view, and in onDestroy it is detached once the base has finished. The
 * fragment must implement V, because the cast to V is unchecked, and the non-null assertions throw
 * if no presenter exists.
 */
package com.lorvovo.hsehome.base.mvp

import android.os.Bundle
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment

/**
 * @description MVP模式的基类Fragment
 */
abstract class MvpFragment<V, P : BasePresenter<V>> : BaseStatisticsFragment() {
    protected var presenter: P? = null  // presenter,负责与model进行数据交互以及对view控制
        @JvmName("presenterValue") get
        private set

    protected fun getPresenter(): P? = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter()

        presenter!!.setView(this as V)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter!!.detachView()
    }

    protected abstract fun createPresenter(): P
    /**
     * Runs on every onDestroyView; a subclass overrides it to release its views.
     */
    override fun releaseViews() {}

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }
}
