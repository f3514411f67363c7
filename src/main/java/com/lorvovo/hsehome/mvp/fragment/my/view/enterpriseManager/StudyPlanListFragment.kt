/*
 * Shows a paged list of study plans in a RecyclerView, asking StudyPlanPresenter for pages and
 * getting them back through showStudyPlans. The fragment arguments set by newInstance choose the
 * row layout, the presenter request, the page suffix and whether the create action shows.
 * Pull-to-refresh, the adapter's load-more callback, the bus event and a RESULT_OK fragment result
 * all lead to fetchPlanPage, which resets or advances pageIndex. The plans list is shared with the
 * adapter, so changing it in place is what the list shows. Taps on items post StartFragmentEvent
 * on EventBus to open notice or detail screens.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.orhanobut.logger.Logger
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.StudyPlanListView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.my.adapter.StudyPlanAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyPlanDetailBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.StudyPlanPresenter
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_default_list.*
import org.jetbrains.anko.support.v4.withArguments
import org.jetbrains.anko.textColor

class StudyPlanListFragment : MvpBackFragment<StudyPlanListView, StudyPlanPresenter>(),StudyPlanListView {
    companion object {
        @JvmStatic
        fun newInstance(isEnterprise: Boolean, isParent:Boolean,id: Int,zonePlay:Boolean,trainingType:String? = null)
            = StudyPlanListFragment().withArguments("is_enterprise" to isEnterprise,
                    "arg_is_parent" to isParent,
                    "arg_id" to id,
                    "arg_zone_play" to zonePlay,
                    "arg_training_type" to trainingType
                )
    }

    private lateinit var mAdapter: StudyPlanAdapter
    /**
     * Handed to the adapter in initView and refilled in place by showStudyPlans, so the adapter's
     * data and ItemClickListener's f.plans index the same items.
     */
    private val plans: ArrayList<StudyPlanDetailBean> = arrayListOf()
    private var trainingType: String? = null
    /**
     * One-based page number, set by fetchPlanPage before each request: a refresh followed by two
     * load-mores asks for pages 1, 2 and then 3.
     */
    private var pageIndex = 1
    private var pageSize = 10
    private val requestCodeCreate = 101
    private val requestCodeEdit = 102
    private val layoutResId: Int = R.layout.fragment_default_list
    override fun createPresenter(): StudyPlanPresenter = StudyPlanPresenter(context!!)

    override fun initView(savedInstanceState: Bundle?) { }
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        fetchPlanPage(false)
    }

    /**
     * Load-more appends and calls loadMoreComplete so the adapter can ask for more; a refresh
     * clears, refills and hands the same list back through setNewData, then stops the refresh
     * spinner. With total_count 23 and pageSize 10, paging ends after the third page brings the
     * list to 23 items.
     */
    override fun showStudyPlans(isLoadMore: Boolean, data: BaseResultItems<List<StudyPlanDetailBean>>) {
        if (isLoadMore) {
            getPlans().addAll(data.items)
            getPlanAdapter().notifyDataSetChanged()
            getPlanAdapter().loadMoreComplete()
        } else {
            getPlans().clear()
            getPlans().addAll(data.items)
            getPlanAdapter().setNewData(getPlans())
            refreshLayout?.finishRefresh()
        }
        if (data.total_count <= getPlans().size) {
            getPlanAdapter().loadMoreEnd()
        }
    }
    override fun getLayoutId() = layoutResId


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Read and acted on before super.onCreateView, so the swipe-back and status-bar flags are
        // already set when the base class's onCreateView runs.
        trainingType = arguments?.getString("arg_training_type")
        if (!trainingType.isNullOrEmpty()) {
            setSwipeBackEnable(false)
            setStatusBarEnabled(false)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvList.background = ContextCompat.getDrawable(context!!,R.color.standard_background)
        initView()
        subscribeRefreshEvent()
    }

    /**
     * Subscribes to every event type; getDisposables() holds the subscription, and errors are only
     * logged.
     */
    private fun subscribeRefreshEvent() {
        EventBus.subscribe(Any::class.java, getDisposables(), object : EventBus.EventCallback<Any> {
            override fun onError(throwable: Throwable?) {
                Logger.e(throwable)
            }

            // Event 7014 reloads the list from the first page
            override fun onEvent(data: Any?) {
                if (data == 7014) {
                    reloadPlans(false)
                }
            }
        })
    }

    private fun initView() {
        if (!trainingType.isNullOrEmpty()) {
            topView.visibility = View.GONE
        }
        leftArrow.setOnClickListener { pop() }
        refreshLayout?.setOnRefreshListener {
            reloadPlans(false)
        }
        centerTitle.text = getString(R.string.study_plan)
        // Company mode needs either company permission value above zero and zone mode needs the
        // zone one; a null permission object counts as 0 because the elvis binds before the
        // comparison.
        if (!arguments!!.getBoolean("arg_zone_play")){
            setPageSuffix("_company")
            if (UserUtils.getUtkPermission()?.HHFE_CPYMRG_CPY_STUDYPLAN_OP ?: 0 > 0 ||
                UserUtils.getUtkPermission()?.HHFE_CPYMRG_CPY_D_STUDYPLAN_OP ?: 0 > 0){
                rightTitle.text = getString(R.string.create)
                rightTitle.textColor = ContextCompat.getColor(context!!,R.color.standard_background_green)
                rightTitle.visibility = View.VISIBLE
            }
        }else{
            setPageSuffix("_zone")
            if (UserUtils.getUtkPermission()?.HHFE_CPYMRG_ZONE_STUDYPLAN_OP ?: 0 > 0){
                rightTitle.text = getString(R.string.create)
                rightTitle.textColor = ContextCompat.getColor(context!!,R.color.black_404040)
                rightTitle.visibility = View.VISIBLE
            }
        }
        // Runs after the permission branches, so the personal list always ends with the "_person"
        // suffix and no create button, whatever the permissions.
        if (!arguments!!.getBoolean("is_enterprise")) {
            setPageSuffix("_person")
            rightTitle.visibility = View.GONE
        }
        rightTitle.setOnClickListener {
            EventBus.post(StartFragmentEvent(StudyPlanAddFragment.newInstance(arguments!!.getBoolean("arg_zone_play"))))
        }
        // The cast expects the RecyclerView's default SimpleItemAnimator; turning off change
        // animations lets notifyItemChanged in ItemClickListener redraw a row without that
        // animation.
        val itemAnimator = rvList.itemAnimator as SimpleItemAnimator
        itemAnimator.supportsChangeAnimations = false
        val layoutId = if (arguments!!.getBoolean("is_enterprise")) R.layout.item_study_play
                else R.layout.item_study_plan_for_person
        mAdapter = StudyPlanAdapter(layoutId, getPlans())
        rvList.setLayoutManager(LinearLayoutManager(context))
        mAdapter.bindToRecyclerView(rvList)
        mAdapter.setEmptyView(R.layout.empty_standard, rvList)
        mAdapter.setOnItemChildClickListener(ItemChildClickListener(mAdapter,this))
        mAdapter.setOnItemClickListener(ItemClickListener(mAdapter,this))
        // The adapter calls this when the user scrolls within five items of the end, as set by
        // setPreLoadNumber below.
        mAdapter.setOnLoadMoreListener({
            reloadPlans(true)
        }, rvList)
        mAdapter.setPreLoadNumber(5)
    }

    internal class ItemChildClickListener(private val studyPlanAdapter: StudyPlanAdapter,private val f: StudyPlanListFragment)
        : BaseQuickAdapter.OnItemChildClickListener {

        /**
         * Only taps on the ivStudyNotice child react; the plan id is held as a string and parsed
         * to Int, and the is_enterprise flag is passed for both boolean parameters.
         */
        override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
            if (view.id == R.id.ivStudyNotice) {
                val isEnterprise = f.arguments!!.getBoolean("is_enterprise")
                val id = studyPlanAdapter.data[position].id

                EventBus.post(StartFragmentEvent(StudyPlanNoticeFragment.newInstance(isEnterprise,Integer.parseInt(id),f.arguments!!.getBoolean("is_enterprise"))))
            }

        }

    }

    internal class ItemClickListener(private val studyPlanAdapter: StudyPlanAdapter,private val f: StudyPlanListFragment)
        : BaseQuickAdapter.OnItemClickListener {

        /**
         * In personal mode the row is also marked read on the spot by setting planPriReadStatus to
         * "1" and redrawing only that position; the company detail path leaves the row unchanged.
         */
        override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
            if (UserUtils.isPersonalMode()) {
                EventBus.post(StartFragmentEvent(StudyPlanPersonDetailNewFragment.newInstance(studyPlanAdapter.data[position].id.toInt())))
                f.plans[position].planPriReadStatus = "1"
                f.mAdapter.notifyItemChanged(position)
            } else {
                EventBus.post(StartFragmentEvent(StudyPlanDetailFragment.newInstance(studyPlanAdapter.data[position].id.toInt())))
            }
        }

    }

    /**
     * Enterprise lists use the filtered request with arg_id, the zone flag and a flag that is true
     * only for a first-page fetch while the refresh layout is not refreshing. Personal lists pass
     * arg_id only when the previous fragment is EnterpriseStaffFragment, otherwise null.
     */
    private fun fetchPlanPage(isLoadMore: Boolean) {
        if (!isLoadMore) pageIndex = 1 else pageIndex++
        if (arguments!!.getBoolean("is_enterprise"))
            presenter!!.loadStudyPlansFiltered(isLoadMore, pageIndex, pageSize,
                arguments!!.getInt("arg_id"),arguments!!.getBoolean("arg_zone_play"),
                !isLoadMore && refreshLayout.state != RefreshState.Refreshing,trainingType,
                if (trainingType.isNullOrEmpty()) "1" else "2")
        else presenter?.loadStudyPlans(isLoadMore, pageIndex, pageSize,
            (if (getPreFragment() is EnterpriseStaffFragment) arguments?.getInt("arg_id") else null))
    }

    /**
     * Any request code with RESULT_OK reloads from page 1; any other result code leaves the list
     * as it is.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                requestCodeCreate -> fetchPlanPage(false)
                requestCodeEdit -> fetchPlanPage(false)
                else -> fetchPlanPage(false)
            }
        }
    }

    /**
     * Single entry point shared by pull-to-refresh, load-more and the bus event.
     */
    private fun reloadPlans(isLoadMore: Boolean) {
        fetchPlanPage(isLoadMore)
    }

    private fun getPlanAdapter(): StudyPlanAdapter = mAdapter

    private fun getPlans(): ArrayList<StudyPlanDetailBean> = plans
}
