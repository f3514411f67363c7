/*
 * Callbacks a focus list screen implements so a presenter can toggle loading, deliver paged
 * results and report status changes per row.
 */
package com.lorvovo.hsehome.presenter.view

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.bean.FocusSaferBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.UpdateFocusStatusResult

interface FocusSaferListView {
    fun setFocusListLoading(isLoading: Boolean)
    fun showFocusSaferList(isRefresh: Boolean, result: BaseResultItems<List<FocusSaferBean>>)
    /**
     * position ties the status result back to the row it applies to.
     */
    fun onFocusListStatusUpdated(position: Int, result: UpdateFocusStatusResult)
}
