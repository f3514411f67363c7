/*
 * Shows a paged list of self-check items for one status and lets the user open an item at one of
 * four tabs. loadData sets the page counter (back to 1 on refresh, plus one on load-more) and asks
 * the presenter for that page. The presenter answers through onInspectionLoaded, which appends or
 * replaces the shared items list and ends load-more once the total is reached. Arguments are read
 * in onViewCreated before initViews, because the finish row's visibility depends on hideFinish.
 * Views are looked up through a cache that is cleared when the view is destroyed.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.selfCheck

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.orhanobut.logger.Logger
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.my.adapter.inspection.InspectionDetailAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionDetailBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.inspection.InspectionPresenter
import com.lorvovo.hsehome.presenter.view.inspection.InspectionView
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.MyKeyValueInputView
import org.jetbrains.anko.support.v4.withArguments

class SelfCheckListFragment : MvpFragment<InspectionView, InspectionPresenter>(), InspectionView {

	/**
	 * Holds no state, so one shared instance serves every fragment; it posts an event that opens
	 * the finished-items screen.
	 */
	private object FinishClickListener : View.OnClickListener {
		override fun onClick(v: View) {
			EventBus.post(StartFragmentEvent(SelfCheckFinishFragment.newInstance()))
		}
	}

	companion object Factory {
		@JvmStatic
		fun newInstance(hideFinish: Boolean, cpStatus: String): SelfCheckListFragment {
			// The argument keys must match the ones read in onViewCreated.
			return SelfCheckListFragment().withArguments("arg_is_hide_finish" to hideFinish, "arg_cp_status" to cpStatus)
		}
	}

	/**
	 * The 1-based page number; loadData moves it forward and setLoading(true) moves it back.
	 */
	private var page = 1

	private var pageSize = 20

	/**
	 * The server total; load-more stops once items.size reaches it.
	 */
	private var totalCount = 0

	private var cpStatus = "2"

	private var hideFinish = true

	/**
	 * The adapter is built on this same list, so it is changed in place rather than replaced.
	 */
	private var items = arrayListOf<InspectionDetailBean>()

	private var adapter: InspectionDetailAdapter? = null

	/**
	 * index is the adapter position; the item is marked read locally and only its row is redrawn,
	 * without a reload.
	 */
	private fun openProject(index: Int, type: Int) {
		EventBus.post(StartFragmentEvent(SelfCheckProjectFragment.newInstance(items[index].cpId, type)))
		items[index].isRead = "1"
		adapter?.notifyItemChanged(index)
	}

	private fun registerEventListener() {
		// The subscription is added to getCompositeDisposable(), so it is disposed along with that
		// container.
		EventBus.subscribe(Any::class.java, getCompositeDisposable(), object : EventBus.EventCallback<Any> {
			override fun onError(e: Throwable?) {
				Logger.d(e)
			}

			override fun onEvent(t: Any?) {
				Logger.d(t)
				// Any? is compared by equals with a boxed Int, so only an Int event matches, not a
				// Long or a String.
				if (t == 17010) {
					loadData(false)
				}
			}
		})
	}

	private fun initViews() {
		// Hidden when hideFinish is true, so this row's count is loaded only when it is shown.
		findViewCached<MyKeyValueInputView>(R.id.mkvFinish)!!.let { view ->
			view.visibility = if (hideFinish) View.GONE else View.VISIBLE
			view.setLeftText("已完成的自查项目")
			view.setOnClickListener(FinishClickListener)
		}
		findViewCached<SmartRefreshLayout>(R.id.refreshLayout)!!.let { refreshLayout ->
			refreshLayout.setOnRefreshListener {
				loadData(false)
			}
		}
		InspectionDetailAdapter(R.layout.item_self_check_list, items).let { it ->
			findViewCached<RecyclerView>(R.id.rvList)!!.layoutManager = LinearLayoutManager(context)
			findViewCached<ViewGroup>(R.id.rvList)!!.background = ContextCompat.getDrawable(context!!, R.color.standard_background)
			it.bindToRecyclerView(findViewCached(R.id.rvList))
			it.setEmptyView(R.layout.empty_standard, findViewCached(R.id.rvList))
			it.setOnLoadMoreListener({
				loadData(true)
			}, findViewCached(R.id.rvList))
			// Load-more fires when the list is within 5 items of its end.
			it.setPreLoadNumber(5)
			it.setOnItemClickListener { _, _, index ->
				openProject(index, 0)
			}
			// The four areas map to tab positions 0 to 3, which SelfCheckProjectFragment uses to
			// pick its opening tab.
			it.setOnItemChildClickListener { _, view, index ->
				when (view.id) {
					R.id.llFirst -> openProject(index, 0)
					R.id.llSecond -> openProject(index, 1)
					R.id.llThird -> openProject(index, 2)
					R.id.llFourth -> openProject(index, 3)
					else -> {
					}
				}
			}
			adapter = it
		}
	}

	/**
	 * For example, with total_count 45 and pageSize 20, page 1 replaces the list with 20 items,
	 * page 2 appends to make 40, and page 3 appends to make 45, which meets 45 and calls
	 * loadMoreEnd.
	 */
	override fun onInspectionLoaded(hasMore: Boolean, data: BaseResultItems<List<InspectionDetailBean>>) {
		findViewCached<SmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh()
		if (hasMore) {
			items.addAll(data.items)
			adapter?.notifyDataSetChanged()
		} else {
			findViewCached<SmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh()
			page = 1
			items.clear()
			items.addAll(data.items)
			adapter?.setNewData(items)
		}
		adapter?.loadMoreComplete()
		totalCount = data.total_count
		if (items.size >= totalCount) {
			adapter?.loadMoreEnd()
		}
	}

	/**
	 * With true, it steps page back one and marks load-more failed, so the next load-more asks for
	 * the same page again.
	 */
	override fun setLoading(loading: Boolean) {
		if (loading) {
			page--
			adapter?.loadMoreFail()
		}
	}

	override fun showPage(page: Int) {
		// Shows the given number as the finish row's right-hand text.
		findViewCached<MyKeyValueInputView>(R.id.mkvFinish)!!.setRightText(page.toString())
	}

	override fun showEmpty() {

	}

	/**
	 * A refresh also reloads the count only when the finish row is visible.
	 */
	fun loadData(isLoadMore: Boolean) {
		if (isLoadMore) {
			page++
		} else {
			page = 1
			if (!hideFinish) {
				presenter?.loadInspectionCount()
			}
		}
		// The last flag is true only for a non-load-more call made while the layout is not already
		// refreshing and the fragment is visible.
		presenter?.loadInspectionList(isLoadMore, page.toString(), pageSize.toString(),
				cpStatus, !isLoadMore && findViewCached<SmartRefreshLayout>(R.id.refreshLayout)!!.state != RefreshState.Refreshing && isVisible)
	}

	override fun onLazyInitView(savedInstanceState: Bundle?) {
		super.onLazyInitView(savedInstanceState)
		// The first load waits for lazy init rather than running in onViewCreated.
		loadData(false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		hideFinish = arguments?.getBoolean("arg_is_hide_finish") ?: true
		cpStatus = arguments?.getString("arg_cp_status") ?: "2"
		initViews()
		registerEventListener()
	}

	override fun createPresenter(): InspectionPresenter {
		return InspectionPresenter(context!!)
	}

	override fun getLayoutId() = R.layout.fragment_my_inspection_child

	override fun onDestroyView() {
		super.onDestroyView()
		releaseViews()
	}

	override fun releaseViews() {
		viewCache?.clear()
	}

	/**
	 * view缓存
	 **/
	private var viewCache: HashMap<Int, View?>? = null
	/**
	 * A missing root view gives null; results go through an unchecked cast, so a wrong T fails
	 * where the value is used.
	 */
	fun <T : View> findViewCached(id: Int): T? {
		if (viewCache == null) {
			viewCache = hashMapOf()
		}
		var cached = viewCache!![id]
		if (cached == null) {
			val root = view ?: return null
			cached = root.findViewById<View>(id)
			viewCache!![id] = cached
		}
		return cached as T?
	}

}
