/*
 * Sends prebuilt JSON strings for apply informs: onSearchName passes them to editApplyInform and
 * onSearchCode passes them to publishApplyInform. Both toast the server message and, on a zero
 * code, ask the view to loadPageData. Request errors are ignored.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.contract.my.KeywordPresenter
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.toast.showToast

class InformPublishPresenter(context: Context) : KeywordPresenter(context) {

    /**
     * josnStr must already be the serialized request body, because no encoding happens here.
     */
    override fun onSearchName(josnStr: String) {
        RetrofitApis.editApplyInform(josnStr,object : MyObserver<BaseResult<Any>>(contextRef?.get()){

            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()){
                    showToast(result.message)
                    view?.loadPageData()
                }else{
                    showToast(result.message)
                }
            }
            override fun error(e: Throwable) {
            }
        })
    }

    override fun onSearchCode(josnStr: String) {
        RetrofitApis.publishApplyInform(josnStr,object:MyObserver<BaseResult<Any>>(contextRef?.get()){
            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()){
                    showToast(result.message)
                    view?.loadPageData()
                }else{
                    showToast(result.message)
                }
            }

            override fun error(e: Throwable) {
            }
        })
    }
}
