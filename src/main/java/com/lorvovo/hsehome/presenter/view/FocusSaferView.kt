/*
 * Callbacks for a focus screen: paged results with a refresh flag, a loading toggle and a status
 * update reported against a row position.
 */
package com.lorvovo.hsehome.presenter.view

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.bean.FocusSaferBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.UpdateFocusStatusResult

interface FocusSaferView {
    fun showFocusSafers(isRefresh: Boolean, result: BaseResultItems<List<FocusSaferBean>>)
    fun setFocusLoading(isLoading: Boolean)
    fun onFocusStatusUpdated(position: Int, result: UpdateFocusStatusResult)
}
