/*
 * Loads a page of companies for the attached CompanyView from the same endpoint as the list
 * presenter, but with "4" as the third argument. Successful results go to showCompanies, while
 * nonzero codes and errors go to showCompanyLoading.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.CompanyView
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean

class CompanyPagePresenter(context: Context) : BasePresenter<CompanyView>(context) {

    fun loadCompanies(refresh: Boolean, pageNum: Int, pageSize: Int) {
        RetrofitApis.getOtherCompanyList(pageSize.toString(), pageNum.toString(), "4", null, null, null,object : MyObserver<BaseResult<BaseResultItems<List<CompanyInfoBean>>>>(contextRef?.get()){
            override fun error(e: Throwable) {
                view?.showCompanyLoading(refresh)
            }
            override fun next(result: BaseResult<BaseResultItems<List<CompanyInfoBean>>>) {
                if(result.codeIsZero()){
                    // The save state is reported only on paged loads (refresh false): true when
                    // the page came back with no items, false otherwise. A refresh leaves it
                    // untouched, and the state is always sent before showCompanies.
                    if(!refresh && result.data.items.isEmpty())view?.showCompanySaveState(true)else if(!refresh)view?.showCompanySaveState(false)
                    view?.showCompanies(refresh,result.data)
                }else{
                    view?.showCompanyLoading(refresh)
                }
            }
        })
    }
}
