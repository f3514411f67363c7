/*
 * Abstract presenter attached to ShoppingCarView. Subclasses apply for, list and load invoices,
 * with the invoice type passed as an Int.
 */
package com.lorvovo.hsehome.mvp.contract

import android.content.Context
import com.lorvovo.hsehome.base.mvp.BasePresenter

abstract class InvoicePresenter(context: Context) :
    BasePresenter<ShoppingCarView>(context) {
    abstract fun applyInvoice(setOrderId: String, titleType: String, invoiceType: Int)

    abstract fun loadInvoiceList(queryString: String, invoiceType: Int)

    abstract fun loadInvoice(orderId: String)
}
