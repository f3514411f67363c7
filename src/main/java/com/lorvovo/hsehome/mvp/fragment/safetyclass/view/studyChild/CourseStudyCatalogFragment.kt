/*
 * Shows a course's chapter and lesson catalog in a RecyclerView and sends taps on playable rows to
 * the hosting CourseStudyFragment. The host pushes data through updateCourseItems and the selected
 * lesson through highlightItem. Both calls can arrive before the adapter exists, because the
 * adapter is built only in a view.post callback after onViewCreated. The adapter is built over the
 * courseItems list itself, so updates change the list it shows. pendingShowEmpty carries the
 * show-empty flag over to an adapter created later.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.coursestudy.CourseStudyCatalogAdapter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseItem
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseStudyFragment
import com.lorvovo.hsehome.toast.showToast

class CourseStudyCatalogFragment : BaseStatisticsFragment() {
    private val layout by lazy { R.layout.fragment_course_detail_catalog }
    /**
     * Null until the posted block in onViewCreated runs; every use goes through ?. so earlier
     * calls do nothing.
     */
    private var adapter: CourseStudyCatalogAdapter? = null
    private val courseItems = mutableListOf<MultiItemEntity>()
    /**
     * Last flag passed by updateCourseItems, kept so an adapter built after the update still gets
     * it; null means no update has arrived yet.
     */
    private var pendingShowEmpty: Boolean? = null

    companion object {
        @JvmStatic
        fun newInstance(): CourseStudyCatalogFragment {
            return CourseStudyCatalogFragment()
        }
    }

    override fun getLayoutId(): Int = layout

    override fun initViews(savedInstanceState: Bundle?) {

    }

    /**
     * Locks on this fragment instance; it is called after each data change and once the adapter is
     * bound, and does nothing while adapter is null.
     */
    @Synchronized
    private fun refreshList() {
        adapter?.notifyDataSetChanged()
        adapter?.expandAll()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs before the posted block in onViewCreated, so adapter is still null here and this
        // call does nothing.
        refreshList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Deferred with post so the adapter is bound after the current layout pass; any items
        // stored by updateCourseItems in between are already in courseItems.
        view.post {
            adapter = CourseStudyCatalogAdapter(courseItems)
            pendingShowEmpty?.let { adapter?.setShowEmpty(it) }
            val rvCatalog = view.findViewById<RecyclerView>(R.id.rvCatalog)
            rvCatalog.layoutManager = LinearLayoutManager(context)
            adapter?.bindToRecyclerView(rvCatalog)
            adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                    // position indexes courseItems directly, the same list the adapter was built
                    // over.
                    val bean = courseItems[position] as CourseItem
                    // Rows of type 1001 do not open an item
                    if (bean.itemType != 1001) {
                        // A chapterCanPlay of "2" blocks playback and shows a toast asking the
                        // user to study in chapter order.
                        if (bean.chapterCanPlay == "2") {
                            showToast("请按章节顺序学习")
                            return
                        }
                        // Requires this fragment to be hosted by a CourseStudyFragment; the
                        // cItemSid of the first source entry picks what it plays.
                        val parentFragment = parentFragment as CourseStudyFragment
                        parentFragment.playCourseItem(bean.source[0].cItemSid)
                    }
                }
            })
            refreshList()   // the lessons of the items set before the adapter was built, expanded under their chapters
        }
    }

    fun updateCourseItems(bean: CourseDetailBean, mlcStatus: String) {
        val loadedItems = bean.courseItems
        // An empty result is ignored, leaving the earlier items and flag in place.
        if (loadedItems.isNotEmpty()) {
            this.courseItems.clear()
            this.courseItems.addAll(loadedItems)
            // Exact match: "checkfail" gives true, "checkFail" gives false; the flag is stored and
            // also applied now if the adapter exists.
            pendingShowEmpty = mlcStatus == "checkfail"
            adapter?.setShowEmpty(mlcStatus == "checkfail")
            refreshList()
        }
    }

    fun highlightItem(cItemId: String) {
        // Does nothing before the adapter is built, and a highlight sent then is not replayed
        // later.
        adapter?.setSelectedCItemId(cItemId)
    }
}
