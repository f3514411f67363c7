/*
 * Turns a tap on a row of the inspection detail list into an event, posted on the app's event bus,
 * that opens the template task list fragment for that row's cpId.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.inspection

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.my.adapter.InspectionDetailAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionDetailBean
import com.lorvovo.hsehome.util.EventBus

internal class ItemClickListener(private val detailAdapter: InspectionDetailAdapter) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The position indexes the wrapped detailAdapter's data, not the adapter argument, and the
        // cast expects every row there to be an InspectionDetailBean.
        EventBus.post(StartFragmentEvent(TemplateTaskListFragment.newInstance((detailAdapter.data[position] as InspectionDetailBean).cpId)))
    }
}
