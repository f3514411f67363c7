/*
 * Shows the products of one subject as a paged list inside a parent page and opens a product's
 * detail when one is tapped. Nothing loads when the view is created: the owner calls loadProducts
 * with a subject id, which is kept in subjectId and reused by the load-more calls the adapter
 * triggers. showProducts replaces or extends productList, reports the server total to a parent
 * SubjectDetailFragment as the subject's documentCount, and ends load-more once every item is
 * present. handleLoadFailure steps the page back when a next page fails. Taps post a
 * StartFragmentEvent on EventBus instead of starting the page here.
 */
package com.lorvovo.hsehome.mvp.fragment.subject.view

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.product.view.ProductDetailNewFragment
import com.lorvovo.hsehome.mvp.fragment.subject.adapter.SubjectProductAdapter
import com.lorvovo.hsehome.mvp.fragment.subject.bean.SubjectProductBean
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.event.StartFragmentEvent

/**
 * Des: 商品列表界面
 */
class SubjectProductListFragment : BaseStatisticsFragment() {
    override fun releaseViews() {}


    private val layout by lazy { R.layout.fragment_subject_comment_list }

    override fun getLayoutId(): Int = layout

    companion object {
        @JvmStatic
        fun newInstance() = SubjectProductListFragment()
    }

    private var adapter: SubjectProductAdapter? = null
    private var productList = arrayListOf<SubjectProductBean>()
    private var pageIndex = 1
    private var pageSize = 20
    private var totalCount = 0

    private fun initView() {
        adapter = SubjectProductAdapter(R.layout.item_subject_product, productList)
        val rvList = requireView().findViewById<RecyclerView>(R.id.rvList)
        rvList.layoutManager = LinearLayoutManager(context)
        adapter!!.bindToRecyclerView(rvList)
        // Shown by the adapter while productList is empty, for example for a subject with no
        // products.
        adapter!!.setEmptyView(R.layout.empty_standard)
        adapter!!.setOnItemClickListener { _, _, position ->
            if (!ClickUtils.isFastClick()) {
                // Opens the detail page with the tapped row's moduleId; the fast-click check drops
                // repeated taps.
                EventBus.post(StartFragmentEvent(ProductDetailNewFragment.newInstance(productList[position].moduleId)))
            }
        }
        adapter!!.setOnLoadMoreListener({
            loadProducts(true)
        }, rvList)
        adapter!!.setPreLoadNumber(5)
    }

    private fun handleLoadFailure(loadMore: Boolean) {
        if (loadMore) {
            // Steps back so a retried load-more asks for the same page; a first-page failure needs
            // no undo because pageIndex was already set to 1.
            pageIndex--
            adapter?.loadMoreFail()
        }
    }

    /**
     * Last non-empty subject id passed to loadProducts, kept so load-more calls, which pass none,
     * query the same subject.
     */
    private var subjectId = ""

    fun showProducts(
        loadMore: Boolean,
        data: BaseResultItems<List<SubjectProductBean>>
    ) {
        (parentFragment as? SubjectDetailFragment)?.let {
            it.subject.documentCount = data.total_count
        }
        if (loadMore) {
            productList.addAll(data.items)
            adapter?.notifyDataSetChanged()
        } else {
            pageIndex = 1
            productList.clear()
            productList.addAll(data.items)
            adapter?.setNewData(productList)
        }
        totalCount = data.total_count
        adapter?.loadMoreComplete()
        // An empty first page with total_count 0 gives 0 <= 0, so load-more ends at once and the
        // empty view stays visible.
        if (totalCount <= productList.size) {// 数据全部加载完毕
            adapter?.loadMoreEnd()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun loadProducts(loadMore: Boolean, subjectId: String? = null) {
        // A null or empty id leaves the previous subject in place, which lets loadProducts(true)
        // continue the current subject.
        if (subjectId != null && subjectId.isNotEmpty()) {
            this.subjectId = subjectId
        }
        if (!loadMore) {
            // A fresh load jumps back to the top because the list is about to be replaced.
            view?.findViewById<RecyclerView>(R.id.rvList)?.smoothScrollToPosition(0)
            pageIndex = 1
        } else {
            pageIndex++
        }
        // 加载专题商品
        RetrofitApis.getSubjectProductList(
            this.subjectId,
            pageIndex.toString(),
            pageSize.toString(),
            object : MyObserver<BaseResult<BaseResultItems<List<SubjectProductBean>>>>(
                context!!, !loadMore
            ) {
                override fun next(result: BaseResult<BaseResultItems<List<SubjectProductBean>>>) {
                    if (result.codeIsZero()) {
                        showProducts(
                            loadMore,
                            result.data!!
                        )
                    } else {
                        handleLoadFailure(loadMore)
                        showToast(result.message)
                    }
                }

                override fun error(e: Throwable) {
                    handleLoadFailure(loadMore)
                    showResToast(R.string.load_data_fail)
                }
            }
        )
    }
}
