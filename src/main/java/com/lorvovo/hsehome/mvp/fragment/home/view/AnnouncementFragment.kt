/*
 * Shows a zone's announcements in a paged list under a fixed header and opens a detail screen when
 * an item is tapped. Paging state lives in page, pageSize and the shared announcements list that
 * backs the adapter. A first load or a scroll near the end calls loadAnnouncements, which moves
 * page and asks the presenter for that page. The presenter answers through onAnnouncementsResult,
 * which fills the list and ends paging once total_count is reached, or through setLoading, which
 * steps page back.
 */
package com.lorvovo.hsehome.mvp.fragment.home.view

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.home.adapter.AnnouncementAdapter
import com.lorvovo.hsehome.mvp.fragment.home.presenter.AnnouncementPresenter
import com.lorvovo.hsehome.mvp.fragment.my.bean.AnnouncementBean
import com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager.AnnouncementDetailFragment
import com.lorvovo.hsehome.list.contract.AnnouncementCallback
import kotlinx.android.synthetic.main.fragment_zone_announcement.*
import org.jetbrains.anko.support.v4.withArguments

class AnnouncementFragment : MvpBackFragment<AnnouncementCallback, AnnouncementPresenter>(), AnnouncementCallback {
    companion object {
        private const val ARG_ZONE_ID = "arg_zone_id"

        fun newInstance(zoneId: Int): AnnouncementFragment {
            return AnnouncementFragment().withArguments(
                ARG_ZONE_ID to zoneId
            )
        }
    }

    private lateinit var adapter: AnnouncementAdapter
    private var totalCount = 0
    private val announcements = ArrayList<AnnouncementBean>()
    /**
     * Starts at 1; a first load resets it to 1, each load-more adds one, and setLoading(true)
     * takes one away.
     */
    private var page = 1
    private val pageSize = 15

    override fun createPresenter(): AnnouncementPresenter {
        return AnnouncementPresenter(context!!)
    }

    override fun getLayoutId(): Int = R.layout.fragment_zone_announcement

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        loadAnnouncements(false)
    }

    private fun initViews() {
        leftArrow.setOnClickListener { pop() }
        centerTitle.text = getString(R.string.announcement)

        //公告
        adapter = AnnouncementAdapter(R.layout.item_zone_announcement, announcements)
        rvAnnouncement.layoutManager = LinearLayoutManager(context!!)
        //添加头布局
        adapter.setHeaderView(layoutInflater.inflate(R.layout.headview_zone_announcement, rvAnnouncement, false))
        adapter.bindToRecyclerView(rvAnnouncement)
        adapter.setOnLoadMoreListener({
            loadAnnouncements(true)
        }, rvAnnouncement)
        // Load-more fires when 5 items remain below the visible ones, so the next page is
        // requested before the user reaches the end.
        adapter.setPreLoadNumber(5)
        adapter.onItemClickListener = AnnouncementItemClickListener(adapter, this)
    }

    private fun loadAnnouncements(loadMore: Boolean) {
        if (loadMore) {
            ++page
        } else {
            page = 1
        }
        presenter?.loadAnnouncements(loadMore, page, pageSize, arguments!!.getInt(ARG_ZONE_ID))
    }

    class AnnouncementItemClickListener(private val announcementAdapter: AnnouncementAdapter, private val owner: AnnouncementFragment) : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            owner.start(AnnouncementDetailFragment.newInstance(announcementAdapter.data[position].announceId.toString(), false))
        }
    }

    /**
     * When the flag is true the load-more spinner is finished and items are appended; when it is
     * false the list is cleared first, so the page replaces the old rows. Once the count reaches
     * total_count, paging stops: with a total of 20, pages of 15 and 5 give 20 rows and
     * loadMoreEnd is called.
     */
    override fun onAnnouncementsResult(success: Boolean, data: BaseResultItems<List<AnnouncementBean>>) {
        if (success) {
            adapter.loadMoreComplete()
        } else {
            announcements.clear()
        }
        announcements.addAll(data.items)
        totalCount = data.total_count
        if (totalCount <= announcements.size) {
            adapter.loadMoreEnd()
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Undoes the increment from loadAnnouncements so the next scroll asks for the same page again:
     * if the request for page 3 fails, page drops back to 2.
     */
    override fun setLoading(success: Boolean) {
        if (success) {
            page--
            adapter.loadMoreFail()
        }
    }
}
