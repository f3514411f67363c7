/*
 * Binds service order rows: code, title, seller, buyer, creation time and price, then a status
 * label and an optional operate button. Two passes decide the status. First, odStatus picks the
 * label, the button text and the button's visibility. Then a matching odRefundStatus overwrites
 * all three, so listed refund states win over order states. The button is only registered as a
 * child click, so what a tap means is decided by whoever handles child clicks, from the same
 * status fields.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.ServiceOrderBean
import com.lorvovo.hsehome.util.DateUtils
import java.util.Locale

class ServiceOrderAdapter constructor(layoutResId: Int, data: List<ServiceOrderBean>) : BaseQuickAdapter<ServiceOrderBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Because rows are recycled, every branch below sets the status text and the button visibility
     * itself. Button text is left over from an earlier bind only where the button is hidden.
     */
    override fun convert(helper: BaseViewHolder, item: ServiceOrderBean) {
        helper.setText(R.id.tvOrderCode, mContext.getString(R.string.order_code_s, item.odNumber))
        helper.setText(R.id.tvOrderTitle, item.odTitle)
        helper.setText(R.id.tvSellPeople, mContext.getString(R.string.sell_person_s, item.odEarningUname))
        helper.setText(R.id.tvBuyPeople, mContext.getString(R.string.buy_person_, item.odBelongUname))
        helper.setText(R.id.tvCreatedTime, DateUtils.formatMinute(item.odCreatedTime.toString()))
        // odPrice counts hundredths. 1999 shows "19.99", 1990 shows "19.90" and 2000 shows "20.00".
        helper.setText(R.id.tvOrderPrice, mContext.getString(R.string.rmb_s, "%.2f".format(Locale.ROOT, item.odPrice / 100.0)))
        val statusView = helper.getView<TextView>(R.id.tvOrderStatus)
        val operateView = helper.getView<TextView>(R.id.tvOperate)
        // Only the view is registered here. The child-click handler must read the item's statuses
        // to choose an action.
        helper.addOnClickListener(R.id.tvOperate)
        //////相当于统一处理
        when (item.odStatus) {
            10 -> {
                statusView.text = mContext.getString(R.string.no_confirm)
                operateView.visibility = View.VISIBLE
                operateView.text = mContext.getString(R.string.cancel_order)
            }
            16 -> {//未付款==>去付款
                statusView.text = mContext.getString(R.string.no_payment)
                operateView.visibility = View.VISIBLE
                operateView.text = mContext.getString(R.string.go_pay)
            }
            20 -> {//已付款==>历程
                statusView.text = mContext.getString(R.string.ongoing)
                operateView.visibility = View.GONE
            }
            22 -> {
                statusView.text = mContext.getString(R.string.ongoing)
                operateView.visibility = View.VISIBLE
                operateView.text = mContext.getString(R.string.complete_service)
            }
            // Statuses 23 and 24 both offer go_comment only while odCommentStatus is 1. Any other
            // value labels the order as evaluated and hides the button.
            24 -> {
                if (item.odCommentStatus == 1) {
                    statusView.text = mContext.getString(R.string.no_confirm)
                    operateView.visibility = View.VISIBLE
                    operateView.text = mContext.getString(R.string.go_comment)
                } else {
                    statusView.text = mContext.getString(R.string.have_evaluation)
                    operateView.visibility = View.GONE
                }
            }
            31, 34->{
                statusView.text = mContext.getString(R.string.already_cancel)
                operateView.visibility = View.VISIBLE
                operateView.text = mContext.getString(R.string.re_buy)
            }

            // Statuses 32 and 33 keep the button visible with empty text, unlike 31 and 34, which
            // offer re_buy.
            32, 33->{
                statusView.text = mContext.getString(R.string.already_cancel)
                operateView.visibility = View.VISIBLE
                operateView.text = ""
            }

            23->{
                if (item.odCommentStatus == 1) {
                    statusView.text = mContext.getString(R.string.already_complete)
                    operateView.visibility = View.VISIBLE
                    operateView.text = mContext.getString(R.string.go_comment)
                } else {
                    statusView.text = mContext.getString(R.string.have_evaluation)
                    operateView.visibility = View.GONE
                }
            }
            else -> {
                // Unknown statuses hide the operate view.
                statusView.text = "未知状态"
                operateView.visibility = View.GONE
            }
        }
        //申请退款
        when (item.odRefundStatus) {
            // This second pass runs after the odStatus branch and overwrites its label and button.
            // For example, odStatus 20 with odRefundStatus 52 shows apply_canncle_ and a visible
            // to_deal_with button. Refund values not listed here leave the first pass as it was.
            46,43,44 -> {
                statusView.text = mContext.getString(R.string.order_close)
                operateView.visibility = View.VISIBLE
                operateView.text = mContext.getString(R.string.already_refund)
            }
            47 -> {//退款成功==>已退款
                // 47 yields the same label and button as 43, 44 and 46.
                statusView.text = mContext.getString(R.string.order_close)
                operateView.visibility = View.VISIBLE
                operateView.text = mContext.getString(R.string.already_refund)
            }
            51 -> {
                // 51 hides the button even where the order status showed one, as with go_pay for
                // status 16.
                statusView.text = mContext.getString(R.string.apply_canncle)
                operateView.visibility = View.GONE
            }
            52 -> {//发起退款==>待处理
                statusView.text = mContext.getString(R.string.apply_canncle_)
                operateView.visibility = View.VISIBLE
                operateView.text = mContext.getString(R.string.to_deal_with)
            }
        }
    }
}
