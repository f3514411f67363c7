/*
 * Abstract presenter bound to CompanyDetailView that searches companies by keyword and loads one
 * company's detail by id.
 */
package com.lorvovo.hsehome.contract.my

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

/**
 * 公司搜索
 */
abstract class CompanyPresenter(context: Context):BasePresenter<CompanyDetailView>(context){

    abstract fun loadCompanies(keyword:String)

    abstract fun loadCompanyDetail(id:String)

}
