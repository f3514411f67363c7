/*
 * Shows a paged list of enterprise service requests and opens a detail page for a tapped row. The
 * first page is requested once the fragment is lazily initialised, and the adapter's load-more
 * callback requests each later page. The presenter answers through showRequests on success or
 * through setLoading on failure. The page counter, the requests list backing the adapter and
 * totalCount are the state these callbacks share.
 */
package com.lorvovo.hsehome.mvp.fragment.service.view

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.service.adapter.OfficialServiceAdapter
import com.lorvovo.hsehome.service.presenter.OfficialServiceListFragment
import com.lorvovo.hsehome.service.presenter.ServiceListPresenter
import com.lorvovo.hsehome.service.presenter2.OfficialServiceRequestPresenter
import com.lorvovo.hsehome.mvp.fragment.explosionProof.view.ExplosionProofDemandInfoFragment
import com.lorvovo.hsehome.mvp.fragment.service.bean.OfficialServiceRequest
import com.lorvovo.hsehome.util.ClickUtils
import kotlinx.android.synthetic.main.fragment_hse_service_enterprice_need.*

//企业更多需求列表fragment
class HSEServiceEnterpriceNeedFragment : OfficialServiceListFragment() {

    @get:JvmName("layoutIdValue")
    private val layoutId: Int by lazy { R.layout.fragment_hse_service_enterprice_need }

    private var adapter: OfficialServiceAdapter? = null
    // 1-based page number. loadPage advances it before each load-more request, and setLoading
    // steps it back when that request fails.
    private var page = 1
    private val pageSize = 10
    private var totalCount = 0
    private var requestType = "default"
    // Backs the adapter directly, so items appended here appear once notifyDataSetChanged runs.
    private val requests = ArrayList<OfficialServiceRequest>()

    companion object {
        @JvmStatic
        fun newInstance() =
            HSEServiceEnterpriceNeedFragment()
    }

    private fun initViews() {
        centerTitle.text = "更多需求"
        leftArrow.setOnClickListener { pop() }
        adapter =
                OfficialServiceAdapter(R.layout.item_hse_enterprise_need, requests)
        rvNeed.layoutManager = LinearLayoutManager(context)
        adapter!!.bindToRecyclerView(rvNeed)
        adapter!!.onItemClickListener =
                ItemClickListener(
                    adapter!!,
                    this
                )
        adapter!!.setOnLoadMoreListener({ loadPage(true) }, rvNeed)
        // Load-more fires while five items still lie below the visible rows, before the end of the
        // list is reached.
        adapter!!.setPreLoadNumber(5)
    }

    private fun loadPage(isLoadMore: Boolean) {
        if (isLoadMore) ++page else page = 1
        presenter?.loadList(isLoadMore, page, pageSize, requestType)
    }

    override fun createPresenter(): ServiceListPresenter = OfficialServiceRequestPresenter(context!!)

    override fun showRequests(isLoadMore: Boolean, data: BaseResultItems<MutableList<OfficialServiceRequest>>) {
        // Items are appended rather than replaced, so each page extends the list already shown.
        requests.addAll(data.items)
        adapter?.notifyDataSetChanged()
        adapter?.loadMoreComplete()
        totalCount = data.total_count
        // Stops further paging once every reported item is held. For example, with total_count 23
        // and a page size of 10, the third page brings the list to 23 items and ends loading.
        if (totalCount <= requests.size) adapter?.loadMoreEnd()
    }

    override fun setLoading(isLoadFail: Boolean) {
        if (isLoadFail) {
            // Undoes the increment from loadPage so the next load-more asks for the same page
            // again. For example, if page 3 fails, the counter returns to 2.
            --page
            adapter?.loadMoreFail()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        loadPage(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private class ItemClickListener(private val adapter: OfficialServiceAdapter, private val fragment: HSEServiceEnterpriceNeedFragment) :
        BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter1: BaseQuickAdapter<*, *>, view: View, position: Int) {
            if (!ClickUtils.isFastClick()) {
                // Reads from the listener's own adapter, which shares the requests list, so
                // position indexes the fragment's loaded items.
                val officialServiceRequest: OfficialServiceRequest = adapter.data[position] as OfficialServiceRequest
                fragment.start(ExplosionProofDemandInfoFragment.newInstance(officialServiceRequest.osrId.toString()))
            }
        }
    }
}
