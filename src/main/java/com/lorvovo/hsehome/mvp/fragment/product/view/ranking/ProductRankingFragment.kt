/*
 * Shows product rankings with three tabs (this week, this month, total) above a child
 * ProductRankingListFragment that draws the list. onViewCreated builds the tab grid, adds the
 * child fragment and then requests the ranking data. The response is cached in rankingData, and
 * the child is told to show the selected tab. The tab clicks and the share button both read
 * selectedTab and rankingData: tab clicks hide the share icon when the chosen tab's list is empty,
 * and sharing passes both values to ProductRankingShareFragment.
 */
package com.lorvovo.hsehome.mvp.fragment.product.view.ranking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.product.adapter.ProductTabAdapter
import com.lorvovo.hsehome.mvp.fragment.product.bean.ProductRankingListBean
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showToast
import kotlinx.android.synthetic.main.fragment_product_ranking.*

/**
 * 产品排行榜页面
 */
class ProductRankingFragment : BaseBackFragment() {
    // Index into tabTitles: 0 is week (weekData), 1 is month (monthData), and any other value is
    // the total list (htyData).
    private var selectedTab: Int = 0
    // Holds a default bean until the response replaces it; tab and share clicks read its lists
    // directly.
    private var rankingData = ProductRankingListBean()
    // Lazy so that getString runs on first use in initView, when the fragment is attached.
    private val tabTitles by lazy {
        arrayListOf(
            getString(R.string.this_week),
            getString(R.string.this_month),
            getString(R.string.total_list)
        )
    }

    override fun getLayoutId(): Int = R.layout.fragment_product_ranking

    companion object {
        @JvmStatic
        fun create(): ProductRankingFragment {
            return ProductRankingFragment()
        }
    }

    //加载排行榜列表
    private fun loadRankingList() {
        RetrofitApis.getProRankList(object : MyObserver<BaseResult<ProductRankingListBean>>(context!!) {
            override fun next(baseResult: BaseResult<ProductRankingListBean>) {
                if (baseResult.codeIsZero()) {
                    rankingData = baseResult.data
                    // The cast relies on initView having added a ProductRankingListFragment as the
                    // child before the response arrives.
                    val fragment = topChildFragment as ProductRankingListFragment
                    // Shows the tab the user currently has selected (week by default).
                    fragment.loadRankings(selectedTab, baseResult.data)
                } else {
                    showToast(baseResult.message)
                }
            }

            override fun error(e: Throwable) {
                Logger.d(e)
            }
        })
    }

    private fun initView() {
        ivBack.setOnClick {
            pop()
        }
        // Pushes the header below the status bar by its height; this goes with
        // setStatusBarEnabled(false) in onCreateView.
        clTop.setPadding(0, getStatusBarHeight(), 0, 0)

        ivShare.setOnClick {
            val fragment = topChildFragment as ProductRankingListFragment
            // Checks the selected tab's list in rankingData before opening the share
            // page.
            val items = when (selectedTab) {
                0 -> rankingData.weekData.items
                1 -> rankingData.monthData.items
                else -> rankingData.htyData.items
            }
            // An empty list only shows a toast, so the share page opens only when the selected tab
            // has entries.
            if (items.isEmpty()) {
                getString(R.string.ranking_is_empty).showToast()
            } else {
                start(
                    ProductRankingShareFragment.newInstance(selectedTab,rankingData)
                )
            }
        }

        val adapter = ProductTabAdapter(R.layout.item_ranking_tab, tabTitles)
        // Three columns, one for each title, so the tabs sit in a single row.
        rvTab.layoutManager = GridLayoutManager(context, 3)
        adapter.bindToRecyclerView(rvTab)
        adapter.setOnItemClickListener { _, _, position ->
            selectedTab = position
            // The icon is reset to visible first, then hidden if the newly chosen tab's list is
            // empty. For example, choosing tab 1 with no month items leaves it GONE.
            ivShare.visibility = View.VISIBLE
            if (selectedTab == 0 && rankingData.weekData.items.isEmpty()) {
                ivShare.visibility = View.GONE
            }
            if (selectedTab == 1 && rankingData.monthData.items.isEmpty()) {
                ivShare.visibility = View.GONE
            }
            if (selectedTab == 2 && rankingData.htyData.items.isEmpty()) {
                ivShare.visibility = View.GONE
            }
            val fragment = topChildFragment as ProductRankingListFragment
            fragment.loadRankings(position)
        }

        // The list child is added once here. The response handler and tab clicks reach it through
        // topChildFragment.
        val transaction = childFragmentManager.beginTransaction()
        transaction.add(R.id.flFragment, ProductRankingListFragment.createInstance())
        transaction.commit()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Set before super.onCreateView builds the view.
        setStatusBarEnabled(false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()

        // Runs after initView, which adds the child fragment that the response handler casts.
        loadRankingList()
    }

}
