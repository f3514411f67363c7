/*
 * Shows the member's purchased documents in a paged vertical list, loading pages from the server
 * and opening a product detail screen on tap. onViewCreated sets up the adapter and requests page
 * 1, and the adapter's load-more callback requests further pages. Responses go through fetchData
 * into handleData, which appends to or replaces the items list that the adapter shares. A
 * first-page response also posts the document total on the EventBus, and for members with status
 * "1" a header reporting today's remaining free downloads is added. pageIndex is advanced before
 * each load-more request and stepped back when it fails.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.member

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseStatisticsFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.adapter.ProductItemAdapter
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductItemBean
import com.lorvovo.hsehome.mvp.fragment.product.view.ProductDetailNewFragment
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.SpanUtils
import kotlinx.android.synthetic.main.fragment_member_purchased_product.*

class MemberPurchasedProductFragment : BaseStatisticsFragment() {
    private val layoutId = R.layout.fragment_member_purchased_product
    private lateinit var adapter: ProductItemAdapter

    private val items = ArrayList<ProductItemBean>()

    private var pageIndex = 1
    private var pageSize = 10

    private class ProductItemClickListener(private val productAdapter: ProductItemAdapter) : BaseQuickAdapter.OnItemClickListener {
        /**
         * Looks up the clicked bean in the adapter passed to the constructor and opens
         * ProductDetailNewFragment with its hdId.
         */
        override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, i: Int) {
            EventBus.post(StartFragmentEvent(ProductDetailNewFragment.newInstance((productAdapter.data[i] as ProductItemBean).hdId)))
        }
    }

    // Load-more appends and notifies the inserted range after any header; e.g. one header, 20
    // items held, 10 arrive gives start 1+30-10 = 21 and count 10. A non-empty first page replaces
    // items, while an empty first page changes nothing, so the empty view stays.
    private fun handleData(isLoadMore: Boolean, result: BaseResultItems<List<ProductItemBean>>) {
        if (isLoadMore) {
            items.addAll(result.items)
            adapter.notifyItemRangeInserted(adapter.headerLayoutCount + items.size - result.items.size, result.items.size)
            adapter.loadMoreComplete()
        } else {
            if (result.items.isNotEmpty()) {
                val bean = UserUtils.getSessionInfo()
                val memberInfo = bean?.userInfo?.member_info
                // The header is built only when member info exists and its status is "1".
                if (memberInfo != null && memberInfo.memStatus == "1") {
                    // A remaining count of 0 gives a plain "free downloads used up today" line.
                    // Any other count is built with SpanUtils so that only the number, padded with
                    // spaces, is drawn in the yellow colour.
                    val tvHeadContent = if (memberInfo.umpRestDocDownloadCount.toInt() == 0) {
                        "您今天免费下载积分资料权限已用完"
                    } else {
                        val sb = SpanUtils()
                        sb.append("您今天还有")
                            .append(" ${memberInfo.umpRestDocDownloadCount.toInt()} ")
                            .setForegroundColor(ContextCompat.getColor(context!!, R.color.standard_button_yellow_follow))
                            .append("次积分资料免费下载权限未使用")
                            .create()
                    }
                    // The inflated header receives the text chosen above in its tvHead view.
                    val head = LayoutInflater.from(context!!).inflate(R.layout.include_member_product_head, null, false)
                    head.findViewById<TextView>(R.id.tvHead).text = tvHeadContent
                    adapter.addHeaderView(head)
                }
                items.clear()
                items.addAll(result.items)
                adapter.setNewData(items)
            }
        }
        // Reaching the server total ends load-more; e.g. total 15 with 15 items after page 2.
        if (result.total_count <= items.size) {
            adapter.loadMoreEnd()
        }
    }

    private fun initAdapter() {
        // The adapter shares the items list that handleData fills.
        adapter = ProductItemAdapter(R.layout.item_purchased_product, items)

        rvPurchased.layoutManager = LinearLayoutManager(context!!)
        adapter.bindToRecyclerView(rvPurchased)

        // Empty-state view with a documents message, shown when the adapter has no rows.
        val empty = LayoutInflater.from(context!!).inflate(R.layout.empty_member_list, null, false)
        val tvDes: TextView = empty.findViewById(R.id.tvDes)
        tvDes.text = "当前未使用会员权益购买资料，快去学习吧！"

        adapter.setEmptyView(empty)

        adapter.onItemClickListener = (ProductItemClickListener(adapter))
        // Each scroll near the end of the list requests the next page.
        adapter.setOnLoadMoreListener({
            requestPage(true)
        }, rvPurchased)
    }

    // A refresh resets to page 1. Load-more increments pageIndex first, so fetchData requests the
    // new page.
    private fun requestPage(isLoadMore: Boolean) {
        if (!isLoadMore) {
            pageIndex = 1
        } else {
            pageIndex++
        }
        fetchData(isLoadMore)
    }

    // Page and size are sent as strings; the callbacks close over isLoadMore to choose append or
    // replace.
    private fun fetchData(isLoadMore: Boolean) {
        RetrofitApis.memberAlreadyProduct(pageIndex.toString(), pageSize.toString(), object :
            MyObserver<BaseResult<BaseResultItems<List<ProductItemBean>>>>(context!!, false) {
            override fun error(e: Throwable) {
                onLoadFailed(isLoadMore)
            }

            override fun next(result: BaseResult<BaseResultItems<List<ProductItemBean>>>) {
                // Success is a zero result code only; any other code is treated as a failure and
                // its message is shown as a toast.
                if (result.codeIsZero()) {
                    if (!isLoadMore) {
                        // reports the total number of purchased documents
                        EventBus.post(EventMessage(14002, result.data.total_count))
                    }
                    handleData(isLoadMore, result.data)
                } else {
                    onLoadFailed(isLoadMore)
                    result.message.showToast()
                }
            }
        })
    }

    // Only a failed load-more rolls pageIndex back (3 to 2), so the next scroll retries page 3. A
    // failed first load leaves the state unchanged.
    fun onLoadFailed(isLoadMore: Boolean) {
        if (isLoadMore) {
            pageIndex--
            adapter.loadMoreFail()
        }
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAdapter()
        // Runs after initAdapter because the response handlers use the lateinit adapter.
        requestPage(false)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): MemberPurchasedProductFragment {
            return MemberPurchasedProductFragment()
        }
    }
}
