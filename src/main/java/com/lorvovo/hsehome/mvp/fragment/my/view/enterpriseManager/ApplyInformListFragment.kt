/*
 * Shows a paged list of zone announcements for the user's company, with entry points to publish
 * one and to open an item's details. onViewCreated reads the zone id from the session, and
 * onActivityCreated runs afterwards to request the first page, so every request carries that id.
 * requestData moves the page cursor and calls the presenter. The presenter answers through
 * showInforms, or through showInformLoading after a failed load-more, and both update the
 * informList shared with the adapter.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.InformListView
import com.lorvovo.hsehome.contract.my.StudyPlayPresenter
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.my.adapter.ApplyInformAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyInformBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.ApplyInformListPresenter
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.setOnClickIsLoginIn
import com.lorvovo.hsehome.util.ClickUtils
import kotlinx.android.synthetic.main.fragment_announcement_list.*
import org.jetbrains.anko.support.v4.withArguments
import org.jetbrains.anko.textColor

class ApplyInformListFragment : InformListView() {
    companion object {
        @JvmStatic
        fun newInstance(): ApplyInformListFragment {
            val fragment = ApplyInformListFragment()
            fragment.withArguments()
            return fragment
        }
    }

    /**
     * The publish and detail screens share this code, so onFragmentResult reloads after either one
     * returns OK.
     */
    private val requestCode = 100
    private var pageIndex = 1
    private val pageSize = 10
    private val informList: MutableList<ApplyInformBean> = mutableListOf()
    private var adapter: ApplyInformAdapter? = null
    /**
     * Stays empty if the session has no company info, and is still sent with every request.
     */
    private var zoneId = ""
    private var totalCount = 0
    private val layoutResId by lazy {
        R.layout.fragment_announcement_list
    }

    override fun getLayoutId(): Int {
        return layoutResId
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requestData(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val userInfo = UserUtils.getSessionInfo()
        zoneId = userInfo?.myCompanyInfo?.zoneId.orEmpty()
        initView()
    }

    private fun initView() {
        leftArrow.setOnClick { pop() }
        centerTitle.text = getString(R.string.apply_inform)
        // Publishing is only offered to users holding the zone announcement permission
        if ((UserUtils.getUtkPermission()?.HHFE_CPYMRG_ZONE_LAN_OP ?: 0) > 0) {
            rightTitle.visibility = View.VISIBLE
        }
        rightTitle.text = "发布"
        rightTitle.textColor = rightTitle.resources.getColor(R.color.standard_background_green)
        rightTitle.setOnClickIsLoginIn {
            startForResult(ApplyInformPublishFragment.newInstance(zoneId), requestCode)
        }
        val listAdapter = ApplyInformAdapter(R.layout.item_announcement_list, informList)
        rvList.layoutManager = LinearLayoutManager(context)
        listAdapter.bindToRecyclerView(rvList)
        // Rapid repeat taps are dropped through ClickUtils.isFastClick.
        listAdapter.setOnItemClickListener { _, _, position ->
            if (!ClickUtils.isFastClick()) {
                startForResult(
                    ApplyInformDetailFragment.newInstance(
                        informList[position].lanId.toString()
                    ),
                    requestCode
                )
            }
        }
        listAdapter.setOnLoadMoreListener({
            requestData(true)
        }, rvList)
        // Starts the next page load while 5 items are still below the end of the list.
        listAdapter.setPreLoadNumber(5)
        adapter = listAdapter
    }

    private fun requestData(isLoadMore: Boolean) {
        // A refresh resets to page 1 and a load-more advances, e.g. from 2 to 3. If that page
        // fails, showInformLoading steps the index back to 2.
        if (!isLoadMore) pageIndex = 1 else pageIndex++
        presenter?.loadStudyPlays(isLoadMore, pageIndex, pageSize, zoneId)
    }

    override fun createPresenter(): StudyPlayPresenter {
        return ApplyInformListPresenter(context!!)
    }

    /**
     * A refresh replaces the list contents and a load-more appends to them. Paging ends once the
     * list reaches the server's total. For example, with total_count 23, the third page of 10
     * brings the list to 23 and ends paging.
     */
    override fun showInforms(isLoadMore: Boolean, data: BaseResultItems<List<ApplyInformBean>>) {
        if (isLoadMore) {
            informList.addAll(data.items)
            adapter?.notifyDataSetChanged()
        } else {
            informList.clear()
            informList.addAll(data.items)
            adapter?.setNewData(informList)
        }
        adapter?.loadMoreComplete()
        totalCount = data.total_count
        // Because the test is <=, an empty first page with a total of 0 also ends paging.
        if (totalCount <= informList.size) {
            adapter?.loadMoreEnd()
        }
    }

    override fun showInformLoading(isLoadMore: Boolean) {
        if (isLoadMore) {
            // Roll back the page that failed to load
            pageIndex--
            adapter?.loadMoreFail()
        }
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            requestData(false)
            // Scrolls to the top so the reloaded first page is in view.
            rvList.smoothScrollToPosition(0)
        }
    }

}
