/*
 * Shows a paged, endlessly scrolling list of explosion-proof activities and opens a tapped entry's
 * heaUrl in a web view fragment. onCreate requests page 1 before the view exists, initView then
 * builds the adapter over dataList, and each load-more calls loadNextPage. Replies go to
 * onDataLoaded; errors and non-zero codes go to onLoadFailed, which rolls pageIndex back.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.view

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.explosionProof.adapter.ExplosionProofActivityAdapter
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofActivityBean
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.ClickUtils
import kotlinx.android.synthetic.main.fragment_explosion_proof_list.*

class ExplosionProofActivityListFragment : BaseBackFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = ExplosionProofActivityListFragment()
    }

    // Last page requested, counted from 1, with 0 meaning none yet; it stays raised only for pages
    // that succeed.
    private var pageIndex = 0
    private var totalCount = 0
    private var adapter: ExplosionProofActivityAdapter? = null
    private val pageSize = 10
    override fun getLayoutId(): Int = R.layout.fragment_explosion_proof_list
    private val dataList = arrayListOf<ExplosionProofActivityBean>()

    // The pageIndex parameter shadows the field, but loadNextPage increments the field first, so
    // both hold the same value.
    private fun requestList(pageIndex: Int, pageNum: Int) {
        RetrofitApis.getEPActivityList(
            pageIndex.toString(),
            pageNum.toString(),
            object :
                MyObserver<BaseResult<BaseResultItems<List<ExplosionProofActivityBean>>>>(
                    context,
                    this.pageIndex == 1
                ) {
                override fun next(t: BaseResult<BaseResultItems<List<ExplosionProofActivityBean>>>) {
                    if (t.codeIsZero()) {
                        onDataLoaded(t.data)
                    } else {
                        onLoadFailed()
                    }
                }

                override fun error(e: Throwable) {
                    onLoadFailed()
                }
            })
    }

    private fun initView() {
        leftArrow.setOnClick { pop() }
        centerTitle.text = "防爆活动"

        rvList.layoutManager = LinearLayoutManager(context)
        val adapterT = ExplosionProofActivityAdapter(R.layout.item_explosion_activity_cover, dataList)

        adapterT.bindToRecyclerView(rvList)

        // position indexes dataList directly, which matches because the adapter is built over that
        // same list.
        adapterT.setOnItemClickListener { _, _, position ->
            if (!ClickUtils.isFastClick()) {
                start(
                    MyWebViewFragment.FACTORY.newInstanceWithCert(
                        "",
                        dataList[position].heaUrl
                    )
                )
            }
        }

        adapterT.setOnLoadMoreListener({ loadNextPage() }, rvList)
        adapterT.setPreLoadNumber(5)
        adapter = adapterT
    }

    private fun loadNextPage() {
        requestList(++pageIndex, pageSize)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before onViewCreated, so a reply that arrives before initView finds adapter
        // null and only fills dataList.
        loadNextPage()
    }

    fun onLoadFailed() {
        // Example: page 3 fails, pageIndex drops to 2, and the next load-more asks for page 3
        // again.
        if (pageIndex > 0) {
            pageIndex--
        }
        adapter?.loadMoreFail()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun onDataLoaded(items: BaseResultItems<List<ExplosionProofActivityBean>>) {
        dataList.addAll(items.items)
        adapter?.notifyDataSetChanged()
        adapter?.loadMoreComplete()
        totalCount = items.total_count
        // With total_count 23 and pages of 10, paging stays open after page 2 (20 < 23) and ends
        // after page 3 (23 <= 23).
        if (totalCount <= dataList.size) {
            adapter?.loadMoreEnd()
        }
    }
}
