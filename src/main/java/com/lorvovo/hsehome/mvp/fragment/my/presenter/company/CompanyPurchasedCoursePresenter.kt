/*
 * Fetches the courses a given company has bought and hands the items to the view. When the code is
 * non-zero or the request fails, it shows the empty state and logs.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.PurchaseListView
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.PurchaseCourseItemBean
import com.lorvovo.hsehome.toast.showToast

class CompanyPurchasedCoursePresenter(context: Context):BasePresenter<PurchaseListView>(context) {

    fun loadPurchasedCourses(companyId: String) {
        // !! throws if contextRef returns null, but .get() may still give null, and that
        // value goes to MyObserver.
        val progressDialog = contextRef!!.get()
        // Unlike CompanyCoursePresenter, this sends the company id and fixes the mode to "buy",
        // and it does not fill in learn modes on the items.
        RetrofitApis.companyCourseList(companyId,"buy","no",null,null,object :MyObserver<BaseResult<BaseResultItems<List<PurchaseCourseItemBean>>>>(progressDialog,false){
            override fun next(result: BaseResult<BaseResultItems<List<PurchaseCourseItemBean>>>) {
                if (result.codeIsZero()){
                    view?.showPurchaseList(false,result.data.items)
                }else{
                    view?.showPurchaseEmpty()
                    showToast(result.message, 1)
                    Logger.d(result.message)
                }
            }

            override fun error(e: Throwable) {
                Logger.e(e)
                view?.showPurchaseEmpty()
            }

        })
    }
}
