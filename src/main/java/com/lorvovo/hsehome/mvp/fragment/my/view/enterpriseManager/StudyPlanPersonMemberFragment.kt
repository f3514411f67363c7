/*
 * Lists the members taking part in one study plan, one page at a time, with the adapter asking for
 * more rows as the user scrolls. The plan id comes from the "arg_id" argument. setupViews builds
 * the adapter over the employees list, and onActivityCreated then requests the first page.
 * loadData moves the page counter before each request, and onDataLoaded appends or replaces rows.
 * handleLoadFail steps the counter back after a failed load-more so that the same page is
 * requested again.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.adapter.StudyPlanMemberAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.EmployeeItemBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import kotlinx.android.synthetic.main.fragment_default_list_without_topbar.*
import org.jetbrains.anko.support.v4.withArguments

/**
 * 个人学习计划-参与的人员
 * <pre>
 *   arg_id String 学习计划id
 * </pre>
 *
 */
class StudyPlanPersonMemberFragment : BaseStatisticsFragment() {

  private val layoutResId: Int by lazy {
    R.layout.fragment_default_list_without_topbar
  }

  companion object {

    fun newInstance(id: String): StudyPlanPersonMemberFragment {
      return StudyPlanPersonMemberFragment().withArguments(
        "arg_id" to id
      )
    }

  }

  /**
   * The adapter is built over this list, so adding to it and then calling notifyDataSetChanged
   * shows the new rows.
   */
  private val employees: ArrayList<EmployeeItemBean> = arrayListOf()
  private var adapter: StudyPlanMemberAdapter? = null

  /**
   * Page numbers start at 1 and are sent as strings together with pageSize.
   */
  private var page = 1
  private var pageSize = 10
  private var totalCount: Int = 0

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // This runs after onViewCreated, so rvList and the adapter already exist when loadData uses
    // them.
    loadData(false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupViews()
  }

  private fun setupViews() {
    refreshLayout.setEnableRefresh(false)
    adapter = StudyPlanMemberAdapter(R.layout.item_contact, employees)
    rvList.layoutManager = LinearLayoutManager(context)
    adapter?.bindToRecyclerView(rvList)
    adapter?.setEmptyView(R.layout.empty_standard)
    // Scrolling near the end calls loadData(true), which requests the next page.
    adapter?.setOnLoadMoreListener({
      loadData(true)
    }, rvList)
    // Loading starts when 5 items remain below the last visible row.
    adapter?.setPreLoadNumber(5)
  }

  private fun handleLoadFail(isLoadMore: Boolean) {
    if (isLoadMore) {
      // Undoes the increment made in loadData. A failed first-page load changes nothing here,
      // because page was already reset to 1.
      page--
      adapter?.loadMoreFail()
    }
  }

  /**
   * 数据加载成功
   */
  fun onDataLoaded(isLoadMore: Boolean, data: BaseResultItems<List<EmployeeItemBean>>) {
    if (isLoadMore) {
      employees.addAll(data.items)
      adapter?.notifyDataSetChanged()
    } else {
      page = 1
      employees.clear()
      employees.addAll(data.items)
      // On a fresh load, the cleared and refilled list replaces the adapter's data.
      adapter?.setNewData(employees)
    }
    adapter?.loadMoreComplete()
    totalCount = data.total_count
    // Stops further load-more calls once every row is held. Example: with total_count 23 and
    // pageSize 10, pages 1 and 2 give 20 rows, fewer than 23; page 3 brings the list to 23, so
    // loadMoreEnd is called.
    if (totalCount <= employees.size) {
      adapter?.loadMoreEnd()
    }
  }

  fun loadData(isLoadMore: Boolean) {
    if (!isLoadMore) {
      // Scrolls back to the top before page 1 replaces the list.
      rvList.smoothScrollToPosition(0)
      this@StudyPlanPersonMemberFragment.page = 1
    } else {
      this@StudyPlanPersonMemberFragment.page += 1
    }
    // A missing argument sends an empty planId.
    val id = arguments?.getString("arg_id") ?: ""
    val pageStr = page.toString()
    val pageSizeStr = pageSize.toString()
    // The observer's second argument is true only for first-page loads. context!! requires the
    // fragment to be attached when the request is made.
    RetrofitApis.getStudyPlanMemberList(planId = id, page = pageStr, perPage = pageSizeStr, observer = object : MyObserver<BaseResult<BaseResultItems<List<EmployeeItemBean>>>>(context!!, !isLoadMore) {
      override fun next(result: BaseResult<BaseResultItems<List<EmployeeItemBean>>>) {
        // A non-zero code counts as a failure: the page counter is rolled back and the server's
        // message is shown.
        if (result.codeIsZero()) {
          onDataLoaded(isLoadMore, result.data)
        } else {
          handleLoadFail(isLoadMore)
          showToast(result.message)
        }
      }

      // A network or parsing error takes the same rollback path, but shows a fixed resource
      // message.
      override fun error(e: Throwable) {
        handleLoadFail(isLoadMore)
        showResToast(R.string.load_data_fail)
      }
    })
  }

  override fun getLayoutId(): Int {
    return layoutResId
  }
}
