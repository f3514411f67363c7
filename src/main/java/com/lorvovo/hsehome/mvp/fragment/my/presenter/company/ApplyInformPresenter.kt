/*
 * Implements the inform calls of InformPresenter. loadInforms posts the id as a JSON body to the
 * delete endpoint and calls showInformEmpty on success. loadInformDetail fetches one
 * ApplyInformBean by id for showInformDetail. loadInforms toasts the server message in both
 * outcomes, while loadInformDetail toasts it only on a non-zero code.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter.company

import android.content.Context
import com.google.gson.Gson
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.contract.my.InformPresenter
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyInformBean
import com.lorvovo.hsehome.toast.showToast

class ApplyInformPresenter(context: Context) : InformPresenter(context) {
    // Deletes the inform with the given id
    override fun loadInforms(id: String) {
        // The body is a one-key map serialized with Gson, so id "42" becomes {"id":"42"}.
        val map = HashMap<String, String>()
        map["id"] = id
        val toJson = Gson().toJson(map)
        RetrofitApis.deleteApplyInform(toJson, object:MyObserver<BaseResult<Any>>(contextRef?.get()){

            override fun next(result: BaseResult<Any>) {
                if (result.codeIsZero()){
                    showToast(result.message)
                    view?.showInformEmpty()
                }else{
                    showToast(result.message)
                }
            }

            // A failed request produces no toast and no view call.
            override fun error(e: Throwable) {
            }
        })
    }

    override fun loadInformDetail(id: String) {
        RetrofitApis.getApplyInformDetail(id,object :MyObserver<BaseResult<ApplyInformBean>>(contextRef?.get()){
            override fun next(result: BaseResult<ApplyInformBean>) {
                if (result.codeIsZero()){
                    view?.showInformDetail(result.data)
                }else{
                    showToast(result.message)
                }
            }

            override fun error(e: Throwable) {
            }


        })
    }
}
