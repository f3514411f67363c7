/*
 * Lists, page by page, the batch applications already made for one zone and session. newInstance
 * packs the zone and session ids into the arguments, and onViewCreated reads them and sets up the
 * list. The lazy init requests page 1 with a dialog, and scrolling near the end calls requestData
 * for the next page. The presenter answers through onMemberListLoaded, which either replaces or
 * extends the shared items list. pageIndex and totalCount carry the paging state between these
 * calls.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.safetyTechnical

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.mvp.fragment.my.adapter.training.OfflineMemberAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.ZoneLanMemberListOfflineBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.safetyTechnical.OfflineMemberPresenter
import com.lorvovo.hsehome.presenter.view.zone.ZoneLanOfflineMemberView
import kotlin.jvm.JvmStatic
import org.jetbrains.anko.support.v4.withArguments

/**
 * 线下考评员批量申请历史
 */
class OfflineApplyHistoryFragment : MvpBackFragment<ZoneLanOfflineMemberView, OfflineMemberPresenter>(), ZoneLanOfflineMemberView {

    private var applyHistoryAdapter: OfflineMemberAdapter? = null
    private val items = ArrayList<ZoneLanMemberListOfflineBean>()

    private var zoneId: String = ""
    /**
     * A one-based page number. requestData resets it to 1 for a fresh load and increments it
     * before each next-page request.
     */
    private var pageIndex: Int = 1
    private val pageSize: Int = 10
    /**
     * The total reported with each result, compared with the loaded count to decide whether more
     * pages remain.
     */
    private var totalCount: Int = 0
    private var hcslId: String = ""

    companion object {
        private const val ARG_ZONE_ID = "arg_zone_id"
        private const val ARG_HCSL_ID = "arg_hcsl_id"

        @JvmStatic
        fun newInstance(zoneId: String, hcslId: String): OfflineApplyHistoryFragment {
            val fragment = OfflineApplyHistoryFragment()
            fragment.withArguments(
                ARG_ZONE_ID to zoneId,
                ARG_HCSL_ID to hcslId
            )
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_offline_personnel_batch_apply_management_history

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both ids are sent unchanged with every page request.
        zoneId = arguments?.getString(ARG_ZONE_ID).toString()
        hcslId = arguments?.getString(ARG_HCSL_ID).toString()
        initViews()
    }

    override fun createPresenter(): OfflineMemberPresenter {
        return OfflineMemberPresenter(context!!)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        requestData(false, true)
    }

    override fun onMemberListLoaded(
        loadMore: Boolean,
        result: BaseResultItems<List<ZoneLanMemberListOfflineBean>>
    ) {
        // A fresh load clears the old rows first so they are not shown twice.
        if (!loadMore) {
            items.clear()
        }
        totalCount = result.total_count
        items.addAll(result.items)
        applyHistoryAdapter?.notifyDataSetChanged()
        // For example, with pageSize 10 and total_count 25, items holds 20 after pages 1 and 2, so
        // loading stays open. Page 3 brings it to 25, and loadMoreEnd stops further requests.
        if (items.size < totalCount) {
            applyHistoryAdapter?.loadMoreComplete()
        } else {
            applyHistoryAdapter?.loadMoreEnd()
        }
    }

    private fun initViews() {
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener {
            pop()
        }
        requireView().findViewById<TextView>(R.id.centerTitle).text = getString(R.string.offline_examiner_batch_application_history)

        applyHistoryAdapter = OfflineMemberAdapter(R.layout.item_offline_personnel_batch_apply_management_history, items).apply {
            requireView().findViewById<RecyclerView>(R.id.rvOfflinePersonnelApplyHistory).layoutManager =
                LinearLayoutManager(this@OfflineApplyHistoryFragment.context)
            bindToRecyclerView(requireView().findViewById(R.id.rvOfflinePersonnelApplyHistory))
            // Next pages are fetched without a dialog, unlike the first load.
            setOnLoadMoreListener({
                requestData(true, false)
            }, requireView().findViewById(R.id.rvOfflinePersonnelApplyHistory))
            // Starts the next-page request while ten rows are still left, not only when the last
            // row is reached.
            setPreLoadNumber(10)
            // This layout shows when no rows are loaded.
            setEmptyView(R.layout.empty_standard)
            setOnItemClickListener { _, _, _ -> }
            setOnItemChildClickListener { _, _, _ -> }
        }
    }

    /**
     * loadMore chooses between the next page and page 1. needDialog goes straight to the
     * presenter, and the page number and size are sent as strings.
     */
    private fun requestData(loadMore: Boolean, needDialog: Boolean) {
        if (loadMore) {
            pageIndex++
        } else {
            pageIndex = 1
        }
        presenter?.loadOfflineMembers(
            loadMore,
            zoneId,
            hcslId,
            pageIndex.toString(),
            pageSize.toString(),
            needDialog
        )
    }
}
