package com.lorvovo.hsehome.contract.my

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

abstract class ReportSubmitPresenter(context: Context) : BasePresenter<ReportSubmitFragment>(context) {

    /**
     * Only extra may be null; every other text argument must be non-null.
     */
    abstract fun submitReport(isUpload: Boolean, title: String, content: String, extra: String?, isUrgent: Boolean)
}
