/*
 * Loads one page of the user's certificates and reports back to the view. A response with code
 * zero is shown in the list. A network error or a non-zero code only ends the view's loading state
 * for the current refresh mode, and errors are also logged.
 */
package com.lorvovo.hsehome.mvp.fragment.my.presenter

import android.content.Context
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.presenter.view.CertificateListPresenter
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.bean.CertificateBean

class MyCertificatePresenter(context: Context) : CertificateListPresenter(context) {

    override fun loadCertificateList(isRefresh: Boolean, page: Int, size: Int, type: String?, isSilent: Boolean, upcType: String) {
        val context = contextRef!!.get()
        // The blocking loading dialog appears only on a plain or paging load. For example,
        // isRefresh=false and isSilent=false give true, while a pull-to-refresh or a silent reload
        // shows no dialog.
        val showLoading = !isRefresh && !isSilent
        val observer = object : MyObserver<BaseResult<BaseResultItems<List<CertificateBean>>>>(context, showLoading) {
            override fun error(e: Throwable) {
                Logger.e(e)
                view?.setCertificateListLoading(isRefresh)
            }

            override fun next(result: BaseResult<BaseResultItems<List<CertificateBean>>>) {
                if (result.codeIsZero()) {
                    view?.showCertificateList(isRefresh, result.data)
                } else view?.setCertificateListLoading(isRefresh)
            }
        }
        // An empty upcType selects the general certificate endpoint. Any other value requests
        // study-plan certificates filtered by that upcType, with the same paging and type.
        if (upcType.isEmpty()) {
            RetrofitApis.getMyCertificate(page, size, type, observer)
        } else {
            RetrofitApis.getMyStudyPlanCert(page, size, upcType, type, observer)
        }
    }

}
