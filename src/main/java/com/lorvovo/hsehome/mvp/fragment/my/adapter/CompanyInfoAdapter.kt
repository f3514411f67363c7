/*
 * Lists companies by companyName and shows a tvApplying tag on rows whose relateJoinStatus is the
 * string "2". The constructor's mode decides whether that tag's text is replaced.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean

class CompanyInfoAdapter(private val mode: Int, layoutResId: Int, data: MutableList<CompanyInfoBean>) : BaseQuickAdapter<CompanyInfoBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: CompanyInfoBean) {
        val tvApplying = helper.getView<TextView>(R.id.tvApplying)
        if (item.relateJoinStatus == "2") {
            tvApplying.visibility = View.VISIBLE
            // Mode is fixed per adapter, so holders never carry text from another mode; outside
            // mode 1 the layout's own text stays.
            if (mode == 1) tvApplying.text = mContext.getString(R.string.applying)
        } else tvApplying.visibility = View.GONE
        helper.setText(R.id.tvUserName, item.companyName)
    }
}
