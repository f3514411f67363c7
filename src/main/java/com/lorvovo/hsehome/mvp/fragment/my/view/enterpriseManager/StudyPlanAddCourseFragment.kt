/*
 * Shows the courses picked for a study plan, lets the user set each course's learn mode, and
 * compares the member seats the picks would use from set A and set B against what the company has.
 * onViewCreated loads the picks and the seats already held from the arguments. loadCompanyInfo
 * fetches the seat counts in the background, and refreshCourseSummary redraws the set panel once
 * companyInfo is set. Picking courses opens AddStudyCourseFragment, and the new list comes back
 * through onFragmentResult. In edit mode the confirm button sends the plan to the server and posts
 * event 7012; otherwise leaving returns the list to the caller as a fragment result, and both ways
 * stop while any course has no learn mode.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.fragmentbase.BaseBackFragment
import com.lorvovo.hsehome.bean.BaseResult
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.EventMessage
import com.lorvovo.hsehome.http.MyObserver
import com.lorvovo.hsehome.http.retrofit.RetrofitApis
import com.lorvovo.hsehome.mvp.fragment.my.adapter.StudyPlanAddCourseAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.CourseOrderBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.Courses
import com.lorvovo.hsehome.mvp.fragment.my.bean.PurchaseCourseItemBean
import com.lorvovo.hsehome.toast.setOnClick
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.util.SpanUtils
import com.lorvovo.hsehome.view.pop.PopMoreItem
import kotlinx.android.synthetic.main.fragmeng_study_plan_add_course.*
import org.jetbrains.anko.bundleOf

class StudyPlanAddCourseFragment : BaseBackFragment() {

    private var courseAdapter: StudyPlanAddCourseAdapter? = null
    /**
     * Read from the arguments in onViewCreated; it picks what the save button does and which
     * per-course count the seat sums subtract.
     */
    private var isEditAddCourse = false

    companion object {
        @JvmStatic
        fun newInstance(
            originCourses: ArrayList<PurchaseCourseItemBean>,
            peopleSize: Int = 0,
            planId: String? = "",
            isEditAddCourse: Boolean? = false
        ): StudyPlanAddCourseFragment {
            // The argument keys set here are read back in onViewCreated, and "arg_select_course"
            // is also the key of the result bundle sent back in onBackPressedSupport.
            return StudyPlanAddCourseFragment().apply {
                arguments = bundleOf(
                    "arg_select_course" to originCourses,
                    "arg_people_size" to peopleSize,
                    "arg_plan_id" to planId,
                    "arg_is_edit_add_course" to isEditAddCourse,
                )
            }
        }
    }

    override fun getLayoutId(): Int =  R.layout.fragmeng_study_plan_add_course

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Replaced from the arguments once in onViewCreated; after initView it is only changed in
     * place (removeAt, clear/addAll), never reassigned.
     */
    private var selectedCourses: ArrayList<PurchaseCourseItemBean> = arrayListOf()
    private var companyInfo: CompanyInfoBean? = null

    /**
     * Remembers the learn mode chosen for each courseId, so a course that comes back from the
     * course picker keeps the mode already set for it.
     */
    private var learnModeMap = mutableMapOf<String, String>()
    /**
     * Seats usable for set A: the company's free count plus setAOccupied, filled when the company
     * info loads.
     */
    private var setACount = 0
    private var setBCount = 0

    private var peopleSize = 0

    /**
     * Seats this plan already holds in each set, summed in onViewCreated and only in edit mode.
     */
    private var setAOccupied = 0
    private var setBOccupied = 0


    /**
     * Sends the edited course list to the server: courses_arr with id and learnMode, the plan id,
     * lack_c_order "1", and dp01_huid only for department admins.
     */
    private fun saveStudyPlan() {
        val coursesArr = arrayListOf<Courses>()

        for (item in selectedCourses) {
            // Stops at the first course with no learn mode, so nothing is sent until every course
            // has one.
            if (item.learnMode.isEmpty()) {
                showToast("请设置课程学习方式")
                return
            }
            coursesArr.add(
                Courses(
                    id = item.courseId,
                    learnMode = item.learnMode
                )
            )
        }

        val params = hashMapOf<String, Any>()
        params["courses_arr"] = coursesArr
        params["id"] = arguments?.getString("arg_plan_id") ?: ""
        params["lack_c_order"] = "1"
        if (UserUtils.hasDepartmentAdminRole()) {
            params["dp01_huid"] =
                UserUtils.getSessionInfo()?.myCompanyInfo?.huid ?: ""
        }

        val json = Gson().toJson(params)

        // On a zero code it posts event 7012 with the current list and pops this fragment; the
        // server message is shown as a toast either way.
        RetrofitApis.updateStudyPlan(json, object : MyObserver<BaseResult<CourseOrderBean>>(context) {
            override fun next(result: BaseResult<CourseOrderBean>) {
                if (result.codeIsZero()) {
                    EventBus.post(
                        EventMessage(
                            7012,
                            selectedCourses
                        )
                    )
                    pop()
                }
                showToast(result.message)
            }

            override fun error(e: Throwable) {
            }

        })
    }

    /**
     * Sums, over set A courses, peopleSize minus the course's count, and ignores courses whose
     * result is zero or less. With peopleSize 10 and two set A courses with counts 4 and 12: 6 + 0
     * = 6. Edit mode uses courseWithNotUsedCount; otherwise it uses cousreCanUseCount.
     */
    private fun calculateSetAConsume(): Int {
        var set1Count = 0
        for (item in selectedCourses) {
            var keyTypeCount = 0
            if (item.isCourseSetA) {
                if(isEditAddCourse){
                    keyTypeCount= peopleSize - item.courseWithNotUsedCount
                }else{
                    keyTypeCount = peopleSize - item.cousreCanUseCount
                }
                if (keyTypeCount > 0) {
                    set1Count += keyTypeCount
                }
            }
        }

        return set1Count
    }

    /**
     * Same sum as calculateSetAConsume, taken over set B courses.
     */
    private fun calculateSetBConsume(): Int {
        var set2Count = 0
        for (item in selectedCourses) {
            var keyTypeCount = 0
            if (item.isCourseSetB) {
                if(isEditAddCourse){
                    keyTypeCount = peopleSize - item.courseWithNotUsedCount
                }else {
                    keyTypeCount = peopleSize - item.cousreCanUseCount
                }
                if (keyTypeCount > 0) {
                    set2Count += keyTypeCount
                }
            }
        }

        return set2Count
    }


    private fun loadCompanyInfo() {
        val companyId = UserUtils.getSessionInfo()?.companyInfo?.companyId
        RetrofitApis.getCompanyInfo(companyId.toString(), object :
            MyObserver<BaseResult<CompanyInfoBean>>(context, true) {
            override fun next(result: BaseResult<CompanyInfoBean>) {
                if (result.codeIsZero()) {
                    companyInfo = result.data
                    // Seats held by this plan are added back to the free count because the seat
                    // sum counts them again. With 20 free and 6 held, setACount is 26.
                    setACount = result.data.cpckAAvailPckCount + setAOccupied
                    // Set B uses availPckCount, not a set-specific field.
                    setBCount = result.data.availPckCount + setBOccupied
                    refreshCourseSummary()
                } else {
                    showToast(result.message)
                }
            }

            override fun error(e: Throwable) {
                Logger.d(e)
            }
        },
            "1")
    }

    /**
     * Passed to startForResult and checked again in onFragmentResult to match the picker's answer.
     */
    private val requestCode = 101

    /**
     * Hands the current picks and the plan id to the picker; the chosen list comes back in
     * onFragmentResult under requestCode.
     */
    private fun startCourseSelect() {
        val fragment =
            AddStudyCourseFragment.newInstance(
                selectedCourses,
                arguments!!.getString("arg_plan_id")
            )
        this.startForResult(fragment, requestCode)
    }

    private fun initView() {
        leftArrow.setOnClick {
            onBackPressedSupport()
        }
        centerTitle.text = "已选课程"


        // In edit mode the button saves to the server and needs at least one course; otherwise it
        // acts like back, which returns the list to the caller.
        if(isEditAddCourse){
            tvSave.text = getString(R.string.confirm_add)
            tvSave.setOnClickListener {
                if(selectedCourses.isEmpty()){
                    showToast("请至少添加一门课程")
                }else {
                    saveStudyPlan()
                }
            }
        }else {
            tvSave.text = getString(R.string.save)
            tvSave.setOnClickListener {
                onBackPressedSupport()
            }
        }

        tvAddCourse.setOnClickListener {
            startCourseSelect()
        }

        courseAdapter = StudyPlanAddCourseAdapter(
            R.layout.item_study_plan_add_course,
            selectedCourses,
            peopleSize,
            isEditAddCourse
        )
        rvList.layoutManager = LinearLayoutManager(this.requireContext())
        (rvList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        courseAdapter!!.bindToRecyclerView(rvList)
        val emptyView =
            LayoutInflater.from(context).inflate(R.layout.empty_standard, null, false).apply {
                findViewById<TextView>(R.id.tvDes).text = "点击右上角，添加学习课程"
            }
        courseAdapter!!.emptyView = emptyView

        courseAdapter!!.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                // The course also leaves learnModeMap, so if it is picked again later it gets its
                // default mode, not the old choice.
                R.id.tvDel -> {
                    learnModeMap.remove(selectedCourses[position].courseId)
                    selectedCourses.removeAt(position)
                    courseAdapter?.notifyItemRemoved(position)
                    refreshCourseSummary()
                }
                R.id.tvSelectType -> {
                    val mList = arrayListOf(
                        "监督",
                        "不监督",
                        "自定义",
                        "取消",
                    )
                    // Picks 0, 1 and 2 set "wc", "nc" and "cust" and store the mode in
                    // learnModeMap; any other index leaves the mode as it was. The row is redrawn
                    // in every case.
                    PopMoreItem(requireContext(), mList, object : PopMoreItem.OnPopItemClickListener {
                        override fun onItemClick(index: Int) {
                            when (index) {
                                0 -> {
                                    selectedCourses[position].learnMode = "wc"
                                    learnModeMap[selectedCourses[position].courseId] =
                                        selectedCourses[position].learnMode
                                }
                                1 -> {
                                    selectedCourses[position].learnMode = "nc"
                                    learnModeMap[selectedCourses[position].courseId] =
                                        selectedCourses[position].learnMode
                                }
                                2 -> {
                                    selectedCourses[position].learnMode = "cust"
                                    learnModeMap[selectedCourses[position].courseId] =
                                        selectedCourses[position].learnMode
                                }
                                mList.size -> {
                                }
                            }
                            courseAdapter?.notifyItemChanged(position)
                        }
                    }).showPopupWindow()
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun refreshCourseSummary() {
        // Does nothing until company info has loaded. The set panel is shown when at least one set
        // permission is present.
        companyInfo?.let {
            tvSelectCount.text =
                getString(R.string.study_plan_already_select_course_, selectedCourses.size.toString())

            if (it.isHasSetAPermission || it.isHasSetBPermission) {
                llSet.visibility = View.VISIBLE
                if (it.isHasSetAPermission) {
                    clSetA.visibility = View.VISIBLE
                    tvConsumeA.text = getString(R.string.this_time_consume_, calculateSetAConsume())
                    val cSetAutils = SpanUtils()
                    cSetAutils.append(getString(R.string.pck_count, setACount))
                    // The red shortage note is added only when the seats needed are more than
                    // setACount, for example 30 needed against 26.
                    cSetAutils.append(if (calculateSetAConsume() > setACount) getString(R.string.lack_of_member) else "")
                    cSetAutils.setForegroundColor(ContextCompat.getColor(requireContext(), R.color.standard_warning_red))
                    tvSetACount.text = cSetAutils.create()
                } else {
                    clSetA.visibility = View.GONE
                }

                if (it.isHasSetBPermission) {
                    clSetB.visibility = View.VISIBLE
                    tvConsumeB.text = getString(R.string.this_time_consume_, calculateSetBConsume())

                    val cSetButils = SpanUtils()
                    cSetButils.append(getString(R.string.pck_count, setBCount))
                    cSetButils.append(if (calculateSetBConsume() > setBCount) getString(R.string.lack_of_member) else "")
                    cSetButils.setForegroundColor(ContextCompat.getColor(requireContext(), R.color.standard_warning_red))
                    tvSetBCount.text = cSetButils.create()
                } else {
                    clSetB.visibility = View.GONE
                }

                // The divider shows only when both set rows are visible.
                if (it.isHasSetBPermission && it.isHasSetAPermission) {
                    llLine.visibility = View.VISIBLE
                } else {
                    llLine.visibility = View.GONE
                }
            } else {
                llSet.visibility = View.GONE
            }
        }
    }

    /**
     * Always returns true, so the default back handling never runs. It either stays put with a
     * toast or returns the list as RESULT_OK and pops.
     */
    override fun onBackPressedSupport(): Boolean {
        for (item in selectedCourses) {
            if (item.learnMode.isEmpty()) {
                showToast("请设置课程学习方式")
                return true
            }
        }

        val bundle = Bundle()
        bundle.putSerializable("arg_select_course", selectedCourses)
        setFragmentResult(Activity.RESULT_OK, bundle)
        pop()
        return true
    }

    /**
     * Redraws the set panel each time the fragment becomes visible again, for example after the
     * course picker closes.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        refreshCourseSummary()
    }

    /**
     * initView runs last because it reads peopleSize, isEditAddCourse and selectedCourses, which
     * are all set earlier in this method.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleVisible(false)
        loadCompanyInfo()

        peopleSize = arguments?.getInt("arg_people_size") ?: 0

        isEditAddCourse = arguments?.getBoolean("arg_is_edit_add_course") ?:false

        selectedCourses = arguments!!.getSerializable("arg_select_course") as ArrayList<PurchaseCourseItemBean>

        // With no picks passed in, the course picker opens at once.
        if(selectedCourses.isEmpty()){
            startCourseSelect()
        }

        selectedCourses.forEach {
            learnModeMap[it.courseId] = it.learnMode

            if(isEditAddCourse && it.isCourseSetA) {
                // Seats the plan already uses for this course. With peopleSize 10 and
                // courseWithNotUsedCount 7, that is 3.
                val countOccupied = peopleSize - it.courseWithNotUsedCount
                //已占用的会员数
                if(countOccupied > 0) {
                    setAOccupied += countOccupied
                }
            }
            if(isEditAddCourse && it.isCourseSetB) {
                val countOccupied = peopleSize - it.courseWithNotUsedCount
                if(countOccupied > 0) {
                    setBOccupied += countOccupied
                }
            }
        }

        initView()
    }

    /**
     * Results with another request code, or not RESULT_OK, are ignored.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == this.requestCode) {
            val courses = data?.getSerializable("arg_select_course") as ArrayList<PurchaseCourseItemBean>

            //未设置学习方式时，沿用已记录的方式或课程默认方式
            for (it in courses) {
                // Fills in courses that have no learn mode. A remembered mode wins, and a "cust"
                // default takes only the remembered mode, which may be empty and then blocks
                // leaving. Any other course takes its courseLearnType. For example, an "nc" course
                // not in the map becomes "nc".
                if (it.learnMode == "") {
                    if (it.courseLearnType == "cust" || learnModeMap.containsKey(it.courseId)) {
                        it.learnMode = learnModeMap[it.courseId] ?: ""
                    } else {
                        it.learnMode = it.courseLearnType
                    }
                }
            }
            // The list is refilled in place rather than replaced, so the list passed to the
            // adapter in initView holds the new picks.
            selectedCourses.clear()
            selectedCourses.addAll(courses)
            courseAdapter?.setNewData(selectedCourses)


            // Only the count is updated here; the seat sums are redrawn by refreshCourseSummary
            // from onSupportVisible.
            tvSelectCount.text =
                getString(R.string.study_plan_already_select_course_, selectedCourses.size.toString())
        }
    }
}
