/*
 * Fragment contract that shows safety info dynamics from a SaferInfoPresenter.
 */
package com.lorvovo.hsehome.list.contract

import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferInfoDynamic

/**
 * 安全信息
 */
abstract class SaferInfoView : MvpFragment<SaferInfoView, SaferInfoPresenter>() {
    override fun releaseViews() {
    }

    /**
     * Receives a plain list instead of a wrapped result, together with the loading flag.
     */
    abstract fun onSaferInfoLoaded(
        loading: Boolean,
        info: List<SaferInfoDynamic>
    )

    abstract fun setLoading(value: Boolean)

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }
}
