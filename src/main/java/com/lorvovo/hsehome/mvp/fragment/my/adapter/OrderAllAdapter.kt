/*
 * Binds each product order to a card showing its number, creation time and status label, and nests
 * a ChildOrderProductAdapter list of its goods inside the card. When showActions is set, the order
 * status picks the text of the single bottom action. The same flag goes to the child list, where
 * it chooses which name and price string to show. Clicks on a nested good are forwarded through
 * the registered ProductOrderListener with both the child position and this card's adapter
 * position.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.ProductOrderBean
import com.lorvovo.hsehome.util.DateUtils

class OrderAllAdapter(val showActions: Boolean, layoutResId: Int, data: List<ProductOrderBean>) : BaseQuickAdapter<ProductOrderBean, BaseViewHolder>(layoutResId, data) {
    /**
     * Null until setListener is called, so clicks on nested goods are ignored before then.
     */
    private var listener: ProductOrderListener? = null

    override fun convert(helper: BaseViewHolder, item: ProductOrderBean) {
        // Reset first because rows are recycled; without it, a row that once showed an action
        // would keep it for an order with another status or when showActions is false.
        helper.setVisible(R.id.itemTvBottomText1, false)
        helper.setText(R.id.itemTvOrderNum, mContext.getString(R.string.order_number_s, item.odNumber))
        helper.setText(R.id.itemTvTime, DateUtils.formatMinute(item.odCreatedAt))
        helper.setText(R.id.itemTvOrderStatus, item.odStatusLabel)
        // Statuses 1, 2 and 3 map to the go_pay, go_comment and apply_after_sale strings, and 41
        // and 42 both map to re_buy; any other status leaves the action hidden.
        when (item.odStatus) {
            1 -> if (showActions) {
                helper.setVisible(R.id.itemTvBottomText1, true)
                helper.setText(R.id.itemTvBottomText1, R.string.go_pay)
            }
            2 -> if (showActions) {
                helper.setVisible(R.id.itemTvBottomText1, true)
                helper.setText(R.id.itemTvBottomText1, R.string.go_comment)
            }
            3 -> if (showActions) {
                helper.setVisible(R.id.itemTvBottomText1, true)
                helper.setText(R.id.itemTvBottomText1, R.string.apply_after_sale)
            }
            41 -> if (showActions) {
                helper.setVisible(R.id.itemTvBottomText1, true)
                helper.setText(R.id.itemTvBottomText1, R.string.re_buy)
            }
            42 -> if (showActions) {
                helper.setVisible(R.id.itemTvBottomText1, true)
                helper.setText(R.id.itemTvBottomText1, R.string.re_buy)
            }
        }
        val recyclerView = helper.getView<RecyclerView>(R.id.itemRecyclerView)
        // A new child adapter and layout manager are created on every bind, so the nested list
        // always reflects the goods of the order now bound.
        val childAdapter = ChildOrderProductAdapter(R.layout.item_child_order_product, item.odGoods, showActions)
        recyclerView.layoutManager = LinearLayoutManager(mContext!!)
        childAdapter.bindToRecyclerView(recyclerView)
        // helper.adapterPosition is read when the click happens, not at bind time, so it gives the
        // card's current position.
        childAdapter.setOnItemClickListener { _, view, position ->
            listener?.onProductClick(view, position, helper.adapterPosition)
        }
    }

    fun setListener(listener: ProductOrderListener) {
        this.listener = listener
    }

    interface ProductOrderListener {
        fun onProductClick(view: View, childPosition: Int, parentPosition: Int)
    }
}
