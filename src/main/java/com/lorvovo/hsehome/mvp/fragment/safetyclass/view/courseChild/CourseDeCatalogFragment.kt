/*
 * Shows a course's catalog as an expandable list. Items passed to updateCourseItems are copied
 * into catalogItems, the list the adapter is built on in a runnable posted from onViewCreated.
 * refreshCatalog then redraws the list and expands every group. Refreshes that run before that
 * runnable find no adapter and do nothing, so the posted block refreshes again once the adapter is
 * bound.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view.courseChild

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.coursedetail.CourseDetailCatalogAdapter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import kotlinx.android.synthetic.main.fragment_course_detail_catalog.*

/**
 * 课程详情 - 课程目录
 *
 */
class CourseDeCatalogFragment : BaseStatisticsFragment() {



    @get:JvmName("layoutIdValue")
    private val layoutId: Int by lazy { R.layout.fragment_course_detail_catalog }

    // Only cleared and refilled, never reassigned, so the list handed to the adapter constructor
    // stays the one being updated.
    private val catalogItems = mutableListOf<MultiItemEntity>()

    // Stays null until the runnable posted in onViewCreated runs.
    private var adapter: CourseDetailCatalogAdapter? = null


    // Notifies before expanding. Both calls are null-safe, so calling this before the adapter
    // exists is a no-op.
    @Synchronized
    private fun refreshCatalog() {
        adapter?.notifyDataSetChanged()
        adapter?.expandAll()
    }


    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This can run before the posted runnable, while the adapter is still null.
        refreshCatalog()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.post {
            adapter = CourseDetailCatalogAdapter(catalogItems).also {
                rvCatalog.layoutManager = LinearLayoutManager(context)
                it.bindToRecyclerView(rvCatalog)
            }
            refreshCatalog()   // the lessons of the items set before the adapter was built, expanded under their chapters
        }
    }

    /**
     * 更新课程目录
     */
    fun updateCourseItems(bean: CourseDetailBean) {
        val courseItems = bean.courseItems
        // An empty list keeps the previous catalog instead of blanking it.
        if (courseItems.isNotEmpty()) {
            catalogItems.clear()
            catalogItems.addAll(courseItems)
            // When the fragment is not added, the items are still stored and are shown by the
            // refresh in the posted block.
            if (isAdded && !isDetached) {
                refreshCatalog()
            }
        }
    }


    companion object {
        @JvmStatic
        fun newInstance(): CourseDeCatalogFragment {
            return CourseDeCatalogFragment()
        }
    }
}
