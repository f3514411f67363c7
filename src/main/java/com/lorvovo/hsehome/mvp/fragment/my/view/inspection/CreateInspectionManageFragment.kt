/*
 * onViewCreated reads type and cpId from the arguments, wires the views and bus events, and asks
 * InspectionPresenter for tags, departments and, when cpId is set, the plan detail. Those arrive
 * through showInspectionTags, showInspectionDepartments and showInspectionDetail. tasks is the
 * shared task list: bus events from the task and template screens add, replace or remove entries,
 * the copy button appends one, and showTasks renumbers and redraws it. The period and date pickers
 * set cronType, cronValue, startAt and endAt, then call loadSendTime, whose count appears through
 * showPageNumber. submit validates the form and either sends a JSON update or submits a map;
 * showSaveSuccess and hideLoading then post a refresh event and leave.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.inspection

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.contract.inspection.InspectionDetailView
import com.lorvovo.hsehome.mvp.fragment.my.adapter.InspectionTaskAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.DepartmentItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.EmployeeItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionDetailBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionTagBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.InspectionTaskBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.inspection2.InspectionPresenter
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showResToast
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.DateUtils
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.pop.PopDatePicker
import com.lorvovo.hsehome.view.pop.PopMoreItem
import kotlinx.android.synthetic.main.fragment_create_inspection_manage.*
import org.jetbrains.anko.support.v4.withArguments
import java.util.Calendar

/**
 * 创建检查计划: name, category, department range, period and dates of a check project and its
 * tasks; saved as a draft or created and issued at once.
 */
class CreateInspectionManageFragment : MvpBackFragment<InspectionDetailView, InspectionPresenter>(), InspectionDetailView {

    companion object FragmentFactory {
        /**
         * type 0 creates a plan, 1 edits the plan cpId (departmentId is sent for department
         * admins; canOperate false only shows it), 2 copies the plan cpId into a new one.
         */
        @JvmStatic
        fun newInstance(type: Int, cpId: String? = null, departmentId: String? = null, canOperate: Boolean? = true): CreateInspectionManageFragment =
            CreateInspectionManageFragment().withArguments(
                "arg_type" to type,
                "arg_cp_id" to cpId,
                "arg_department_id" to departmentId,
                "arg_can_operate" to canOperate
            )
    }

    /**
     * In this class only type 1 changes behaviour: it sends an update carrying the id, keeps the
     * loaded dates, and pops back to InspectionManageFragment.
     */
    private var type = 0
    /**
     * A non-empty cpId loads the plan detail. With type 2 the loaded plan is then submitted as a
     * new one, because neither the id nor the old dates are used.
     */
    private var cpId = ""
    /**
     * Shared with the adapter. showTasks keeps each bean's taskPosition equal to its index, and
     * the task editor sends that position back.
     */
    private val tasks = ArrayList<InspectionTaskBean>()
    private var adapter: InspectionTaskAdapter? = null
    /**
     * allTags holds the loaded categories plus a trailing custom entry; selectedTags holds the
     * user's choice and is sent as comma-joined uotIds.
     */
    private val allTags = arrayListOf<InspectionTagBean>()
    private val selectedTags = arrayListOf<InspectionTagBean>()
    private val allDepartments = arrayListOf<DepartmentItemBean>()
    private val selectedDepartments = arrayListOf<DepartmentItemBean>()
    /**
     * Set from the loaded plan or from showEmployeeDetail, and sent as cp_master_huid; it stays
     * empty if neither runs.
     */
    private var masterHuid = ""
    // 1 单次, 2 每天, 3 每周 (value 1..7), 4 每月 (value 1..31)
    private var cronType = "1"
    /**
     * Stays "0" for the once and daily periods, and holds the weekday or day of month for the
     * weekly and monthly ones.
     */
    private var cronValue = "0"
    private val weekDays = listOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")
    /**
     * Timestamp strings from DateUtils.parseToTimestamp; selectDate compares them with epoch
     * seconds.
     */
    private var startAt = ""
    private var endAt = ""

    /**
     * Request codes that route the selector screens' results in onFragmentResult.
     */
    private val requestSort = 1001
    private val requestDepartment = 1002

    override fun getLayoutId(): Int = R.layout.fragment_create_inspection_manage

    override fun createPresenter(): InspectionPresenter = InspectionPresenter(context!!)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        type = arguments?.getInt("arg_type") ?: 0
        cpId = arguments?.getString("arg_cp_id") ?: ""
        initViews()
        subscribeEvents()
        presenter?.loadCustomTags()
        // With no session company id an empty id is sent to loadDepartments.
        presenter?.loadDepartments(UserUtils.getSessionInfo()?.myCompanyInfo?.companyId ?: "")
        // Type 0 has no cpId, so a new plan starts with an empty form.
        if (cpId.isNotEmpty()) {
            presenter?.loadInspectionDetail(cpId)
        }
    }

    private fun initViews() {
        centerTitle.text = getString(R.string.inspection_manage)
        leftArrow.setOnClick { pop() }
        adapter = InspectionTaskAdapter(R.layout.item_create_inspection_manage, tasks, false)
        rvList.layoutManager = LinearLayoutManager(context)
        adapter?.bindToRecyclerView(rvList)
        adapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            EventBus.post(StartFragmentEvent(CreateInspectionTaskFragment.newInstance(position, 2, tasks[position])))
        }
        adapter?.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { _, v, position ->
            if (v.id == R.id.tvCopy) {
                // The copy is appended at the end and takes only the listed fields from the
                // source; its taskPosition is set by showTasks.
                tasks.add(InspectionTaskBean().apply {
                    val source = tasks[position]
                    cptContent = source.cptContent
                    cptCommentType = source.cptCommentType
                    cptAttachmentType = source.cptAttachmentType
                    cptExecCommentType = source.cptExecCommentType
                    cptExecAttachmentType = source.cptExecAttachmentType
                    cptResultExceType = source.cptResultExceType
                    cptCommentTip = source.cptCommentTip
                    cptAttachmentTip = source.cptAttachmentTip
                    cptExecCommentTip = source.cptExecCommentTip
                    cptExecAttachmentTip = source.cptExecAttachmentTip
                    cptCptuUsers = source.cptCptuUsers
                })
                showTasks()
            }
        }
        mkvSort.setLeftText("检查类别")
        mkvDepartment.setLeftText("部门范围")
        mkvPeriod.setLeftText("检查周期")
        mkvStartTime.setLeftText("开始时间")
        mkvEndTime.setLeftText("结束时间")
        mkvSort.setOnClick {
            // Hands the selector both the full list and the current choice; the new choice comes
            // back as a result under requestSort.
            startForResult(InspectionSortSelectFragment.newInstance(allTags, selectedTags, false), requestSort)
        }
        mkvDepartment.setOnClick {
            startForResult(InspectionDepartmentSelectFragment.newInstance(allDepartments, selectedDepartments, false), requestDepartment)
        }
        mkvPeriod.setOnClick { selectPeriod() }
        mkvStartTime.setOnClick { selectDate(true) }
        mkvEndTime.setOnClick { selectDate(false) }
        tvAddTask.setOnClick {
            // Passing tasks.size as the position makes the saved task append: with 3 tasks,
            // position 3 is outside indices 0..2, so the event handler adds it.
            EventBus.post(StartFragmentEvent(CreateInspectionTaskFragment.newInstance(tasks.size, 0)))
        }
        tvTemplate.setOnClick { EventBus.post(StartFragmentEvent(SelectTemplateFragment.newInstance())) }
        tvBatch.setOnClick {
            if (tasks.isEmpty()) {
                showResToast(R.string.please_select_one)
            } else {
                // The batch screen needs at least one task, which the empty check above
                // guarantees.
                EventBus.post(StartFragmentEvent(TemplateTaskListFragment.newBatchInstance(tasks, true)))
            }
        }
        tvSave.setOnClick { submit(false) }
        tvPublish.setOnClick { submit(true) }
        // A missing argument defaults to true, so the bottom bar is hidden only when false was
        // passed.
        if (arguments?.getBoolean("arg_can_operate", true) == false) {
            llBottom.visibility = View.GONE
        }
    }

    private fun subscribeEvents() {
        EventBus.subscribe(Any::class.java, getDisposables(), object : EventBus.EventCallback<Any> {
            override fun onEvent(data: Any) {
                // Anything that is not an EventMessage is ignored, as is any unlisted code.
                if (data !is EventMessage) return
                when (data.code) {
                    // a task saved by CreateInspectionTaskFragment: -1 adds it, else replaces
                    17000 -> (data.value as? InspectionTaskBean)?.let {
                        if (it.taskPosition in tasks.indices) tasks[it.taskPosition] = it else tasks.add(it)
                        showTasks()
                    }
                    17001 -> (data.value as? Int)?.let {
                        // An index outside the list removes nothing, but the list is still
                        // redrawn.
                        if (it in tasks.indices) tasks.removeAt(it)
                        showTasks()
                    }
                    // tasks picked from a template
                    17005 -> (data.value as? List<*>)?.filterIsInstance<InspectionTaskBean>()?.let {
                        tasks.addAll(it)
                        showTasks()
                    }
                }
            }

            override fun onError(e: Throwable?) {
            }
        })
    }

    private fun showTasks() {
        // Renumbering before each redraw keeps the positions given to the task editor equal to the
        // rows after adds, copies and removals.
        tasks.forEachIndexed { index, bean -> bean.taskPosition = index }
        adapter?.setNewData(tasks)
        tvTaskCount.text = getString(R.string.inspection_task_count_, tasks.size.toString())
    }

    private fun selectPeriod() {
        val periods = listOf(getString(R.string.once), getString(R.string.once_a_day), "每周", "每月")
        PopMoreItem(context!!, periods, object : PopMoreItem.OnPopItemClickListener {
            override fun onItemClick(position: Int) {
                // Menu order maps to cronType 1..4; for example, the third entry (每周) gives "3"
                // and opens the weekday menu.
                cronType = (position + 1).toString()
                when (cronType) {
                    "3" -> {
                        PopMoreItem(context!!, weekDays, object : PopMoreItem.OnPopItemClickListener {
                            override fun onItemClick(position: Int) {
                                // Weekdays are numbered from 1; position 0 (周一) gives "1" and
                                // position 6 (周日) gives "7".
                                cronValue = (position + 1).toString()
                                mkvPeriod.setRightText(getString(R.string.once_a_week_, weekDays[position]))
                                loadSendTime()
                            }
                        }, false).showPopupWindow()
                    }
                    "4" -> {
                        val days = (1..31).map { it.toString() }
                        PopMoreItem(context!!, days, object : PopMoreItem.OnPopItemClickListener {
                            override fun onItemClick(position: Int) {
                                // The menu shows days 1..31, so position 14 gives "15".
                                cronValue = days[position]
                                mkvPeriod.setRightText(getString(R.string.once_a_month_, cronValue))
                                loadSendTime()
                            }
                        }, false).showPopupWindow()
                    }
                    else -> {
                        // The once and daily periods carry no value, so cronValue resets to "0".
                        cronValue = "0"
                        mkvPeriod.setRightText(periods[position])
                        loadSendTime()
                    }
                }
            }
        }, false).showPopupWindow()
    }

    private fun selectDate(isStart: Boolean) {
        // The picker offers the current year through twelve years ahead.
        val year = Calendar.getInstance().get(Calendar.YEAR)
        PopDatePicker(context!!, object : PopDatePicker.OnPopSureListener {
            override fun onSureClick(year: String, month: String, day: String) {
                // A start date is fixed to the first second of the day and an end date to the
                // last; if parsing yields null, the pick is dropped silently.
                val time = DateUtils.parseToTimestamp("$year-$month-$day-" + if (isStart) "00-00-00" else "23-59-59") ?: return
                if (isStart) {
                    // Starts as far back as 24 hours ago are accepted, so today's midnight passes,
                    // while yesterday's midnight fails once the current day has begun.
                    if (time.toLong() < System.currentTimeMillis() / 1000 - 24 * 3600) {
                        showResToast(R.string.cannot_choose_past_time)
                        return
                    }
                    // A start on the same day as the end passes, because the start is 00:00:00 and
                    // the end 23:59:59.
                    if (endAt.isNotEmpty() && time.toLong() > endAt.toLong()) {
                        showResToast(R.string.end_time_cannot_be_before_the_start_time)
                        return
                    }
                    startAt = time
                    mkvStartTime.setRightText(DateUtils.formatDateOnly(time))
                } else {
                    if (startAt.isNotEmpty() && time.toLong() < startAt.toLong()) {
                        showResToast(R.string.end_time_cannot_be_before_the_start_time)
                        return
                    }
                    endAt = time
                    mkvEndTime.setRightText(DateUtils.formatDateOnly(time))
                }
                // Each accepted date change asks for a fresh send count.
                loadSendTime()
            }
        }, year, year + 12).showPopupWindow()
    }

    private fun loadSendTime() {
        // Nothing is requested until both dates are set.
        if (startAt.isNotEmpty() && endAt.isNotEmpty()) {
            presenter?.loadSendTime(startAt, endAt, cronType, cronValue)
        }
    }

    private fun submit(isSend: Boolean) {
        val name = etName.text.toString().trim()
        // Checks run in order and only the first failure is shown; an empty department range is
        // allowed and is sent as an empty string.
        when {
            name.isEmpty() -> showToast("请填写计划名称")
            selectedTags.isEmpty() -> showToast("请选择检查类别")
            startAt.isEmpty() || endAt.isEmpty() -> showToast("请选择计划时间")
            tasks.isEmpty() -> showToast("请添加检查任务")
            else -> {
                val map = hashMapOf<String, Any>(
                    "cp_name" to name,
                    "cp_category_id" to selectedTags.joinToString(",") { it.uotId },
                    "cp_department_range" to selectedDepartments.joinToString(",") { it.id },
                    "cp_cron_type" to cronType,
                    "cp_cron_value" to cronValue,
                    "cp_start_at" to startAt,
                    "cp_end_at" to endAt,
                    "cp_master_huid" to masterHuid,
                    "cpt_items" to tasks
                )
                // department_id is added only when the caller passed one.
                arguments?.getString("arg_department_id")?.let { map["department_id"] = it }
                if (type == 1) {
                    map["id"] = cpId
                    if (isSend) map["action"] = "issue"
                    // Edits go out as a Gson JSON string carrying the plan id, and with action
                    // issue when publishing.
                    presenter?.updateInspection(com.google.gson.Gson().toJson(map))
                } else {
                    // Creating and copying both pass the raw map and let the presenter act on
                    // isSend.
                    presenter?.submitInspection(map, isSend)
                }
            }
        }
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // -1 is Activity.RESULT_OK; a cancelled result or one with no data changes nothing.
        if (resultCode != -1 || data == null) return
        when (requestCode) {
            requestSort -> {
                selectedTags.clear()
                (data.getSerializable("arg_bean") as? ArrayList<*>)?.filterIsInstance<InspectionTagBean>()?.let { selectedTags.addAll(it) }
                // The display text joins the chosen names with 、, while submit joins the ids with
                // commas.
                mkvSort.setRightText(selectedTags.joinToString("、") { it.uotTag })
            }
            requestDepartment -> {
                selectedDepartments.clear()
                (data.getSerializable("arg_bean") as? ArrayList<*>)?.filterIsInstance<DepartmentItemBean>()?.let { selectedDepartments.addAll(it) }
                mkvDepartment.setRightText(selectedDepartments.joinToString("、") { it.name })
            }
        }
    }

    override fun showInspectionDetail(result: InspectionDetailBean?) {
        result ?: return
        etName.setText(result.cpName)
        // The weekly label takes weekDays[cronValue - 1], so a cronValue of "3" shows 周三.
        cronType = result.cpCronType
        cronValue = result.cpCronValue
        mkvPeriod.setRightText(when (cronType) {
            "2" -> getString(R.string.once_a_day)
            "3" -> getString(R.string.once_a_week_, weekDays[cronValue.toInt() - 1])
            "4" -> getString(R.string.once_a_month_, cronValue)
            else -> getString(R.string.once)
        })
        masterHuid = result.cpMasterHuid
        // Only an edit keeps the loaded dates; a copy must have new dates picked before it can be
        // submitted.
        if (type == 1) {
            startAt = result.cpStartAt
            endAt = result.cpEndAt
            mkvStartTime.setRightText(DateUtils.formatDateSafe(startAt))
            mkvEndTime.setRightText(DateUtils.formatDateSafe(endAt))
        }
        // The labels come from the server's text fields, separately from the bean lists rebuilt
        // below.
        mkvSort.setRightText(result.cpCategoryStr)
        mkvDepartment.setRightText(result.cpDepartmentRangeStr)
        selectedTags.clear()
        // Each id is matched in allTags; if it is missing there, for example because the tags have
        // not been shown yet, a bean holding only the id is kept so submit still sends it.
        result.cpCategoryId.split(",").filter { it.isNotEmpty() }.forEach { id ->
            selectedTags.add(allTags.firstOrNull { it.uotId == id } ?: InspectionTagBean(uotId = id))
        }
        selectedDepartments.clear()
        result.cpDepartmentRange.split(",").filter { it.isNotEmpty() }.forEach { id ->
            selectedDepartments.add(allDepartments.firstOrNull { it.id == id } ?: DepartmentItemBean().apply { this.id = id })
        }
        // The server's tasks replace the current list and are renumbered by showTasks.
        tasks.clear()
        tasks.addAll(result.cptItems)
        showTasks()
        // Requests a send count only when the dates were taken from the plan, which happens only
        // for type 1.
        loadSendTime()
    }

    override fun showInspectionDepartments(result: BaseResultItems<List<DepartmentItemBean>>?) {
        allDepartments.clear()
        // A null result leaves the list empty.
        allDepartments.addAll(result?.items ?: emptyList())
    }

    override fun showInspectionTags(result: BaseResultItems<List<InspectionTagBean>>?) {
        allTags.clear()
        allTags.addAll(result?.items ?: emptyList())
        allTags.add(InspectionTagBean(uotTag = "+ 自定义"))   // InspectionSortSelectFragment takes the last entry as the one that adds a category
    }

    // saved as a draft: the wait-publish list reloads
    override fun showSaveSuccess() {
        EventBus.post(17004)
        // Returns to the previous screen after the draft-list refresh event has been posted.
        pop()
    }

    // created and issued (or updated: back to the plan list, past the plan's page that reads its old state)
    override fun hideLoading() {
        EventBus.post(17003)
        if (type == 1) popTo(InspectionManageFragment::class.java, false) else pop()
    }

    override fun showEmployeeDetail(item: EmployeeItemBean) {
        // The employee from the presenter becomes the plan's master and is sent as cp_master_huid.
        masterHuid = item.huid
    }

    override fun showPageNumber(first: Int) {
        // Shows the count returned for loadSendTime in the send-period text.
        tvSendTimes.text = getString(R.string.send_period_, first.toString())
    }
}
