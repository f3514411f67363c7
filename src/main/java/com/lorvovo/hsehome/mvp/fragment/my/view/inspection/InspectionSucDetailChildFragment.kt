/*
 * Shows a paged, searchable list of inspection records filtered by the cpStatus argument.
 * onViewCreated reads that argument, wires the search box and adapter, and subscribes to the event
 * bus; onActivityCreated then starts the first load. loadData sends the request and passes the
 * reply to showData or onDataLoadFailed, which share pageIndex and dataList with the adapter.
 * Integer event 17006 reloads at once while the fragment is visible; otherwise it sets
 * needsReload, which onSupportVisible acts on later. Tapping a row posts a StartFragmentEvent that
 * opens the record's detail page.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.inspection

import android.os.Bundle
import org.jetbrains.anko.support.v4.withArguments
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.adapter.InspectionProjectAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionDetailBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.SpanUtils
import kotlinx.android.synthetic.main.fragment_inspection_suc_detail_child.*

class InspectionSucDetailChildFragment : BaseStatisticsFragment() {

    // Backing list handed to the adapter: a refresh clears and refills it, and a load-more appends
    // to it, so its size is the number of rows loaded so far.
    private val dataList = arrayListOf<InspectionDetailBean>()

    private var searchKeyword: String? = null

    // Page numbers start at 1. A load-more raises this before the request and lowers it again if
    // the request fails.
    private var pageIndex: Int = 1
    private var pageSize = 20
    private var totalCount: Int = 0
    private var cpStatus: String? = null

    private var adapter: InspectionProjectAdapter? = null
    // needsReload holds back a reload requested while hidden, and resumed tracks visibility;
    // onSupportVisible and onSupportInvisible keep the two in step.
    private var needsReload = false
    private var resumed = false

    companion object {
        private const val ARG_CP_STATUS = "arg_cp_status"

        /**
         * cpStatus goes into the fragment arguments, so onViewCreated reads it back rather than
         * taking it from the constructor.
         */
        fun newInstance(cpStatus: String? = null): InspectionSucDetailChildFragment {
            return InspectionSucDetailChildFragment().apply {
                this.withArguments(ARG_CP_STATUS to cpStatus)
            }
        }
    }

    override fun getLayoutId() = run {
        R.layout.fragment_inspection_suc_detail_child
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Clearing text that is already empty reports before = 0 to the TextWatcher, so it does
        // not start a second load alongside the one below.
        etSearch.setText("")
        loadData(false)
    }

    // The query sent is the current etSearch text, with empty text sent as null; searchKeyword is
    // not read here.
    private fun loadData(loadMore: Boolean, isCheckLogin: Boolean? = false) {
        val index = if (!loadMore) {
            pageIndex = 1
            "1"
        } else {
            // Pre-increment: after page 1 the first load-more requests "2" and leaves pageIndex at
            // 2.
            val nextPageIndex = (++pageIndex)
            nextPageIndex.toString()
        }
        RetrofitApis.getInspectionSucDetail(
            index, pageSize.toString(),
            cpStatus,
            etSearch.text.toString().takeIf { it.isNotEmpty() },
            object : MyObserver<BaseResult<BaseResultItems<List<InspectionDetailBean>>>>(context!!, isCheckLogin == true) {
                override fun next(result: BaseResult<BaseResultItems<List<InspectionDetailBean>>>) {
                    // A non-zero code is treated like a network error for paging, and the server
                    // message is shown.
                    if (result.codeIsZero()) {
                        showData(loadMore, result.data)
                    } else {
                        onDataLoadFailed(loadMore)
                        showToast(result.message)
                    }
                }

                override fun error(t: Throwable) {
                    onDataLoadFailed(loadMore)
                    showResToast(R.string.load_data_fail)
                }
            }
        )
    }

    // Only a failed load-more is rolled back. For example, a failed page 3 returns pageIndex to 2
    // so the retry asks for page 3 again; a failed refresh leaves the list unchanged.
    private fun onDataLoadFailed(loadMore: Boolean) {
        if (loadMore) {
            pageIndex--
            adapter?.loadMoreFail()
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        resumed = true
        // Clear the flag once the reload is sent, so each pending request reloads only once.
        if (needsReload) {
            loadData(false, true)
            needsReload = false
        }
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        resumed = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before onActivityCreated, so the first request already carries cpStatus.
        cpStatus = arguments?.getString(ARG_CP_STATUS)
        initViews()
        registerClearEvent()
    }

    private fun registerClearEvent() {
        // Receives every event type, and the subscription ends with the fragment's composite
        // disposable.
        EventBus.subscribe(Any::class.java, getCompositeDisposable(), object : EventBus.EventCallback<Any> {
            override fun onError(t: Throwable) {
                Logger.e(t)
            }

            override fun onEvent(event: Any) {
                when (event) {
                    // Reset the search and reload the list
                    17006 -> {
                        etSearch.setText("")
                        searchKeyword = null
                        // A hidden fragment only records the request, and the reload runs on its
                        // next onSupportVisible.
                        if (resumed) loadData(false)
                        else needsReload = true
                    }
                }
            }
        })
    }

    private fun initViews() {
        etSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(tv: TextView?, action: Int, ev: KeyEvent?): Boolean {
                // Search with empty text only clears the keyword without loading; returning true
                // consumes the action either way.
                if (action == EditorInfo.IME_ACTION_SEARCH) {
                    if (etSearch.text.toString().isNotEmpty()) {
                        searchKeyword = etSearch.text.toString()
                        loadData(false, true)
                    } else searchKeyword = null
                    return true
                }

                return false
            }
        })

        etSearch.setOnClickListener {
            etSearch.isCursorVisible = true
        }

        ivDeleteInput.setOnClickListener {
            searchKeyword = null
            etSearch.setText("")
        }

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Fires when text is wiped, such as "abc" going to "" (before = 3), whether by
                // typing or by ivDeleteInput, and reloads the unfiltered list.
                if (before > 0 && s.toString().isEmpty()) loadData(false)
            }

            override fun afterTextChanged(s: Editable?) {
                ivDeleteInput.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })

        etSearch.hint = SpanUtils().apply {
            appendImage(R.drawable.icon_edit_search)
            append("")
        }.create()
        adapter = InspectionProjectAdapter(R.layout.item_inspection_project, dataList).apply {
            this.setKeyword(null)
            rvList.layoutManager = LinearLayoutManager(context)
            bindToRecyclerView(rvList)
            setEmptyView(R.layout.empty_standard, rvList)
            onItemClickListener = ItemClickListener(this)
            setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                override fun onLoadMoreRequested() = loadData(true)
            }, rvList)
            // Asks for the next page when the list is 5 rows from its end.
            setPreLoadNumber(5)
        }
    }

    fun showData(loadMore: Boolean, data: BaseResultItems<List<InspectionDetailBean>>) {
        if (loadMore) {
            dataList.addAll(data.items)
            adapter?.notifyDataSetChanged()
        } else {
            pageIndex = 1
            dataList.clear()
            dataList.addAll(data.items)
            // A refresh resets paging and replaces all rows.
            adapter?.setNewData(dataList)
        }
        adapter?.loadMoreComplete()
        totalCount = data.total_count
        // With total_count 45 and pageSize 20, 20 and then 40 rows keep paging open; at 45 rows
        // loadMoreEnd stops further requests.
        if (totalCount <= dataList.size) adapter?.loadMoreEnd()
    }

    private class ItemClickListener(val listAdapter: InspectionProjectAdapter) : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
            // Reads the row from listAdapter.data and casts it to InspectionDetailBean, because
            // the callback's adapter parameter is typed as Any.
            EventBus.post(StartFragmentEvent(InspectionProjectDetailFragment.newInstance((listAdapter.data[position] as InspectionDetailBean).cpId, "")))
        }
    }

    override fun releaseViews() {
    }
}
