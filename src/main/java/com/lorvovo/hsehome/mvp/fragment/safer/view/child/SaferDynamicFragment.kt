/*
 * Shows a paged feed of activity items for a person or a company: it requests pages from
 * RetrofitApis, labels the items with dates, inserts year separator rows and hands the result to a
 * SaferDynamicAdapter with load-more support. Whether to query by user or by company depends on
 * whether the parent is a SaferPersonInformationFragment; any other parent is cast to
 * SaferCompanyInformationFragment. The fields page, lastYear, lastMonth and lastDay persist
 * between responses, so date labels and separators continue correctly across page boundaries.
 * setupRecyclerView must run before the first loadDynamicList, because the callbacks write into
 * dynamicList and adapter.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.view.child

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.product.view.ProductDetailNewFragment
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferInfoDynamic
import com.lorvovo.hsehome.mvp.fragment.safer.bean.SaferInfoDynamicListResult
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferCompanyInformationFragment
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferPersonInformationFragment
import com.lorvovo.hsehome.mvp.fragment.talk.view.TalkDetailFragment
import com.lorvovo.hsehome.adapter.SaferDynamicAdapter
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.TimeUtils
import kotlinx.android.synthetic.main.fragment_safer_dynamic.*
import java.text.DecimalFormat
import java.util.Calendar

/**
 * @功能说明：安防动态
 */
class SaferDynamicFragment : BaseStatisticsFragment() {
    override fun releaseViews() {}



    /**
     * This is the same list instance passed to the adapter, so it is changed in place and the
     * adapter is notified afterwards; it is null until setupRecyclerView runs.
     */
    var dynamicList: java.util.ArrayList<SaferInfoDynamic>? = null
        private set
    /**
     * Page numbers start at 1. The page is raised before each load-more request and lowered again
     * if that request fails.
     */
    var page: Int = 1
    private var adapter: SaferDynamicAdapter? = null
    private val pageSize = 10
    /**
     * Starting at the current year means the first items from this year get no separator, while
     * the first item from any other year does.
     */
    private var lastYear = Calendar.getInstance().get(Calendar.YEAR)
    /**
     * A value of 0 never matches a real date, so the first processed item always receives a day
     * label.
     */
    private var lastMonth = 0
    private var lastDay = 0
    override fun getLayoutId(): Int {
        return R.layout.fragment_safer_dynamic
    }

    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        val title = arguments?.getString(ARG_TITLE) ?: ""
        // The title comes from the arguments set by newInstance; it is empty if none was given.
        setExtraParams(title)
        setupRecyclerView()
        loadDynamicList(false)
    }

    private fun setupRecyclerView() {
        dynamicList = java.util.ArrayList()
        val adapter = SaferDynamicAdapter(dynamicList)
        this@SaferDynamicFragment.adapter = adapter
        rvSaferDynamic.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(rvSaferDynamic)
        adapter.setEmptyView(
            R.layout.incloud_empty_list, rvSaferDynamic
        )
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                ++page
                loadDynamicList(true)
            }
        }, rvSaferDynamic)
        // Load-more fires when the user scrolls within 5 items of the end of the list.
        adapter.setPreLoadNumber(5)
        adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // The position indexes dynamicList directly. Any view type other than these five,
                // for example a year separator, does nothing when clicked.
                val type = adapter.getItemViewType(i)
                if (type == SaferDynamicAdapter.pubProductType) {
                    EventBus.post(StartFragmentEvent(ProductDetailNewFragment.newInstance(dynamicList!![i].objectId)))
                } else if (type == SaferDynamicAdapter.commentProductType) {
                    EventBus.post(StartFragmentEvent(ProductDetailNewFragment.newInstance(dynamicList!![i].objectId)))
                } else if (type == SaferDynamicAdapter.pubTalkType) {
                    EventBus.post(StartFragmentEvent(TalkDetailFragment.newInstance(dynamicList!![i].objectId)))
                } else if (type == SaferDynamicAdapter.commentTalkType) {
                    EventBus.post(StartFragmentEvent(TalkDetailFragment.newInstance(dynamicList!![i].objectId)))
                } else if (type == SaferDynamicAdapter.likeCommentTalkType) {
                    EventBus.post(StartFragmentEvent(TalkDetailFragment.newInstance(dynamicList!![i].objectId)))
                }
            }

        }
    }

    private fun loadDynamicList(loadMore: Boolean) {
        val observer = object : MyObserver<BaseResult<SaferInfoDynamicListResult>>(context, false) {
            override fun next(result: BaseResult<SaferInfoDynamicListResult>) {
                if (result.codeIsZero()) {
                    processDynamicList(result.data.items, loadMore)
                } else {
                    onLoadFailed(loadMore)
                }
            }

            override fun error(e: Throwable) {
                onLoadFailed(loadMore)
            }
        }
        // Exactly one ID is real and the other is sent as "0"; a null uid in either parent fails
        // at the !!.
        when (parentFragment) {
            is SaferPersonInformationFragment -> {
                val userId = (parentFragment as SaferPersonInformationFragment).getUid()!!
                RetrofitApis.getSaferInfoDynamicList(userId, "0", page.toString(), pageSize.toString(), "0", observer)
            }
            else -> {
                val cid = (parentFragment as SaferCompanyInformationFragment).uid!!
                RetrofitApis.getSaferInfoDynamicList("0", cid, page.toString(), pageSize.toString(), "0", observer)
            }
        }
    }

    /**
     * The initial load has nothing to undo. A failed load-more restores the page so the next
     * attempt requests the same page again.
     */
    private fun onLoadFailed(loadMore: Boolean) {
        if (loadMore) {
            --page
            adapter?.loadMoreFail()
        }
    }


    private fun showList(loadMore: Boolean, list: List<SaferInfoDynamic>) {
        // A non-load-more response replaces the whole list, while a load-more response appends to
        // it.
        if (!loadMore) dynamicList?.clear()
        dynamicList?.addAll(list)
        adapter?.notifyDataSetChanged()
        // The emptiness check uses the list after separators were added. An empty page ends
        // load-more for good.
        if (!list.isEmpty()) {
            adapter?.loadMoreComplete()
        } else {
            adapter?.loadMoreEnd()
        }
    }

    private fun processDynamicList(list: List<SaferInfoDynamic>, loadMore: Boolean) {
        val calendar = Calendar.getInstance()
        val yearIndexMap = mutableMapOf<Int, Int>()
        list.forEachIndexed { index, saferInfoDynamic ->
            val date = TimeUtils.toDate(saferInfoDynamic.time.toLong().times(1000))
            calendar.time = date
            // The year is recorded against the item's index in the page. The month and day are
            // reset so that the first item of the new year always gets a label.
            if (lastYear != calendar.get(Calendar.YEAR)) {
                lastYear = calendar.get(Calendar.YEAR)
                yearIndexMap[index] = lastYear
                lastMonth = 0
                lastDay = 0
            }
            val month = calendar.get(Calendar.MONTH)
            val monthTemp = month + 1
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            // Only the first item of each calendar day gets a label; for items dated 5 Mar, 5 Mar
            // and 4 Mar, only the first and third are set.
            if (lastMonth != monthTemp || lastDay != day) {
                lastMonth = monthTemp
                lastDay = day
                // 两位日期在前，月份在后，例如 "053月"
                saferInfoDynamic.monthDay =
                    StringBuilder().append(DecimalFormat("00").format(lastDay)).append(lastMonth.toString())
                        .append("月").toString()

            }
        }

        val dynamicList = list.toMutableList()
        // 插入年份分隔项，前面已插入的分隔项会使后面的位置后移
        var inserted = 0
        // mutableMapOf keeps insertion order, so the indices come in ascending order. For example,
        // separators at indices 0 and 3 land at positions 0 and 4.
        yearIndexMap.forEach { (t, u) ->
            val yearDynamic = SaferInfoDynamic(type = "6", year =u)
            dynamicList.add(t + inserted, yearDynamic)
            inserted++
        }
        showList(loadMore, dynamicList)
    }

    companion object {
        private const val ARG_TITLE = "arg_title"
        @JvmStatic
        fun newInstance(mTitleText: String) =
            SaferDynamicFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, mTitleText)
                }
            }
    }
}
