/*
 * Abstract fragment for other certificates, paired with OtherCertificatePresenter; it receives
 * loading state, paged results, row deletions and a status value.
 */
package com.lorvovo.hsehome.presenter.view

import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.bean.OtherCertificateBean

abstract class OtherCertificateView : MvpFragment<OtherCertificateView, OtherCertificatePresenter>() {

    abstract fun setCertificateLoading(isLoading: Boolean)
    abstract fun showCertificates(isRefresh: Boolean, result: BaseResultItems<List<OtherCertificateBean>>)
    abstract fun showCertificateDeleted(position: Int)
    /**
     * Receives an integer type value.
     */
    abstract fun showCertificateStatus(type: Int)
}
