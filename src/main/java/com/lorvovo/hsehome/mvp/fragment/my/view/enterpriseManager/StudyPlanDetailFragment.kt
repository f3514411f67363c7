/*
 * Shows one study plan's details in an MVP fragment with back navigation. The plan id comes from
 * the "arg_id" argument, the presenter loads the plan, and showStudyPlanDetail fills the views and
 * stores the bean in planDetail. The stored bean and the isOtherCompany flag are read later by the
 * click handlers for members, courses and the edit/delete menu, so those handlers use the last
 * load. A reload happens on start, on an event with code 7012, and after an OK result from the
 * edit or member screens. A delete callback or an OK child result posts 7014 and hands an OK
 * result back to the caller.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.contract.my.StudyPlanDetailView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyPlanDetailBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.StudyPlanManagePresenter
import com.lorvovo.hsehome.mvp.fragment.webview.MyWebViewFragment
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.SpanUtils
import com.lorvovo.hsehome.util.TextHelper
import com.lorvovo.hsehome.view.CommomDialog
import com.lorvovo.hsehome.view.pop.PopMenuEdit
import kotlinx.android.synthetic.main.fragment_my_study_detail.*
import org.jetbrains.anko.support.v4.withArguments

class StudyPlanDetailFragment : MvpBackFragment<StudyPlanDetailView,
        StudyPlanManagePresenter>(), StudyPlanDetailView {
    /**
     * Plan id read from the arguments. It stays 0 when "arg_id" is absent, and every reload passes
     * it to the presenter.
     */
    private var planId = 0
    private var isTrainingPlan = false
    /**
     * These request codes are compared in onFragmentResult to choose between a reload and a
     * counter update.
     */
    private val REQUEST_EDIT = 101//编辑的结果
    private val REQUEST_COURSE = 102//添加课程的结果
    private val REQUEST_MEMBER = 103//添加成员的结果
    /**
     * Replaced on each showStudyPlanDetail call. Until the first load finishes this is a
     * default-constructed bean, so a click before then passes that bean on.
     */
    private var planDetail = StudyPlanDetailBean()//学习计划详情
    /**
     * Set near the end of showStudyPlanDetail by comparing the plan's companyId with the session
     * company. It stays false until then.
     */
    private var isOtherCompany = false//是否是别的企业的学习计划

    companion object FragmentFactory {
        @JvmStatic
        fun newInstance(arg_id: Int): StudyPlanDetailFragment {
            // Anko withArguments stores the id in the Bundle under "arg_id", the key that
            // onViewCreated reads back.
            return StudyPlanDetailFragment().withArguments(
                    "arg_id" to arg_id
            )
        }
    }

    override fun getLayoutId() = R.layout.fragment_my_study_detail

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun createPresenter() = StudyPlanManagePresenter(context!!)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The id is read before the views are wired and the event subscription is made. A 7012
        // event that arrives later therefore reloads with this id.
        planId = arguments?.getInt("arg_id") ?: 0
        bindViews()
        registerEventListener()
        presenter!!.loadStudyPlanDetailWithToast(planId)
    }


    //===================================================event======================================
    /**
     * 注册事件
     */
    private fun registerEventListener() {
        EventBus.subscribe(EventMessage::class.java, getDisposables(), object : EventBus.EventCallback<EventMessage> {
            override fun onEvent(event: EventMessage?) {
                // Only code 7012 triggers a reload, and the ?. call skips it when presenter is
                // null.
                if (event?.code == 7012) {
                    presenter?.loadStudyPlanDetailWithToast(planId)
                }
            }

            override fun onError(e: Throwable?) {
                //不做处理
            }
        })
    }

    //===================================================ui=========================================

    /**
     * 设置view
     */
    private fun bindViews() {
        leftArrow.setOnClickListener {
            pop()
        }
        centerTitle.text = getString(R.string.study_plan_detail)
        mkvPeople.setOnClickListener {
            // planDetail and isOtherCompany are read when the row is tapped, not when it is bound,
            // so the values come from the latest load. companyId must parse as an Int or toInt
            // throws.
            startForResult(StudyPlanPeopleFragment.newInstance(planDetail, planDetail.companyId.toInt(), isOtherCompany), REQUEST_MEMBER)

        }

        mkvCourse.setOnClickListener {
            start(StudyPlanCourseFragment.newInstance(planDetail, isOtherCompany))
        }
    }

    /**
     * 显示删除弹窗
     */
    private fun showDeleteDialog() {
        val commomDialog = CommomDialog(context!!, getString(R.string.dialog_delete_study_play), object : CommomDialog.OnCloseListener {
            override fun onClick(dialog: Dialog, confirm: Boolean) {
                // Deletion runs when confirm is false. Below, the negative button gets the confirm
                // label and the positive button gets the think-again label.
                if (!confirm){//确认删除
                    presenter!!.deleteStudyPlan(planId)
                }
            }
        })
        commomDialog.setTitle(getString(R.string.delete_study_play))
        commomDialog.setContentGravity(Gravity.START)
        commomDialog.setNegativeButton(getString(R.string.confirm))
        commomDialog.setPositiveButton(getString(R.string.think_again))
        commomDialog.show()
    }

    /**
     * 显示菜单弹窗
     */
    private fun showMoreMenu() {
        var list = arrayListOf(R.drawable.icon_share_edit, R.drawable.icon_share_delete)// 显示内容
        var listText = arrayListOf(R.string.edit, R.string.delete)// 显示内容

        //状态为5时不显示删除
        if (planDetail.status == "5") {
            // Index 1 is the delete entry in both lists, so removing it from both keeps icons and
            // labels aligned. Status "5" leaves only the edit entry.
            list.removeAt(1)
            listText.removeAt(1)
        }
        val popMenuEdit = PopMenuEdit(context!!, object : PopMenuEdit.OnPopItemClickListener {
            override fun onItemClick(item: String) {
                // Items are matched by their visible string, so the branches compare against the
                // same string resources used to build listText.
                when (item) {
                    getString(R.string.edit) -> {//编辑
                        startForResult(StudyPlanAddFragment.newDetailInstance(planDetail), REQUEST_EDIT)
                    }
                    getString(R.string.delete) -> {//删除
                        showDeleteDialog()
                    }
                }
            }

        }, list, listText)
        popMenuEdit.showPopupWindow()
    }
    //===================================================presenter start============================
    /**
     * 结果为true时设置返回结果、通知列表刷新并关闭页面
     */
    override fun showStudyPlanLoading(isLoading: Boolean) {
        if (isLoading) {
            // The result is set and 7014 is posted before pop, so both happen before this fragment
            // leaves.
            setFragmentResult(android.app.Activity.RESULT_OK, Bundle())
            EventBus.post(7014)//返回刷新
            pop()
        }
    }

    /**
     * 显示学习计划详情
     */
    override fun showStudyPlanDetail(data: StudyPlanDetailBean) {
        planDetail = data
        // The freshly loaded bean is broadcast as event 7013 before any view is filled.
        EventBus.post(EventMessage(7013, data))//刷新其他界面
        scrollView.visibility = View.VISIBLE
        //完成度
        if (data.completeCondition == "all") {//全部学完
            tvHour.text = getString(R.string.study_play_hour)
        } else {//指定课程数或者课程时长
            // Otherwise the hour line is formatted from the course count, the total course length
            // and the minimum period, with the period passed through TextHelper.formatDecimal.
            tvHour.text = getString(R.string.study_play_hour_, data.courseNums, data.totalCourseVlength, TextHelper.formatDecimal(data.miniCoursePeriod))
        }

        isTrainingPlan = data.planType == "2"
        if (isTrainingPlan) {
            tvTrainingType.visibility = View.VISIBLE
            tvTrainingRange.visibility = View.VISIBLE
            tvNotificationPerson.visibility = View.GONE
            //培训类型（1公司培训 2部门培训3岗位培训4专项培训5证书培训）
            val trainType = arrayListOf(getString(R.string.company_training), getString(R.string.department_training),
                    getString(R.string.group_training), getString(R.string.special_training),
                    getString(R.string.certificate_training))
            // trainType is a 1-based string code, so it is shifted to 0-based: "4" becomes index
            // 3, special_training. The value must parse to an Int from 1 to 5 for the lookup to
            // succeed.
            tvTrainingType.text = getString(R.string.train_type_, trainType[data.trainType.toInt() - 1])
            //培训范围类型（1全公司2部门3岗位）
            val trainRangeValue = when (data.trainRangeType) {
                "1" -> "全公司"
                "2" -> "部门(${data.trainDepartmentFullName})"
                "3" -> "岗位(${data.trainPositionFullName})"
                else -> ""
            }
            tvTrainingRange.text = getString(R.string.train_range_, trainRangeValue)
        } else {
            tvTrainingType.visibility = View.GONE
            tvTrainingRange.visibility = View.GONE
            tvNotificationPerson.visibility = View.VISIBLE
        }
        //计划证书设置模式（2无证书模式）
        if (data.planCertMode == "2") {
            tvCertificate.visibility = View.GONE
            tvTemplate.visibility = View.GONE
        } else {
            // Any mode other than "2" keeps the certificate line. A non-empty template code adds
            // an underlined link that opens the certificate page, and an empty code shows fixed
            // no-certificate text.
            if (data.planCertTplCode.isNullOrEmpty().not()) {//有证书
                tvCertificate.text = getString(R.string.study_play_certificate_des)
                tvTemplate.text = SpanUtils().let {
                    it.append(getString(R.string.view_certificate_space))
                    it.append(getString(R.string.view_certificate))
                    it.setUnderline()
                    it.create()
                }
                tvTemplate.setOnClick {//查看证书
                    start(MyWebViewFragment.newInstanceWithCert(data.certTitle, data.certTplUrl))
                }
            } else {//无证书
                tvCertificate.text = "证书：无证书"
                tvTemplate.visibility = View.GONE
            }
        }
        tvTitle.text = data.name
        // An empty studyAim falls back to a fixed placeholder in the same format string.
        tvContent.text = if (data.studyAim.length > 0) {
            getString(R.string.learning_target_, data.studyAim)
        } else getString(R.string.learning_target_, "未填写")
        // Only canLearnType "1" selects the allow text; any other value, including an empty one,
        // selects the not-allowed text.
        tvAuthority.text = "课程权限：" + getString(when (data.canLearnType) {//是否允许员工周期结束继续学习
            "1" -> R.string.allow_study_when_expire
            else -> R.string.not_allow_continue_study_when_expire
        })
        tvDate.text = "${DateUtils.formatDateOnly(data.startTime)} 至 ${DateUtils.formatDateOnly(data.endTime)}"
        //计划状态
        when (data.status) {
            "2" -> {
                // Status "2" shows tvStatue with its layout text and hides the top-right menu. The
                // menu condition further down also excludes this status, so the menu stays hidden.
                tvStatue.visibility = View.VISIBLE
                topLlRight.visibility = View.GONE
                tvStatueIng.visibility = View.GONE
            }
            "3" -> {//未开始
                tvStatue.visibility = View.VISIBLE
                tvStatue.text = getString(R.string.has_not_started)
                tvStatueIng.visibility = View.GONE
            }
            "5" -> {
                tvStatueIng.visibility = View.VISIBLE
                tvStatue.visibility = View.GONE
            }
            else -> {
                // An unknown status is only logged, and the status views keep whatever the layout
                // or an earlier load set.
                Logger.e("没有对应的状态：${data.status}")
            }

        }
        mkvPeople.rightText = getString(R.string.s_people, data.memberNums)
        mkvCourse.rightText = getString(R.string.men_s, data.courseNums)
        //没有关联通知
        if (data.lanId == "0" || data.lanTitle.isNullOrEmpty()) {
            // A lanId of "0" or an empty title counts as no linked notice and hides both notice
            // views.
            mkvNotice.visibility = View.GONE
            tvNotificationPerson.visibility = View.GONE
        } else {
            mkvNotice.rightText = data.lanTitle ?: ""
            tvNotificationPerson.text =  "关联通知：${data.lanTitle}"
            // Personal mode swaps the tappable row for a plain text line, and the row's click
            // handler also returns early in that mode.
            if (UserUtils.isPersonalMode()){//个人
                mkvNotice.visibility = View.GONE
                tvNotificationPerson.visibility = View.VISIBLE
            }
            mkvNotice.setOnClickListener {
                if (UserUtils.isPersonalMode()) return@setOnClickListener
                // If this page was opened from the notice detail, go back to it instead of
                // pushing a second copy.
                if (preFragment?.javaClass?.name == ApplyInformDetailFragment::class.java.name) {
                    pop()
                } else {
                    val fragment = ApplyInformDetailFragment.newInstance(data.lanId)
                    start(fragment)
                }
            }
        }

        //是否来自其他企业
        isOtherCompany = if (data.companyId != UserUtils.getSessionInfo()?.myCompanyInfo?.companyId){
            true
        }else{
            false
        }

        if (!UserUtils.isPersonalMode() && !isOtherCompany && data.status != "2") {
            // Menu visibility comes from a chain of checks run in order: this check can show the
            // menu, and each later check can only hide it. For example, a company plan with status
            // "3" and a zoneId above 0 but no zone permission ends up hidden.
            topLlRight.visibility = View.VISIBLE
            topShare.visibility = View.GONE
            topMore.setOnClickListener {
                showMoreMenu()
            }
        }
        if (data.zoneId.toInt() > 0) {
            // A missing permission object counts as 0, which hides the menu.
            if ((UserUtils.getUtkPermission()?.HHFE_CPYMRG_ZONE_STUDYPLAN_OP
                            ?: 0) <= 0) {
                topLlRight.visibility = View.GONE
            }
        }

        //本公司且没有管理权限时不显示更多
        if (!UserUtils.isPersonalMode() && !isOtherCompany) {
            // The menu stays only if HHFE_CPYMRG_CPY_STUDYPLAN_OP or
            // HHFE_CPYMRG_CPY_D_STUDYPLAN_OP is above 0.
            if ((UserUtils.getUtkPermission()?.HHFE_CPYMRG_CPY_STUDYPLAN_OP
                            ?: 0) <= 0
                    && (UserUtils.getUtkPermission()?.HHFE_CPYMRG_CPY_D_STUDYPLAN_OP
                            ?: 0) <= 0) {
                topLlRight.visibility = View.GONE
            }
        }

        // Plan type "3" hides the menu whatever the permissions are, because this check runs last.
        if (data.planType == "3"){
            topLlRight.visibility = View.GONE
        }
        //显示生活模式断点学习
        tvLifeModeLearnValue.visibility =if (data.lifeModeLearnValueStr.isNullOrEmpty()) View.GONE else {
            // The else branch sets the text and then yields VISIBLE, so text is written only when
            // a value exists.
            tvLifeModeLearnValue.text = getString(R.string.period_study,data.lifeModeLearnValueStr)
            View.VISIBLE
        }
        tvAutoRangeJoin.visibility =if (data.autoRangeJoinStr.isNullOrEmpty()) View.GONE else {
            tvAutoRangeJoin.text = getString(R.string.add_setting,data.autoRangeJoinStr)
            View.VISIBLE
        }
    }
    //===================================================presenter end=============================

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // A result other than RESULT_OK is ignored entirely.
        if (resultCode == android.app.Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_EDIT -> {
                    presenter!!.loadStudyPlanDetailWithToast(planId)
                }
                REQUEST_COURSE -> {
                    val courseSize = data!!.getInt("courseSize")
                    // Adds the returned count to the loaded total without a reload: 5 loaded plus
                    // a courseSize of 3 shows 8. data must be non-null and courseNums must be an
                    // Int string.
                    mkvCourse.rightText = getString(R.string.men_s, (courseSize + planDetail.courseNums.toInt()).toString())
                }
                REQUEST_MEMBER -> {
                    presenter!!.loadStudyPlanDetailWithToast(planId)
                }
                else -> {
                    Logger.e("错误的requestCode=$requestCode")
                }
            }
            // Any OK child result, including an unknown request code, is passed up as OK and posts
            // 7014, so the screens further back refresh as well.
            setFragmentResult(android.app.Activity.RESULT_OK, Bundle())
            EventBus.post(7014)//返回刷新
        }
    }
}
