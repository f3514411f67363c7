/*
 * Fetches one page of passed study archives, filtered by name, and hands it to the
 * PassedArchiveView. When the server code is non-zero or the request fails, it resets the archive
 * loading state instead.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter

import android.content.Context
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.presenter.view.PassedArchiveView
import com.lorvovo.hsehome.mvp.fragment.my.bean.MyPassedStudyArchiveBean
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast

/**
 * Description: 已通过 Presenter
 */
class PassedStudyArchivePresenter(context: Context) : BasePresenter<PassedArchiveView>(context) {
    /**
     * 加载已通过档案列表
     *
     * @param isRefresh 是否刷新列表
     * @param page 页码
     * @param perPage 每页数量
     * @param name 查找名称
     * @param isPolling 传给 MyObserver 的加载框开关
     */
    fun loadPassedStudyArchive(isRefresh: Boolean, page: String, perPage: String, name: String, isPolling: Boolean) {
        // The context is unwrapped with !!, so calling this after the context reference is null or
        // cleared throws NullPointerException before any request is sent. isPolling is passed to
        // MyObserver as given.
        RetrofitApis.getMyPassedStudyArchive(page, perPage, name,
                object : MyObserver<BaseResult<BaseResultItems<List<MyPassedStudyArchiveBean>>>>(contextRef
                        ?.get()!!, isPolling) {
                    override fun next(result: BaseResult<BaseResultItems<List<MyPassedStudyArchiveBean>>>) {
                        if (result.codeIsZero()) {
                            view?.showPassedArchives(isRefresh, result.data)
                        } else {
                            view?.setArchiveLoading(isRefresh)
                            result.message.showToast()
                        }
                    }

                    // On failure the loading state is reset first, then a generic load-failure
                    // toast is shown instead of a server message.
                    override fun error(e: Throwable) {
                        view?.setArchiveLoading(isRefresh)
                        R.string.load_data_fail.showResToast()
                    }

                })
    }
}
