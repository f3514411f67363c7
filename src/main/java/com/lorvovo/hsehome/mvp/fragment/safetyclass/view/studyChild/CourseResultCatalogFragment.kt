/*
 * Shows a course's study catalog as an expandable list with every group opened. One mutable items
 * list is shared with the adapter, so showCourseDetail only rewrites that list and asks for a
 * redraw. The adapter is built in a runnable posted after the view exists. Data that arrives
 * earlier waits in items and is picked up when the adapter is built, and onLazyInitView later
 * redraws and expands whatever is there.
 */
package com.lorvovo.hsehome.mvp.fragment.safetyclass.view.studyChild

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.mvp.fragment.safetyclass.adapter.coursestudy.CourseStudyCatalogAdapter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseItem
import kotlinx.android.synthetic.main.fragment_course_detail_catalog.*

/*
 * 课程学习记录目录列表
 * */
class CourseResultCatalogFragment : BaseStatisticsFragment() {

	companion object {
		@JvmStatic
		fun newInstance() = CourseResultCatalogFragment()
	}

	private var adapter: CourseStudyCatalogAdapter? = null
	// The adapter is given this list itself, so whatever is placed here is what the RecyclerView
	// shows.
	private val items = mutableListOf<MultiItemEntity>()
	private val layoutIdLazy by lazy { R.layout.fragment_course_detail_catalog }

	@Synchronized
	private fun refreshAdapter() {
		adapter?.notifyDataSetChanged()
		adapter?.expandAll()
	}

	override fun getLayoutId() = layoutIdLazy

	override fun initViews(savedInstanceState: Bundle?) {

	}

	override fun onLazyInitView(savedInstanceState: Bundle?) {
		super.onLazyInitView(savedInstanceState)
		refreshAdapter()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		view.post { // 列表样式
			adapter = CourseStudyCatalogAdapter(items).apply {
				rvCatalog.layoutManager = LinearLayoutManager(context)
				bindToRecyclerView(rvCatalog)
			}
		}
	}

	fun showCourseDetail(bean: CourseDetailBean) {
		val listTemp = bean.courseItems
		// An empty course list leaves the previous catalog on screen.
		if (listTemp.isNotEmpty()) {
			items.clear()
			items.addAll(listTemp)
			adapter?.notifyDataSetChanged()
			// Every entry must be an AbstractExpandableItem or the cast throws. Each is marked
			// collapsed first, and then expandAll opens them all.
			for (item in items) {
				(item as AbstractExpandableItem<CourseItem>).isExpanded = false
			}
			adapter?.expandAll()
		}
	}
}
