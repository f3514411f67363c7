package com.lorvovo.hsehome.contract.my

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

abstract class ReportSubmitPresenter(context: Context) : BasePresenter<ReportSubmitFragment>(context) {

    /**
     * Only cp_category_uot_id may be null; every other text argument must be non-null.
     */
    abstract fun submitReport(isRefresh: Boolean, page: String, perPage: String, cp_category_uot_id: String?, showDialog: Boolean)
}
