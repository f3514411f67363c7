/*
 * Shows one company's department tree as a breadcrumb path, the child departments of the current
 * level and a paged list of that level's employees, and in edit mode lets the user add, rename and
 * delete departments and add or remove employees. firstLevelList is the path from the root entry
 * "0"; the last entry is the current department. Tapping a child appends it to the path and
 * tapping a breadcrumb cuts the path back, and both then call updateThisPage to reload through the
 * presenter. The presenter answers through showDepartments, showEmployees, showEmployeeLoading and
 * showEmployeeCount. editMode, switched by ManageToggleListener, drives updateBottomBar and the
 * adapters' edit state.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.EmployeeView
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.my.adapter.DepartmentAdapter
import com.lorvovo.hsehome.mvp.fragment.my.adapter.DepartmentNameAdapter
import com.lorvovo.hsehome.mvp.fragment.my.adapter.EmployeeSpanAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.DepartmentItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.EmployeeItemBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.DepartmentPresenter
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.AppHolder
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.CommomDialog
import com.lorvovo.hsehome.view.CommonInputDialog
import kotlinx.android.synthetic.main.fragment_department_manager.*

/**
 * 部门管理
 */
class DepartmentManageFragment : MvpBackFragment<EmployeeView, DepartmentPresenter>(), EmployeeView {

    override fun getLayoutId(): Int = layoutRes

    private val layoutRes: Int by lazy {
        R.layout.fragment_department_manager
    }

    // Assigned only in showDeleteDepartmentDialog, and showEmployeeCount dereferences it, so
    // countdown callbacks must not arrive before that dialog has been built.
    private lateinit var commonDialog: CommomDialog
    // Built on the first back press in edit mode and then reused for later presses.
    private var unsavedDialog: CommomDialog? = null
    //第一层级部门 默认从公司id=0开始
    private var firstLevelList =
        arrayListOf(DepartmentItemBean("0", employeeNum = ""))

    //第二层级部门
    private var secondLevelList = arrayListOf<DepartmentItemBean>()
    //员工
    private var employeeList = arrayListOf<EmployeeItemBean>()
    //部门路径adapter, 部门adapter，员工adapter
    private var departmentNameAdapter: DepartmentNameAdapter? = null
    // secondLevelList and employeeList are the same list objects handed to these adapters, so the
    // code changes them in place and then calls notifyDataSetChanged instead of replacing them.
    private var departmentAdapter: DepartmentAdapter? = null
    private var employeeSpanAdapter: EmployeeSpanAdapter? = null
    private var editMode = false
    // One-based page index. requestEmployeePage moves it forward for load-more, and
    // showEmployeeLoading moves it back when that load fails.
    private var pageNum = 1
    private var pageSize = 20
    private var companyId = ""
    // These two codes tell onFragmentResult whether the employee selector was opened to add people
    // or to remove them.
    private val requestCodeAddPeople = 100
    private val requestCodeDeletePeople = 101
    // Read once from shared preferences when the fragment is constructed. String.toInt throws if
    // the stored text is not a decimal integer.
    private var maxDepartmentLevel =
        SpUtils.getString(AppHolder.getApp(), "sp_storage_front_setting_max_department_num")
            .toInt()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // The first load asks for the children of the root id "0" and for the first employee page.
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        presenter?.loadDepartments(companyId, 0.toString())
        requestEmployeePage(false)
    }

    // With more=false the list restarts at page 1. The presenter passes the flag back, so
    // showEmployees knows whether to replace the list or append to it.
    private fun requestEmployeePage(more: Boolean){
        if (more) pageNum++ else pageNum = 1
        presenter?.loadEmployees(more, pageNum, pageSize)
    }

    /**
     * 获取最后一级部门id
     */
    private fun getLastDepartmentId(): String {
        // The path list is never empty: it starts with the root, and breadcrumb truncation always
        // keeps index 0.
        return firstLevelList[firstLevelList.lastIndex].id
    }

    /**
     * 初始化视图
     */
    private fun initViews() {
        centerTitle.text = getString(R.string.department_manage)
        // In edit mode a back press asks before leaving, and the fragment pops only when the
        // dialog is confirmed.
        leftArrow.setOnClickListener {
            //若处于编辑状态，先弹出确认返回弹框
            if (editMode) {
                if (unsavedDialog == null)
                    unsavedDialog = CommomDialog(
                    context, "正在编辑，是否直接返回？"
                ) { dialog, confirm ->
                    if (confirm) pop()
                }.setTitleHint(true)
                unsavedDialog?.show()
            } else {
                pop()
            }
        }
        //右上角管理按钮
        rightTitle.apply {
            this.text = getString(R.string.manage)
            setOnClickListener(ManageToggleListener(this, this@DepartmentManageFragment))
            setTextColor(ContextCompat.getColor(context, R.color.standard_text_black_262626))
            visibility = View.VISIBLE
        }
        //rightTitle 根据来源页面和权限控制是否显示
        val preFragmentClass = preFragment.javaClass.name
        if (preFragmentClass == CompanySubsidiaryFragment::class.java.name) {
            rightTitle.visibility = View.GONE
        } else if (preFragmentClass == SubsidiaryManageFragment::class.java.name) {
            val contacts = UserUtils.getUtkPermission()
            if ((contacts?.HHFE_CPYMRG_CHILD_STRUCTURE_OP ?: 0) <= 0) {
                rightTitle.visibility = View.GONE
            }
        } else {
            val contacts = UserUtils.getUtkPermission()
            if ((contacts?.HHFE_CPYMRG_CPY_STRUCTURE_OP ?: 0) <= 0) {
                rightTitle.visibility = View.GONE
            }
        }

        //编辑状态下的两个底部按钮
        tvLeft.setOnClickListener { handleTitleAction(tvLeft.text.toString()) }
        tvRight.setOnClickListener { handleTitleAction(tvRight.text.toString()) }
        tvDeletePeople.setOnClickListener {
            val selectedList = ArrayList<EmployeeItemBean>()
            // Opens the employee selector in mode 2 for the current department with an empty
            // preselection. The chosen people come back through onFragmentResult under
            // requestCodeDeletePeople.
            startForResult (
                EmployeeSelectFragment.newInstance(
                    selectedList,
                    2,
                    lastDepartmentId = getLastDepartmentId(),
                    title = "",
                    companyId = companyId
                ), requestCodeDeletePeople
            )
        }
        //第一行 departments
        departmentNameAdapter = DepartmentNameAdapter(R.layout.item_department_manage_title, firstLevelList).apply {
            rvFirst.layoutManager = LinearLayoutManager(context!!,LinearLayoutManager.HORIZONTAL,false)
            bindToRecyclerView(rvFirst)
            this.setEnableLoadMore(false)
            // Tapping the current (last) breadcrumb does nothing. Otherwise the path is cut to
            // entries 0..position. For example, with path [0, A, B, C], tapping index 1 leaves [0,
            // A] and reloads A.
            setOnItemClickListener { adapter, view, position ->
                if (position == firstLevelList.size - 1) return@setOnItemClickListener

                val keptList = firstLevelList.filterIndexed { index, _ ->
                    index <= position
                }
                firstLevelList.clear()
                firstLevelList.addAll(keptList)
                // After the cut the list size is position + 1, so this index is the new last
                // entry.
                updateThisPage(departmentId = firstLevelList[position].id)
                updateBottomBar()
            }
        }
        //第二行 subsidiarys
        departmentAdapter = DepartmentAdapter(R.layout.item_manage, secondLevelList).apply {
            rvSecond.layoutManager = LinearLayoutManager(context!!)
            bindToRecyclerView(rvSecond)
            this.setEnableLoadMore(false)
            onItemClickListener = DepartmentClickListener(this, this@DepartmentManageFragment)
            onItemChildClickListener =
                DepartmentChildClickListener(this, this@DepartmentManageFragment)
        }
        //第三行 peoples
        employeeSpanAdapter = EmployeeSpanAdapter(R.layout.item_manage_employee, employeeList).apply {
            val gridLayoutManager = LinearLayoutManager(context!!)
            rvThird.layoutManager = gridLayoutManager
            bindToRecyclerView(rvThird)
            onItemClickListener = EmployeeClickListener(this, this@DepartmentManageFragment)
            // Reaching the end of the employee list, or coming within five items of it, requests
            // the next page.
            setOnLoadMoreListener({
                requestEmployeePage(true)
            }, rvThird)
            setPreLoadNumber(5)
        }
    }

    /**
     * 切换管理状态并更新按钮文字
     */
    class ManageToggleListener(
        private val toggleView: TextView,
        private val fragment: DepartmentManageFragment
    ): View.OnClickListener {
        /**
         * Toggles edit mode, refreshes the bottom bar and adapter state, and swaps the button
         * label between finish and manage.
         */
        override fun onClick(view: View) {
            fragment.editMode = !fragment.editMode
            fragment.updateBottomBar()
            toggleView.text = if (fragment.editMode) fragment.getString(R.string.finish) else fragment.getString(R.string.manage)
        }
    }

    /**
     * 动态显示底部按钮
     */
    private fun updateBottomBar() {
        //管理状态
        departmentAdapter?.editMode = editMode
        //正在编辑的时候
        if (editMode) {
            // At the root (path size 1) only add department can appear, and only for users without
            // the department-admin role. Deeper down, delete people and add people always show.
            // Add department shows only while the current level is below maxDepartmentLevel; for
            // example, with a maximum of 3, a level-3 department offers no add department.
            llBottom.visibility = View.VISIBLE
            tvRight.visibility = View.VISIBLE
            //第一层级
            if (firstLevelList.size == 1) {
                tvDeletePeople.visibility = View.GONE
                tvLeft.visibility = View.GONE
                //不是部门管理员 可以添加一级部门
                if (!UserUtils.hasDepartmentAdminRole()) {
                    tvRight.text = getString(R.string.add_department)
                } else {
                    tvRight.visibility = View.GONE
                }
            } else {
                //删除人员 始终显示
                (if (firstLevelList[firstLevelList.lastIndex].level >= maxDepartmentLevel) {
                    tvDeletePeople.visibility = View.VISIBLE
                    tvLeft.visibility = View.GONE
                    tvRight.text = getString(R.string.more_add_people)
                } else {
                    tvDeletePeople.visibility = View.VISIBLE
                    tvLeft.visibility = View.VISIBLE
                    tvLeft.text = getString(R.string.add_department)
                    tvRight.text = getString(R.string.more_add_people)
                })
            }
        } else {
            llBottom.visibility = View.GONE
            tvDeletePeople.visibility = View.GONE
        }
    }

    private fun handleTitleAction(title: String) {
        // The action is chosen by matching the label against the resources that updateBottomBar
        // assigns.
        if (title == getString(R.string.add_department)) {
            showAddDepartmentDialog()
        } else if (title == getString(R.string.more_add_people)) {
            val selectedList = ArrayList<EmployeeItemBean>()
            // Mode 1 opens the selector for adding people to the current department. The result
            // comes back under requestCodeAddPeople.
            startForResult(EmployeeSelectFragment.newInstance(
                selectedList,
                1,
                lastDepartmentId = firstLevelList[firstLevelList.lastIndex].id,
                title = "",
                companyId = companyId
            ), requestCodeAddPeople)
        }
    }

    private fun showAddDepartmentDialog() {
        // The new department becomes a child of the current path end. The emptiness check runs
        // before trimming, so input of only spaces still reaches the presenter, as an empty name.
        // Input is capped at 12 characters.
        CommonInputDialog(context!!) {_, confirm, content ->
            if (confirm) {
                if (content.isNotEmpty()) {
                    presenter?.addSubsidiary(firstLevelList[firstLevelList.lastIndex].id, content.trim(), companyId)
                }
            }
        }.apply {
            setTitle(getString(R.string.add_level_one_department))
            setContentHint("")
            setContentMaxLength(12)
            setPositiveButton("")
            show()
        }
    }

    /**
     * 删除一级部门确认弹窗
     */
    private fun showDeleteDepartmentDialog(departmentId: String) {
        // The negative button is labelled as the confirm action and the positive one as think
        // again, so the delete runs when the callback reports false.
        commonDialog = CommomDialog(context!!, getString(R.string.dialog_delete_department) ) { _, confirm ->
            if (!confirm) {
                presenter!!.deleteSubsidiary(departmentId)
            }
        }.apply {
            setTitle(getString(R.string.delete_level_one_department))
            setContentGravity(Gravity.START)
            setNegativeButton(getString(R.string.confirm_s, ""))
            setPositiveButton(getString(R.string.think_again))
        }
        // While the countdown runs, showEmployeeCount keeps the confirm button disabled and shows
        // the remaining count. When the countdown reports the end, the button is re-enabled.
        presenter!!.startCountdown(5, 6)
        commonDialog.show()
    }

    private fun showEditDepartmentDialog(departmentId: String, departmentName: String) {
        // Prefilled with the current name, with the same trimming and 12-character limit as
        // adding. The rename is sent through editCompanyName.
        CommonInputDialog(context!!, departmentName) { _, confirm, content ->
            if (confirm) {
                if (content.isNotEmpty()) {
                    presenter?.editCompanyName(departmentId, content.trim())
                }
            }
        }.apply {
            setTitle(getString(R.string.edit_department_name))
            setContentHint("")
            setContentMaxLength(12)
            setPositiveButton("")
            show()
        }
    }

    // A null or empty id falls back to the current department. The breadcrumb is redrawn, children
    // are reloaded, and employees restart at page 1.
    override fun updateThisPage(departmentId: String?) {
        var id = departmentId
        if (id.isNullOrEmpty()) {
            id = getLastDepartmentId()
        }
        departmentNameAdapter?.notifyDataSetChanged()
        //更新二级部门列表
        presenter?.loadDepartments(companyId, id)
        //更新员工列表
        requestEmployeePage(false)
        //更新底部操作栏
        updateBottomBar()
    }

    override fun showDepartments(data: BaseResultItems<List<DepartmentItemBean>>) {
        // Keeps the newest breadcrumb in view, then replaces the child list with the response.
        rvFirst.scrollToPosition(firstLevelList.lastIndex)
        secondLevelList.clear()
        secondLevelList.addAll(data.items)
        departmentAdapter?.notifyDataSetChanged()
    }

    override fun showEmployeeCount(inCount: Boolean, remains: Long) {
        // inCount=true shows the remaining count and disables the confirm button. false restores
        // the plain label and enables it.
        if (inCount) {
            commonDialog.cancelTxt.text = getString(R.string.confirm_s, "$remains")
            commonDialog.cancelTxt.isEnabled = false
        } else {
            commonDialog.cancelTxt.text = getString(R.string.confirm_s, "")
            commonDialog.cancelTxt.isEnabled = true
        }
    }

    /**
     * 点击二级部门列表项
     */
    class DepartmentClickListener(
        private val departmentAdapter: DepartmentAdapter,
        private val fragment: DepartmentManageFragment
    ): BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(
            adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
            view: View?,
            position: Int
        ) {
            // Ignores taps outside the current child list, for example during a refresh.
            if (position > fragment.secondLevelList.size - 1) {
                return
            }
            // The contains check relies on DepartmentItemBean equality and keeps a department
            // already in the path from being added again. The old employees are cleared before the
            // new department loads.
            if (!fragment.firstLevelList.contains(fragment.secondLevelList[position])) {
                fragment.apply {
                    employeeList.clear()
                    firstLevelList.add(secondLevelList[position])
                    updateThisPage(departmentId = (departmentAdapter!!.data[position] as DepartmentItemBean).id)
                    updateBottomBar()
                }
            }
        }
    }

    /**
     * 第二列表子组件点击监听 包括编辑与删除按钮
     */
    class DepartmentChildClickListener(
        private val departmentAdapter: DepartmentAdapter,
        private val fragment: DepartmentManageFragment
    ): BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(
            adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
            view: View?,
            position: Int
        ) {
            when (view?.id) {
                R.id.itemTvEdit -> {
                    fragment.showEditDepartmentDialog(
                        (departmentAdapter.data[position] as DepartmentItemBean).id,
                        (departmentAdapter.data[position] as DepartmentItemBean).name
                    )
                }

                R.id.itemTvDelete -> {
                    // employeeNum is parsed as an integer. A department with any employees is
                    // refused with a toast, so only empty departments reach the delete dialog.
                    if ((departmentAdapter.data[position] as DepartmentItemBean).employeeNum.toInt() > 0) {
                        showToast("当前部门下存在人员，不允许直接删除，您可以在电脑安全家管理后台体验完整删除功能。")
                        return
                    }
                    fragment.showDeleteDepartmentDialog(
                        (departmentAdapter.data[position] as DepartmentItemBean).id
                    )
                }
            }
        }
    }

    /**
     * 点击员工
     */
    class EmployeeClickListener(
        private val employeeAdapter: EmployeeSpanAdapter,
        private val fragment: DepartmentManageFragment
    ): BaseQuickAdapter.OnItemClickListener {
         override fun onItemClick(
            adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
            view: View,
            position: Int
        ) {
            // In edit mode employee taps are ignored. Otherwise the detail screen is opened
            // through an event, and the item's companyId is parsed to Int.
            if (fragment.editMode) {
                return
            }
            val item = employeeAdapter.data[position] as EmployeeItemBean
            EventBus.post(StartFragmentEvent(
                PeopleDetailsFragment.newInstance(item.id, item.companyId.toInt(), 0)
            ))
        }
    }

    override fun showEmployeeLoading(more: Boolean) {
        // Only a failed load-more (page above 1) takes back the page step and marks the load
        // failed, so a retry asks for the same page again.
        if (more && pageNum > 1) {
            pageNum --
            employeeSpanAdapter?.loadMoreFail()
        }
    }

    override fun showEmployees(more: Boolean, response: BaseResultItems<List<EmployeeItemBean>>) {
        if (!more)
            employeeList.clear()
        val count = response.total_count
        employeeList.addAll(response.items)
        employeeSpanAdapter?.notifyDataSetChanged()
        // Loaded size is compared with total_count to decide whether more pages exist. With a
        // total of 45 and pages of 20, after page 2 the list holds 40 items, below 45, so loading
        // continues; after page 3 it holds 45 and loading ends.
        if (employeeList.size < count) {
            employeeSpanAdapter?.loadMoreComplete()
        } else {
            employeeSpanAdapter?.loadMoreEnd()
        }
        // Because the new items were already appended, this is true only when the whole list is
        // empty, and then the people section is hidden.
        if (response.items.isEmpty() && employeeList.isEmpty()){
            llPeople.visibility = View.GONE
        }else{
            llPeople.visibility = View.VISIBLE
        }
    }

    override fun createPresenter(): DepartmentPresenter {
        return DepartmentPresenter(context!!)
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled. They must carry a bundle with "already_selected". An
        // empty selection is logged and dropped. Otherwise the request code picks add or remove
        // for the current department.
        if (resultCode == Activity.RESULT_OK) {
            val serializable =
                data!!.getSerializable("already_selected") as ArrayList<EmployeeItemBean>
            if (serializable.isEmpty()) {
                Logger.d("serializable为空")
                return
            }
            when(requestCode) {
                requestCodeAddPeople -> {
                    presenter?.addDepartmentEmployees(serializable, companyId, getLastDepartmentId())
                }
                requestCodeDeletePeople -> {
                    presenter?.removeDepartmentEmployees(
                        serializable,
                        companyId,
                        getLastDepartmentId()
                    )
                }
                else -> {

                }
            }
        }
    }

    companion object {
        /**
         * The company id travels in the arguments. onViewCreated reads it back and uses "0" when
         * the argument is missing.
         */
        fun newInstance(companyId: String): DepartmentManageFragment {
            val fragment = DepartmentManageFragment()
            val args = Bundle()
            args.putString("ARG_COMPANY_ID", companyId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // companyId must be set before initViews, because the button handlers and presenter calls
        // read it.
        companyId = arguments?.getString("ARG_COMPANY_ID")?: "0"
        initViews()
    }
}
