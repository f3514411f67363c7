/*
 * Presenter contract that loads safety info dynamics filtered by type, user, company, page number
 * and keywords.
 */
package com.lorvovo.hsehome.list.contract

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

/**
 * 安全信息
 */
abstract class SaferInfoPresenter(context: Context) : BasePresenter<SaferInfoView>(context) {
    abstract fun loadSaferInfo(
        loadings: Boolean,
        dynamicType: String,
        userId: String,
        companyId: String,
        pageNum: String,
        keywords: String
    )
}
