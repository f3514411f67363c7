/*
 * Binds one course order per row: order number, status label, pay total, creation time and an
 * action row whose buttons depend first on the pay status and then on the order status. Each bind
 * builds a nested ChildOrderAdapter over the order's cOrders and attaches it to the row's rvChild
 * list. The child adapter fills the sub-order lines, and taps on those lines go to
 * CourseOrderItemClickListener.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseOrderDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.MOrder
import com.lorvovo.hsehome.util.DateUtils

/**
 * describe: 课程订单列表适配器
 **/
class BuyOrderListAdapter(layoutResId: Int, data: List<CourseOrderDetailBean?>?) :
    BaseQuickAdapter<CourseOrderDetailBean?, BaseViewHolder>(layoutResId, data) {

    /**
     * The steps run in a fixed order on every bind: header texts, the action row, creation time,
     * pay total, then the nested sub-order list.
     */
    override fun convert(helper: BaseViewHolder?, bean: CourseOrderDetailBean?) {
        // coNum fills the order_number_s format string, so the number appears inside that template
        // text.
        helper?.setText(R.id.itemTvOdNum, mContext.getString(R.string.order_number_s, bean?.mOrder?.coNum))
        helper?.setText(R.id.itemTvStatus, bean?.mOrder?.odStatusLabel)
        // "npay" decides the action row from coStatus; any other pay status hides it.
        when (bean?.mOrder?.coPayStatus) {
            "npay" -> {
                // Both buttons are registered as child-click views here, so taps reach the
                // item-child-click listener set on this adapter instead of being handled in
                // convert.
                helper?.addOnClickListener(R.id.itemTvMoreOne)
                helper?.addOnClickListener(R.id.itemTvMoreTwo)
                // Both action buttons are reset first so the coStatus branch decides them from
                // scratch.
                helper?.setVisible(R.id.itemTvMoreOne, false)
                // setVisible(false) makes a view INVISIBLE, not GONE, so a hidden button still
                // keeps its place in the action row.
                helper?.setVisible(R.id.itemTvMoreTwo, false)
                // The three invalid statuses offer only re-buy; "init" offers pay and cancel;
                // other statuses offer neither.
                when (bean.mOrder?.coStatus) {
                    in listOf("ainva", "minva", "ginva") -> {
                        // Re-buy uses only the first button; the second stays invisible from the
                        // reset above.
                        helper?.setVisible(R.id.itemTvMoreOne, true)
                        helper?.setText(R.id.itemTvMoreOne, mContext.getString(R.string.re_buy))
                        helper?.setGone(R.id.llMoreAction, true)
                    }
                    "init" -> {
                        helper?.setVisible(R.id.itemTvMoreOne, true)
                        helper?.setVisible(R.id.itemTvMoreTwo, true)
                        helper?.setText(R.id.itemTvMoreOne, mContext.getString(R.string.go_pay))
                        helper?.setText(R.id.itemTvMoreTwo, mContext.getString(R.string.cancel_order))
                        helper?.setGone(R.id.llMoreAction, true)
                    }
                    else -> helper?.setGone(R.id.llMoreAction, false)
                }
            }
            "payed" -> helper?.setGone(R.id.llMoreAction, false)
            else -> helper?.setGone(R.id.llMoreAction, false)
        }
        val coCreatedAt = bean?.mOrder?.coCreatedAt
        // A null or empty creation time leaves the time text unchanged.
        if (coCreatedAt != null && coCreatedAt.isNotEmpty()) {
            helper?.setText(R.id.itemTvTime, DateUtils.formatMinute(coCreatedAt))
        }
        // coPrice is in cents: "2990" becomes 29.9 before formatting.
        helper?.setText(R.id.itemTvPayPrice, mContext.getString(R.string.pay_all_rmb_2f_s, (bean?.mOrder?.coPrice!!.toFloat() / 100)))
        val recyclerView = helper?.getView<RecyclerView>(R.id.rvChild)
        recyclerView?.let { view ->
            val childAdapter = ChildOrderAdapter(R.layout.item_course_buy_order_child_list, bean!!.cOrders)
            // A new layout manager and child adapter are attached on every bind, replacing the
            // ones from this holder's previous order.
            view.layoutManager = LinearLayoutManager(mContext)
            childAdapter.bindToRecyclerView(view)
            // The listener is assigned by reference, not built per row, so every child list shares
            // the same instance.
            childAdapter.onItemClickListener = CourseOrderItemClickListener
        }
    }


    /**
     * Shows one sub-order of a course order: buy count, an optional discount line, price and
     * title.
     */
    class ChildOrderAdapter(layoutResId: Int, data: List<MOrder?>?) :
        BaseQuickAdapter<MOrder?, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder?, order: MOrder?) {
            helper?.setText(R.id.itemTvLearnNum, mContext.getString(R.string.learn_num_s_people, order?.coGoods?.cogBuyNum))
            val coDiscountPrice = order?.coDiscountPrice
            // The discount line appears only for a non-empty, positive value in cents, e.g. "500"
            // shows 5.0.
            if (coDiscountPrice != null && coDiscountPrice.isNotEmpty() && coDiscountPrice.toFloat() > 0) {
                helper?.getView<TextView>(R.id.itemTvDiscount)?.let {
                    it.visibility = View.VISIBLE
                    it.text = mContext.getString(R.string.discount_rmb_2f_s, coDiscountPrice.toFloat() / 100)
                }
            } else {
                // setGone with false sets GONE, which also hides a discount line left visible on a
                // recycled row.
                helper?.setGone(R.id.itemTvDiscount, false)
            }
            // Price is in cents like the parent total, so "1990" shows 19.9.
            helper?.setText(R.id.itemTvPayPrice, mContext.getString(R.string.rmb_2f_s1, order?.coPrice!!.toFloat() / 100))
            helper?.setText(R.id.itemTvTitle, order?.coTitle)
        }
    }
}
