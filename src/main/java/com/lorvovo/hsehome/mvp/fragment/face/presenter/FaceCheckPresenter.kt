/*
 * Sends logout and person-info upload requests through RetrofitApis and passes their outcomes to
 * the FaceCheckView held by BasePresenter. Each request gets its own MyObserver built from
 * contextRef, which may be null. Results reach the screen through view?, so they are dropped when
 * no view is set.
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
import com.lorvovo.hsehome.mvp.fragment.face.FaceCheckFragment
import com.lorvovo.hsehome.mvp.fragment.face.view.FaceCheckView
import com.lorvovo.hsehome.toast.showToast

class FaceCheckPresenter(context: Context) : BasePresenter<FaceCheckView>(context) {
    fun logout() {
        RetrofitApis.postLoginOut(object : MyObserver<BaseResult<SessionInfoBean>>(contextRef?.get(), true) {
            override fun error(e: Throwable) {
                Logger.e(e)
            }

            override fun next(result: BaseResult<SessionInfoBean>) {
                if (result.codeIsZero()) {
                    // The session is stored before the view is told, so onLogoutSuccess already
                    // sees the new session.
                    UserUtils.updateSessionInfo(result.data)
                    view?.onLogoutSuccess()
                }
                // This runs whatever the code, so a refused logout still shows the server's
                // message.
                showToast(result.message)
            }
        })
    }

    fun uploadPersonInfoToPolice(jsonStr: String) {
        Logger.d("发起请求${jsonStr}")
        RetrofitApis.postPersonInfoToPolice(
            jsonStr,
            object : MyObserver<BaseResult<FaceCheckFragment.FaceCheckUploadResult>>(contextRef?.get(), false) {
                override fun error(e: Throwable) {
                    Logger.d("发起请求报错${e}")
                    view?.showRecognitionError()
                }

                override fun next(result: BaseResult<FaceCheckFragment.FaceCheckUploadResult>) {
                    // Any nonzero code takes the same path as a transport error, so the view has a
                    // single failure callback.
                    if (result.codeIsZero()) {
                        view?.showPersonInfo(result.data)
                    } else {
                        view?.showRecognitionError()
                    }
                }
            })
    }

}
