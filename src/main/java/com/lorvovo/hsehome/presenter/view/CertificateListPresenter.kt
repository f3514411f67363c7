/*
 * Declares the presenter contract for a paged certificate list; it is bound to CertificateListView
 * through BasePresenter, and subclasses supply the loading.
 */
package com.lorvovo.hsehome.presenter.view

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

abstract class CertificateListPresenter(context: Context) :
        BasePresenter<CertificateListView>(context) {

    /**
     * Has one call for both refresh and paging, selected by isRefresh, with status, optional
     * search text and a tag.
     */
    abstract fun loadCertificateList(
            isRefresh: Boolean,
            pageIndex: Int,
            status: Int,
            searchContent: String?,
            forceLoading: Boolean,
            tag: String
    )
}
