/*
 * Shows the company list one page at a time. onViewCreated binds a CompanyInfoAdapter to
 * rlEnterprise, asks the presenter for page 1 and then subscribes to the EventBus. Scrolling near
 * the end calls requestPage(true), which advances page before asking the presenter. The presenter
 * answers through showCompanyList, or through showCompanyListLoading, which on a load-more steps
 * page back and marks the load-more as failed. The event value 7006 reloads from page 1.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.OtherCompanyListView
import com.lorvovo.hsehome.mvp.fragment.my.adapter.CompanyInfoAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.CompanyListPresenter
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_my_association_page_two.*

/**
 * 公司列表页面
 */
class CompanyListFragment : MvpFragment<OtherCompanyListView, CompanyListPresenter>(), OtherCompanyListView {

    // This is the one list the adapter renders, and showCompanyList changes it in place.
    private val companies = ArrayList<CompanyInfoBean>()
    private var adapter: CompanyInfoAdapter? = null
    // Holds the 1-based number of the page last requested.
    private var page = 1
    private var totalCount = 0
    private var pageSize = 10

    private fun registerEventListener() {
        // Listens to every event type, and the subscription is tied to compositeDisposable.
        EventBus.subscribe(Any::class.java, compositeDisposable, object : EventBus.EventCallback<Any> {
            override fun onError(e: Throwable?) {
                Logger.d(e)
            }

            override fun onEvent(result: Any?) {
                Logger.d(result)
                // Only the value 7006 triggers a reload, and other events are only logged.
                if (result == 7006) {
                    requestPage(false)
                }
            }
        })
    }

    private fun setupAdapter() {
        adapter = CompanyInfoAdapter(
            2, R.layout.association_recycle_item_enterprise, companies
        )
        rlEnterprise.layoutManager = LinearLayoutManager(context!!)
        adapter!!.bindToRecyclerView(rlEnterprise)
        adapter!!.setEmptyView(R.layout.empty_association_list)
        adapter!!.setOnItemClickListener(CompanyItemClickListener(adapter!!))
        adapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                requestPage(true)
            }
        }, rlEnterprise)

        // Asks for the next page once the list is within 5 items of its end.
        adapter!!.setPreLoadNumber(5)
    }

    private fun requestPage(isLoadMore: Boolean) {
        // For example, after pages 1 and 2 a load-more requests page 3, while a refresh goes back
        // to page 1.
        if (isLoadMore.not()) page = 1 else page++
        getPresenter()?.loadCompanyList(isLoadMore, pageSize, page)
    }

    override fun showCompanyList(isLoadMore: Boolean, data: BaseResultItems<List<CompanyInfoBean>>) {
        if (isLoadMore) {
            companies.addAll(data.items)
            adapter?.notifyDataSetChanged()
        } else {
            // A refresh drops earlier pages before adding page 1.
            companies.clear()
            companies.addAll(data.items)
            adapter?.setNewData(companies)
        }
        adapter?.loadMoreComplete()
        totalCount = data.total_count
        // Paging stops once the loaded rows reach total_count: with total_count 23 and pageSize
        // 10, the third page brings companies to 23, so loadMoreEnd is called.
        if (totalCount <= companies.size) {
            adapter?.loadMoreEnd()
        }
    }

    override fun showCompanyListLoading(isLoadMore: Boolean) {
        if (isLoadMore) {
            // Undoes the increment from requestPage(true), so the next load-more asks for the same
            // page again.
            page--
            adapter?.loadMoreFail()
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_association_page_two
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAdapter()
        requestPage(false)
        registerEventListener()
    }

    override fun createPresenter(): CompanyListPresenter {
        return CompanyListPresenter(context!!)
    }

    companion object {

        @JvmStatic
        fun newInstance(): CompanyListFragment {
            return CompanyListFragment()
        }
    }
}
