/*
 * Shows a paged list of products released by a user or a company inside a parent information
 * screen, ten items per page. initData sets the title, builds the adapter through initAdapter and
 * requests page one. The adapter's load-more callback advances pageIndex and asks for the next
 * page. Each reply goes from requestProducts either to appendProducts or, on a non-zero code or
 * failure, to handleLoadError. products, totalCount and pageIndex are the state shared by these
 * callbacks, and every response updates them.
 */
package com.lorvovo.hsehome.mvp.fragment.safer.view.child

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.adapter.ProductAdapter
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductItemBean
import com.lorvovo.hsehome.mvp.fragment.product.view.ProductDetailNewFragment
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferCompanyInformationFragment
import com.lorvovo.hsehome.mvp.fragment.safer.view.SaferPersonInformationFragment
import com.lorvovo.hsehome.util.EventBus

class SaferProductFragment : BaseStatisticsFragment() {
    override fun releaseViews() {}


    /**
     * 分页
     * 总记录数
     */
    private var totalCount: Int = 0

    /**
     * adapter
     */
    private var adapter: ProductAdapter? = null

    /**
     * 商品数据
     */
    var products: ArrayList<ProductItemBean>? = null
        private set

    /**
     * 当前页码
     */
    var pageIndex = 1

    /**
     * 每页条数
     */
    private val pageSize = 10

    /**
     * 布局id
     */
    private val layoutId = R.layout.fragment_safer_product

    /**
     * 获取布局id
     * @return Int
     */
    override fun getLayoutId() = layoutId

    /**
     * 初始化控件
     */
    private fun initAdapter() {
        // products starts empty before the first request, so appendProducts and the click listener
        // always work on a non-null list.
        products = arrayListOf()
        adapter = ProductAdapter(R.layout.item_safer_product, products).apply {
            requireView().findViewById<RecyclerView>(R.id.rvSaferProduct).layoutManager = LinearLayoutManager(_mActivity)
            bindToRecyclerView(requireView().findViewById(R.id.rvSaferProduct))
            // The empty view is inflated with the RecyclerView as parent but not attached, so it
            // takes its layout params from the list while the adapter decides when to show it.
            val view = layoutInflater.inflate(com.lorvovo.hsehome.R.layout.incloud_empty_list, requireView().findViewById<RecyclerView>(R.id.rvSaferProduct), false)
            val txt: TextView = view.findViewById(R.id.tvDes)
            txt.text = getString(R.string.empty_material)
            setEmptyView(view)
            setOnLoadMoreListener({
                // More pages are requested only while fewer items are loaded than the server's
                // total, and a null list counts as zero. With a total of 23, loads go to pages 2
                // and 3, then stop at 23 items.
                if (this@SaferProductFragment.products?.size ?: 0 < totalCount) {
                    // pageIndex is raised before the call because requestProducts reads it, and
                    // handleLoadError lowers it again if that page fails.
                    pageIndex++
                    requestProducts(isLoadMore = true)
                }
            }, requireView().findViewById(R.id.rvSaferProduct))
            setPreLoadNumber(5)
            // position indexes products directly, so this list must stay in step with what the
            // adapter shows.
            setOnItemClickListener { _, _, position ->
                EventBus.post(StartFragmentEvent(ProductDetailNewFragment.newInstance(this@SaferProductFragment.products!![position].hdId)))
            }
        }
    }

    /**
     * 初始化,请求数据
     * @param savedInstanceState Bundle?
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // arg_title is put there by newInstance, and a missing value becomes an empty string.
        val title = arguments?.getString("arg_title") ?: ""
        setExtraParams(title)
        // The adapter and list are set up before the first request so that its reply has a view to
        // fill.
        initAdapter()
        requestProducts(false)
    }

    /**
     * 请求商品数据
     * @param isLoadMore Boolean 是否加载更多
     */
    private fun requestProducts(isLoadMore: Boolean) {
        val observer = object : MyObserver<BaseResult<BaseResultItems<List<ProductItemBean>>>>(context, !isLoadMore) {
            override fun next(result: BaseResult<BaseResultItems<List<ProductItemBean>>>) {
                // Only a zero result code counts as success, and any other code takes the same
                // path as a network error.
                if (result.codeIsZero()) {
                    // total_count is refreshed from every page, and appendProducts compares
                    // against it to decide whether more pages follow.
                    totalCount = result.data.total_count
                    appendProducts(isLoadMore, result.data.items)
                } else
                    handleLoadError(isLoadMore)
            }

            override fun error(e: Throwable) {
                handleLoadError(isLoadMore)
            }
        }

        // toPersonal chooses both the owner type and which parent supplies the id. The parent
        // fragment must be the matching class or the cast throws, and a missing id is sent as an
        // empty string.
        if (arguments?.getBoolean("toPersonal") == true)
            RetrofitApis.releasedProduct("user",
                    (parentFragment as SaferPersonInformationFragment).getUid() ?: "",
                    pageIndex.toString(),
                    pageSize.toString(),
                    observer)
        else
            RetrofitApis.releasedProduct("company",
                    (parentFragment as SaferCompanyInformationFragment).uid ?: "",
                    pageIndex.toString(),
                    pageSize.toString(),
                    observer)
    }

    /**
     * 处理请求失败
     * @param isLoadMore Boolean 是否加载更多
     */
    private fun handleLoadError(isLoadMore: Boolean) {
        // A failed first page changes no state. Only a load-more failure rolls back pageIndex, so
        // a retry asks for the same page again.
        if (isLoadMore) {
            --pageIndex
            adapter?.loadMoreFail()
        }
    }

    /**
     * 追加产品信息
     * @param isLoadMore Boolean 是否加载更多
     * @param result List<ProductItemBean> 返回的产品信息
     */
    private fun appendProducts(isLoadMore: Boolean, result: List<ProductItemBean>) {
        // A first-page load replaces the list, while load-more appends to it.
        if (!isLoadMore)
            products?.clear()
        products?.addAll(result)
        adapter?.notifyDataSetChanged()
        // With a total of 10, the first page of 10 items ends load-more at once. With a total of
        // 23, sizes 10 and 20 keep it open and 23 ends it.
        if (products?.size!! < totalCount) {
            adapter?.loadMoreComplete()
        } else {
            adapter?.loadMoreEnd()
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Both values go into the arguments bundle so they survive fragment recreation, and initData
     * and requestProducts read them back by these same keys.
     */
    companion object FACTORY {
        @JvmStatic
        fun newInstance(toPersonal: Boolean, mTitleText: String): SaferProductFragment {
            val fragment = SaferProductFragment()
            val bundle = Bundle()
            bundle.putBoolean("toPersonal", toPersonal)
            bundle.putString("arg_title", mTitleText)
            fragment.arguments = bundle
            return fragment
        }
    }
}
