/*
 * Opens the course detail screen for a tapped course by posting a StartFragmentEvent that carries
 * a CourseDetailFragment built from the item's course code and cover URL.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.my.adapter.ConsumeCountAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.PurchaseCourseItemBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseDetailFragment
import com.lorvovo.hsehome.util.EventBus

class CourseItemClickListener(private val consumeAdapter: ConsumeCountAdapter) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        // The item comes from the adapter given at construction, not from the callback's adapter
        // parameter.
        val bean: PurchaseCourseItemBean = consumeAdapter.data[position]
        EventBus.post(
            StartFragmentEvent(
                CourseDetailFragment.newInstance(bean.courseCode, bean.courseCoverFileUrl)
            )
        )
    }

}
