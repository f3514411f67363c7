/*
 * Shows a paged list of notices that can be filtered by zone through a two-tab header. When the
 * view is created, it asks the presenter for the zones and for the first page with zone "0". The
 * presenter then calls back showCooperationZones to build the tabs, and showStudyPlays or
 * showStudyPlayLoading with each page result. Tab and popup choices set zoneId and restart paging
 * from page 1, while the adapter's load-more hook asks for the next page. pageNo, zoneId and
 * selectedZoneIndex are state shared by these callbacks, and each request reads zoneId from the
 * field.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.PosterHandler
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.StudyPlayView
import com.lorvovo.hsehome.mvp.fragment.home.bean.CooperationZoneBean
import com.lorvovo.hsehome.mvp.fragment.my.adapter.StudyPlayNoticeAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyPlayNoticeBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.CooperationZonePresenter
import com.lorvovo.hsehome.mvp.fragment.root.bean.TabBean
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.view.pop.PopMenuFilterSelect
import kotlinx.android.synthetic.main.fragment_my_study_notice.*

class StudyPlayMyNoticeFragment: MvpBackFragment<StudyPlayView, CooperationZonePresenter>(), StudyPlayView {
    companion object {
        @JvmStatic
        fun newInstance(): StudyPlayMyNoticeFragment {
            return StudyPlayMyNoticeFragment()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_my_study_notice

    // context!! throws if the fragment has no context when the presenter is created.
    override fun createPresenter(): CooperationZonePresenter  = CooperationZonePresenter(context!!)

    // The adapter is built on this list; showStudyPlays changes it in place and then notifies or
    // resets the adapter.
    private val notices = ArrayList<StudyPlayNoticeBean>()
    private lateinit var noticeAdapter : StudyPlayNoticeAdapter

    //分页
    private var pageNo = 1
    private var pageSize = 10

    // "0" is the value for the enterprise tab; any other value is a zone id taken from the
    // presenter's zone list.
    private var zoneId = "0"

    private fun initViews() {
        leftArrow.setOnClickListener {
            pop()
        }

        centerTitle.text = getString(R.string.notice)

        noticeAdapter = StudyPlayNoticeAdapter(R.layout.item_study_my_notice,notices)
        rvStudyNotice.layoutManager = LinearLayoutManager(context!!)
        noticeAdapter.bindToRecyclerView(rvStudyNotice)
        noticeAdapter.setEmptyView(R.layout.empty_safer_list)
        // With a preload number of 5, the adapter calls this listener near the end of the list,
        // and the listener asks for the next page.
        noticeAdapter.setOnLoadMoreListener({
            requestNotices(true,null)
        },rvStudyNotice)
        noticeAdapter.setPreLoadNumber(5)
    }
    // A fresh request resets pageNo to 1, and a load-more raises it before the call, for example
    // from 1 to 2. bean is passed to the presenter as it is.
    private fun requestNotices(isLoadMore:Boolean,bean: CooperationZoneBean? = null) {

        if (!isLoadMore){
            pageNo = 1
        }else{
            pageNo += 1
        }
        presenter?.loadNotifyList(isLoadMore,pageNo, pageSize, zoneId,bean)
    }

    @SuppressLint("CheckResult")
    override fun showCooperationZones(zoneList: List<CooperationZoneBean>) {
        // Nothing is built for an empty list, so the tab layout keeps whatever visibility the
        // layout gives it.
        if (zoneList.isNotEmpty()){
            if (zoneList.size == 1){
                var name = zoneList[0].zoneName
                // Names longer than five characters are cut to four plus an ellipsis: "Northwest"
                // becomes "Nort...", while a five-letter name stays whole.
                name = if (name.length>5){
                    name.substring(0,4)+"..."
                }else{
                    name
                }

                val mTabEntities1 = arrayListOf<CustomTabEntity>().apply {
                    add(TabBean(0,0, getString(R.string.enterprise_notice)))
                    add(TabBean(0,0,name))
                }
                tabLayout.setTabData(mTabEntities1)
                tabLayout.visibility = View.VISIBLE
                tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
                    override fun onTabSelect(position: Int) {
                        // With a single zone, tab 1 maps straight to that zone's id, and either
                        // tab reloads from page 1.
                        if (position == 0){
                            zoneId = "0"
                        }else{
                            zoneId = zoneList[0].zoneId
                        }
                        requestNotices(false,null)
                    }

                    override fun onTabReselect(position: Int) {}
                })
            }else{
                val mTabEntities1 = arrayListOf<CustomTabEntity>().apply {
                    add(TabBean(0,0, getString(R.string.enterprise_notice)))

                    // With several zones, the second tab shows a general zone label with arrow
                    // icons, and the zone itself is picked through the popup.
                    add(TabBean(R.drawable.icon_arrow_bottom,R.drawable.icon_tablayout_top_green,getString(R.string.zone_notice)))
                }

                tabLayout.setTabData(mTabEntities1)
                tabLayout.visibility = View.VISIBLE
                tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
                    override fun onTabSelect(p0: Int) {
                        // Only tab 0 sends a request here; notices for a zone load when a zone is
                        // picked in the popup.
                        if (p0 == 0){
                            zoneId = "0"
                            requestNotices(false,null)
                        }
                    }

                    override fun onTabReselect(position: Int) {

                    }
                })
                // Takes the second child of the tab layout's first child and sends its clicks to
                // the zone popup.
                val tabItem = tabLayout.getChildAt(0) as LinearLayout
                val ivTitleImg = tabItem.getChildAt(1)
                ivTitleImg?.isClickable = false
                ivTitleImg.setOnClick {
                    showAllSelectPop(ivTitleImg,zoneList)
                }
            }
        }


    }

    // -1 means no zone has been picked yet; the popup receives it as the current selection, and
    // each pick updates it.
    private var selectedZoneIndex = -1
    private fun showAllSelectPop(view : View, zoneList :  List<CooperationZoneBean>) {

        val homePop = PopMenuFilterSelect(_mActivity, selectedZoneIndex, zoneList, object : PopMenuFilterSelect.OnPopSelect {
            override fun onPopSelect(position: Int) {
                selectedZoneIndex = position

                // zoneId is stored before the request so that requestNotices sends it, and the
                // chosen bean is also passed on to the presenter.
                zoneId = zoneList[selectedZoneIndex].zoneId
                requestNotices(false,zoneList[selectedZoneIndex])

                var name = zoneList[selectedZoneIndex].zoneName
                name = if (name.length>5){
                    name.substring(0,4)+"..."
                }else{
                    name
                }

                // The second tab's title gets the same five-character truncation as in the
                // single-zone case.
                tabLayout.getTitleView(1).text = name

                val tabItem = tabLayout.getChildAt(0) as LinearLayout
                val ivTitleImg = tabItem.getChildAt(1)
                ivTitleImg?.isClickable = false
                ivTitleImg.setOnClick {
                    showAllSelectPop(ivTitleImg,zoneList)
                }
                // switch to the zone tab after a short delay
                PosterHandler.instance.postDelayed(SelectSecondTabRunnable(this@StudyPlayMyNoticeFragment),100)
            }

        })

        homePop.showPopupWindow(view)
    }

    override fun showStudyPlays(isLoadMore: Boolean, studyPlayBean: BaseResultItems<List<StudyPlayNoticeBean>>) {
        if (isLoadMore) {
            // Load-more appends and refreshes; a fresh load clears the list first so the adapter
            // shows only the new page.
            notices.addAll(studyPlayBean.items)
            noticeAdapter.notifyDataSetChanged()
        } else {
            notices.clear()
            notices.addAll(studyPlayBean.items)
            noticeAdapter.setNewData(notices)
        }
        // Once the list holds total_count items, loadMoreEnd stops further paging: a total of 23
        // with a page size of 10 ends after the third page.
        noticeAdapter.loadMoreComplete()
        if (studyPlayBean.total_count <= notices.size) {//展示全部数据后，显示没有更多数据
            noticeAdapter.loadMoreEnd()
        }
    }

    override fun showStudyPlayLoading(isLoadMore: Boolean) {
        if (isLoadMore) {
            // Undoes the increment made in requestNotices, so the next load-more asks for the same
            // page again; fresh loads change nothing here.
            pageNo -= 1
            noticeAdapter.loadMoreFail()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // The requests follow initViews so that the lateinit adapter exists when showStudyPlays
        // runs; presenter!! throws if no presenter was created.
        presenter!!.loadZones()
        requestNotices(false,null)
    }

    override fun onDestroyView() {

        super.onDestroyView()

    }

    override fun initView(state: Bundle?) {
    }
}
