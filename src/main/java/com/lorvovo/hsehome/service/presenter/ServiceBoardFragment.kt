/*
 * Abstract MVP fragment paired with ServiceBoardPresenter. Subclasses display a page of service
 * boards, flagged as load-more or not, and show the loading state.
 */
package com.lorvovo.hsehome.service.presenter

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.service.bean.ServiceBoard

abstract class ServiceBoardFragment: com.lorvovo.hsehome.base.mvp.MvpBackFragment<ServiceBoardFragment, ServiceBoardPresenter>() {
    abstract fun showBoards(isLoadMore:Boolean,result:BaseResultItems<MutableList<ServiceBoard>>)
    abstract fun setLoading(isLoading: Boolean)
}
