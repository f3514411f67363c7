/*
 * Drives a form that creates or edits a study plan or a training plan and submits it through the
 * presenter. The form covers the title, start and end dates, courses, and either members or a
 * training type and range, plus the completion condition, certificate template, questionnaire and
 * learning permissions. onViewCreated reads the arguments and waits for the session fetch before
 * calling the private initView. initView wires the listeners, restores any courses and members
 * passed in, and then lets setEditData refill fields from an existing plan. Child screens, pop-ups
 * and dialogs write back into the fragment's fields, and each change re-runs updateSubmitState to
 * enable or disable publishing. Company info from the presenter feeds the Set A/B quota display
 * that updateSetPermission recomputes.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.PosterHandler
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.SelectBean
import com.lorvovo.hsehome.contract.my.StudyPlanCreateView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.account.bean.SessionInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.ApplyInformBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.CertificateModeBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.DepartmentItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.EmployeeItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.JobsBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.PurchaseCourseItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.QuestionnairListBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.StudyPlanDetailBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.StudyPlanCreatePresenter
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.SpanUtils
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.view.CommomDialog
import com.lorvovo.hsehome.view.MiniPeriodDialog
import com.lorvovo.hsehome.view.MyInputCountView
import com.lorvovo.hsehome.view.pop.PopDatePicker
import com.lorvovo.hsehome.view.pop.PopMoreItem
import com.lorvovo.hsehome.view.pop.PopMultilevelSelector
import java.text.NumberFormat
import java.util.Calendar
import java.util.Locale
import org.jetbrains.anko.support.v4.withArguments

/**
 * Serves as the view for StudyPlanCreatePresenter and as its own TextWatcher on the title field,
 * so typing a title re-evaluates whether the publish button is enabled.
 */
class StudyPlanAddFragment :
    MvpBackFragment<StudyPlanCreateView, StudyPlanCreatePresenter>(),
    StudyPlanCreateView,
    TextWatcher {

    /**
     * Zero means no end date has been chosen yet; updateSubmitState refuses to enable publishing
     * while it is zero, and the start picker only checks ordering once it is non-zero.
     */
    fun getEndTime(): Long = endTime
    fun setEndTime(endTime: Long) {
        this.endTime = endTime
    }

    /**
     * Zero means no start date has been chosen; the end picker skips its ordering check in that
     * case, and updateSubmitState does not require a start date.
     */
    fun getStartTime(): Long = startTime
    fun setStartTime(startTime: Long) {
        this.startTime = startTime
    }

    private val layoutId = R.layout.fragment_study_add

    override fun getLayoutId(): Int = layoutId
    /**
     * Request codes passed to startForResult and matched in onFragmentResult to tell a
     * course-selection result from a member-selection result.
     */
    private val requestCourseCode = 101
    private val requestMemberCode = 102
    private var endTime: Long = 0
    private var startTime: Long = 0
    /**
     * Both lists are replaced wholesale by child-screen results, filled from arguments in
     * initView, and appended to by setEditData; their sizes feed labels, quota consumption and the
     * publish check.
     */
    private var selectedMembers = ArrayList<EmployeeItemBean>()
    private var selectedCourses = ArrayList<PurchaseCourseItemBean>()

    /**
     * Minimum study hours as text; empty means unset, and updateMinPeriodText then shows "0". A
     * confirmed dialog value is stored in normalised number form.
     */
    private var minPeriod = ""
    /**
     * Course count and summed course length as strings; they are handed to MiniPeriodDialog and
     * the length is also sent on submit. Both reset to "0" when the course selection becomes
     * empty.
     */
    private var courseCountText = "0"
    private var courseTotalLength = "0"
    /**
     * Forwarded to the member picker and to submit; it is forced to true whenever application data
     * is present in the arguments.
     */
    private var zonePlay = false // 是否是专区
    private var applyInform: ApplyInformBean? = null // 申请学习过来：ApplyInformBean

    /**
     * Current department or job choice plus the selector's top and bottom level lists, handed back
     * to PopMultilevelSelector so it reopens where the user left off. Choosing in one family
     * clears the other.
     */
    private var selectedDepartment: SelectBean? = null
    private var selectedJob: SelectBean? = null
    private var companyInfo: CompanyInfoBean? = null

    private var studyPlanDetail: StudyPlanDetailBean? = null // 从编辑详情页编辑过来，封装数据
    private var departmentTop: ArrayList<SelectBean>? = null
    private var departmentBottom: ArrayList<SelectBean>? = null
    private var jobsTop: ArrayList<SelectBean>? = null
    private var jobsBottom: ArrayList<SelectBean>? = null

    /**
     * Taken from the arguments, but setEditData overrides it from the plan type when editing.
     */
    private var isTrainMode = false // 是否是培训计划
    /**
     * Zero means no training type is picked, which blocks publishing in training mode; otherwise
     * it is the picker position plus one, so it ranges from 1 to 5.
     */
    private var trainType = 0 // 培训类型
    /**
     * The order matters: setEditData maps a stored trainType back with index trainType - 1, and
     * the picker maps position p to trainType p + 1.
     */
    private var trainTypeNames = ArrayList<String>()
    private var trainRangeType = "1" // 范围 1 公司 2部门 3岗位
    private var trainRangeValue = "-1" // 范围对应的Id，(公司 固定-1， 部门 岗位对应具体的id)
    /**
     * In training mode this replaces the selected member count when computing Set A/B consumption
     * and when opening the course picker.
     */
    private var totalMemberCount = 0 // 当前总共的申请学员，公司时公司总人数，部门/岗位时候对应选择的人数
    /**
     * Company headcount captured at start, restored when a department or job selector confirms
     * with an empty name path.
     */
    private var originalEmployeeCount = 0
    /**
     * Department and job radios re-check this id right after being tapped, so the visible
     * selection only moves once a selector is confirmed.
     */
    private var trainRangeCheckedId = 0 // 文字范围 RadioGroup 选中的 id，用于撤销选择做兜底使用

    // 证书模板和问卷选择页面
    private var certFragment: SelectCertModeListFragment? = null
    /**
     * Created only when company info grants questionnaire admin rights; without it, or when "-1"
     * is selected, submit sends no questionnaire.
     */
    private var questionnaireFragment: SelectQuestionnaireListFragment? = null

    /**
     * Initial selections handed to the child list fragments; an id of "-1" marks "none", and
     * editing replaces it with the plan's stored codes.
     */
    private var certificateMode: CertificateModeBean? = null
    private var questionnaire: QuestionnairListBean? = null

    /**
     * Created lazily by res and cleared in releaseViews; maps view ids to views found in the
     * current view hierarchy.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /** Set A 课程本次需消耗的数量（人数超出课程可用数的部分） */
    private fun calcSetAConsume(): Int {
        // Sums, over Set A courses only, how many members exceed each course's usable count. For
        // example, 10 members with Set A courses usable by 4 and 12 give 6 + 0 = 6, because
        // shortfalls are never subtracted.
        val memberCount = if (isTrainMode) totalMemberCount else selectedMembers.size
        var total = 0
        for (c in selectedCourses) {
            if (c.isCourseSetA) {
                val courseCount = c.cousreCanUseCount
                val diff = memberCount - courseCount
                if (diff > 0) {
                    total += diff
                }
            }
        }
        return total
    }

    /** Set B 课程本次需消耗的数量（人数超出课程可用数的部分） */
    private fun calcSetBConsume(): Int {
        // Same computation as calcSetAConsume, but filtered to Set B courses; updateSetPermission
        // compares the result with the company's availPckCount.
        val memberCount = if (isTrainMode) totalMemberCount else selectedMembers.size
        var total = 0
        for (c in selectedCourses) {
            if (c.isCourseSetB) {
                val courseCount = c.cousreCanUseCount
                val diff = memberCount - courseCount
                if (diff > 0) {
                    total += diff
                }
            }
        }
        return total
    }

    /**
     * Each factory stores its inputs under the argument keys read back in onViewCreated and
     * initView. An application instance sets zonePlay to true and hides member selection; a detail
     * instance triggers setEditData's refill.
     */
    companion object {

        // 从学习申请创建
        @JvmStatic
        fun newApplyInstance(applyData: ApplyInformBean?) =
            StudyPlanAddFragment().withArguments(
                "arg_apply_data" to applyData
            )

        // 编辑已有学习计划
        @JvmStatic
        fun newDetailInstance(studyPlayDetail: StudyPlanDetailBean) =
            StudyPlanAddFragment().withArguments(
                "study_play" to studyPlayDetail
            )


        /**
         * The apply id is not read during setup; it is only passed straight through to
         * submitStudyPlan when publishing.
         */
        @JvmStatic
        fun newInstance(
            zonePlay: Boolean,
            selectCourse: ArrayList<PurchaseCourseItemBean> = ArrayList(),
            selectMember: ArrayList<EmployeeItemBean> = ArrayList(),
            applyId: String? = null,
            isTrain: Boolean? = false
        ) = StudyPlanAddFragment().withArguments(
            "arg_zone_play" to zonePlay,
            "arg_select_course" to selectCourse,
            "arg_select_member" to selectMember,
            "arg_apply_id" to applyId,
            "arg_is_train" to isTrain
        )
    }

    /**
     * Left empty; setup happens in the private no-argument initView, which runs only after the
     * session fetch returns.
     */
    override fun initView(bundle: Bundle?) {

    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Arguments are read before the session fetch so that the mode, application data and plan
        // detail are ready when initView runs.
        isTrainMode = arguments?.getBoolean("arg_is_train") ?: false

        // 初始化常量字符串（局部变量，只 init 时用一次）
        val s0 = getString(R.string.company_training)
        val s1 = getString(R.string.department_training)
        val s2 = getString(R.string.group_training)
        val s3 = getString(R.string.special_training)
        val s4 = getString(R.string.certificate_training)
        // Built before initView so that setEditData and the training type picker can index into
        // it.
        trainTypeNames = arrayListOf(s0, s1, s2, s3, s4)

        // 初始化参数
        arguments?.let { bundle ->
            bundle.getSerializable("arg_apply_data")?.let {
                // Application data implies zone play; the later getBoolean call keeps that true
                // because it defaults to the current value.
                this.applyInform = it as ApplyInformBean
                this.zonePlay = true
            }

        }
        arguments?.let { bundle ->
            bundle.getSerializable("study_play")?.let {
                studyPlanDetail = it as StudyPlanDetailBean
            }
        }
        // Starts the range fallback on the company radio, matching the initial trainRangeType "1"
        // and trainRangeValue "-1".
        trainRangeCheckedId = findViewCached<RadioButton>(R.id.rbCompany).id
        // Uses the cached session's company headcount, or 0 when the session or its count is
        // absent; originalEmployeeCount keeps this value for later resets.
        totalMemberCount = UserUtils.getSessionInfo()?.myCompanyInfo?.employeeNum?.toInt() ?: 0
        originalEmployeeCount = totalMemberCount
        zonePlay = arguments?.getBoolean("arg_zone_play", zonePlay) ?: zonePlay   // kept true for a plan from an application, whose arguments carry no zone flag

        // The callback runs whether or not the fetch succeeded, in a fixed order: first wire the
        // views, then evaluate the publish button, and finally request company info, whose answer
        // arrives in showCompanyInfo.
        UserUtils.fetchSessionInfo(object : UserUtils.SessionInfoCallback {
            override fun onResult(success: Boolean, bean: SessionInfoBean?) {
                initView()
                updateSubmitState()
                presenter?.loadCompanyInfo()
            }
        })

    }
    override fun createPresenter(): StudyPlanCreatePresenter {
        // Requires the fragment to be attached, since the context is force-unwrapped.
        return StudyPlanCreatePresenter(context!!)
    }

    private fun initView() {
        findViewCached<ImageView>(R.id.leftArrow).setOnClickListener {
            pop()
        }
        val centerTitle = findViewCached<TextView>(R.id.centerTitle)
        centerTitle.text = getString(R.string.create_study_plan)

        // Training plans pick a type and range instead of listing members; setEditData may
        // override these visibilities for an existing plan.
        if (isTrainMode) {
            findViewCached<LinearLayout>(R.id.llTrain).visibility = View.VISIBLE
            findViewCached<LinearLayout>(R.id.llPeople).visibility = View.GONE
        } else {
            findViewCached<LinearLayout>(R.id.llTrain).visibility = View.GONE
            findViewCached<LinearLayout>(R.id.llPeople).visibility = View.VISIBLE
        }
        if (applyInform != null) {
            // 如果是申请进来的，隐藏选择学员
            findViewCached<LinearLayout>(R.id.llPeople).visibility = View.GONE
        }
        // Today's date is the picker's initial selection and its earliest year; both pickers allow
        // years up to twelve years ahead.
        val calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]

        // 设置事件

        findViewCached<MyInputCountView>(R.id.icvTitle).getEditView()
            .addTextChangedListener(this)

        // Checks run in order, and the first failure shows a toast and keeps the previous start.
        // The date must not be before the server's current time, must not be after a chosen end
        // date, and must not be before the application's own start time.
        findViewCached<LinearLayout>(R.id.llStart).setOnClick {
            val popDatePicker = PopDatePicker(context!!,
                object : PopDatePicker.OnPopSureListener {
                    override fun onSureClick(year: String, month: String, day: String) {
                        val dateString = year + "-" + month + "-" + day + "-00-00-00";   // the form parseToTimestamp reads
                        val timestamp = DateUtils.parseToTimestamp(dateString);
                        val selectedTime = timestamp.toLong();

                        // Compares against the server's clock from the session rather than the
                        // device clock.
                        val serviceTime = UserUtils.getSessionInfo()?.other?.nowDate ?: (selectedTime + 1)

                        // 1. 第一个判断：选择的时间不能小于系统时间
                        if (selectedTime < serviceTime) {
                            showToast(getString(R.string.cannot_choose_past_time))
                            return
                        }

                        // 2. 第二个判断：如果已经选择了结束时间，开始时间不能大于结束时间
                        if (endTime != 0L && selectedTime > endTime) {
                            showToast(getString(R.string.start_year_can_not_after_end_year))
                            return
                        }
                        // Plans created from an application cannot start before the application's
                        // start time; the toast shows that limit formatted as a date.
                        applyInform?.let {
                            if (selectedTime < (it.startTime ?: 0)) {
                                val str = DateUtils.formatDateSafe((it.startTime ?: 0).toString())
                                showToast(getString(R.string.start_date_limit_, str))
                                return
                            }
                        }

                        findViewCached<TextView>(R.id.tvStart).text = DateUtils.formatDateOnly(selectedTime.toString())
                        this@StudyPlanAddFragment.startTime = selectedTime
                        updateSubmitState()
                    }
                },
                year,
                year + 12,
                false,
                year,
                month + 1,
                day
            )
            popDatePicker.showPopupWindow()
        }

        // Only two checks apply here: the date must not be in the past by server time, and it must
        // not be before a chosen start date. A valid choice stores endTime and re-checks the
        // publish button.
        findViewCached<LinearLayout>(R.id.llEnd).setOnClick {
            val popDatePicker = PopDatePicker(context!!, object : PopDatePicker.OnPopSureListener {

                override fun onSureClick(year: String, month: String, day: String) {
                    // The end is stamped at 23:59:59, so the whole last day counts and choosing
                    // the same day as the start passes the order check.
                    val dateString = year + "-" + month + "-" + day + "-23-59-59";
                    val timestamp = DateUtils.parseToTimestamp(dateString);
                    val selectedTime = timestamp.toLong();

                    val serviceTime = UserUtils.getSessionInfo()?.other?.nowDate ?: (selectedTime + 1)

                    // 第一个判断：选择的时间不能小于系统时间
                    if (selectedTime < serviceTime) {
                        showToast(getString(R.string.cannot_choose_past_time))
                        return
                    }

                    // 第二个判断：结束时间不能早于开始时间
                    if (startTime != 0L && startTime > selectedTime) {
                        showToast(getString(R.string.end_time_cannot_be_before_the_start_time))
                        return
                    }
                    findViewCached<TextView>(R.id.tvEnd).text = DateUtils.formatDateOnly(selectedTime.toString())
                    endTime = selectedTime
                    updateSubmitState()
                }

            }, year, year + 12, false, year, month + 1, day)
            popDatePicker.showPopupWindow()
        }

        // Switching back to company range restores the default radio labels, resets the range
        // value to "-1" and the headcount to the company's employees, and discards department and
        // job selector state.
        findViewCached<RadioButton>(R.id.rbCompany).setOnClickListener {
            trainRangeValue = ""
            findViewCached<RadioButton>(R.id.rbPosition).text = getString(R.string.jobs)
            findViewCached<RadioButton>(R.id.rbDepartment).text = getString(R.string.department)
            trainRangeType = "1"
            trainRangeValue = "-1"
            trainRangeCheckedId = findViewCached<RadioButton>(R.id.rbCompany).id
            totalMemberCount = UserUtils.getSessionInfo()?.myCompanyInfo?.employeeNum?.toInt() ?: 0
            jobsTop?.clear()
            jobsBottom?.clear()
            selectedJob = null
            departmentTop?.clear()
            departmentBottom?.clear()
            selectedDepartment = null
        }
        // Tapping only requests the department list; the radio is reverted to the previous choice
        // until showDepartmentList's selector is confirmed.
        findViewCached<RadioButton>(R.id.rbDepartment).setOnClickListener {
            presenter?.loadDepartments(UserUtils.getSessionInfo()?.myCompanyInfo?.companyId ?: "")
            findViewCached<RadioGroup>(R.id.rgTrainRange).check(trainRangeCheckedId)
        }
        // Mirrors the department radio: it loads jobs and keeps the old radio checked until
        // showJobs confirms a choice.
        findViewCached<RadioButton>(R.id.rbPosition).setOnClickListener {
            presenter?.loadJobs(UserUtils.getSessionInfo()?.myCompanyInfo?.companyId ?: "")
            findViewCached<RadioGroup>(R.id.rgTrainRange).check(trainRangeCheckedId)
        }
        findViewCached<LinearLayout>(R.id.llTrainType).setOnClickListener {
            showTrainTypePicker()
        }

        // 课程选择回显和数据接收—————————————————————————————————————————————————————————————————————————————————————————————
        arguments?.getSerializable("arg_select_course")?.let {
            selectedCourses = it as ArrayList<PurchaseCourseItemBean>
        }
        if (selectedCourses.isNotEmpty()) {
            findViewCached<TextView>(R.id.tvCourse).text = getString(R.string.already_selected_course, selectedCourses.size.toString())
            var courseCount = selectedCourses.size;
            courseCountText = "$courseCount";

            var sumCourseTime = 0f;
            for (course in selectedCourses) {
                sumCourseTime += course.courseVlength.toFloat();
            }

            courseTotalLength = "${sumCourseTime.toInt()}";
        }

        // 学员人员选择回显和数据接收——————————————————————————————————————————————————————————————————————————————————————
        arguments?.getSerializable("arg_select_member")?.let {
            selectedMembers = it as ArrayList<EmployeeItemBean>
        }
        if (selectedMembers.isNotEmpty()) {
            findViewCached<TextView>(R.id.tvPeople).text = getString(R.string.already_selected_people, selectedMembers.size.toString())
        }

        // The current member count, or the training headcount in training mode, goes to the course
        // picker along with the existing selection; the result returns through onFragmentResult.
        findViewCached<LinearLayout>(R.id.llCourse).setOnClickListener {
            startForResult(StudyPlanAddCourseFragment.newInstance(selectedCourses, if (isTrainMode) totalMemberCount else selectedMembers.size), requestCourseCode)
        }
        findViewCached<LinearLayout>(R.id.llPeople).setOnClickListener {
            startForResult(SelectPeopleFragment.newInstance(selectedMembers, 0, "", zonePlay), requestMemberCode)
        }

        // 完成条件radio按钮
        findViewCached<RadioButton>(R.id.rbOne).text = SpanUtils().apply {
            append("")
            append("\n学员完成所有课程的学习后，即完成学习计划；")
            setFontSize(12, true)
            setForegroundColor(ContextCompat.getColor(context!!, R.color.standard_text_gray_999999))
        }.create()

        // Shows the current minimum period in the second completion option; until one is set it
        // reads "0".
        updateMinPeriodText()

        // 完成条件设置
        findViewCached<RadioButton>(R.id.rbTwo).setOnClickListener {
            showMiniPeriodDialog(minPeriod, courseCountText, courseTotalLength);
        }

        // With certificate privilege "1", the template row is hidden and no template fragment is
        // created. Otherwise the initial template choice is "-1", meaning none.
        if(UserUtils.getSessionInfo()?.myCompanyInfo?.planCertPriv == "1"){

            findViewCached<LinearLayout>(R.id.llTemplate).visibility = View.GONE
            findViewCached<TextView>(R.id.tvDes).text = "*学习计划开始后，学习课程、完成条件不可修改。"
        }else{
            certificateMode = CertificateModeBean("-1")
        }

        // Members are sent as null for application-based plans. A template or questionnaire id of
        // "-1" becomes null. The rbOne state picks the all-courses condition, and the plan detail
        // id, present only when editing, is passed last but one.
        findViewCached<Button>(R.id.btPublish).setOnClickListener {
            presenter!!.submitStudyPlan(
                findViewCached<MyInputCountView>(R.id.icvTitle).getContent(),
                getStartTime(),
                getEndTime(),
                selectedCourses,
                if (applyInform != null) null else selectedMembers,
                findViewCached<MyInputCountView>(R.id.icvTarget).getContent(),
                zonePlay,
                arguments?.getString("arg_apply_id"),
                findViewCached<RadioButton>(R.id.rbOne).isChecked(),
                minPeriod,
                if (certFragment?.getSelectedMode()?.ctaId == "-1") null else certFragment?.getSelectedMode()?.ctaId,
                courseTotalLength,
                if (findViewCached<RadioButton>(R.id.rbAllow).isChecked()) true else false,
                applyInform?.lanId,
                trainType.toString(),
                trainRangeType,
                trainRangeValue,
                isTrainMode,
                if (findViewCached<RadioButton>(R.id.rbAllowReStudy).isChecked()) true else false,
                studyPlanDetail?.id,
                if((questionnaireFragment?.getSelectedQuestionnaire()?.examId ?: "-1") == "-1") null else questionnaireFragment?.getSelectedQuestionnaire()?.examId
            )
        }

        // 编辑时回填计划数据
        setEditData()

        // Created after setEditData so the fragment receives the edited plan's template code, and
        // only if the row is still visible at that point.
        if(findViewCached<LinearLayout>(R.id.llTemplate).visibility == View.VISIBLE) {
            certFragment = SelectCertModeListFragment.newInstance(certificateMode)
            childFragmentManager.beginTransaction()
                .replace(R.id.flTemplateContainer, certFragment!!)
                .commit()
        }
    }

    private fun setEditData() {
        studyPlanDetail?.let {
            // The plan type decides the mode when editing, replacing whatever the arguments said.
            isTrainMode = it.planType == "2" // 计划类型 2 为培训计划
            if (isTrainMode) {
                findViewCached<LinearLayout>(R.id.llTrain).visibility = View.VISIBLE
                findViewCached<LinearLayout>(R.id.llPeople).visibility = View.GONE

                // trainType is stored as 1 to 5, so "3" selects trainTypeNames[2]; the name list
                // must keep that order.
                findViewCached<TextView>(R.id.tvTrainType).text = trainTypeNames[it.trainType.toInt() - 1]
                // Range types "2" and "3" also relabel their radio with the stored full name;
                // unknown values fall back to company.
                findViewCached<RadioGroup>(R.id.rgTrainRange).check(
                    // 根据对应字段，设置单选
                    when (it.trainRangeType) {
                        "1" -> R.id.rbCompany
                        "2" -> {
                            findViewCached<RadioButton>(R.id.rbDepartment).text = getString(R.string.train_department_, it.trainDepartmentFullName)
                            R.id.rbDepartment
                        }

                        "3" -> {
                            findViewCached<RadioButton>(R.id.rbPosition).text = getString(R.string.train_position_, it.trainPositionFullName)
                            R.id.rbPosition
                        }

                        else -> R.id.rbCompany
                    }
                )
                // Reads the id back after checking it, so the fallback used by the department and
                // job radios matches the restored range.
                trainRangeCheckedId = findViewCached<RadioGroup>(R.id.rgTrainRange).getCheckedRadioButtonId()
                trainType = it.trainType.toInt()
                trainRangeType = it.trainRangeType
                trainRangeValue = it.trainRangeValue
            } else {
                // Members are shown when the plan has no application id or it is "0". Further
                // down, every edit hides the member and course rows anyway.
                findViewCached<LinearLayout>(R.id.llPeople).visibility =
                    if ((it.lanId.isNullOrEmpty())) {
                        View.VISIBLE
                    } else {
                        if (it.lanId == "0") {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }
            }


            findViewCached<MyInputCountView>(R.id.icvTitle).setContent(it.name)
            findViewCached<MyInputCountView>(R.id.icvTarget).setContent(it.studyAim)

            // Appends to any lists that were already restored from arguments rather than replacing
            // them.
            selectedCourses.addAll(it.course.items)
            if (selectedCourses.isNotEmpty()) {
                findViewCached<TextView>(R.id.tvCourse).text = getString(R.string.already_selected_course, selectedCourses.size.toString())
            }

            selectedMembers.addAll(it.members.items)
            if (selectedMembers.isNotEmpty()) {
                findViewCached<TextView>(R.id.tvPeople).text = getString(R.string.already_selected_people, selectedMembers.size.toString())
            }

            // A stored period of 0 is treated as unset, so the option label shows "0" and the
            // cancel path can fall back to rbOne.
            minPeriod = if (it.miniCoursePeriod != 0f) it.miniCoursePeriod.toString() else ""

            // "all" selects the all-courses condition; any other value selects the minimum-hours
            // option and refreshes its label.
            if (it.completeCondition == "all") {
                findViewCached<RadioButton>(R.id.rbOne).isChecked = true
            } else {
                findViewCached<RadioButton>(R.id.rbTwo).isChecked = true
                findViewCached<RadioButton>(R.id.rbTwo).text

                updateMinPeriodText()
            }
            // Recomputes the count and truncated total length from the merged course list, in the
            // same way as the argument restore.
            courseCountText = selectedCourses.size.toString();

            var sumCourseTime = 0f;
            for (course in selectedCourses) {
                sumCourseTime += course.courseVlength.toFloat();
            }

            courseTotalLength = "${sumCourseTime.toInt()}";

            findViewCached<TextView>(R.id.tvStart).text = DateUtils.formatDateSafe(it.startTime)
            findViewCached<TextView>(R.id.tvEnd).text = DateUtils.formatDateSafe(it.endTime)
            // Assumes the detail's start and end times are numeric strings; they become the picker
            // bounds for later edits.
            startTime = it.startTime.toLong()
            endTime = it.endTime.toLong()
            // A stored template code forces the template row visible even when the certificate
            // privilege hid it, and it becomes the template fragment's initial selection.
            certificateMode = CertificateModeBean("-1")
            if (!it.planCertTplCode.isNullOrEmpty()) {
                findViewCached<LinearLayout>(R.id.llTemplate).visibility = View.VISIBLE
                certificateMode = CertificateModeBean(it.planCertTplCode.toString())
            }
            // Questionnaire ids of zero or less mean "none" and map to "-1"; this value seeds the
            // questionnaire fragment created in showCompanyInfo.
            questionnaire = QuestionnairListBean("-1")
            if(it.qtnId > 0) {
                questionnaire = QuestionnairListBean(it.qtnId.toString())
            }
            // Maps the stored permission codes to radios: canLearnType "1" allows learning, and
            // privAssignMode "2" allows restudy; any other value selects the disallowing radio.
            if (it.canLearnType == "1") {
                findViewCached<RadioGroup>(R.id.rgAuthority).check(R.id.rbAllow)
            } else {
                findViewCached<RadioGroup>(R.id.rgAuthority).check(R.id.rbNotAllow)
            }
            if (it.privAssignMode == "2") {
                findViewCached<RadioGroup>(R.id.rgReStudy).check(R.id.rbAllowReStudy)
            } else {
                findViewCached<RadioGroup>(R.id.rgReStudy).check(R.id.rbNotAllowReStudy)
            }

            // Editing never reopens member or course selection; hiding llCourse also makes
            // updateSetPermission hide the Set section.
            findViewCached<LinearLayout>(R.id.llPeople).visibility = View.GONE
            findViewCached<LinearLayout>(R.id.llCourse).visibility = View.GONE

            // 状态为 5 时锁定开始时间，并隐藏不可再修改的设置
            if (it.status == "5") {
                presenter!!.coursesHidden = true
                findViewCached<ImageView>(R.id.ivArrowStart).visibility = View.INVISIBLE
                findViewCached<TextView>(R.id.tvStart).text = DateUtils.formatDateSafe(it.startTime)
                findViewCached<TextView>(R.id.tvStart).setTextColor(ContextCompat.getColor(context!!, R.color.standard_text_gray_999999))
                findViewCached<LinearLayout>(R.id.llStart).setOnClick { }
                findViewCached<View>(R.id.viewBlock1).visibility = View.GONE
                findViewCached<LinearLayout>(R.id.llComplete).visibility = View.GONE
                findViewCached<RadioGroup>(R.id.rgHour).visibility = View.GONE
                findViewCached<LinearLayout>(R.id.llTemplate).visibility = View.GONE
                findViewCached<LinearLayout>(R.id.llSet).visibility = View.GONE
                findViewCached<TextView>(R.id.tvDes).visibility = View.GONE
                findViewCached<LinearLayout>(R.id.llTrain).visibility = View.GONE
            }
        }

    }

    /**
     * Rebuilds the second completion option's label, with the period value first and a grey
     * explanatory line after it.
     */
    private fun updateMinPeriodText() {
        findViewCached<RadioButton>(R.id.rbTwo).text = SpanUtils().apply {
            append("""${if (minPeriod.isEmpty()) "0" else minPeriod}""".toString())
            append("\n学员自主选择课程进行学习，达到设定的最低学时后，即完成学习计划；")
            setFontSize(12, true)
            setForegroundColor(ContextCompat.getColor(context!!, R.color.standard_text_gray_999999))
        }.create()
    }

    /**
     * 发布按钮可用条件：
     * 1. 计划名不为空
     * 2. 已选择结束时间
     * 3. 培训计划需选择培训类型和范围，否则需选择学员或来自学习申请
     * 4. 已选择课程
     */
    private fun updateSubmitState() {
        // Start time is not part of these conditions. In training mode, a picked type plus a range
        // type is enough; otherwise, members or application data must be present.
        val btPublish = findViewCached<Button>(R.id.btPublish)
        val planName = findViewCached<MyInputCountView>(R.id.icvTitle).getContent()

        val isValid = planName.isNotEmpty() &&
                endTime != 0L &&
                (if (isTrainMode) (trainType != 0 && trainRangeType.isNotEmpty()) else (selectedMembers.isNotEmpty() || applyInform != null)) &&
                selectedCourses.isNotEmpty()

        btPublish.isEnabled = isValid
    }

    /* =================== 学习计划最低学时弹窗 =================== */

    private fun showMiniPeriodDialog(
        minPeriod: String, courseCountText: String, courseTotalLength: String
    ) {
        // After either button, the keyboard is hidden after a 500 ms delay. Confirm normalises the
        // period with US formatting and no grouping, so "1.50" becomes "1.5" and "1.23456" becomes
        // "1.235"; an empty entry stays empty.
        MiniPeriodDialog(context, minPeriod, courseCountText, courseTotalLength, object : MiniPeriodDialog.OnCloseListener {
            override fun onClick(confirm: Boolean, period: String) {
                PosterHandler.instance.postDelayed({
                    hideSoftInput()
                }, 500)

                if (confirm) {
                    try {
                        var realText = period;
                        if (realText.length > 0) {
                            // 格式化输出
                            realText = NumberFormat.getInstance(Locale.US).apply { isGroupingUsed = false }.format(realText.toFloat()).toString();
                        }

                        this@StudyPlanAddFragment.minPeriod = realText;
                    } catch (e: Exception) {
                        Logger.e(e.message)
                    }


                    // These are the same strings the dialog was opened with, written back to the
                    // fields.
                    this@StudyPlanAddFragment.courseCountText = courseCountText;
                    this@StudyPlanAddFragment.courseTotalLength = courseTotalLength;

                    updateMinPeriodText();
                } else {
                    // Cancelling with no usable period falls back to the all-courses option, so
                    // the minimum-hours option is not left checked with a zero value.
                    if (this@StudyPlanAddFragment.minPeriod.isEmpty() || this@StudyPlanAddFragment.minPeriod.toFloat() == 0f) {
                        findViewCached<RadioButton>(R.id.rbOne).isChecked = (true)
                    }
                }
            }

        }).show()

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * Only the final text change matters, since the publish check reads the title content
     * directly.
     */
    override fun afterTextChanged(s: Editable?) {
        updateSubmitState()
    }

    /** 保存结果回调 */
    override fun showSaveResult(success: Boolean, coNum: String, isSubmit: Boolean) {
        if (success) {
            if(isSubmit) {
                EventBus.post(7014)
            }
            setFragmentResult(Activity.RESULT_OK, Bundle())
            pop()
        } else {
            showToast(getString(R.string.study_course_without_enough_count))
        }
    }

    /**
     * Re-runs the quota display each time the fragment becomes visible again, for example after
     * returning from the course or member picker with a new selection.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        updateSetPermission()
    }

    /** 公司查询后的回调 */
    override fun showCompanyInfo(bean: CompanyInfoBean?) {
        // Stored for updateSetPermission. The questionnaire picker is added only when
        // hasQtnAdminPriv is "1", seeded with the questionnaire chosen during edit setup.
        this.companyInfo = bean
        // 有问卷管理权限时显示问卷选择
        if(bean?.hasQtnAdminPriv == "1") {
            questionnaireFragment = SelectQuestionnaireListFragment.newInstance(questionnaire)
            childFragmentManager.beginTransaction()
                .replace(R.id.flQuestionnaire, questionnaireFragment!!)
                .commit()
        }
        updateSetPermission()
    }

    /** 根据公司信息 + 已选课程 动态更新 Set A/B 额度显示 */
    private fun updateSetPermission() {
        // The Set section is hidden when the course row is hidden, when company info has not
        // arrived, or when neither permission is granted. Otherwise each visible block shows the
        // available count, plus a shortage notice when consumption exceeds it; for example, 5
        // available with 6 consumed adds the notice.
        if (findViewCached<LinearLayout>(R.id.llCourse).visibility != View.VISIBLE) {
            findViewCached<LinearLayout>(R.id.llSet).visibility = View.GONE
            return
        }
        val info = companyInfo ?: return
        if (!info.isHasSetAPermission && !info.isHasSetBPermission) {
            findViewCached<LinearLayout>(R.id.llSet).visibility = View.GONE
            return
        }
        // 有权限显示 Set 区域
        findViewCached<LinearLayout>(R.id.llSet).visibility = View.VISIBLE

        // Set A
        if (info.isHasSetAPermission) {
            findViewCached<ConstraintLayout>(R.id.clSetA).visibility = View.VISIBLE
            findViewCached<TextView>(R.id.tvSetACount).text = SpanUtils().apply {
                append(getString(R.string._member_count, info.cpckAAvailPckCount))
                // 本次消耗超出可用数量时，提示红字
                append(
                    if (calcSetAConsume() > info.cpckAAvailPckCount) {
                        getString(R.string.lack_of_member)
                    } else ""
                )
                setForegroundColor(ContextCompat.getColor(context!!, R.color.standard_warning_red))
            }.create()
            // Shows this submission's consumption computed by calcSetAConsume.
            findViewCached<TextView>(R.id.tvConsumeA).text = getString(R.string.this_time_consume_, calcSetAConsume())
        } else {
            findViewCached<ConstraintLayout>(R.id.clSetA).visibility = View.GONE
        }

        // Set B
        if (info.isHasSetBPermission) {
            findViewCached<ConstraintLayout>(R.id.clSetB).visibility = View.VISIBLE
            findViewCached<TextView>(R.id.tvSetBCount).text = SpanUtils().apply {
                // Set B compares its consumption against availPckCount, whereas Set A uses
                // cpckAAvailPckCount.
                append(getString(R.string._member_count, info.availPckCount))
                append(
                    if (calcSetBConsume() > info.availPckCount) {
                        getString(R.string.lack_of_member)
                    } else ""
                )
                setForegroundColor(ContextCompat.getColor(context!!, R.color.standard_warning_red))
            }.create()
            findViewCached<TextView>(R.id.tvConsumeB).text = getString(R.string.this_time_consume_, calcSetBConsume())
        } else {
            findViewCached<ConstraintLayout>(R.id.clSetB).visibility = View.GONE
        }
    }

    /** 显示培训类型选择器（使用 PopMoreItem），选中项序号 + 1 即为 trainType */
    private fun showTrainTypePicker() {
        // Negative positions are ignored; otherwise position p stores trainType p + 1 and shows
        // that name.
        PopMoreItem(
            context!!,
            trainTypeNames,
            object : PopMoreItem.OnPopItemClickListener {
                override fun onItemClick(position: Int) {
                    if (position < 0) {
                        return
                    }
                    trainType = position + 1
                    findViewCached<TextView>(R.id.tvTrainType).text = trainTypeNames[position]
                    updateSubmitState()
                }
            },
            false
        ).showPopupWindow()
    }

    override fun showDepartmentList(departmentList: List<DepartmentItemBean>) {
        // The list is passed to the selector as JSON, along with the previous choice and levels.
        // Confirming clears any job choice, sets range type "2" with the chosen id, or "-1" if it
        // has none, then relabels the radios and moves the check and fallback to the department
        // radio.
        PopMultilevelSelector(
            context!!,
            Gson().toJson(departmentList),
            selectedDepartment,
            object: PopMultilevelSelector.OnPopConfirmClickListener {
                override fun onClick(
                    selectData: SelectBean,
                    mTopData: java.util.ArrayList<SelectBean>,
                    mBottomData: java.util.ArrayList<SelectBean>
                ) {
                    departmentTop = mTopData
                    departmentBottom = mBottomData
                    selectedDepartment = selectData
                    jobsTop?.clear()
                    jobsBottom?.clear()
                    selectedJob = null
                    trainRangeType = "2"
                    trainRangeValue = if (selectData.id.isNullOrEmpty()) "-1" else selectData.id
                    // 拼接所选层级名称，用横杠分割
                    val nameList = java.util.ArrayList<SelectBean>()
                    nameList.addAll( mTopData.mapIndexed { index, _ ->
                        if (index > 0) {
                            mTopData[index]
                        } else null
                    }.filterNotNull())

                    if (selectData.id != mTopData.last().id) {
                        nameList.add(selectData)
                    }
                    val titleStr = nameList.map { it.name }.filterNotNull().joinToString(separator = "-")
                    // An empty path restores the company headcount and the plain label; otherwise
                    // the headcount becomes the chosen node's employee number.
                    findViewCached<RadioButton>(R.id.rbDepartment).text = if (titleStr.isEmpty()) {
                        totalMemberCount = originalEmployeeCount
                        getString(R.string.department)
                    } else {
                        totalMemberCount = selectData.employeeNum.toInt()
                        getString(R.string.train_department_, titleStr)
                    }
                    findViewCached<RadioButton>(R.id.rbPosition).text = getString(R.string.jobs)
                    trainRangeCheckedId = findViewCached<RadioButton>(R.id.rbDepartment).id
                    findViewCached<RadioGroup>(R.id.rgTrainRange).check(trainRangeCheckedId)
                }
            },
            departmentTop,
            departmentBottom,
            null,
            SelectBean("")
        ).showPopupWindow()
    }

    override fun showJobs(jobsList: List<JobsBean>) {

        // Mirrors showDepartmentList for jobs: it clears department state, sets range type "3" and
        // relabels the job radio with the joined name path.
        PopMultilevelSelector(
            context!!,
            Gson().toJson(jobsList),
            selectedJob,
            object: PopMultilevelSelector.OnPopConfirmClickListener {
                override fun onClick(
                    selectData: SelectBean,
                    mTopData: java.util.ArrayList<SelectBean>,
                    mBottomData: java.util.ArrayList<SelectBean>
                ) {
                    jobsTop = mTopData
                    jobsBottom = mBottomData
                    selectedJob = selectData
                    departmentTop?.clear()
                    departmentBottom?.clear()
                    selectedDepartment = null
                    trainRangeType = "3"
                    trainRangeValue = if (selectData.id.isNullOrEmpty()) "-1" else selectData.id
                    // This assignment is overwritten below, where an empty path restores the
                    // company headcount.
                    totalMemberCount = selectData.employeeNum.toInt()
                    // 拼接所选层级名称，用横杠分割
                    val nameList = java.util.ArrayList<SelectBean>()
                    nameList.addAll( mTopData.mapIndexed { index, _ ->
                        if (index > 0) {
                            mTopData[index]
                        } else null
                    }.filterNotNull())

                    if (selectData.id != mTopData.last().id) {
                        nameList.add(selectData)
                    }
                    val titleStr = nameList.map { it.name }.filterNotNull().joinToString(separator = "-")
                    findViewCached<RadioButton>(R.id.rbPosition).text = if (titleStr.isEmpty()) {
                        totalMemberCount = originalEmployeeCount
                        getString(R.string.jobs)
                    } else {
                        totalMemberCount = selectData.employeeNum.toInt()
                        getString(R.string.train_position_, titleStr)
                    }
                    findViewCached<RadioButton>(R.id.rbDepartment).text = getString(R.string.department)
                    trainRangeCheckedId = findViewCached<RadioButton>(R.id.rbPosition).id
                    findViewCached<RadioGroup>(R.id.rgTrainRange).check(trainRangeCheckedId)
                }
            },
            jobsTop,
            jobsBottom,
            null,
            SelectBean("")
        ).showPopupWindow()
    }

    /** 课程额度不足弹框提示 */
    override fun showEmptyState() {
        // Builds the message from the trainer contact strings and shows it start-aligned in a
        // titled dialog, whose button only dismisses it.
        val messageHtml =
            "" + getString(R.string.trainor_tel) + "" + getString(R.string.trainor_email) + "</font>"
        CommomDialog(context!!, messageHtml) { dialog, _ -> dialog.dismiss() }
            .setContentGravity(Gravity.START)
            .setTitle(getString(R.string.course_shortage))
            .setPositiveButton(getString(R.string.contact_the_administrator))
            .show()
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Results other than RESULT_OK leave all selections untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestCourseCode) {
                // The returned list replaces the old one. An empty list resets the minimum period,
                // count and length so the completion dialog starts over, and shows the placeholder
                // hint.
                selectedCourses = data?.getSerializable("arg_select_course") as ArrayList<PurchaseCourseItemBean>
                if (selectedCourses.isNotEmpty()) {
                    findViewCached<TextView>(R.id.tvCourse).text = getString(R.string.already_selected_course, selectedCourses.size.toString())
                    var courseCount = selectedCourses.size;
                    courseCountText = "$courseCount";

                    var sumCourseTime = 0f;
                    for (course in selectedCourses) {
                        sumCourseTime += course.courseVlength.toFloat();
                    }

                    courseTotalLength = "${sumCourseTime.toInt()}";
                } else {
                    selectedCourses.clear()

                    // 重置完成条件.
                    this.minPeriod = "";
                    courseCountText = "0";
                    courseTotalLength = "0";

                    findViewCached<TextView>(R.id.tvCourse).text = ""
                    findViewCached<TextView>(R.id.tvCourse).hint = getString(R.string.please_select)
                }
                updateSubmitState()
            } else if (requestCode == requestMemberCode) {
                // Members arrive under a different key than courses; an empty list clears the
                // label back to its hint, and the publish check is re-run either way.
                selectedMembers = data?.getSerializable("arg_select_list") as ArrayList<EmployeeItemBean>
                if (selectedMembers.isNotEmpty()) {
                    findViewCached<TextView>(R.id.tvPeople).text = getString(R.string.already_selected_people, selectedMembers.size.toString())
                } else {
                    findViewCached<TextView>(R.id.tvPeople).text = ""
                    findViewCached<TextView>(R.id.tvPeople).hint = getString(R.string.please_select)
                }
                updateSubmitState()
            }
        }
    }

    // ---- findViewById 缓存封装 ----
    private fun res(vId: Int) = vId.apply {
        if (viewCache == null) {viewCache = HashMap()}
    }
    private fun <V : View> findViewCached(vId: Int): V {
        res(vId)
        // A cached view is returned if present. Otherwise it is looked up in the current view and
        // stored; a missing view is not cached, so a later call retries. The result is cast
        // unchecked to the requested type.
        return (viewCache!![vId] ?: view?.findViewById<View>(vId)?.also { viewCache!![vId] = it }) as V
    }
    /**
     * Clearing the cache on view destruction stops lookups in a recreated view from returning
     * views of the old hierarchy.
     */
    override fun releaseViews() { super.releaseViews(); viewCache?.clear() }
    override fun onDestroyView() { super.onDestroyView(); releaseViews() }

}
