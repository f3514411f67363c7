/*
 * Abstract fragment for the certificate list, paired with CertificateListPresenter through
 * MvpFragment's generics; the presenter toggles loading and delivers page results here.
 */
package com.lorvovo.hsehome.presenter.view

import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.bean.CertificateBean

abstract class CertificateListView :
        MvpFragment<CertificateListView, CertificateListPresenter>() {

    abstract fun setCertificateListLoading(isLoading: Boolean)
    /**
     * isRefresh tells the view whether to replace its rows or append them.
     */
    abstract fun showCertificateList(isRefresh: Boolean, result: BaseResultItems<List<CertificateBean>>)
}
