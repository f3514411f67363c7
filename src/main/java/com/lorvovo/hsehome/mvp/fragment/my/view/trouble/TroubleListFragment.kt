/*
 * Shows one status-filtered page of trouble replies for a list screen, backed by
 * TroubleReplyListPresenter. Pull-to-refresh, scroll-to-end and an event equal to 17009 all go
 * through loadTroubleList, which sets pageNum and asks the presenter for a page. The presenter
 * answers with showTroubleReplies or onTroubleRepliesFail, which append or replace rows in
 * troubleList and undo the page change on failure. onViewCreated sets up the views before
 * onActivityCreated starts the first load, because loading reads refreshLayout.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.trouble

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.orhanobut.logger.Logger
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.inspection.CptReplyPagedView
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.my.adapter.troublereport.TroubleReportAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.CptReply
import com.lorvovo.hsehome.mvp.fragment.my.presenter.trouble.TroubleReplyListPresenter
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_my_inspection_child.*
import org.jetbrains.anko.support.v4.withArguments
import kotlin.jvm.JvmStatic

class TroubleListFragment: MvpFragment<CptReplyPagedView, TroubleReplyListPresenter>(), CptReplyPagedView {
	companion object Factory {
		@JvmStatic
		fun newInstance(isNeedHideFinishView: Boolean, easyStatus: String, cptrCpId:String?): TroubleListFragment = TroubleListFragment().apply {
			withArguments(
				"arg_is_hide_finish" to isNeedHideFinishView,
				"arg_status" to easyStatus,
				"arg_cptr_cp_id" to cptrCpId
			)
		}
	}

	private var totalCount = 0

	private var hideFinish = true

	private var adapter: TroubleReportAdapter? = null

	private val troubleList: ArrayList<CptReply> = arrayListOf()

	/**
	 * pageNum is the page last requested, and pageBeforeRefresh keeps it across a refresh so that
	 * a failed refresh can restore it.
	 */
	private var pageNum = 1
	private var pageBeforeRefresh = 1
	private var pageSize = 20

	private object OpenPublicCheckListener : View.OnClickListener {
		override fun onClick(v: View?) {
			EventBus.post(StartFragmentEvent(PublicCheckFragment.newInstance()))
		}
	}

	private fun subscribeEvents() {
		// Subscribes to every event type, and the subscription is tied to the fragment's composite
		// disposable.
		EventBus.subscribe(Any::class.java, getCompositeDisposable(), object : EventBus.EventCallback<Any>{
			override fun onError(throwable: Throwable?) {
				Logger.d(throwable)
			}

			override fun onEvent(event: Any?) {
				Logger.d(event)
				// 收到 17009 事件时重新加载第一页
				if (event == 17009) {
					loadTroubleList(false)
				}
			}
		})
	}

	private fun initViews() {
		// When hideFinish is false, this count row is shown and every refresh also asks the
		// presenter for the project count.
		mkvFinish.visibility = if (hideFinish) View.GONE else View.VISIBLE
		mkvFinish.setLeftText("我负责的“大家查”项目")
		mkvFinish.setOnClickListener(OpenPublicCheckListener)

		refreshLayout.setOnRefreshListener(object : OnRefreshListener {
			override fun onRefresh(it: RefreshLayout) {
				loadTroubleList(false)
			}
		})

		adapter = TroubleReportAdapter(R.layout.item_trouble_list, troubleList)
		rvList.layoutManager = LinearLayoutManager(context)
		rvList.background = ContextCompat.getDrawable(context!!, R.color.standard_background)

		adapter?.apply {
			bindToRecyclerView(rvList)
			setEmptyView(R.layout.empty_standard, rvList)
			setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
				override fun onLoadMoreRequested() {
					loadTroubleList(true)
				}
			}, rvList)
			// Load-more is requested once the list scrolls within 5 items of its end.
			setPreLoadNumber(5)
			setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
				override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
					// The position indexes troubleList directly, which holds because the adapter
					// was built on this same list.
					EventBus.post(StartFragmentEvent(TroubleDetailFragment.newInstance(troubleList[position].cptrId)))
				}
			})
		}
	}

	override fun getLayoutId() = R.layout.fragment_my_inspection_child

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Missing arguments leave the row hidden.
		hideFinish = arguments?.getBoolean("arg_is_hide_finish") ?: true
		initViews()
		subscribeEvents()
	}

	override fun showTroubleProjectCount(total: Int) {
		mkvFinish.setRightText(total.toString())
	}

	protected override fun createPresenter(): TroubleReplyListPresenter = TroubleReplyListPresenter(context!!)

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		loadTroubleList(false)
	}

	/**
	 * A refresh saves the current page and restarts at 1, while load-more moves one page forward;
	 * from page 3, a refresh sets pageBeforeRefresh to 3 and requests page 1. The status falls
	 * back to "1". The last flag is true only for a refresh that is not already a pull gesture and
	 * only while the fragment is visible.
	 */
	fun loadTroubleList(isLoadMore: Boolean) {
		if (!isLoadMore) {
			pageBeforeRefresh = pageNum
			pageNum = 1
			if (!hideFinish)
				presenter?.loadTroubleProjects()
		}
		else {
			pageNum++
		}
		presenter?.loadTroubleReplies(isLoadMore, pageNum.toString(),
			pageSize.toString(),
			arguments?.getString("arg_status") ?: "1",
			arguments?.getString("arg_cptr_cp_id"),
			!isLoadMore && (refreshLayout.state != RefreshState.Refreshing && isVisible))
	}

	/**
	 * Load-more appends rows, and a refresh clears and refills the same list instance. With a
	 * total of 45 and pages of 20, sizes go 20, 40, 45, and only the last one ends load-more.
	 */
	override fun showTroubleReplies(isLoadMore: Boolean, bean: BaseResultItems<List<CptReply>>) {
		refreshLayout.finishRefresh()
		if (isLoadMore) {
			troubleList.addAll(bean.items)
			adapter?.notifyDataSetChanged()
		}
		else {
			refreshLayout.finishRefresh()
			pageNum = 1
			troubleList.clear()
			troubleList.addAll(bean.items)
			adapter?.setNewData(troubleList)
		}
		adapter?.loadMoreComplete()
		totalCount = bean.total_count
		if (troubleList.size >= totalCount) { //如果数量已经等于总数，说明全部... 加载完毕
			adapter?.loadMoreEnd()
		}
	}

	override fun onTroubleProjectCountFail() {

	}

	/**
	 * Undoes the page change of the failed request, so the next attempt asks for the same page
	 * again.
	 */
	override fun onTroubleRepliesFail(isLoadMore: Boolean) {
		if (isLoadMore) { //仅加载失败时的逻辑
			pageNum--
			adapter?.loadMoreFail()
		}
		else {
			refreshLayout.finishRefresh()
			pageNum = pageBeforeRefresh
		}
	}

	override fun releaseViews() {
	}
}
