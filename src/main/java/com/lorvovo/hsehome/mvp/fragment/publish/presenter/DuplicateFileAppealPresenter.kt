/*
 * Sends an appeal against a file the server reported as a duplicate. submitAppeal builds a JSON
 * body from the file info, the user's reason text and the attachment strings, then posts it. It
 * reports success or failure to the attached AppealView. The server message is toasted after every
 * reply, while a transport error is only logged.
 */
package com.lorvovo.hsehome.mvp.fragment.publish.presenter

import android.content.Context
import android.text.Editable
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.publish.bean.AppealParamsBean
import com.lorvovo.hsehome.mvp.fragment.publish.bean.FileInfo
import com.lorvovo.hsehome.mvp.callback.AppealView
import com.lorvovo.hsehome.toast.showToast

class DuplicateFileAppealPresenter(context: Context) : BasePresenter<AppealView>(context) {

    fun submitAppeal(data: FileInfo, text: Editable, attachment: ArrayList<String>) {


        val json = HashMap<String, Any>()
        json["appeal_file_id"] = data.id
        json["reason"] = text.toString()
        json["appeal_model"] = "product"
        val relationList = data.relationList
        // Only the id, fileId and title of each relation go into object_arr, in list order; an
        // empty relation list sends an empty array.
        val arrayRelationList = mutableListOf<AppealParamsBean>()
        relationList.forEach {
            val id = it.id
            val fileId = it.fileId
            val title = it.title
            val bean = AppealParamsBean(id, fileId, title)
            arrayRelationList.add(bean)
        }
        json["object_arr"] = arrayRelationList
        json["attach_arr"] = attachment

        val jsonString = Gson().toJson(json)

        RetrofitApis.appealFile(jsonString, object : MyObserver<BaseResult<Any>>(contextRef!!.get()) {
            override fun next(result: BaseResult<Any>) {
                // When codeIsZero is false the view is told the appeal failed, yet the server
                // message is toasted in both cases.
                if (result.codeIsZero()) {
                    view?.onAppealResult(true)
                } else {
                    view?.onAppealResult(false)
                }
                showToast(result.message)
            }

            override fun error(e: Throwable) {
                Logger.e(e)
                view?.onAppealResult(false)
            }
        })
    }


}
