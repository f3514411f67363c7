/*
 * Loads a special subject's detail and follows it on behalf of a SubjectView. Each call sends one
 * RetrofitApis request, and its outcome picks a single view callback: the returned SubjectBean on
 * a zero code, otherwise onEmpty or onRetry.
 */
package com.lorvovo.hsehome.subject.presenter

import android.content.Context
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectBean
import com.lorvovo.hsehome.subject.listener.SubjectView
import com.lorvovo.hsehome.toast.showToast
import com.orhanobut.logger.Logger

/**
 * 特殊专题页面，详情业务模块
 */
class SubjectDetailPresenter(context: Context) : BasePresenter<SubjectView>(context) {

    /**
     * 加载专题详情
     */
    fun loadSubjectDetail(id: String) {
        RetrofitApis.getSubjectDetail(id, object : MyObserver<BaseResult<SubjectBean>>(contextRef?.get(), false) {
            override fun error(e: Throwable) {
                Logger.e(e)
                // A thrown error and a non-zero code both end in onEmpty, so the view gets the
                // same callback for either.
                view?.onEmpty()
            }

            override fun next(t: BaseResult<SubjectBean>) {
                if (t.codeIsZero()) view?.onSubjectUpdated(t.data)
                else {
                    showToast(t.message)
                    view?.onEmpty()
                }

            }
        })
    }
    
    /**
     * 专题关注
     */
    fun followSubject(id: String) {
        RetrofitApis.updataSubjectFollow(id, object : MyObserver<BaseResult<SubjectBean>>(contextRef?.get(), false) {
            override fun error(e: Throwable) {
                Logger.e(e)
                view?.onEmpty()
            }

            override fun next(t: BaseResult<SubjectBean>) {
                // Success reports through onSubjectLoaded rather than the onSubjectUpdated used
                // for the detail load. A rejected follow calls onRetry, and a thrown error falls
                // back to onEmpty.
                if (t.codeIsZero()) view?.onSubjectLoaded(t.data)
                else {
                    showToast(t.message)
                    view?.onRetry()
                }

            }
        })
    }
}
