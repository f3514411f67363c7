/*
 * Presenter contract for ServiceBoardFragment, in which subclasses fetch one page of boards from a
 * page index, a page size and a load-more flag.
 */
package com.lorvovo.hsehome.service.presenter

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

abstract class ServiceBoardPresenter(context: Context):BasePresenter<ServiceBoardFragment>(context){
    abstract fun loadBoards(isLoadMore:Boolean, pageIndex:Int, pageSize:Int)
}
