/*
 * Callback interface for an invoice detail screen that shows or saves a possibly null detail,
 * hides loading, or shows an empty state.
 */
package com.lorvovo.hsehome.mvp.contract

import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.InvoiceDetailBean

interface InvoiceDetailView {
    fun showInvoiceDetail(invoiceDetail: InvoiceDetailBean?)

    fun hideInvoiceLoading()

    fun onInvoiceSaved(invoiceDetail: InvoiceDetailBean?)

    fun showInvoiceEmpty()
}
