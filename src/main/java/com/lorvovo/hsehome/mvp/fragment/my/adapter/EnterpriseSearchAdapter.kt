/*
 * Binds company search results, always setting the company name and, depending on joinType, a
 * status label read from one of two status fields. joinType 1 reads relateJoinStatus and joinType
 * 3 reads childJoinStatus. For any other joinType, convert leaves the status view untouched.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean

/**
 * 加入单位适配器
 */
class EnterpriseSearchAdapter(layoutId: Int, data: MutableList<CompanyInfoBean>, private val joinType: Int) :
    BaseQuickAdapter<CompanyInfoBean, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: CompanyInfoBean) {
        helper.setText(R.id.tvName, item.companyName)
        if (joinType == 1) {
            val tvStatus = helper.getView<TextView>(R.id.tvStatus)
            // Statuses are compared as strings: "2" shows the applying text and "4" the associated
            // text. Anything else, null included, hides the label with INVISIBLE, so the label
            // still takes up its space in the row.
            when (item.relateJoinStatus) {
                "2" -> {
                    tvStatus.text = tvStatus.context.getString(R.string.applying)
                    tvStatus.visibility = View.VISIBLE
                }
                "4" -> {
                    tvStatus.text = tvStatus.context.getString(R.string.associated)
                    tvStatus.visibility = View.VISIBLE
                }
                else -> tvStatus.visibility = View.INVISIBLE
            }

        } else if (joinType == 3) {

            val tvStatus = helper.getView<TextView>(R.id.tvStatus)
            // Same pattern with three recognised codes, "2", "3" and "4". The pending-review code
            // "3" is handled only for this join type.
            when (item.childJoinStatus) {
                "2" -> {
                    tvStatus.text = tvStatus.context.getString(R.string.other_side_confirming)
                    tvStatus.visibility = View.VISIBLE
                }

                "4" -> {
                    tvStatus.text = tvStatus.context.getString(R.string.already_became_child)
                    tvStatus.visibility = View.VISIBLE
                }
                "3" -> {
                    tvStatus.text = tvStatus.context.getString(R.string.pending_review)
                    tvStatus.visibility = View.VISIBLE
                }
                else -> tvStatus.visibility = View.INVISIBLE
            }
        }

    }
}
