/*
 * Lists the courses bought for the member id in "arg_id", with pull-to-refresh. onViewCreated
 * builds the list and calls autoRefresh, whose listener asks CompanyPurchasedCoursePresenter to
 * load the courses. The presenter replies through showPurchaseList, which replaces the contents of
 * courseList and notifies the adapter, or through showPurchaseEmpty, which only ends the refresh.
 * The adapter is built on courseList itself, so the data must be changed in place and the list
 * never reassigned.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.contract.my.PurchaseListView
import com.lorvovo.hsehome.mvp.fragment.my.adapter.PurchaseCourseAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.PurchaseCourseItemBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.CompanyPurchasedCoursePresenter

class AlreadyBoughtCourseFragment :
	MvpBackFragment<PurchaseListView, CompanyPurchasedCoursePresenter>(), PurchaseListView {

	companion object {
		@JvmStatic
		fun newInstance(memberId: Int) = AlreadyBoughtCourseFragment()
			.apply {
				arguments = Bundle().apply {
					putInt("arg_id", memberId)
				}
			}
	}

	private val layoutId = R.layout.fragment_my_already_buy_course

	override fun getLayoutId(): Int = layoutId

	override fun initView(savedInstanceState: Bundle?) {

	}

	private fun initViews() {
		requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener { pop() }

		val centerTitle = requireView().findViewById<TextView>(R.id.centerTitle)
		centerTitle.text = getString(R.string.already_course)

		// The shared layout's bottom bar is hidden, since this screen only displays courses.
		requireView().findViewById<LinearLayout>(R.id.llBottom).visibility = View.GONE

		requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).apply {
			// The presenter takes the member id as a string, so an id of 42 is sent as "42".
			setOnRefreshListener { getPresenter()!!.loadPurchasedCourses(arguments!!.getInt("arg_id").toString()) }
		}

		val courseAdapter = PurchaseCourseAdapter(
			R.layout.item_already_buy_course,
			courseList
		).apply {
			requireView().findViewById<RecyclerView>(R.id.rvCourseList).apply {
				layoutManager = LinearLayoutManager(this@AlreadyBoughtCourseFragment.context)
				// Attaching through the adapter lets it manage the RecyclerView, which
				// setEmptyView below relies on.
				bindToRecyclerView(this)
				setOnItemClickListener(CourseItemClickListener)
			}
			val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
			divider.setDrawable(ContextCompat.getDrawable(context!!, R.drawable.shape_dividing_line)!!)
			requireView().findViewById<RecyclerView>(R.id.rvCourseList).addItemDecoration(divider)
			// Shown whenever courseList is empty, including before the first load returns.
			setEmptyView(R.layout.empty_safer_list)
		}
		// mAdapter is lateinit; showPurchaseList called before initViews would throw
		// UninitializedPropertyAccessException.
		mAdapter = courseAdapter
	}

	private object CourseItemClickListener : BaseQuickAdapter.OnItemClickListener {
		override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
			// Item clicks have no action
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		initViews()
		// autoRefresh runs the refresh listener, so the first load follows the same path as a
		// pull-to-refresh.
		requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
	}


	/**
	 * Its initializer runs at construction, although it is declared below initViews, so it exists
	 * before the adapter uses it.
	 */
	private val courseList: ArrayList<PurchaseCourseItemBean> = arrayListOf()
	private lateinit var mAdapter: PurchaseCourseAdapter

	override fun showPurchaseList(isRefresh: Boolean, list: List<PurchaseCourseItemBean>) {
		// isRefresh is not used; each reply replaces the whole list.
		courseList.clear()
		courseList.addAll(list)
		view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh(true)
		mAdapter.notifyDataSetChanged()
	}

	override fun showPurchaseEmpty() {
		// Items already shown stay in place; only the refresh indicator stops, with its failure
		// flag.
		view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh(false)
	}


	override fun createPresenter(): CompanyPurchasedCoursePresenter {
		return CompanyPurchasedCoursePresenter(context!!)
	}
}
