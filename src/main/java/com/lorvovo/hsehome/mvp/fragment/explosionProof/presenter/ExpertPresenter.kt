/*
 * Loads explosion-proof expert data for ExplosionProofExpertView: a paged list, a home summary,
 * and focus toggles. Each method hands RetrofitApis an anonymous MyObserver whose next routes
 * zero-code results to a view callback. The view is read with ?., so results that arrive after
 * detach are ignored. Failed list and home loads fall back to onLoadStart rather than a separate
 * error callback. The presenter keeps no state between calls; paging is driven entirely by the
 * caller.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.presenter

import android.content.Context
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExlposionProofExpertBean
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofExpertListHomeBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.UpdateFocusStatusResult
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.view.explosion.ExplosionProofExpertView

/**
 * 防爆专家列表页面 Presenter
 */
class ExpertPresenter(context: Context) : BasePresenter<ExplosionProofExpertView>(context) {

    /**
     * 加载专家列表
     */
    fun loadExpertList(
        pageNo: Int,
        pageSize: Int,
        filterType: Int,
        hidePromptWhenSuccess: Boolean
    ) {
        // pageNo, pageSize and filterType are forwarded unchanged, while hidePromptWhenSuccess is
        // negated before MyObserver receives it, so passing true gives MyObserver false.
        RetrofitApis.getEPExpertList(
            pageNo,
            pageSize,
            filterType,
            object : MyObserver<BaseResult<BaseResultItems<List<ExlposionProofExpertBean>>>>(
                contextRef?.get(),
                hidePromptWhenSuccess.not()
            ) {
                override fun next(result: BaseResult<BaseResultItems<List<ExlposionProofExpertBean>>>) {
                    if (result.codeIsZero()) {
                        view?.onExpertsLoaded(result.data)
                    } else {
                        // A non-zero code takes the same onLoadStart path as a thrown error below.
                        view?.onLoadStart()
                    }
                }

                override fun error(e: Throwable) {
                    view?.onLoadStart()
                }
            }
        )
    }

    /**
     * 加载专家首页数据
     */
    fun loadExpertHome() {
        // Uses MyObserver's default second argument; a non-zero code calls onLoadStart, but a
        // thrown error has no visible effect here.
        RetrofitApis.getEPExpertHome(
            object : MyObserver<BaseResult<ExplosionProofExpertListHomeBean>>(
                contextRef?.get()
            ) {
                override fun next(result: BaseResult<ExplosionProofExpertListHomeBean>) {
                    if (result.codeIsZero()) {
                        view?.onHomeLoaded(result.data)
                    } else {
                        view?.onLoadStart()
                    }
                }

                override fun error(e: Throwable) {
                }
            }
        )
    }

    /**
     * 更新专家关注状态
     */
    fun updateFocus(position: Int, id: String, type: String) {
        // position is not sent in the request; it is only carried back to onFocusResult so the
        // view can update the matching item.
        RetrofitApis.updateFocusStatus(
            id,
            type,
            object : MyObserver<BaseResult<UpdateFocusStatusResult>>(
                contextRef?.get(),
                false
            ) {
                override fun next(result: BaseResult<UpdateFocusStatusResult>) {
                    if (result.codeIsZero()) {
                        view?.onFocusResult(position, id, result.data)
                        // The session info refresh runs after the view has received the new focus
                        // state.
                        UserUtils.refreshSessionInfo()
                    } else {
                        showToast(result.message)
                    }
                }

                override fun error(e: Throwable) {
                    // Network or parsing errors show a generic string resource, while server-side
                    // failures show the server's own message instead.
                    showResToast(R.string.load_data_fail)
                }
            }
        )
    }
}
