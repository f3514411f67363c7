/*
 * Fetches the company course list, either only bought courses or all of them, and fills a missing
 * learn mode on each item from its course type. The items then go to the view; a non-zero code or
 * a request error tells the view the list is empty.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.PurchaseListCallback
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.PurchaseCourseItemBean
import com.lorvovo.hsehome.toast.showToast

/**
 * 课程列表处理
 */
class CompanyCoursePresenter(context: Context) : BasePresenter<PurchaseListCallback>(context) {

    /**
     * showHasBuy true:加载已购，false:加载全部
     */
    fun loadCourses(showHasBuy: Boolean) {
        val learnMode = if (showHasBuy) "buy" else "all"
        val progressDialog = contextRef!!.get()
        RetrofitApis.companyCourseList(null,learnMode ,"no",null,null,object : MyObserver<BaseResult<BaseResultItems<List<PurchaseCourseItemBean>>>>(progressDialog,false){
            override fun next(result: BaseResult<BaseResultItems<List<PurchaseCourseItemBean>>>) {
                if (result.codeIsZero()) {
                    // Items are changed in place before the view gets them. An item whose
                    // learnMode is empty takes its courseLearnType, unless that is null, empty or
                    // "cust"; e.g. learnMode "" with courseLearnType "video" becomes "video",
                    // while "cust" leaves it "".
                    for (itemBean in result.data.items){
                        if (itemBean.learnMode == ""&&!itemBean.courseLearnType.isNullOrEmpty()&&itemBean.courseLearnType!="cust"){
                            itemBean.learnMode = itemBean.courseLearnType
                        }
                    }
                    view?.onPurchaseList(false,result.data.items)
                } else {
                    view?.onPurchaseEmpty()
                    showToast(result.message, 1)
                    Logger.d(result.message)
                }
            }

            override fun error(e: Throwable) {
                Logger.e(e)
                view?.onPurchaseEmpty()
            }

        })
    }


    fun onCourseItemClick(itemBean: PurchaseCourseItemBean) {
    }


}
