/*
 * Callbacks a screen implements to show a paged inspection list: an empty state, the current page
 * number, each loaded batch of InspectionDetailBean results and a loading flag.
 */
package com.lorvovo.hsehome.presenter.view.inspection

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionDetailBean

interface InspectionView {
    fun showEmpty()
    fun showPage(page: Int)
    fun onInspectionLoaded(isLoadMore: Boolean, result: BaseResultItems<List<InspectionDetailBean>>)
    fun setLoading(loading: Boolean)
}
