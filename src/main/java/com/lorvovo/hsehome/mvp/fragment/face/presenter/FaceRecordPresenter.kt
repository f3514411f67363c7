/*
 * Sends a logout and a local face-recognition record upload through RetrofitApis for a face-record
 * screen. On a zero code, logout stores the returned session through UserUtils and then calls
 * onLogoutSuccess on the FaceRecordView. It shows the server message whatever the code. The upload
 * observer is built from contextRef, which may be null.
 */
package com.lorvovo.hsehome.mvp.fragment.face.presenter

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.mvp.fragment.face.view.FaceRecordView
import com.lorvovo.hsehome.toast.showToast

class FaceRecordPresenter (context: Context) : BasePresenter<FaceRecordView>(context){
    fun logout() {
        RetrofitApis.postLoginOut(object : MyObserver<BaseResult<SessionInfoBean>>(contextRef?.get(), true) {
            override fun error(e: Throwable) {
                Logger.e(e)
            }

            override fun next(result: BaseResult<SessionInfoBean>) {
                if (result.codeIsZero()) {
                    UserUtils.updateSessionInfo(result.data)
                    view?.onLogoutSuccess()
                }
                showToast(result.message)
            }
        })
    }

    /**
     * jsonStr is posted as given, with no checks here, so the caller must build it.
     */
    fun uploadLocalRecord(jsonStr:String){
        RetrofitApis.postFaceRecognitionLocalRecord(
            jsonStr,
            object : MyObserver<BaseResult<Any>>(contextRef?.get(), false) {
                override fun error(e: Throwable) {
                }

                override fun next(result: BaseResult<Any>) {
                }
            })
    }
}
