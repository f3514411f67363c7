/*
 * Shows a paged list of announcements for the zone of the signed-in user's company. Each page
 * request goes through presenter.loadCompanyPage. Results return to showAnnouncements, which
 * appends to or replaces the announcements list behind the adapter and stops load-more once the
 * total count is reached. pageNum is advanced before each request and rolled back by
 * showAnnouncementLoading when a "more" load reports back. The publish and detail screens open
 * with startForResult, and an OK result reloads page 1. The first load runs in onActivityCreated,
 * after onViewCreated has set zoneId.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.AnnouncementListView
import com.lorvovo.hsehome.contract.my.CompanyDetailPresenter
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.my.adapter.AnnouncementAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.AnnouncementBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.AnnouncementListPresenter
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.setOnClickIsLoginIn
import com.lorvovo.hsehome.util.ClickUtils
import kotlinx.android.synthetic.main.fragment_announcement_list.*
import org.jetbrains.anko.support.v4.withArguments

class AnnouncementListFragment : AnnouncementListView() {

    companion object {
        @JvmStatic
        fun newInstance(): AnnouncementListFragment {
            val fragment = AnnouncementListFragment()
            fragment.withArguments()
            return fragment
        }
    }

    private val layout by lazy { R.layout.fragment_announcement_list }
    private var adapter: AnnouncementAdapter? = null

    /**
     * Used only to decide when load-more ends; it is overwritten from each response.
     */
    private var totalCount: Int = 0
    /**
     * Page numbers start at 1, so after three pages have loaded pageNum is 3 and the next scroll
     * asks for page 4.
     */
    private var pageNum: Int = 1
    private val pageSize: Int = 10
    /**
     * Stays empty when the session has no company or zone, and is still passed to the presenter
     * and to the publish screen.
     */
    private var zoneId: String = ""

    /**
     * The adapter is built over this same list, so item clicks can index it by adapter position.
     */
    private val announcements = ArrayList<AnnouncementBean>()

    // request code for the publish and detail pages
    private val requestCode = 100

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val sessionInfoBean = UserUtils.getSessionInfo()
        zoneId = sessionInfoBean?.myCompanyInfo?.zoneId ?: ""
        initView()
    }



    private fun initView() {
        leftArrow.setOnClick {
            pop()
        }

        centerTitle.text = getString(R.string.announcement)

        val permissionMap = UserUtils.getUtkPermission()
        // A missing permission map counts as 0. Only a positive value makes the publish entry
        // visible; otherwise the layout's own visibility is kept.
        if ((permissionMap?.HHFE_CPYMRG_ZONE_ANNOUNCE_OP ?: 0) > 0) {
            rightTitle.visibility = View.VISIBLE
        }
        rightTitle.text = "发布"
        rightTitle.setTextColor(rightTitle.resources.getColor(R.color.standard_background_green))
        rightTitle.setOnClickIsLoginIn {
            startForResult(AnnouncementPublishFragment.newInstance(zoneId), requestCode)
        }

        adapter = AnnouncementAdapter(R.layout.item_announcement_list, announcements)
        rvList.layoutManager = LinearLayoutManager(context)
        adapter?.bindToRecyclerView(rvList)

        // Repeated fast taps are dropped. The detail screen opens with the shared request code, so
        // an OK result from it also reloads the list.
        adapter?.setOnItemClickListener { adapter, view, position ->
            if (ClickUtils.isFastClick()) return@setOnItemClickListener
            startForResult(AnnouncementDetailFragment.newInstance(announcements[position].announceId.toString()),requestCode)

        }

        adapter?.setOnLoadMoreListener({ loadPage(true) }, rvList)
        // Load-more starts when the list is scrolled to within 5 items of its end.
        adapter?.setPreLoadNumber(5)

    }

    private fun loadPage(isMore: Boolean) {
        if(!isMore){
            pageNum=1
        }else{
            pageNum++
        }
        presenter?.loadCompanyPage(isMore,pageNum,pageSize,zoneId)
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if(resultCode==Activity.RESULT_OK){
            //刷新第一页
            loadPage(false)
            rvList.smoothScrollToPosition(0)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createPresenter(): CompanyDetailPresenter {
        // Throws if the fragment is not attached to a context.
        return AnnouncementListPresenter(context!!)
    }

    override fun getLayoutId(): Int {
        return layout
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadPage(false)
    }

    /**
     * A refresh clears and refills the list before handing it to the adapter, while a "more" load
     * only appends. For example, with total_count 23 and page size 10, the list holds 23 items
     * after page 3, so loadMoreEnd stops further paging.
     */
    override fun showAnnouncements(isMore: Boolean, result: BaseResultItems<List<AnnouncementBean>>) {
        if (isMore) {
            announcements.addAll(result.items)
            adapter?.notifyDataSetChanged()
        } else {
            announcements.clear()
            announcements.addAll(result.items)
            adapter?.setNewData(announcements)
        }
        adapter?.loadMoreComplete()

        totalCount= result.total_count
        if(totalCount<=announcements.size){
            adapter?.loadMoreEnd()
        }


    }

    /**
     * Undoes the increment made by loadPage, so a retry asks for the same page again; first-page
     * loads are left alone.
     */
    override fun showAnnouncementLoading(isMore: Boolean) {
        if(isMore){
            pageNum--
            adapter?.loadMoreFail()
        }
    }

}
