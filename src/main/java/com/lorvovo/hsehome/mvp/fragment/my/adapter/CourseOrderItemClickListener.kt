/*
 * Shared singleton item-click handler for course order lists. It ignores rapid repeat taps, reads
 * the tapped row as an MOrder and posts a StartFragmentEvent that opens CourseDetailFragment with
 * the course code and cover.
 */
package com.lorvovo.hsehome.mvp.fragment.my.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.MOrder
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseDetailFragment
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.EventBus

internal object CourseOrderItemClickListener : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        if (!ClickUtils.isFastClick()) {
            val data = adapter.data
            // The cast throws if the adapter holds anything other than MOrder items.
            val coGoods = (data[position] as MOrder).coGoods
            if (coGoods.courseCode.isNotEmpty()) {
                EventBus.post(StartFragmentEvent(CourseDetailFragment.newInstance(coGoods.courseCode, coGoods.courseCoverFileUrl)))
            }
        }
    }
}
