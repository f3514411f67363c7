/*
 * Shows the same course catalog in two RecyclerViews at once: rvCatalog with
 * CourseStudyNewCatalogAdapter and rvNewCatalog with CourseStudyNewListAdapter. Taps on playable
 * rows in either list go to the hosting CourseStudyNewFragment. Both adapters are created in a
 * view.post callback, so updateCourseItems and highlightItem may run before the adapters exist;
 * then they only change the backing lists. courseItems backs the first adapter and newCourseItems
 * the second. Each update refills both lists from the same loaded items, and refreshList notifies
 * and expands both adapters together.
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
import com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.coursestudy.CourseStudyNewCatalogAdapter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.coursestudy.CourseStudyNewListAdapter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseItem
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseStudyNewFragment
import com.lorvovo.hsehome.toast.showToast

class CourseStudyCatalogNewFragment : BaseStatisticsFragment() {
    private val layout by lazy { R.layout.fragment_course_detail_catalog_new }
    /**
     * Both adapter fields stay null until the posted setup runs; every call goes through ?.
     */
    private var adapter: CourseStudyNewCatalogAdapter? = null
    private var newCatalogAdapter: CourseStudyNewListAdapter? = null
    private val courseItems = mutableListOf<MultiItemEntity>()
    /**
     * Backs the second list; it is filled from each item's copy() instead of the references held
     * by courseItems.
     */
    private val newCourseItems = mutableListOf<MultiItemEntity>()

    companion object {
        @JvmStatic
        fun newInstance(): CourseStudyCatalogNewFragment {
            return CourseStudyCatalogNewFragment()
        }
    }

    override fun getLayoutId(): Int = layout

    override fun initViews(savedInstanceState: Bundle?) {

    }

    /**
     * Refreshes both lists in a fixed order under this instance's lock; a null adapter skips only
     * its own two calls.
     */
    @Synchronized
    private fun refreshList() {
        adapter?.notifyDataSetChanged()
        adapter?.expandAll()
        newCatalogAdapter?.notifyDataSetChanged()
        newCatalogAdapter?.expandAll()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs before the posted setup, while both adapters are still null, so this call does
        // nothing.
        refreshList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Deferred so the views are bound after layout; the final refreshList picks up any items
        // stored in the meantime.
        view.post {
            adapter = CourseStudyNewCatalogAdapter(courseItems)
            val rvCatalog = view.findViewById<RecyclerView>(R.id.rvCatalog)
            rvCatalog.layoutManager = LinearLayoutManager(context)
            adapter?.bindToRecyclerView(rvCatalog)
            adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                    // Looks up the tapped row in courseItems, the list this adapter was built
                    // over.
                    val bean = courseItems[position] as CourseItem
                    // Rows of type 1001 do not open an item
                    if (bean.itemType != 1001) {
                        // A value of "2" blocks playback and shows a toast asking the user to
                        // follow chapter order.
                        if (bean.chapterCanPlay == "2") {
                            showToast("请按章节顺序学习")
                            return
                        }
                        // Requires the host to be a CourseStudyNewFragment; it plays the item
                        // named by the first source entry.
                        val parentFragment = parentFragment as CourseStudyNewFragment
                        parentFragment.playCourseItem(bean.source[0].cItemSid)
                    }
                }
            })
            
            // Second list, built over newCourseItems; unlike the first adapter it is never given a
            // show-empty flag.
            newCatalogAdapter = CourseStudyNewListAdapter(newCourseItems)
            val rvNewCatalog = view.findViewById<RecyclerView>(R.id.rvNewCatalog)
            rvNewCatalog.layoutManager = LinearLayoutManager(context)
            newCatalogAdapter?.bindToRecyclerView(rvNewCatalog)
            newCatalogAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                    // Indexes newCourseItems, not courseItems, because this listener belongs to
                    // the second adapter.
                    val bean = newCourseItems[position] as CourseItem
                    // Rows of type 1001 do not open an item
                    if (bean.itemType != 1001) {
                        if (bean.chapterCanPlay == "2") {
                            showToast("请按章节顺序学习")
                            return
                        }
                        val parentFragment = parentFragment as CourseStudyNewFragment
                        parentFragment.playCourseItem(bean.source[0].cItemSid)
                    }
                }
            })
            refreshList()   // the lessons of the items set before the adapters were built, expanded under their chapters
        }
    }

    fun updateCourseItems(bean: CourseDetailBean, mlcStatus: String) {
        val loadedItems = bean.courseItems
        // Empty results are ignored, so both lists keep their earlier contents.
        if (loadedItems.isNotEmpty()) {
            this.courseItems.clear()
            this.courseItems.addAll(loadedItems)
            this.newCourseItems.clear()
            // Each element goes through copy(), so the second list does not hold the first list's
            // references; for 5 loaded items, both lists end with 5 entries.
            this.newCourseItems.addAll(loadedItems.map { it.copy() })
            // Only the first adapter gets this flag, and only an exact "checkfail" gives true;
            // nothing is stored for an adapter created later.
            adapter?.setShowEmpty(mlcStatus == "checkfail")
            refreshList()
        }
    }

    fun highlightItem(cItemId: String) {
        // Sends the same id to both adapters; before setup, both calls do nothing.
        adapter?.setSelectedCItemId(cItemId)
        newCatalogAdapter?.setSelectedCItemId(cItemId)
    }
}
