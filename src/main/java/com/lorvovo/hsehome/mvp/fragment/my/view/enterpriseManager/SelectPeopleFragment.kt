/*
 * Implements a people-picker screen for study plans: the user narrows employees by company,
 * department and job, ticks people in a letter-indexed list, and confirms. The fragment holds the
 * filter state (ids, types, cached selector trees, last picks) and shows results.
 * StaffManagePresenter owns the checked-employee list, the company list and the server calls. The
 * show* overrides are the CompanySelectView callbacks that receive presenter data. onViewCreated
 * must read the arguments and run setupViews before starting any load, because every callback
 * touches the lateinit adapter or the views that setupViews wires up. Confirming either calls
 * updateStudyPlanMembers, or hands the checked list back through setFragmentResult and pops the
 * fragment.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.coorchice.library.SuperTextView
import com.google.gson.Gson
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.SelectBean
import com.lorvovo.hsehome.contract.my.CompanySelectView
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.mvp.fragment.my.adapter.SelectableContactAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.CompanyInfoBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.DepartmentItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.EmployeeItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.JobsBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.StaffManagePresenter
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.SpanUtils
import com.lorvovo.hsehome.view.ClearEditText
import com.lorvovo.hsehome.view.SideBar
import com.lorvovo.hsehome.view.pop.PopMultilevelSelector
import org.jetbrains.anko.support.v4.withArguments

/**
 * 课程选人页面
 */
class SelectPeopleFragment : MvpBackFragment<CompanySelectView, StaffManagePresenter>() ,CompanySelectView {
    /**
     * 人员列表
     */
    private lateinit var adapter: SelectableContactAdapter
    /**
     * 顶层部门数据
     */
    private var departmentTopData: ArrayList<SelectBean>? = null
    /**
     * 底层部门树状数据
     */
    private var departmentBottomData: ArrayList<SelectBean>? = null
    /**
     * 顶层岗位数据
     */
    private var jobTopData: ArrayList<SelectBean>? = null
    /**
     * 底层岗位树状数据
     */
    private var jobBottomData: ArrayList<SelectBean>? = null
    /**
     * 顶层公司数据
     */
    private var companyTopData: ArrayList<SelectBean>? = null
    /**
     * 底层公司树状数据
     */
    private var companyBottomData: ArrayList<SelectBean>? = null
    /**
     * 已选公司
     */
    private var selectedCompany: SelectBean?= null
    /**
     * 已选部门
     */
    private var selectedDepartment: SelectBean?= null
    /**
     * 已选岗位
     */
    private var selectedJob: SelectBean?= null
    /**
     * 用户企业ID
     */
    private var userCompanyId = "0"
    /**
     * 企业ID
     */
    var companyId = "0"
    /**
     * 部门ID
     */
    var departmentId: String? = null
    /**
     * 岗位ID
     */
    var jobId: String? = null
    /**
     * 部门Type
     */
    var departmentType: String? = null
    /**
     * 岗位Type
     */
    var jobType: String? = null
    /**
     * 公司列表数据
     */
    private var companyList: ArrayList<CompanyInfoBean> = arrayListOf()
    /**
     * 员工列表数据
     */
    private var employeeList: ArrayList<EmployeeItemBean> = arrayListOf()
    /**
     * 可选人数上限
     */
    private var limitPeopleCount: Int = -1

    /**
     * context!! throws if the presenter is created while the fragment is detached from its host.
     */
    override fun createPresenter(): StaffManagePresenter {
        return StaffManagePresenter(context!!)
    }

    override fun showCompanyOptions(companyList: List<CompanyInfoBean>) {
        // The company list goes to the selector as JSON, together with the last selected bean and
        // the top and bottom lists the previous confirm returned. The popup therefore gets the
        // prior pick and its trees back each time it opens.
        PopMultilevelSelector(
            context!!,
            Gson().toJson(companyList),
            selectedCompany,
            object : PopMultilevelSelector.OnPopConfirmClickListener {
                override fun onClick(selectData: SelectBean, mTopData: ArrayList<SelectBean>, mBottomData: ArrayList<SelectBean>) {
                    companyId = selectData.id
                    requireView().findViewById<TextView>(R.id.tvCompany).text = selectData.name
                    companyTopData = mTopData
                    companyBottomData = mBottomData
                    selectedCompany = selectData
                    // The branch runs only when the pick differs from the presenter's current
                    // companyId. Re-confirming the same company keeps the department and job
                    // filters and skips the reload.
                    if (selectData.id != getPresenter()!!.companyId) {
                        getPresenter()!!.companyId = selectData.id
                        departmentId = null
                        jobId = null
                        // The cached department and job trees belong to the old company, so they
                        // are emptied, and both labels go back to their "all" texts before
                        // employees are reloaded by company alone.
                        departmentTopData?.clear()
                        departmentBottomData?.clear()
                        jobTopData?.clear()
                        jobBottomData?.clear()
                        requireView().findViewById<TextView>(R.id.tvDepartment).text = getString(R.string.all_departments)
                        requireView().findViewById<TextView>(R.id.tvJobs).text = getString(R.string.all_stations)
                        //通过部门岗位查询查询员工
                        getPresenter()!!.loadEmployees(companyId)
                    }
                }
            },
            companyTopData,
            companyBottomData,
            isCanSelectTopFirst = true
        ).showPopupWindow()
    }

    override fun showCompanySearchResults(data: List<CompanyInfoBean>) {
        // An empty result is ignored, so the previous company list, label and companyId stay in
        // place.
        if (data.isEmpty()) return
        companyList.clear()
        companyList.addAll(data)
        // The company row shows only when there is more than one company and the user lacks the
        // department-admin role. With one company, or as a department admin, it stays hidden.
        requireView().findViewById<LinearLayout>(R.id.llCompany).visibility = if (companyList.size > 1 && !UserUtils.hasDepartmentAdminRole()) View.VISIBLE else View.GONE
        // The first entry becomes the default company for later department and job loads.
        companyId = companyList[0].companyId
        requireView().findViewById<TextView>(R.id.tvCompany).text = companyList[0].companyName
    }

    override fun showDepartmentOptions(departmentList: List<DepartmentItemBean>) {
        PopMultilevelSelector(
            context!!,
            Gson().toJson(departmentList),
            selectedDepartment,
            object : PopMultilevelSelector.OnPopConfirmClickListener {
                override fun onClick(selectData: SelectBean, mTopData: ArrayList<SelectBean>, mBottomData: ArrayList<SelectBean>) {
                    departmentTopData = mTopData
                    departmentBottomData = mBottomData
                    selectedDepartment = selectData
                    // An empty or null id clears the department filter. A real id also sets
                    // departmentType to "2". departmentType is not reset when the filter is
                    // cleared.
                    departmentId =
                        if (selectData.id.isNullOrEmpty()) null
                        else {
                            departmentType = "2"
                            selectData.id
                        }
                    requireView().findViewById<TextView>(R.id.tvDepartment).text = selectData.name
                    //通过部门岗位查询查询员工
                    getPresenter()!!.loadEmployees(companyId, departmentId, jobId, departmentType, jobType)
                }
            },
            topData = departmentTopData,
            bottomData = departmentBottomData,
            topFirstBean = SelectBean("全部部门"),
            isCanSelectTopFirst = true
        ).showPopupWindow()
    }

    override fun showJobOptions(jobsList: List<JobsBean>) {
        PopMultilevelSelector(
            context!!,
            Gson().toJson(jobsList),
            selectedJob,
            object : PopMultilevelSelector.OnPopConfirmClickListener {
                override fun onClick(selectData: SelectBean, mTopData: ArrayList<SelectBean>, mBottomData: ArrayList<SelectBean>) {
                    jobTopData = mTopData
                    jobBottomData = mBottomData
                    selectedJob = selectData
                    // This mirrors the department picker. An empty id drops the job filter, and a
                    // real id sets jobType to "2" and becomes jobId.
                    jobId =
                        if (selectData.id.isEmpty()) null
                        else {
                            jobType = "2"
                            selectData.id
                        }
                    requireView().findViewById<TextView>(R.id.tvJobs).text = selectData.name
                    //通过部门岗位查询查询员工
                    getPresenter()!!.loadEmployees(companyId, departmentId, jobId, departmentType, jobType)
                }
            },
            topData = jobTopData,
            bottomData = jobBottomData,
            topFirstBean = SelectBean("全部岗位"),
            isCanSelectTopFirst = true
        ).showPopupWindow()
    }

    override fun showEmployeeOptions(items: List<EmployeeItemBean>, clearSearch: Boolean) {
        // setText("") fires the search TextWatcher, which calls filterEmployees("") on the
        // presenter.
        if (clearSearch) requireView().findViewById<ClearEditText>(R.id.mClearEditText).setText("")
        employeeList = items as ArrayList<EmployeeItemBean>
        adapter.setItems(employeeList)
        // isCheck is -1 for a row that can't be picked, 0 for unchecked and 1 for checked. Rows
        // [1,1,-1] give hasCheck true and hasEnable true, so select-all is checked and enabled.
        // Rows [-1,-1] leave select-all checked but disabled. An empty list makes it unchecked and
        // disabled.
        var hasEnable = false
        var hasCheck = true;
        for (employeeItemBean in employeeList) {
            if (employeeItemBean.isCheck ==0) {
                hasCheck =false
            }
            if (employeeItemBean.isCheck ==0 || employeeItemBean.isCheck ==1) {
                hasEnable =true
            }
        }
        requireView().findViewById<CheckBox>(R.id.cbPeopleAll).isChecked =
            if (employeeList.isNotEmpty())  hasCheck
            else false
        requireView().findViewById<CheckBox>(R.id.cbPeopleAll).isEnabled= hasEnable
    }

    override fun showMessage(code: String,msgId:Int, resultMessage: String) {
       // Code "0" means success: an empty result bundle is set and the page closes. One specific
       // code maps to a local string resource. Any other code shows the server's message.
       if (code =="0"){
           val back = Bundle()
           setFragmentResult(Activity.RESULT_OK, back)
           pop()
       }else{
           if (code =="PH90000"){
               showToast(getString(R.string.study_course_without_enough_count))
           }else{
               showToast(resultMessage)
           }
       }
    }

    /**
     * 完成操作后，带回已选人员并返回
     */
    override fun showPageIndex(index: Int) {
        val back = Bundle()
        // The checked list goes back under the same "arg_select_list" key that newInstance uses
        // for the incoming selection.
        back.putSerializable("arg_select_list",getPresenter()?.checkedEmployees)
        setFragmentResult(Activity.RESULT_OK, back)
        pop()
    }

    /**
     * The argument keys set here are the ones onViewCreated and setupViews read back. A
     * limitPeopleCount of -1 or 0 means no cap.
     */
    companion object {
        /**
         * 获取fragment 实例
         */
        @JvmStatic
        fun newInstance(
            peopleList: ArrayList<EmployeeItemBean>,
            pageType: Int,
            playId: String = "0",
            isZonePlay: Boolean,
            limitPeopleCount:Int=-1
        ): SelectPeopleFragment = SelectPeopleFragment().withArguments(
            "arg_select_list" to peopleList,
            "arg_page_type" to pageType,
            "arg_play_id" to playId,
            "arg_zone_play" to isZonePlay,
            "arg_limit_people_count" to limitPeopleCount
        )
    }

    /**
     * 默认查询员工的部门
     */
    private fun loadDefaultDepartment(){
        // The first department in the session's admin info is the default filter. If there is
        // none, the method returns and no employee load starts from here.
        val department = UserUtils.getSessionInfo()?.tokenInfo?.adminInfo?.departmentAllObjs?.firstOrNull() ?: return
        departmentId = department.id
        departmentType = "2"
        requireView().findViewById<TextView>(R.id.tvDepartment).text = department.name
        //通过部门岗位查询查询员工
        getPresenter()?.loadEmployees(companyId, departmentId, jobId, departmentType, jobType)
    }

    /**
     * 设置页面
     */
    private fun setupViews() {
        requireView().findViewById<ImageView>(R.id.leftArrow).setOnClickListener {
            pop()
        }
        // With a positive cap, select-all is hidden, so people can only be ticked one at a time.
        if(limitPeopleCount>0){
            requireView().findViewById<CheckBox>(R.id.cbPeopleAll).visibility =View.GONE
        }
        // Page type 1 means adding people and 2 means removing them; the removal page also hides
        // the tab row. Any other value gets the plain select title.
        requireView().findViewById<TextView>(R.id.centerTitle).text= when (arguments!!.getInt("arg_page_type")) {
            1 -> getString(R.string.add_study_people)
            2 -> {
                requireView().findViewById<LinearLayout>(R.id.llTab).visibility =View.GONE
                getString(R.string.delete_study_people)
            }
            else -> getString(R.string.select_study_people)
        }

        requireView().findViewById<SideBar>(R.id.sideBar)!!.setOnTouchingLetterChangedListener(object : SideBar.OnTouchingLetterChangedListener {
            override fun onTouchingLetterChanged(s: String) {
                //该字母首次出现的位置
                val position = adapter.getPositionForSection(s[0].code)
                if (position != -1) {
                    requireView().findViewById<ListView>(R.id.sortListView)!!.setSelection(position)
                }
            }
        })

        requireView().findViewById<ClearEditText>(R.id.mClearEditText)!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The presenter filters on every keystroke with the full current text.
                getPresenter()!!.filterEmployees(s.toString())
            }
        })

        // The adapter is created with the still-empty employeeList and the cap. Later lists arrive
        // through setItems in showEmployeeOptions.
        adapter = SelectableContactAdapter(context!!, employeeList,limitPeopleCount)
        adapter.setCheckListener(object : SelectableContactAdapter.OnItemCheckedListener {
            override fun onItemChecked(bean: EmployeeItemBean) {
                // isCheck：-1 不可选，0 未选，1 已选
                if (bean.isCheck == -1) return
                if (bean.isCheck == 1) {
                    // A newly checked row is appended to the presenter's list without a duplicate
                    // check.
                    getPresenter()!!.checkedEmployees.add(bean)
                } else {
                    // 倒序遍历，边遍历边删除
                    val checkedEmployees = getPresenter()!!.checkedEmployees
                    // The loop walks backwards so that a removal doesn't shift elements that have
                    // not been visited yet. A match on either id or huid counts as the same
                    // person.
                    for (index in (checkedEmployees.size-1) downTo 0 ) {
                        val checkedEmployee = checkedEmployees[index]
                        if (bean.id == checkedEmployee.id|| bean.huid == checkedEmployee.huid) {
                            getPresenter()!!.checkedEmployees.remove(checkedEmployee)
                        }
                    }
                }
                //更新全选按钮
                requireView().findViewById<CheckBox>(R.id.cbPeopleAll).isChecked =
                    employeeList.isNotEmpty() && employeeList.none { it.isCheck == 0 }
                updateChosenCount()
            }
        })
        requireView().findViewById<ListView>(R.id.sortListView).adapter = adapter
        val view = requireView().findViewById<CheckBox>(R.id.cbPeopleAll)
        view.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                if (isChecked) {
                    // Select-all marks every pickable row, then adds only rows whose id is not
                    // already in the checked list. Re-selecting therefore adds no duplicate ids.
                    employeeList.forEach {
                        if (it.isCheck != -1) it.isCheck = 1
                    }
                    //去除已选中的人员
                    val list = arrayListOf<EmployeeItemBean>()
                    employeeList.forEach {
                        if (it.isCheck != -1 && getPresenter()?.checkedEmployees?.none { member -> member.id == it.id } == true) {
                            list.add(it)
                        }
                    }
                    getPresenter()!!.checkedEmployees.addAll(list)
                } else {
                    employeeList.forEach {
                        if (it.isCheck != -1) it.isCheck = 0
                    }
                    // Deselect-all removes each checked entry whose huid matches a visible row.
                    // Checked people who are not in the current filtered list remain selected.
                    employeeList.forEach {
                        val checkedEmployees = getPresenter()!!.checkedEmployees
                        for (index in (checkedEmployees.size-1) downTo 0 ) {
                            val checkedEmployee = checkedEmployees[index]
                            if (checkedEmployee.huid == it.huid && checkedEmployee.isCheck != -1) {
                                getPresenter()!!.checkedEmployees.remove(checkedEmployee)
                            }
                        }
                    }
                }
                updateChosenCount()
                adapter.notifyDataSetChanged()
            }
        }
        // The forward and reverse animations are set up once here, together with the other view
        // wiring.
        initForwardAnimation()
        initReverseAnimation()
        // The company picker uses the presenter's cached company list, or an empty list when the
        // presenter is absent.
        requireView().findViewById<LinearLayout>(R.id.llCompany).setOnClickListener {
            //公司筛选
            showCompanyOptions(getPresenter()?.companyList ?: arrayListOf())
        }
        requireView().findViewById<LinearLayout>(R.id.llDepartment).setOnClickListener {
            //部门筛选
            getPresenter()!!.loadDepartments(companyId)
        }
        requireView().findViewById<LinearLayout>(R.id.llJobs).setOnClickListener {
            //岗位筛选
            getPresenter()!!.loadJobs(companyId)
        }
        // This draws the initial count. It has to come after the adapter assignment because
        // updateChosenCount writes to the lateinit adapter.
        updateChosenCount()
        requireView().findViewById<SuperTextView>(R.id.tvConfirm).setOnClickListener {
            // Elvis binds tighter than >, so the check reads (size ?: 0) > limit. With a limit of
            // 3 and 4 people checked, a toast shows and nothing is submitted.
            if(limitPeopleCount>0&&(getPresenter()?.checkedEmployees?.size?:0>limitPeopleCount)){
                showToast(getString(R.string.you_can_select_limit_person,getPresenter()?.checkedEmployees?.size))
                return@setOnClickListener
            }
            // Both !! operators rely on newInstance having supplied the page type and play id;
            // playId defaults to "0".
            getPresenter()?.updateStudyPlanMembers(
                arguments?.getInt("arg_page_type")!!,
                arguments?.getString("arg_play_id")!!
            )
        }
    }

    /**
     * 更新已选择人数
     */
    private fun updateChosenCount() {
        // The count is passed to the adapter; it is null if there is no presenter.
        adapter.setSelectedCount(getPresenter()?.checkedEmployees?.size)
        val spanUtils = SpanUtils()
        spanUtils.append("（已选择")
        // Only the number is coloured: setForegroundColor applies to the segment appended just
        // before it.
        spanUtils.append((getPresenter()?.checkedEmployees?.size).toString())
        spanUtils.setForegroundColor(ContextCompat.getColor(context!!, R.color.standard_warning_red))
        spanUtils.append("人）")
        requireView().findViewById<TextView>(R.id.tvChosen).text = spanUtils.create()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_study_select_people
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        UserUtils.refreshSessionInfo()
        // Bundle.getInt returns 0 for a missing key, so the -1 fallback applies only when
        // arguments is null.
        limitPeopleCount = arguments?.getInt("arg_limit_people_count")?:-1
        userCompanyId = UserUtils.getSessionInfo()?.myCompanyInfo?.companyId ?: "0"
        // Filtering starts with the user's own company. Both ids fall back to "0" when the session
        // has no company.
        companyId = userCompanyId
        getPresenter()?.selectMode = arguments?.getInt("arg_page_type")!!
        //页面类型为 0 或 1 时带入已选人员
        if(arguments!!.getInt("arg_page_type")== 0||
            arguments!!.getInt("arg_page_type")== 1){
            // Page types 0 and 1 preload the caller's selection, so those people count as checked
            // before any list arrives.
            getPresenter()!!.checkedEmployees.addAll(arguments!!.getSerializable("arg_select_list") as ArrayList<EmployeeItemBean>)
        }
        // setupViews must run before the loads below, because their callbacks use the adapter and
        // the listeners it installs.
        setupViews()
        var  playId = if (arguments!!.getInt("arg_page_type")== 2) arguments?.getString(
            "arg_play_id")!!
        else null
        // The removal page loads the plan's current members by play id. Other pages load employees
        // either by the admin's default department or by the user's company after fetching the
        // company list.
        if (arguments!!.getInt("arg_page_type")== 2) {
            getPresenter()?.loadStudyPlanMembers(playId)
        }else{
            if(UserUtils.hasDepartmentAdminRole()){
                //部门管理员
                loadDefaultDepartment()
            }else{
                //公司列表
                getPresenter()?.loadCompanyList(arguments?.getBoolean("arg_zone_play")!!)
                //默认查询用户企业的全部员工
                getPresenter()!!.loadEmployees(userCompanyId)
            }
        }
    }

    /**
     * This is left empty; view setup happens in onViewCreated through setupViews, once requireView
     * is available.
     */
    override fun initView(savedInstanceState: Bundle?) {
    }

    /**
     * This only delegates to the base class. The adapter and listeners are set up again on the
     * next onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
