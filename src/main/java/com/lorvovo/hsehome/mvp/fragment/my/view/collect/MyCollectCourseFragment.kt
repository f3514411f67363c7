/*
 * Shows the user's collected courses as a paged list with pull-to-refresh and load-more, starting
 * once the fragment is first lazily shown. loadData picks the page and asks the presenter, which
 * answers through showCourses on success or showLoading, which this fragment treats as a failure.
 * The list `courses` is shared by the adapter and the click handlers, so positions in it must
 * always match adapter positions. An item's menu can ask the presenter about that course, and
 * showCourseError then removes the row at the position it was given.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.collect

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.orhanobut.logger.Logger
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.presenter.course.CoursePresenter
import com.lorvovo.hsehome.presenter.course.CourseView
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.my.adapter.CourseDetailAdapter
import com.lorvovo.hsehome.mvp.fragment.my.presenter.collect.MyCollectProductPresenter
import com.lorvovo.hsehome.mvp.fragment.safetyclass.bean.CourseDetailBean
import com.lorvovo.hsehome.mvp.fragment.safetyclass.view.CourseDetailFragment
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.pop.PopMoreItem

import kotlinx.android.synthetic.main.fragment_my_collect_course.*

// 我的收藏——课程
class MyCollectCourseFragment : CourseView() {

  // Total reported by the server; compared with `courses.size` to detect the last page.
  private var totalCount = 0
  private lateinit var mAdapter: CourseDetailAdapter
  override fun getLayoutId(): Int = R.layout.fragment_my_collect_course


  private val courses = ArrayList<CourseDetailBean>()
  // 1-based page of the latest request, rolled back when a load-more fails.
  private var page = 1
  private var pageSize = 10

  private fun initRecyclerView() {
    refreshLayout.setOnRefreshListener {
      loadData(false)
    }

    mAdapter = CourseDetailAdapter(R.layout.item_course_classify_list,courses)
    rvCollectCourse.layoutManager = LinearLayoutManager(context)
    mAdapter.bindToRecyclerView(rvCollectCourse)
    mAdapter.setEmptyView(R.layout.empty_collect_list)
    // Load-more needs the RecyclerView passed in, so this must follow bindToRecyclerView.
    mAdapter.setOnLoadMoreListener({
      loadData(true)
    }, rvCollectCourse)
    mAdapter.setPreLoadNumber(5)
    // Index `i` reads straight from `courses`, which is why removals must re-sync adapter
    // positions.
    mAdapter.setOnItemClickListener { adapter, view, i ->
      EventBus.post(StartFragmentEvent(CourseDetailFragment.newInstance(courses[i].courseCode, courses[i].courseCoverFileUrl)))
    }
    mAdapter.setOnItemChildClickListener { adapter, view, i ->
      showMoreMenu(i)
    }
  }

  // A refresh restarts at page 1; load-more asks for the next page, e.g. page 2 becomes 3.
  private fun loadData(isLoadMore: Boolean) {
    page = if (isLoadMore) {
      page + 1
    } else {
      1
    }
    // The last argument is true only while a pull-to-refresh gesture is active, not for the first
    // load.
    presenter?.loadCourses(isLoadMore, page, pageSize, refreshLayout.state== RefreshState.Refreshing)
  }


  private fun showMoreMenu(position: Int) {

    // Only the first menu entry acts; the second just closes the popup.
    PopMoreItem(context!!, arrayListOf(getString(R.string.sure_cancel), getString(R.string.cancel)), object : PopMoreItem.OnPopItemClickListener {
      override fun onItemClick(i: Int) {
        if (i == 0) {
          val bean = courses[position]
          presenter?.loadCourseDetail(bean.courseId.toString(), position)
        }
      }
    }).showPopupWindow()

  }

  override fun createPresenter(): CoursePresenter = MyCollectProductPresenter(context!!)

  override fun initViews(savedInstanceState: Bundle?) {
  }

  override fun onLazyInitView(savedInstanceState: Bundle?) {
    super.onLazyInitView(savedInstanceState)
    Logger.d("onLazyInitView")
    initRecyclerView()
    loadData(false)
  }

  // Ends any refresh as failed; for load-more it undoes the page increment so retrying asks for
  // the same page, e.g. back from 3 to 2.
  override fun showLoading(isLoadMore: Boolean) {
    refreshLayout.finishRefresh(false)
    if (isLoadMore) {
      page -= 1
      mAdapter.loadMoreFail()
    }
  }

  override fun showCourses(items: BaseResultItems<List<CourseDetailBean>>?, isLoadMore: Boolean) {
    items?.let {
      // Load-more appends the page; a refresh replaces the whole list and ends the refresh as
      // successful.
      if (isLoadMore) {
        courses.addAll(it.items)
        mAdapter.notifyDataSetChanged()
      } else {
        courses.clear()
        refreshLayout?.finishRefresh(true)
        courses.addAll(it.items)
        mAdapter.setNewData(courses)
      }
      mAdapter.loadMoreComplete()
      totalCount = it.total_count
      // With total 23 and page size 10, the third page brings the size to 23, so load-more is
      // switched off.
      if (totalCount <= courses.size) {
        mAdapter.loadMoreEnd()
      }
    }
  }

  // Removes the row at the given position and rebinds the later rows so their click indices stay
  // correct.
  override fun showCourseError(position: Int) {
    courses.removeAt(position)
    mAdapter.notifyItemRemoved(position)
    mAdapter.notifyItemRangeChanged(position, courses.size - position)
  }


  override fun onDestroyView() {
    super.onDestroyView()
  }

  companion object {
    @JvmStatic
    fun newInstance(): MyCollectCourseFragment {
      return MyCollectCourseFragment()
    }
  }
}
