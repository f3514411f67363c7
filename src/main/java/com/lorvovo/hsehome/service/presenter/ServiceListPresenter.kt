/*
 * Presenter contract for OfficialServiceListFragment, in which subclasses load one page of
 * requests for a serviceId by page index and page size.
 */
package com.lorvovo.hsehome.service.presenter

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

abstract class ServiceListPresenter(context: Context):BasePresenter<OfficialServiceListFragment>(context){
    abstract fun loadList(isLoadMore:Boolean, pageIndex:Int, pageSize:Int, serviceId:String)
}
