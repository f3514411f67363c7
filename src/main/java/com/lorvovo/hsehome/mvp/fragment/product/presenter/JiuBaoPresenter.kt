/*
 * Backs a report screen: it hands the view the report reasons stored for a chosen category and
 * posts filled-in reports as JSON. showReportsBySort reads the locally stored report type data and
 * passes the matching list to the view. Both submit methods build a map, serialize it with Gson,
 * log it and post it through RetrofitApis. The reply's message is toasted, and the view hears of
 * success only when the result code is zero.
 */
package com.lorvovo.hsehome.mvp.fragment.product.presenter

import android.content.Context
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.StorageDataUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.product.model.ReportModel
import com.lorvovo.hsehome.mvp.product.view.ReportView
import com.lorvovo.hsehome.toast.showToast

/**
 *   我要举报
 */
class JiuBaoPresenter(context : Context) : BasePresenter<ReportView>(context){
    private val mModel  by lazy {
        ReportModel(context)
    }

    /**
     * Only the keys "product", "user", "comment" and "discuss" match. Any other key, no stored
     * data, or a null list for that key leaves the view untouched.
     */
    fun showReportsBySort(sort : String){
        val reportTypeDataBean = StorageDataUtils.getReportTypeData()
        if (reportTypeDataBean != null){
            when(sort){
                "product" ->
                    reportTypeDataBean.product?.let {
                        view?.showReports(it)
                    }

                "user" ->
                    reportTypeDataBean.user?.let {
                        view?.showReports(it)
                    }
                "comment" ->
                    reportTypeDataBean.comment?.let {
                        view?.showReports(it)
                    }
                "discuss" ->
                    reportTypeDataBean.discuss?.let {
                        view?.showReports(it)
                    }
            }
        }
    }

    fun submitReport(content: String,module : String,objectId : String
                     ,objectType : String,reasons : List<String>,annex : List<Map<String,Any?>>,uid : String){
        val gson = Gson()
        // Values are typed Any, so Gson writes the reasons and annex lists as JSON arrays. Because
        // a HashMap is used, the key order in the JSON string is not fixed.
        val map = HashMap<String,Any>()
        map["content"] = content
        map["module"] = module
        map["object_id"] = objectId
        map["object_type"] = objectType
        map["reason"] = reasons
        // With no attachments the "annex" key is left out of the body, not sent as an empty array.
        if (annex.isNotEmpty()){
            map["annex"] = annex
        }
        map["uid"] = uid
        val jsonStr = gson.toJson(map)
        Logger.d(jsonStr)
        // The observer gets the context held by contextRef, which may be null.
        RetrofitApis.postReport(jsonStr,object : MyObserver<BaseResult<Any>>(contextRef?.get()){
            override fun next(result : BaseResult<Any>){
                if (result.codeIsZero()){
                    view?.showReportSuccess()
                }
                // The server message is toasted whether or not the code is zero, so failures
                // surface only this way.
                showToast(result.message)
            }

            override fun error(e: Throwable) {

            }
        })
    }

    /**
     * Same body as submitReport but without object_type, and posted through postOtherReport.
     */
    fun submitSimpleReport(content: String,module : String,objectId : String
                     ,reasons : List<String>,annex : List<Map<String,Any?>>,uid : String){
        val gson = Gson()
        val map = HashMap<String,Any>()
        map["content"] = content
        map["module"] = module
        map["object_id"] = objectId
        map["reason"] = reasons
        if (annex.isNotEmpty()){
            map["annex"] = annex
        }
        map["uid"] = uid
        val jsonStr = gson.toJson(map)
        Logger.d(jsonStr)
        RetrofitApis.postOtherReport(jsonStr,object : MyObserver<BaseResult<Any>>(contextRef?.get()){
            override fun next(result : BaseResult<Any>){
                // Outcome handling is the same as in submitReport: success only on code zero, and
                // the message is always toasted.
                if (result.codeIsZero()){
                    view?.showReportSuccess()
                }
                showToast(result.message)
            }

            override fun error(e: Throwable) {

            }
        })
    }

}
