/*
 * Shows a paged list of balance entries for the outlay tab, fetched through FundsType3Presenter.
 * It pages like the income list but does not report an account to a parent fragment. onViewCreated
 * binds the adapter and requests page 1, scrolling near the end requests page + 1, and results
 * arrive in onBalanceLoaded. When a load-more request fails, onLoading undoes the page step. items
 * is the only list the adapter shows and is cleared only on a fresh load.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.balance

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.balance.MyBalanceCallback
import com.lorvovo.hsehome.mvp.fragment.my.adapter.BalanceAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.BalanceItem
import com.lorvovo.hsehome.mvp.fragment.my.bean.MyBalanceResult
import com.lorvovo.hsehome.mvp.fragment.my.presenter.balance.FundsType3Presenter
import com.lorvovo.hsehome.view.pop.PopPromptReason
import kotlinx.android.synthetic.main.fragment_wallet_home_outlay.*
import kotlin.jvm.JvmStatic

class WalletOutlayFragment : MvpFragment<MyBalanceCallback, FundsType3Presenter>(), MyBalanceCallback {

    companion object {
        @JvmStatic
        fun newInstance() = WalletOutlayFragment()
    }

    private val layoutId = R.layout.fragment_wallet_home_outlay
    override fun getLayoutId() = layoutId
    override fun initViews(savedInstanceState: Bundle?) {}

    /**
     * Shared with the adapter, so filling it and calling setNewData keeps both views of the data
     * the same.
     */
    private val items = ArrayList<BalanceItem>()
    /**
     * Starts at 1 and grows by one per load-more request; reset to 1 by every fresh load.
     */
    private var page = 1
    private var pageSize = 10
    private var totalCount = 0
    private lateinit var mAdapter: BalanceAdapter


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAdapter()
        loadPage(false)
    }

    override fun createPresenter() = FundsType3Presenter(context!!)

    private fun initAdapter() {
        mAdapter = BalanceAdapter(R.layout.item_my_balance_mingxi, items)
        rvOutlay.run {
            layoutManager = LinearLayoutManager(this@WalletOutlayFragment.context)
            mAdapter.bindToRecyclerView(this)
        }
        mAdapter.setEmptyView(R.layout.empty_jiao_yi_ming_xi,  rvOutlay)
        mAdapter.setOnLoadMoreListener({ loadPage(true) }, rvMingXi)
        // Next page is requested while five entries are still below the visible end.
        mAdapter.setPreLoadNumber(5)

        // Show the reason text of the tapped entry
        mAdapter.setOnViewClickListener(object : BalanceAdapter.OnViewClickListener {
            override fun onViewClick(v: View, i: Int) {
                PopPromptReason(context!!, mAdapter.data[i].fasComment).showPopupWindow()
            }
        })
    }

    private fun loadPage(isLoadMore: Boolean) {
        // E.g. after pages 1 and 2, load-more requests page 3 with size 10.
        page = if(isLoadMore) page + 1 else 1
        presenter?.loadFundsList(isLoadMore, page.toString(), pageSize.toString())
    }

    override fun onBalanceLoaded(isLoadMore: Boolean, data: MyBalanceResult) {
        // On load-more the spinner is cleared and old entries kept; on a fresh load earlier
        // entries are discarded.
        if(isLoadMore) mAdapter.loadMoreComplete() else items.clear()
        items.addAll(data.items)
        mAdapter.setNewData(items)
        totalCount = data.totalCount
        // Once the list holds at least totalCount entries, e.g. 10 of 10, the adapter shows the
        // end footer and stops asking for pages.
        if(totalCount <= items.size) mAdapter.loadMoreEnd()
    }

    override fun onLoading(isLoadMore: Boolean) {
        if(isLoadMore) {
            // The failed page is requested again on retry.
            page--
            mAdapter.loadMoreFail()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
