/*
 * Uses the same row binding as SupervisionRecordsAdapter, but the action opens
 * ExpertInformationNewFragment and passes the row position.
 */
package com.lorvovo.hsehome.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.my.bean.SupervisionRecordsBean
import com.lorvovo.hsehome.mvp.fragment.my.view.set.ExpertInformationNewFragment
import com.lorvovo.hsehome.util.EventBus

class SupervisionRecordsNewAdapter(
    layoutResId: Int,
    data: List<SupervisionRecordsBean>,
    private var showAction: Boolean
) :
    BaseQuickAdapter<SupervisionRecordsBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: SupervisionRecordsBean) {
        val tvAction = helper.getView<TextView>(R.id.tvAction)
        tvAction.visibility = if(showAction) View.VISIBLE else View.GONE
        tvAction.setOnClickListener{
            // helper.adapterPosition is read when the click happens, not at bind time, so it
            // follows moves in the list. RecyclerView reports -1 (NO_POSITION) when it cannot
            // place the holder, for example after the item is removed.
            EventBus.post(StartFragmentEvent(ExpertInformationNewFragment.newInstance(item.copy(), helper.adapterPosition)))
        }

        helper.setText(R.id.tvTitle,"${item.organizationTypeName}（${item.organizationName}）")

    }

}
