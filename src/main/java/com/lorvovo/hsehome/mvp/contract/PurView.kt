/*
 * List contract built on MvpFragment and paired with PurViewPresenter; it shows non-null
 * BaseResultItems of UPurViewItem lists with an isRefresh flag and switches a loading state.
 */
package com.lorvovo.hsehome.mvp.contract

import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.UPurViewItem

abstract class PurView : MvpFragment<PurView, PurViewPresenter>() {

    abstract fun showPurViewItems(isRefresh: Boolean, result: BaseResultItems<List<UPurViewItem>>)

    abstract fun setLoading(loading: Boolean)
}
