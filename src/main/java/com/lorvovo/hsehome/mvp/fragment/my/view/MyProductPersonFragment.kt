/*
 * Shows the user's material page. It has three counters (published, collected, bought), a list of
 * product sorts, and entries that open the matching list or sort screens. onViewCreated first asks
 * for the pending-review document count, then wires the views, then fires the statistics and
 * sort-list loads, then subscribes to the event bus. productSorts is shared by reference with
 * productAdapter, so each reload refills it in place and notifies the adapter. An event equal to
 * 16000 repeats both loads.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.adapter.ProductSortAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.NoCheckDocumentCountBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ProductSortBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ProductStatisBean
import com.lorvovo.hsehome.mvp.fragment.my.view.product.MyProductListFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.product.MyProductSortDetailFragment
import com.lorvovo.hsehome.mvp.fragment.my.view.product.ProductSortFragment
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.setOnClickIsLoginIn
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.ClickUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.pop.PopDocumentHint

class MyProductPersonFragment : BaseBackFragment() {
    private val layout by lazy { R.layout.fragment_my_product_person }
    private var productAdapter: ProductSortAdapter? = null
    private val productSorts = arrayListOf<ProductSortBean>()
    /**
     * Starts as an empty ProductSortBean and is replaced by the sort labelled "noca" when the
     * manage entry is tapped after sorts have loaded.
     */
    private var selectedSort = ProductSortBean()

    override fun getLayoutId(): Int = layout

    /**
     * 查询是否有待审核的文档
     */
    private fun checkNoCheckDocuments() {
        // Only a success code with a count above zero shows the hint popup. A failure code shows
        // the server message, and transport errors are ignored.
        RetrofitApis.getNoCheckDocumentCount(object : MyObserver<BaseResult<NoCheckDocumentCountBean>>(context, true) {
            override fun next(result: BaseResult<NoCheckDocumentCountBean>) {
                if (result.codeIsZero()) {
                    if (result.data.nocheckDocumentCount > 0) {
                        PopDocumentHint(context!!).showPopupWindow()
                    }
                } else {
                    showToast(result.message)
                }
            }

            override fun error(e: Throwable) {
            }
        })
    }

    private fun loadProductSortList(showLoading: Boolean) {
        // The showLoading flag goes to MyObserver's second argument, so the first load shows a
        // loading indicator and event-driven reloads do not.
        RetrofitApis.getProductSortList("1", object : MyObserver<BaseResult<BaseResultItems<List<ProductSortBean>>>>(context, showLoading) {
            override fun next(result: BaseResult<BaseResultItems<List<ProductSortBean>>>) {
                if (result.codeIsZero()) {
                    // Clearing before adding makes a reload replace the rows rather than append to
                    // them; the adapter is notified only if initView has already created it.
                    productSorts.clear()
                    productSorts.addAll(result.data.items)
                    productAdapter?.notifyDataSetChanged()
                } else {
                    showToast(result.message)
                }
            }

            override fun error(e: Throwable) {}
        })
    }

    /**
     * 查询商品统计信息
     */
    private fun loadProductStatistics() {
        RetrofitApis.getProductStatis(object : MyObserver<BaseResult<ProductStatisBean>>(context, true) {
            override fun next(result: BaseResult<ProductStatisBean>) {
                if (result.codeIsZero()) {
                    val bean = result.data
                    // The reply can arrive after the view is destroyed, and requireView() would
                    // then throw, so the update stops here; the counts are shown exactly as
                    // received.
                    if (view == null) return
                    requireView().findViewById<TextView>(R.id.tvPublishCount).text = bean.ustsPostDocCount
                    requireView().findViewById<TextView>(R.id.tvCollectCount).text = bean.ustsLikeDocCount
                    requireView().findViewById<TextView>(R.id.tvBuyCount).text = bean.ustsBuyDocCount
                } else {
                    showToast(result.message)
                }
            }

            override fun error(e: Throwable) {}
        })
    }

    /**
     * 订阅事件
     */
    private fun subscribeEvents() {
        //收到 16000 事件后，重新查询统计和列表
        EventBus.subscribe(Any::class.java, disposables, object : EventBus.EventCallback<Any> {

            override fun onEvent(t: Any) {
                // t is Any, so only an Int equal to 16000 matches, and every other event, a Long
                // 16000 included, is ignored.
                if(t == 16000){
                    loadProductStatistics()
                    loadProductSortList(false)
                }
            }

            override fun onError(e: Throwable) {
                Logger.e(e)
                Logger.e(e.localizedMessage)
            }
        })
    }

    private fun initView() {
        val leftArrow = requireView().findViewById<ImageView>(R.id.leftArrow)
        setOnClick(leftArrow) {
            pop()
        }

        requireView().findViewById<TextView>(R.id.centerTitle).text = "我的资料"

        val llPublish = requireView().findViewById<LinearLayout>(R.id.llPublish)
        setOnClick(llPublish) {
            // The three entries open the same list screen, told apart only by the code passed to
            // newInstance: pub, col or buy.
            start(MyProductListFragment.newInstance("pub"))
        }
        val llCollect = requireView().findViewById<LinearLayout>(R.id.llCollect)
        setOnClick(llCollect) {
            start(MyProductListFragment.newInstance("col"))
        }
        val llBuy = requireView().findViewById<LinearLayout>(R.id.llBuy)
        setOnClick(llBuy) {
            start(MyProductListFragment.newInstance("buy"))
        }

        val tvManage = requireView().findViewById<TextView>(R.id.tvManage)
        setOnClickIsLoginIn(tvManage) {
            // Takes the first sort whose hcLabel is "noca"; if none matches or the list is empty,
            // selectedSort keeps its previous value. The sort screen opens either way, and only
            // through the login-checking click helper.
            if (productSorts.isNotEmpty()) {
                productSorts.find { it.hcLabel == "noca" }?.let { selectedSort = it }
            }
            start(ProductSortFragment.newInstance(true, ""))
        }

        // The adapter holds productSorts itself, so the loads must start after this line for
        // notifyDataSetChanged to reach it; onViewCreated keeps that order.
        productAdapter = ProductSortAdapter(R.layout.item_my_product_sort, productSorts)
        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(context)
        productAdapter!!.bindToRecyclerView(requireView().findViewById(R.id.rvList))
        productAdapter!!.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // position indexes productSorts directly, which matches the rows because adapter
                // and fragment share one list. The detail screen is requested by posting a
                // StartFragmentEvent rather than calling start(), and only when
                // ClickUtils.isFastClick() returns false.
                if(!ClickUtils.isFastClick()) {
                    EventBus.post(
                        StartFragmentEvent(
                            MyProductSortDetailFragment.newInstance(
                                productSorts[position].hcId,
                                productSorts[position].hcTitle
                            )
                        )
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The document-count check touches no views, so it may run before initView. The two loads
        // rely on initView having created the adapter.
        checkNoCheckDocuments()
        initView()
        loadProductStatistics()
        loadProductSortList(true)
        subscribeEvents()
    }

    companion object {

        @JvmStatic
        fun newInstance() = MyProductPersonFragment()
    }

}
