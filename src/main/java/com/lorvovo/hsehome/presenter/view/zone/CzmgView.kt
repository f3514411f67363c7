/*
 * Callbacks for a screen that shows a Czmg list, receives pages of member results wrapped in
 * BaseResultItems, and toggles loading.
 */
package com.lorvovo.hsehome.presenter.view.zone

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.bean.CzmgListBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.CzmgMemberListBean

interface CzmgView {

    fun showCzmgList(it: List<CzmgListBean>)

    /**
     * isLoadMore is passed along with the wrapped member list for each loaded page.
     */
    fun onMemberListLoaded(
        isLoadMore: Boolean,
        baseResult: BaseResultItems<List<CzmgMemberListBean>>
    )

    fun setLoading(loading: Boolean)
}
