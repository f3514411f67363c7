/*
 * Displays the detail of a single inspection project: header fields filled from a detail bean, and
 * a tabbed pager of task lists filtered by status codes. newInstance stores the id, type and start
 * tab in the fragment arguments. onViewCreated reads them, asks the presenter for the detail,
 * builds the title bar and pager, and subscribes to the event bus. The presenter answers through
 * showInspectionDetailResult, which reveals the content. The type argument decides which tabs
 * exist, how the status is mapped and coloured, and whether the summary and close button appear.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.inspection

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.contract.inspection.InspectionDetailCallback
import com.lorvovo.hsehome.mvp.fragment.file.view.DownloadFragment
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionDetailBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.inspection2.MemberInspectionPresenter
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.EventBus
import kotlinx.android.synthetic.main.fragment_inspection_project_detail.*
import org.jetbrains.anko.textColor

/**
 * The fragment acts as its own presenter callback, so detail results come back into
 * showInspectionDetailResult.
 */
class InspectionProjectDetailFragment : MvpBackFragment<InspectionDetailCallback, MemberInspectionPresenter>(), InspectionDetailCallback {
    //week
    private val weekNames = arrayListOf(
        "",
        "",
        "",
        "",
        "",
        "",
        ""
    )

    companion object {
        // A null position falls back to tab 0, the same as omitting it.
        fun newInstance(id: String, type: String, position: Int? = 0): InspectionProjectDetailFragment {
            val fragment = InspectionProjectDetailFragment()
            fragment.arguments = Bundle().apply {
                putString("arg_id", id)
                putString("arg_type", type)
                putInt("arg_position", position?: 0)
            }
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.fragment_inspection_project_detail
    private var argType = ""
    private var argId = ""

    /**
     * Reads the id and type and at once requests the detail, so argId is set before the request
     * uses it; missing keys become empty strings.
     */
    private fun readArguments(bundle: Bundle?) {

        argType = bundle?.getString("arg_type") ?: ""
        argId = bundle?.getString("arg_id") ?: ""

        requestDetail()
    }

    /**
     * Re-reads id and type from the new bundle and reloads the header, but the pager is not
     * rebuilt, so existing tabs keep the previous id.
     */
    override fun onNewBundle(savedInstanceState: Bundle?) {
        super.onNewBundle(savedInstanceState)
        readArguments(savedInstanceState)
    }

    /**
     * readArguments must run before initView because setupViewPager passes argType and argId to
     * every tab.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments(arguments)
        initView()
        subscribeEvents()
    }

    override fun createPresenter(): MemberInspectionPresenter {
        // context!! throws if the fragment is not attached when the presenter is created.
        return MemberInspectionPresenter(context!!)
    }

    private fun subscribeEvents() {
        // Receives every posted event of any type on the fragment's disposables; only the integers
        // 17007, 17009 and 17012 trigger a reload, and everything else is just logged.
        EventBus.subscribe(Any::class.java, getDisposables(), object : EventBus.EventCallback<Any> {
            override fun onEvent(t: Any?) {
                Logger.d(t)
                if(t == 17007
                    || t == 17009
                    || t == 17012){
                    requestDetail()
                }
            }

            override fun onError(t: Throwable?) {
                Logger.d(t)
            }
        })
    }

    private fun initView() {
        // Stays hidden until the first detail result arrives and makes it visible.
        clContent.visibility = View.GONE

        centerTitle.text = getString(R.string.inspection_project_detail)
        leftArrow.setOnClick {
            pop()
        }

        // Opens the publish screen with mode "4" and the current project id.
        tvCommit.setOnClickListener {
            //发布任务总结
            EventBus.post(StartFragmentEvent(InspectionPublishFragment.newInstance("4", argId)))
        }

        setupViewPager()
    }

    private fun setupViewPager() {

        // Titles and fragments are parallel lists; getPageTitle and getItem use the same index, so
        // both must stay the same length.
        val tabTitles = arrayListOf(getString(R.string.wait_check), getString(R.string.normal), getString(R.string.unusual))
        val fragments = arrayListOf(
            InspectionTaskListFragment.newInstance(argType, "3", argId),//"待巡检"
            InspectionTaskListFragment.newInstance(argType, "2", argId)//正常

        ) as ArrayList<Fragment>

        // Types 101 and 102 get four tabs: the third shows statuses "4,5,8" and the fourth "6,7".
        // Other types get three tabs, with the third showing status "1".
        if(argType == "102" || argType == "101"){
            //已关闭
            tabTitles.add(getString(R.string.already_closed))
            fragments.add(InspectionTaskListFragment.newInstance(argType, "4,5,8", argId))

            fragments.add(InspectionTaskListFragment.newInstance(argType, "6,7", argId))
        } else {
            fragments.add(InspectionTaskListFragment.newInstance(argType, "1", argId))
        }

        viewPager.adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getCount(): Int {
                return fragments.size
            }

            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getPageTitle(position: Int): CharSequence {
                return tabTitles[position]
            }
        }
        // A limit of size minus one keeps every page alive, for example 3 for four tabs, so
        // switching tabs never recreates a list.
        viewPager.offscreenPageLimit = tabTitles.size - 1

        tabTabLayout.setViewPager(viewPager)
        // Opens on the requested tab without animation.
        tabTabLayout.setCurrentTab(arguments?.getInt("arg_position")?:0, false)
    }

    /**
     * Personal mode uses the member endpoint and any other mode uses the general one; if the
     * presenter is null, no request is made.
     */
    private fun requestDetail() {
        if(UserUtils.isPersonalMode()) {
            presenter?.loadMemberInspectionDetail(argId)
        } else {
            presenter?.loadInspectionDetail(argId)
        }
    }

    override fun showInspectionDetailResult(bean: InspectionDetailBean) {

        clContent.visibility = View.VISIBLE

        // Only weekly and monthly schedules get a count prefix; for example, exec 2 and issue 5
        // give "2/5  " before the name.
        var countPrefix = ""
        if (bean.cpCronType == "3" || bean.cpCronType == "4") {
            countPrefix = bean.cpExecNum + "/" + bean.cpIssueNum + "  "
        }
        tvName.text = countPrefix + bean.cpName

        // Status "31" shows a start-to-end range; any other status shows only the end date as a
        // deadline.
        tvTime.text = if (bean.cpStatus == "31") {
            getString(R.string.schedule_time, DateUtils.formatDateSafe(bean.cpStartAt), DateUtils.formatDateSafe(bean.cpEndAt))
        } else {
            getString(R.string.deadline_, DateUtils.formatDateSafe(bean.cpEndAt))
        }
        tvSort.text = getString(R.string.check_sort_, bean.cpCategoryStr)
        tvDepartment.text = getString(R.string.department_, bean.cpDepartmentRangeStr)

        var period = ""
        // For weekly schedules, a cron value of "3" selects weekNames[2]; unmatched cron types
        // leave the period text empty.
        when(bean.cpCronType){
            "1" -> period = getString(R.string.once)
            "2" -> period = getString(R.string.once_a_day)
            "3" -> period = getString(R.string.once_a_week_, weekNames[bean.cpCronValue.toInt()-1])
            "4" -> period = getString(R.string.once_a_month_, bean.cpCronValue)
        }
        tvPeriod.text = getString(R.string.period_, period)

        //status tv_status
        var status = ""
        // Type 100 maps the per-user cpuStatus, while every other type maps the project-level
        // cpStatus; unmatched codes leave the status blank.
        if(argType == "100"){
            when(bean.cpuStatus){
                "1" -> {
                    //进行中
                    status = getString(R.string.ongoing)
                }
                "2" -> {
                    status = getString(R.string.already_delay)
                }
                "3" -> {
                    status = getString(R.string.finished)
                }
            }
        } else {
            when(bean.cpStatus) {
                "1" -> {
                    //未开始
                    status = getString(R.string.has_not_started)
                }
                "2" -> {
                    //进行中
                    status = getString(R.string.ongoing)
                }
                "30" -> {
                    status = getString(R.string.finished)
                }
            }
        }

        tvStatus.text =  status
        // 任务状态为进行中才是绿色的
        tvStatus.textColor = ContextCompat.getColor(tvStatus.context, if((argType == "101" && bean.cpStatus == "2") || (argType == "100" && bean.cpuStatus == "1")) R.color.standard_background_green else R.color.gray_A6A5A5 )
        tvStatus.setStrokeColor(ContextCompat.getColor(tvStatus.context, if((argType == "101" && bean.cpStatus == "2") || (argType == "100" && bean.cpuStatus == "1")) R.color.standard_background_green else R.color.gray_A6A5A5 ))
        tvStatus.setSolid(ContextCompat.getColor(tvStatus.context, if((argType == "101" && bean.cpStatus == "2") || (argType == "100" && bean.cpuStatus == "1")) R.color.gray_FBFFF7 else R.color.gray_f7f7f7 ))

        tvManager.text = getString(R.string.manager_, bean.cpMasterShowname)
        tvSendTimes.text = getString(R.string.send_period_, bean.cpIssueNum)

        // Summary, attachment and close button are handled only for types 101 and 102; an empty
        // comment leaves tvSummary's visibility as it was.
        if(argType == "102" || argType == "101"){
            if (bean.cpSummaryComment.length > 0) {
                tvSummary.visibility = View.VISIBLE
                tvSummary.text =
                    getString(R.string.task_summary_, bean.cpSummaryComment)
            }

            if (!bean.cpSummaryAttachment.isEmpty()) {
                // Puts a download list for the summary attachments into flSummaryAttachment,
                // replacing any fragment already there.
                childFragmentManager.beginTransaction()
                    .replace(
                        R.id.flSummaryAttachment,
                        DownloadFragment.newInstance(bean.cpSummaryAttachment, false)
                    )
                    .commit()
            }
            // 只有cpCanClose = "1"的才能点击关闭
            if (bean.cpCanClose == "1" && argType == "101") {
                // The close button shows only for type 101 when cpCanClose is "1"; type 102 always
                // hides it.
                tvCommit.visibility = View.VISIBLE
            } else{
                tvCommit.visibility = View.GONE
            }

            if (!bean.cpSummaryAttachment.isEmpty()) {
                childFragmentManager.beginTransaction()
                    .replace(
                        R.id.flSummaryAttachment,
                        DownloadFragment.newInstance(bean.cpSummaryAttachment, false)
                    )
            }
        } else {
            // Types other than 101 and 102 never show a summary.
            tvSummary.visibility = View.GONE
        }
    }

    /**
     * Only delegates to the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
