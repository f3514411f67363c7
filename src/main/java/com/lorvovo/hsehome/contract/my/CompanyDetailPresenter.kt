/*
 * Abstract presenter for AnnouncementListView that loads one keyword-filtered page by page number
 * and page size.
 */
package com.lorvovo.hsehome.contract.my

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

/**
 * 公司通知列表
 */
abstract class CompanyDetailPresenter(context: Context):BasePresenter<AnnouncementListView>(context){

    abstract fun loadCompanyPage(refresh:Boolean,pageNum:Int,pageSize:Int,keyword:String)

}
