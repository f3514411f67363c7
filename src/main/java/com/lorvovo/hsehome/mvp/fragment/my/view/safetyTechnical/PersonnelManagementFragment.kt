/*
 * Lists the members of one zone page by page, filtered by a search keyword and an optional unit,
 * and opens member details or the batch application screen. requestData sends the page and filter
 * to CzmgListPresenter, and results come back through onMemberListLoaded, showCzmgList and
 * setLoading. These share pageIndex, keyword, unitId and shownFilter: a fresh result resets paging
 * and records the filter, a load-more appends, and setLoading steps the page back or restores the
 * filter of the rows shown.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.safetyTechnical

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.google.gson.Gson
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.my.adapter.training.CzmgMemberAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.CzmgListBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.CzmgMemberListBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.safetyTechnical.CzmgListPresenter
import com.lorvovo.hsehome.presenter.view.zone.CzmgView
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.pop.PopCurrentSelector
import kotlinx.android.synthetic.main.fragment_personnel_management.*
import org.jetbrains.anko.support.v4.withArguments

/**
 * desc：人员管理
 */
class PersonnelManagementFragment : MvpBackFragment<CzmgView, CzmgListPresenter>(), CzmgView {
    override fun getLayoutId(): Int = R.layout.fragment_personnel_management
    private var zoneId = ""
    private var keyword = ""
    /**
     * One-based page of the rows shown: raised by requestData on a load-more, reset to 1 when a
     * fresh result arrives, lowered by setLoading(true).
     */
    private var pageIndex = 1
    private val pageSize = "10"
    private var unitId: String? = ""
    private var adapter: CzmgMemberAdapter? = null
    private val members = arrayListOf<CzmgMemberListBean>()

    /**
     * Filled by showCzmgList after loadZoneList; while it is empty, tapping llAllUnit opens
     * nothing.
     */
    private var units = arrayListOf<CzmgListBean>()
    /** The keyword, unit and unit name of the rows shown; a failed reload puts them back (setLoading). */
    private var shownFilter = Triple<String, String?, CharSequence>(keyword, unitId, "")


    companion object {
        @JvmStatic
        fun newInstance(zoneId: String): PersonnelManagementFragment {
            return PersonnelManagementFragment().withArguments("arg_zone_id" to zoneId)
        }
    }

    private fun initView() {
        leftArrow.setOnClickListener {
            pop()
        }
        centerTitle.text = getString(R.string.people_manage)
        adapter = CzmgMemberAdapter(R.layout.item_personnel_management_list, members)
        rvPersonnelManagement.layoutManager = LinearLayoutManager(context)
        adapter?.bindToRecyclerView(rvPersonnelManagement)
        // The adapter calls this as the list nears its end, and setPreLoadNumber(10) lets it fire
        // while 10 rows are still left.
        adapter?.setOnLoadMoreListener({
            requestData(true)
        }, rvPersonnelManagement)
        adapter?.setPreLoadNumber(10)
        adapter?.onItemClickListener = OnItemClickListener { _, _, position ->
            EventBus.post(StartFragmentEvent(PersonnelCheckFragment.newInstance(adapter!!.data[position].czmgMemberId)))
        }
        // The ivCheckPeople icon opens the same detail as tapping the row, keyed by that row's
        // czmgMemberId.
        adapter?.onItemChildClickListener = OnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.ivCheckPeople -> {
                    EventBus.post(StartFragmentEvent(PersonnelCheckFragment.newInstance(adapter!!.data[position].czmgMemberId)))
                }
            }
        }
        ivPeopleBatchApplicationManagement.setOnClick {
            EventBus.post(StartFragmentEvent(PersonnelBatchApplyManagementFragment.newInstance(zoneId)))
        }
        ivPeopleAutonomousApplicationManagement.setOnClick {
        }
        llAllUnit.setOnClick {
            if (units.isNotEmpty()) {
                showUnitPopup()
            }
        }
        tvSearch.setOnClick {
            // The trimmed text becomes the filter and the list restarts at page 1, keeping any
            // unit already chosen.
            keyword = etPeopleSearch.text.trim().toString()
            requestData(false)
        }
        // Clears the search box, keyword and unit, then reloads page 1 for the whole zone.
        tvReset.setOnClick {
            etPeopleSearch.text.clear()
            keyword=""
            tvUnit.text=""
            unitId=""
            requestData(false)
        }
    }

    private fun requestData(isLoadMore: Boolean) {
        // Example: with page 1 shown, pageIndex is 1, so a load-more raises it to 2 and asks for
        // page "2". A fresh load always asks for "1" and leaves pageIndex alone until its result
        // arrives.
        if (isLoadMore) {
            pageIndex++
        }
        val page = (if (isLoadMore) pageIndex else 1).toString()
        // Without a selected unit the member list is requested for the whole zone
        if(unitId.isNullOrEmpty()){
            presenter?.loadMemberList(
                isLoadMore,
                zoneId,
                null,
                keyword,
                page,
                pageSize
            )
        }else{
            presenter?.loadMemberList(
                isLoadMore,
                zoneId,
                unitId,
                keyword,
                page,
                pageSize
            )
        }

    }


    private fun showUnitPopup() {
        // The popup takes the units as JSON text, so the list is serialized with Gson first.
        val json = Gson().toJson(units)
        val popCurrentSelector = PopCurrentSelector(
            context!!,
            json,
            object : PopCurrentSelector.OnPopConfirmClickListener {
                override fun onClick(czmgListData: CzmgListBean, mBottomData: ArrayList<CzmgListBean>) {
                    // Choosing a unit reloads the list from page 1 with the new filter.
                    unitId = czmgListData.czmgMemberId
                    tvUnit.text = czmgListData.groupName
                    requestData(false)
                }
            })
        popCurrentSelector.showPopupWindow()
    }

    override fun showCzmgList(items: List<CzmgListBean>) {
        units = items as ArrayList<CzmgListBean>
    }

    override fun createPresenter(): CzmgListPresenter {
        return CzmgListPresenter(context!!)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Both the units for the popup and the first page of members are requested on lazy init.
        presenter?.loadZoneList(zoneId)
        requestData(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        zoneId = arguments?.getString("arg_zone_id").toString()
        initView()
    }

    override fun onMemberListLoaded(
        loadMore: Boolean,
        data: BaseResultItems<List<CzmgMemberListBean>>
    ) {
        if (loadMore) {
            members.addAll(data.items)
            adapter?.notifyDataSetChanged()
        } else {
            pageIndex = 1
            // Only a fresh result records the filter, so shownFilter describes the rows now on
            // screen.
            shownFilter = Triple(keyword, unitId, tvUnit.text)
            members.clear()
            members.addAll(data.items)
            adapter?.setNewData(members)
        }
        adapter?.loadMoreComplete()
        // Example: with total_count 23 and pages of 10, the list holds 10, 20, then 23 rows; after
        // the third page 23 <= 23, so the adapter stops asking for more.
        if (data.total_count <= members.size) {
            adapter?.loadMoreEnd()
        }
    }

    override fun setLoading(show: Boolean) {
        if (show) {
            // Undoes the increment requestData made for a load-more, so a retry asks for the same
            // page again.
            pageIndex--
            adapter?.loadMoreFail()
        } else {
            // The rows of the filter before stay, so a load-more keeps to that filter.
            keyword = shownFilter.first
            unitId = shownFilter.second
            tvUnit.text = shownFilter.third
        }
    }
}
