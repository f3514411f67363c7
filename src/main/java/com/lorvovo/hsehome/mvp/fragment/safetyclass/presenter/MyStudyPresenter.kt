/*
 * Fetches the user's study data and passes it to the view, tagged with whether the load was a
 * refresh.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter

import android.content.Context
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.contract.StudyPresenter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.MyStudyBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast

class MyStudyPresenter(context: Context) : StudyPresenter(context) {
    override fun loadStudy(refresh: Boolean) {
        // refresh is passed both as the observer's second argument and back to showStudy, so the
        // view can tell a refresh from a first load.
        RetrofitApis.getMyStudyData(object : MyObserver<BaseResult<MyStudyBean>>(
            contextRef?.get(),
            refresh
        ) {

            override fun next(result: BaseResult<MyStudyBean>) {
                if (result.codeIsZero())
                    view?.showStudy(result.data, refresh)
                else {
                    result.message.showToast()
                    // A non-zero code and a transport error both end in showEmpty, giving the view
                    // one callback for every failure.
                    view?.showEmpty()
                }
            }

            override fun error(e: Throwable) {
                R.string.load_data_fail.showResToast()
                view?.showEmpty()
            }
        })
    }
}
