/*
 * Shows a paged list of explosion-proof service entries fetched through
 * RetrofitApis.getEPServiceList, and opens ExplosionProofServiceFragment for a tapped entry. Page
 * 1 is requested from onLazyInitView, and each later page comes from the adapter's load-more
 * callback; both paths go through loadNextPage. The adapter is built on serviceList itself, so
 * responses are appended straight to that list. A failed or non-zero-code response rolls page
 * back, so the next load-more asks for the same page again.
 */
package com.lorvovo.hsehome.mvp.fragment.explosionProof.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.explosionProof.adapter.ExplosionProofServiceAdapter
import com.lorvovo.hsehome.mvp.fragment.explosionProof.bean.ExplosionProofServiceBean
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.ClickUtils
import kotlin.jvm.JvmStatic

class ExplosionProofServiceListFragment : BaseBackFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = ExplosionProofServiceListFragment()
    }

    override fun getLayoutId(): Int = layout

    private val layout by lazy { R.layout.fragment_explosion_proof_list }

    private val pageSize: Int = 10
    /**
     * Starts at 0 so the first loadNextPage requests page 1; afterwards it holds the number of the
     * last page requested.
     */
    private var page: Int = 0
    private var adapter: ExplosionProofServiceAdapter? = null
    private val serviceList = arrayListOf<ExplosionProofServiceBean>()

    /**
     * The server's total, compared with serviceList.size to decide when load-more should stop.
     */
    private var totalCount = 0

    override fun onLazyInitView(bundle: Bundle?) {
        super.onLazyInitView(bundle)
        loadNextPage()
    }

    private fun loadNextPage() {
        // Incremented before the request, so the sequence is 1, 2, 3…; onLoadFailed undoes this
        // step.
        page++
        requestServiceList(page, pageSize)
    }

    private fun requestServiceList(pageNo: Int, pageSize: Int) {
        // The MyObserver flag is true only for the page-1 request.
        RetrofitApis.getEPServiceList(pageNo.toString(), pageSize.toString(), "1", object :
            MyObserver<BaseResult<BaseResultItems<List<ExplosionProofServiceBean>>>>(getContext(), page==1){
            override fun next(t: BaseResult<BaseResultItems<List<ExplosionProofServiceBean>>>) {
                // A response with a non-zero code is handled the same way as a network error.
                if (t.codeIsZero()) {
                    onServiceListLoaded(t.data)
                } else {
                    onLoadFailed()
                }
            }

            override fun error(e: Throwable) {
                onLoadFailed()
            }

        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClick {
            this@ExplosionProofServiceListFragment.pop()
        }
        requireView().findViewById<TextView>(R.id.centerTitle).text = "防爆服务"

        // The adapter shares serviceList, so addAll plus notifyDataSetChanged is enough to show
        // new rows.
        adapter = ExplosionProofServiceAdapter(R.layout.item_explosion_proof_service, serviceList)
        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(getContext())
        adapter!!.bindToRecyclerView(requireView().findViewById(R.id.rvList))

        adapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // Ignore repeated fast taps
                if (ClickUtils.isFastClick()) return
                // Indexing serviceList by position works because it is the adapter's own data
                // list.
                this@ExplosionProofServiceListFragment.start(
                    ExplosionProofServiceFragment.newInstance(serviceList[position])
                )
            }
        })

        adapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadNextPage()
            }

        }, requireView().findViewById(R.id.rvList))
        // Asks for the next page while 5 items are still left to scroll.
        adapter!!.setPreLoadNumber(5)
    }

    fun onLoadFailed() {
        // The guard keeps page from going below 0; for example, a failure on page 3 resets it to
        // 2, so the retry asks for 3 again.
        if (page > 0) {
            page--
        }
        adapter?.loadMoreFail()
    }

    fun onServiceListLoaded(result: BaseResultItems<List<ExplosionProofServiceBean>>) {
        serviceList.addAll(result.items)
        adapter?.notifyDataSetChanged()
        adapter?.loadMoreComplete()
        // Example: total_count 23 with pageSize 10 gives 10, 20, then 23 items, and at 23 the
        // check below ends load-more.
        totalCount = result.total_count

        if (totalCount <= serviceList.size) {
            adapter?.loadMoreEnd()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
