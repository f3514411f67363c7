/*
 * Abstract back-navigable MVP fragment paired with ServiceListPresenter. Subclasses render a page
 * of official service requests, are told whether it is a load-more page, and show the loading
 * state.
 */
package com.lorvovo.hsehome.service.presenter

import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.service.bean.OfficialServiceRequest

abstract class OfficialServiceListFragment: com.lorvovo.hsehome.base.mvp.MvpBackFragment<OfficialServiceListFragment, ServiceListPresenter>() {
    abstract fun showRequests(isLoadMore:Boolean,requests:BaseResultItems<MutableList<OfficialServiceRequest>>)
    abstract fun setLoading(isLoading: Boolean)
}
