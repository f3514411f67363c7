/*
 * Callbacks for a paged list of passed study archives and its loading indicator.
 */
package com.lorvovo.hsehome.presenter.view

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.bean.MyPassedStudyArchiveBean

interface PassedArchiveView {
    fun showPassedArchives(isRefresh: Boolean, result: BaseResultItems<List<MyPassedStudyArchiveBean>>)
    fun setArchiveLoading(isLoading: Boolean)
}
