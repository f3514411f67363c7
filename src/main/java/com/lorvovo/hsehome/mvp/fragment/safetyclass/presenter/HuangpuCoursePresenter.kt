/*
 * Fetches the course data for one company and hands it to the view, counting a zero result code as
 * success. A failed request is logged and a nonzero code is toasted, and both paths end in
 * showLoadError.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.presenter

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.HuangpuCourse
import com.lorvovo.hsehome.toast.showToast

/**
 * The parent contract shares this class's simple name, so it is written fully qualified.
 */
class HuangpuCoursePresenter(context: Context) : com.lorvovo.hsehome.mvp.contract.HuangpuCoursePresenter(context) {

    override fun loadHuangpuCourse(companyId: String) {
        RetrofitApis.huangPuCourse(companyId, object : MyObserver<BaseResult<HuangpuCourse>>(contextRef?.get()) {
            override fun error(e: Throwable) {
                Logger.e(e)
                view?.showLoadError()
            }

            override fun next(result: BaseResult<HuangpuCourse>) {
                if (result.codeIsZero()) {
                    view?.showHuangpuCourse(result.data)
                } else {
                    showToast(result.message)
                    view?.showLoadError()
                }
            }

        })
    }

}
