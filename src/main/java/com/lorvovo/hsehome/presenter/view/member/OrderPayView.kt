/*
 * Callbacks for an order payment screen: showing the pay page, the order member, bank payment
 * data, an order error, and a loading indicator.
 */
package com.lorvovo.hsehome.presenter.view.member

import com.lorvovo.hsehome.mvp.fragment.my.bean.BankPayBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.OrderMemberBean

interface OrderPayView {

    fun showPayPage()

    fun showOrderMember(orderMember: OrderMemberBean)

    /**
     * The parameter is nullable, so implementations must handle a null bank payment result.
     */
    fun showBankPay(bankPayBean: BankPayBean?)

    fun onOrderError()

    fun showLoading()

    fun hideLoading()
}
