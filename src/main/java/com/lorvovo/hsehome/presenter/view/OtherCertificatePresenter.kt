/*
 * Presenter contract for other certificates, covering paged loading with status and search
 * filters, deletion, saving and detail lookup; results go to OtherCertificateView.
 */
package com.lorvovo.hsehome.presenter.view

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter
import com.lorvovo.hsehome.mvp.fragment.my.bean.OtherCertificateBean

abstract class OtherCertificatePresenter(context: Context) : BasePresenter<OtherCertificateView>(context) {

    abstract fun loadCertificates(
            isRefresh: Boolean,
            pageIndex: Int,
            status: Int,
            searchContent: String?,
            forceLoading: Boolean
    )
    /**
     * position lets the deletion be matched to a row, as showCertificateDeleted takes one.
     */
    abstract fun deleteCertificate(id: String, position: Int)
    /**
     * Saving carries a status and a refresh flag along with the bean.
     */
    abstract fun saveCertificate(bean: OtherCertificateBean, status: Int, isRefresh: Boolean)
    abstract fun loadCertificateDetail(id: String)
}
