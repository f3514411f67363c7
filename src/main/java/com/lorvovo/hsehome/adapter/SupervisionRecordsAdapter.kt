/*
 * Binds SupervisionRecordsBean rows as "organizationTypeName（organizationName）" titles. An
 * optional action opens ExpertInformationFragment for the row by posting through EventBus.
 */
package com.lorvovo.hsehome.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.my.bean.SupervisionRecordsBean
import com.lorvovo.hsehome.mvp.fragment.my.view.set.ExpertInformationFragment
import com.lorvovo.hsehome.util.EventBus

class SupervisionRecordsAdapter(
    layoutResId: Int,
    data: List<SupervisionRecordsBean>,
    private var showAction: Boolean
) :
    BaseQuickAdapter<SupervisionRecordsBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: SupervisionRecordsBean) {
        val tvAction = helper.getView<TextView>(R.id.tvAction)
        tvAction.visibility = if(showAction) View.VISIBLE else View.GONE
        // The listener is reset on every bind, so a recycled row opens the item it now shows. The
        // fragment gets item.copy() and a fixed -1 as its second argument.
        tvAction.setOnClickListener{
            EventBus.post(StartFragmentEvent(ExpertInformationFragment.newInstance(item.copy(), -1)))
        }

        helper.setText(R.id.tvTitle,"${item.organizationTypeName}（${item.organizationName}）")

    }

}
