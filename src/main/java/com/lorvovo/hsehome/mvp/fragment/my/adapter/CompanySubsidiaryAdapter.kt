/*
 * Lists subsidiary companies in one of two modes fixed at construction. In set-up mode each row
 * shows a manager button, and otherwise it shows a navigation arrow. Taps on the row and on the
 * manager button are registered as child clicks in both modes.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean

class CompanySubsidiaryAdapter(layoutResId: Int, data: MutableList<CompanyInfoBean>, setUp: Boolean) : BaseQuickAdapter<CompanyInfoBean, BaseViewHolder>(layoutResId, data) {
    /**
     * Readable from outside but set only inside the class. The default true is always replaced by
     * the constructor argument in init.
     */
    var setUp = true
        private set

    init {
        this.setUp = setUp
    }

    override fun convert(helper: BaseViewHolder, item: CompanyInfoBean) {
        helper.addOnClickListener(R.id.clMember)
        helper.addOnClickListener(R.id.tvSetManager)
        helper.setText(R.id.tvSubsidiary, item.companyName)

        val tvSetManager = helper.getView<TextView>(R.id.tvSetManager)
        val ivArrow = helper.getView<ImageView>(R.id.ivArrow)

        if (setUp) {
            ivArrow.visibility = View.GONE
            tvSetManager.visibility = View.VISIBLE
            // A manager counts as assigned when adminHuid is neither empty nor "0". Then the real
            // name is preferred, with the display name as the fallback, so an adminHuid of "0"
            // shows the set-manager prompt.
            tvSetManager.text = when (item.adminHuid != "" && item.adminHuid != "0") {
                true -> when (item.adminRealname.isNotEmpty()) {
                    true -> {
                        item.adminRealname
                    }
                    else -> item.adminShowname
                }
                else -> mContext.getString(R.string.set_manager)
            }
        } else {
            tvSetManager.visibility = View.GONE
            ivArrow.visibility = View.VISIBLE
        }
    }
}
