/*
 * Loads data for a safer profile screen and reports it to SaferInfoView. Person info and tissue
 * info both arrive through showSaferInfo, each with the other argument null. Focus updates refresh
 * the session afterwards, and apply requests only report success. Each callback goes through
 * view?., so when view is null the update is skipped.
 */
package com.lorvovo.hsehome.safer.presenter

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionUserInfo
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyResultInfo
import com.lorvovo.hsehome.mvp.fragment.my.bean.UpdateFocusStatusResult
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferTissueBean
import com.lorvovo.hsehome.safer.view.SaferInfoView
import com.lorvovo.hsehome.toast.showToast

class SaferInfoPresenter(context: Context) : BasePresenter<SaferInfoView>(context) {

  fun loadSaferPerson(uid:String){
      // A nonzero code shows the error state and toasts the server message, while a transport
      // error only shows the error state.
      RetrofitApis.getSaferPersonInfo(uid,"relation",null,object :MyObserver<BaseResult<SessionUserInfo>>(contextRef?.get()){
          override fun next(result: BaseResult<SessionUserInfo>) {
              if (result.codeIsZero()) {
                  view?.showSaferInfo(result.data,null)
              } else {
                  view?.showError()
                  showToast(result.message)
              }
          }

          override fun error(e: Throwable) {
              view?.showError()
          }

      })
  }

    fun loadSaferTissue(companyId:String) {
        // Unlike the other methods, this reads contextRef with !!, so contextRef must be set
        // before calling or it throws.
        val context = this.contextRef!!.get()
        RetrofitApis.getSaferTissue(companyId, "relation",object :
            MyObserver<BaseResult<SaferTissueBean>>(context) {
            override fun error(e: Throwable) {
                Logger.e(e.message)

                view?.showError()
            }

            override fun next(result: BaseResult<SaferTissueBean>) {
                if (result.codeIsZero()) {
                    view?.showSaferInfo(null,result.data)
                }else{
                    view?.showError()
                    showToast(result.message)
                }

            }


        })
    }

    fun updateFocus(trainorId:Int,type:String){
        // trainorId is sent as a string. On success the view is told first and then
        // UserUtils.refreshSessionInfo runs. Failures are only logged, leaving the view untouched.
        RetrofitApis.updateFocusStatus(trainorId.toString(),type,object : MyObserver<BaseResult<UpdateFocusStatusResult>>(contextRef?.get(),true){
            override fun error(e: Throwable) {
                Logger.e(e.message)
            }

            override fun next(result: BaseResult<UpdateFocusStatusResult>) {
                if (result.codeIsZero()) {
                    view?.onFocusUpdated(result.data)
                    UserUtils.refreshSessionInfo()
                }else{
                    showToast(result.message)
                }

            }

        })
    }

    fun applyForSafer(id:String){
        // The type argument is the literal "4" and the observer is passed by name. A nonzero code
        // toasts the message, and a transport error does nothing.
        RetrofitApis.createApply("4",id,observer = object :MyObserver<BaseResult<ApplyResultInfo>>(contextRef?.get()){
            override fun next(result: BaseResult<ApplyResultInfo>) {
                if (result.codeIsZero()) {
                    view?.onApplySuccess()
                }else{
                    showToast(result.message)
                }

            }

            override fun error(e: Throwable) {

            }

        })

    }

}
