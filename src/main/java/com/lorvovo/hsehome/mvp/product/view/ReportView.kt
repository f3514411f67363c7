package com.lorvovo.hsehome.mvp.product.view

import com.lorvovo.hsehome.bean.ReportDataBean

/**
 * 举报
 */
interface ReportView {
    /**
     * Reports arrive as a list of ReportDataBean; failures go to showReportError instead.
     */
    fun showReports(reports: MutableList<ReportDataBean>)
    fun showReportError()

    /** The report was accepted by the server. */
    fun showReportSuccess()
}
