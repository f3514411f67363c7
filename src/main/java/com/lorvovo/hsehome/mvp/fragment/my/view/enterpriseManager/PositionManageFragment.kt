/*
 * Manages the positions of one company as a drill-down tree: a horizontal breadcrumb row, the
 * child positions of the current node, and a paged employee list below. onViewCreated reads the
 * company id and wires the views, and onLazyInitView asks the presenter for the root positions and
 * the first employee page. The presenter answers through showDepartments, showEmployees,
 * showProgress, updateThisPage and onEmployeeSelected. The breadcrumbs list is the shared state:
 * its last entry is the current node, and every create, add-employee and remove-employee request
 * is sent against that entry. The managing flag switches the position list into edit mode and
 * picks which bottom-bar actions are shown.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.bean.BaseResultItems
import com.lorvovo.hsehome.contract.my.DepartmentEmployeeView
import com.lorvovo.hsehome.db.SpUtils
import com.lorvovo.hsehome.db.UserUtils
import com.lorvovo.hsehome.event.StartFragmentEvent
import com.lorvovo.hsehome.mvp.fragment.my.adapter.DepartmentAdapter
import com.lorvovo.hsehome.mvp.fragment.my.adapter.DepartmentNameAdapter
import com.lorvovo.hsehome.mvp.fragment.my.adapter.EmployeeSpanAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.DepartmentItemBean
import com.lorvovo.hsehome.mvp.fragment.my.bean.EmployeeItemBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.PositionPresenter
import com.lorvovo.hsehome.toast.showToast
import com.lorvovo.hsehome.util.AppHolder
import com.lorvovo.hsehome.util.EventBus
import com.lorvovo.hsehome.view.CommomDialog
import com.lorvovo.hsehome.view.CommonInputDialog
import kotlinx.android.synthetic.main.fragment_department_manager.*

class PositionManageFragment : MvpBackFragment<DepartmentEmployeeView, PositionPresenter>(), DepartmentEmployeeView {
    private var firstLevelAdapter: DepartmentNameAdapter? = null
    private var secondLevelAdapter: DepartmentAdapter? = null
    private var employeeAdapter: EmployeeSpanAdapter? = null
    // Rebuilt on each delete request; onEmployeeSelected writes to it, so that callback must not
    // run before a delete dialog has been created.
    private lateinit var commonDialog: CommomDialog
    private var exitDialog: CommomDialog? = null
    // When true, position rows show edit/delete controls, employee taps are ignored and the back
    // arrow asks for confirmation.
    private var managing = false//是否正在管理
    // Current employee page, 1-based; requestEmployeePage moves it and showProgress rolls it back.
    private var pageIndex = 1
    private var pageSize = 20
    private var companyId: String = "" //公司ID

    // Path from the root to the current node. The root entry with id "0" is never removed, because
    // breadcrumb truncation always keeps index 0, so the list is never empty and lastIndex is
    // always valid.
    private var breadcrumbs =
        arrayListOf(DepartmentItemBean(id = "0", name = ""))

    private var secondLevelList = arrayListOf<DepartmentItemBean>()
    private var employeeList = arrayListOf<EmployeeItemBean>()

    // Request codes passed to startForResult; onFragmentResult uses them to choose between adding
    // employees and removing them.
    private val addEmployeeRequestCode = 100
    private val moveEmployeeRequestCode = 101

    // Depth at which the current node stops offering "add position"; compared against the last
    // breadcrumb's level in updateBottomBar.
    private var maxLevel :Int

    private val layoutResIdLazy by lazy {
        R.layout.fragment_department_manager
    }
    companion object {
        fun newInstance(companyId: String): PositionManageFragment {
            return PositionManageFragment().apply {
                arguments = Bundle().apply {
                    putString("ARG_COMPANY_ID",companyId)
                }
            }
        }
    }

    init {
        // Falls back to "2" when nothing is stored; toInt throws NumberFormatException if the
        // stored text is not an integer.
        var max_position_num = SpUtils.getString(AppHolder.getApp(), "sp_storage_front_setting_max_position_num", "2")
        maxLevel = max_position_num.toInt()
    }

    override fun getLayoutId(): Int {
        return layoutResIdLazy
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Defaults to "0" when the argument is missing.
        companyId  = arguments?.getString("ARG_COMPANY_ID") ?: "0"
        initViews()
    }

    override fun createPresenter(): PositionPresenter {
        return PositionPresenter(context!!)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // "0" is the same root id as the sentinel breadcrumb, so this first load shows the top
        // level.
        presenter?.loadPositions(companyId, "0")
        requestEmployeePage(false)
    }

    private fun handleBottomAction(action: String) {
        if (action == getString(R.string.add_position)) {
            showAddPositionDialog()
        } else if (action == getString(R.string.more_add_people)) {
            //进入选人页面
            startForResult(
                EmployeeSelectFragment.newInstance(
                    ArrayList<EmployeeItemBean>(),
                    requestSource = 1,
                    lastDepartmentId = getLastDepartmentId(),
                    title = "",
                    companyId = companyId,
                    isAddEmployee = true
                ), addEmployeeRequestCode
            )
        }
    }

    // A next-page request advances the page (1 -> 2), and any other request resets it to 1 so that
    // showEmployees replaces the list instead of appending; only paging values are passed to the
    // presenter.
    private fun requestEmployeePage(isNextPage: Boolean) {
        if (isNextPage) {
            pageIndex++
        } else {
            pageIndex = 1
        }
        presenter?.loadEmployees(isNextPage, pageIndex, pageSize)
    }

    private fun getLastDepartmentId(): String {
        // Id of the current node; because breadcrumbs always holds at least the root, this returns
        // "0" at the top level.
        return breadcrumbs[breadcrumbs.lastIndex].id
    }

    private fun initViews() {
        centerTitle.text = getString(R.string.jobs_manage)
        tvPeople.text = ""

        leftArrow.setOnClickListener {
            if (managing) {
                // Built on the first back tap while managing and reused afterwards; only a confirm
                // pops the fragment.
                if (exitDialog == null) {
                    exitDialog = CommomDialog(context, "正在编辑，是否直接返回？",
                        object : CommomDialog.OnCloseListener {
                            override fun onClick(dialog: Dialog?, confirm: Boolean) {
                                if (confirm) {
                                    pop()
                                }
                            }
                        }).setTitleHint(true)
                }

                exitDialog?.let { it.show() }
            } else {
                pop()
            }
        }
        rightTitle.setText(getString(R.string.manage))
        rightTitle.setOnClickListener {
            // Toggling refreshes the bottom bar and the position rows' edit mode, then relabels
            // the button.
            managing = !managing
            updateBottomBar()
            rightTitle.setText(if (managing) getString(R.string.finish) else getString(R.string.manage))
        }

        with(rightTitle) {
            setTextColor(ContextCompat.getColor(context, R.color.standard_text_black_262626))
            visibility = View.VISIBLE
        }

        // 根据上一页面及权限决定是否显示管理按钮
        if (preFragment.javaClass.name == CompanySubsidiaryFragment::class.java.getName()) {//权限判断
            rightTitle.visibility = View.GONE
        } else if (preFragment.javaClass.name == SubsidiaryManageFragment::class.java.getName()) {
            var canOperateChildStructure = (UserUtils.getUtkPermission()?.HHFE_CPYMRG_CHILD_STRUCTURE_OP ?: 0) > 0
            if (canOperateChildStructure == false) {
                rightTitle.visibility = View.GONE
            }
        } else {
            var canOperateCompanyStructure = (UserUtils.getUtkPermission()?.HHFE_CPYMRG_CPY_STRUCTURE_OP ?: 0) > 0
            if (canOperateCompanyStructure == false && (UserUtils.getUtkPermission()?.HHFE_CPYMRG_CHILD_STATION_OP ?: 0) <= 0) {
                rightTitle.visibility = View.GONE
            }
        }
        //部门管理员隐藏管理按钮
        if (UserUtils.hasDepartmentAdminRole()==true)
            rightTitle.visibility=View.GONE
        // Both bottom buttons dispatch on their current label, which updateBottomBar sets, so a
        // label and its action always change together.
        tvLeft.setOnClickListener {
            handleBottomAction(tvLeft.text.toString())
        }
        tvRight.setOnClickListener {
            handleBottomAction(tvRight.text.toString())
        }
        // Opens the selector with requestSource 2 under moveEmployeeRequestCode; the selection
        // comes back through onFragmentResult as a removal from the current position.
        tvDeletePeople.setOnClickListener {
            startForResult(
                EmployeeSelectFragment.newInstance(
                    ArrayList<EmployeeItemBean>(),
                    requestSource = 2,
                    lastDepartmentId = getLastDepartmentId(),
                    title = "",
                    companyId = companyId,
                    isAddEmployee = true
                ), moveEmployeeRequestCode
            )
        }

        firstLevelAdapter = DepartmentNameAdapter(R.layout.item_department_manage_title, breadcrumbs)
        rvFirst.run {
            layoutManager = LinearLayoutManager(this@PositionManageFragment.context!!, LinearLayoutManager.HORIZONTAL, false)
            firstLevelAdapter!!.bindToRecyclerView(this)
            firstLevelAdapter!!.setEnableLoadMore(false)
            // Tapping an earlier crumb cuts the path after it: with [root, A, B], tapping A
            // (position 1) leaves [root, A] and reloads A's children and employees.
            firstLevelAdapter!!.setOnItemClickListener { _, _, position ->
                if (position == breadcrumbs.size - 1) {
                    //如果是最后一项则不处理点击事件
                    return@setOnItemClickListener
                }
                val tempList = ArrayList<DepartmentItemBean>()
                breadcrumbs.forEachIndexed { index, item ->
                    if (index <= position) {
                        tempList.add(item)
                    }
                }
                breadcrumbs.clear()
                breadcrumbs.addAll(tempList)
                updateThisPage(breadcrumbs[position].id)
                updateBottomBar()
            }
        }

        secondLevelAdapter = DepartmentAdapter(R.layout.item_manage, secondLevelList)
        rvSecond.run {
            layoutManager = LinearLayoutManager(this@PositionManageFragment.context!!)
            secondLevelAdapter!!.bindToRecyclerView(this)

            //机构部门列表不需要加载更多
            secondLevelAdapter!!.setEnableLoadMore(false)

            secondLevelAdapter!!.setOnItemClickListener { _, _, position ->
                if (position > secondLevelList.size - 1) {
                    return@setOnItemClickListener
                }
                // Uses the bean's equals to avoid pushing a node that is already on the path. The
                // employee list is cleared before navigating so old rows do not show while the new
                // page loads.
                if (!breadcrumbs.contains(secondLevelList.get(position))) {
                    employeeList.clear()
                    breadcrumbs.add(secondLevelList.get(position))
                    updateThisPage(secondLevelAdapter!!.getData().get(position).id)
                    updateBottomBar()
                }
            }

            // 监听岗位的 编辑和删除 事件
            secondLevelAdapter!!.setOnItemChildClickListener { adapter, view, position ->
                when (view?.id) {
                    // 编辑岗位
                    R.id.itemTvEdit -> showEditPositionDialog(
                        secondLevelAdapter!!.getData().get(position).id,
                        secondLevelAdapter!!.getData().get(position).name
                    )
                    // 删除岗位
                    R.id.itemTvDelete -> {
                        //岗位下没有人员 才可以删除
                        if (secondLevelAdapter!!.getData().get(position).employeeNum.toInt() > 0) {
                            showToast(
                                "当前岗位下存在人员，不允许直接删除，您可以在电脑示例平台管理后台体验完整删除功能。"
                            )
                            return@setOnItemChildClickListener
                        }
                        showDeletePositionDialog(secondLevelAdapter!!.getData().get(position).id)
                    }
                }
            }
        }

        // The employee rows share employeeList with this adapter, so showEmployees only changes
        // the list and notifies.
        employeeAdapter = EmployeeSpanAdapter(R.layout.item_manage_employee, employeeList)
        var gridLayoutManager = LinearLayoutManager(context!!)
        rvThird.layoutManager = gridLayoutManager
        employeeAdapter!!.bindToRecyclerView(rvThird)
        // Opening details is disabled while managing; the employee's companyId is converted to Int
        // for the details screen.
        employeeAdapter!!.setOnItemClickListener { _, _, position ->
            if (managing) {
                return@setOnItemClickListener
            }
            EventBus.post(
                StartFragmentEvent(
                    PeopleDetailsFragment.newInstance(
                        employeeAdapter!!.getData().get(position).id, employeeAdapter!!.getData().get(
                            position
                        ).companyId.toInt(), 0
                    )
                )
            )

        }
        // Load-more requests the next page; showEmployees then ends or completes the load-more
        // state, and showProgress marks it as failed.
        employeeAdapter!!.setOnLoadMoreListener({
            requestEmployeePage(true)
        }, rvThird)
        // Load-more fires when the list is scrolled to within 5 items of its end.
        employeeAdapter!!.setPreLoadNumber(5)
    }

    private fun showAddPositionDialog() {
        CommonInputDialog(context!!, object : CommonInputDialog.OnCloseListener {
            override fun onClick(dialog: Dialog?, confirm: Boolean, content: String?) {
                if (confirm) {
                    // Empty input is ignored; otherwise the trimmed name is created as a child of
                    // the current node, which is the last breadcrumb.
                    if (content!!.isNotEmpty()) {
                        presenter?.createPosition(
                            breadcrumbs[breadcrumbs.size - 1].id,
                            content.trim(),
                            companyId = companyId
                        )
                    }
                }
            }
        }).apply {
            setTitle(getString(R.string.add_position))
            setContentHint("")
            // Position names are limited to 12 characters, the same as in the rename dialog.
            setContentMaxLength(12)
            setPositiveButton("")
            show()
        }
    }

    private fun showDeletePositionDialog(jobId: String) {
        // The buttons are swapped: the negative button is labelled confirm and the positive one
        // "think again", so the callback's confirm == false is the path that deletes.
        commonDialog = CommomDialog(
            context!!,
            getString(R.string.dialog_delete_jobs),
            object : CommomDialog.OnCloseListener {

                override fun onClick(dialog: Dialog?, confirm: Boolean) {
                    if (!confirm) {
                        presenter!!.deletePosition(jobId)
                    }
                }
            }).apply {
            setTitle(getString(R.string.delete_position))
            setContentGravity(Gravity.START)
            setNegativeButton(getString(R.string.confirm_s, ""))
            setPositiveButton(getString(R.string.think_again))
        }
        // Starts the presenter's countdown before showing the dialog; its ticks arrive in
        // onEmployeeSelected, which keeps the confirm button disabled until the lock ends.
        presenter!!.startCountdown(5, 6)
        commonDialog.show()
    }

    private fun showEditPositionDialog(jobId: String, oldName: String) {
        CommonInputDialog(context!!, oldName, object : CommonInputDialog.OnCloseListener {
            override fun onClick(dialog: Dialog?, confirm: Boolean, content: String?) {
                if (confirm) {
                    if (content!!.isNotEmpty()) {
                        presenter?.renamePosition(jobId, content.trim())
                    }
                }
            }
        }).apply {
            setTitle(getString(R.string.edit_position_name))
            setContentHint("")
            setContentMaxLength(12)
            setPositiveButton("")
            show()
        }
    }


    // Three layouts while managing: at the root only "add position"; at or beyond maxLevel only
    // "add people" plus delete; otherwise both, plus delete. For example, with maxLevel 2 and a
    // current node of level 2, no position can be added below it.
    private fun updateBottomBar() {
        secondLevelAdapter?.editMode = managing//刷新管理按钮状态
        if (managing) {
            llBottom.visibility = View.VISIBLE
            tvRight.visibility = View.VISIBLE

            if (breadcrumbs.size == 1) {
                tvDeletePeople.visibility = View.GONE
                tvLeft.visibility = View.GONE
                tvRight.text = getString(R.string.add_position)

            } else if (breadcrumbs[breadcrumbs.lastIndex].level >= maxLevel) {//岗位的 max_position_num 属性判断
                tvDeletePeople.visibility = View.VISIBLE
                tvLeft.visibility = View.GONE
                tvRight.text = getString(R.string.more_add_people)
            } else {
                tvDeletePeople.visibility = View.VISIBLE
                tvLeft.visibility = View.VISIBLE
                tvLeft.text = getString(R.string.add_position)
                tvRight.text = getString(R.string.more_add_people)
            }
        } else {
            llBottom.visibility = View.GONE
            tvDeletePeople.visibility = View.GONE
        }
    }

    override fun showDepartments(items: BaseResultItems<List<DepartmentItemBean>>) {
        // Keeps the newest breadcrumb in view after navigation, then replaces the child list in
        // place.
        rvFirst.scrollToPosition(breadcrumbs.size - 1)
        secondLevelList.clear()
        secondLevelList.addAll(items.items)
        secondLevelAdapter?.notifyDataSetChanged()
    }

    // A first page clears the list and a next page appends to it. With total_count 45 and pageSize
    // 20, sizes 20 and 40 keep load-more open, and 45 calls loadMoreEnd.
    override fun showEmployees(isNextPage: Boolean, items: BaseResultItems<List<EmployeeItemBean>>) {
        if (!isNextPage) {
            employeeList.clear()
        }
        val totalCount = items.total_count
        employeeList.addAll(items.items)
        employeeAdapter?.notifyDataSetChanged()

        if (employeeList.size < totalCount) {
            employeeAdapter?.loadMoreComplete()
        } else {
            employeeAdapter?.loadMoreEnd()
        }

        val list = items.items
        val content = llPeople
        // The employee section is hidden only when nothing has been accumulated at all.
        if (list.isEmpty() && employeeList.isEmpty()) {
            content.visibility = View.GONE
        } else {
            content.visibility = View.VISIBLE
        }
    }

    // When the presenter reports with true after a page beyond the first, the page number is
    // stepped back, so a retry asks for the same page again, and load-more shows its failure
    // state.
    override fun showProgress(isShow: Boolean) {
        if (isShow) {
            if (pageIndex > 1) {
                --pageIndex
                employeeAdapter?.loadMoreFail()
            }
        }
    }

    // A null or empty id means "reload the current node". Navigation also calls this directly; it
    // reloads the child positions, restarts employee paging at page 1 and refreshes the bottom
    // bar.
    override fun updateThisPage(departmentId: String?) {
        val id = if (departmentId.isNullOrEmpty()) getLastDepartmentId() else departmentId
        firstLevelAdapter?.notifyDataSetChanged()
        presenter?.loadPositions(companyId, id)
        requestEmployeePage(false)
        updateBottomBar()
    }

    // Drives the delete dialog's confirm button: while locked it shows the remaining seconds and
    // is disabled; when unlocked its label is cleared and it is enabled again.
    override fun onEmployeeSelected(isLocked: Boolean, lockSeconds: Long) {
        if (isLocked) {
            val countdownSeconds = lockSeconds
            commonDialog.getCancelTxt().setText(getString(R.string.confirm_s, countdownSeconds.toString()))
            commonDialog.getCancelTxt().setEnabled(false)
        } else {
            commonDialog.getCancelTxt().setText(getString(R.string.confirm_s, ""))
            commonDialog.getCancelTxt().setEnabled(true)
        }
    }

    // Only RESULT_OK is handled, and it requires a bundle holding the "already_selected" list. An
    // empty selection is logged and dropped; otherwise the request code picks add or remove, and
    // both target the current node's id.
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val serializable = data!!.getSerializable("already_selected") as ArrayList<EmployeeItemBean>
            if (serializable.isEmpty()) {
                Logger.d("serializable为空")
                return
            }
            if (requestCode == addEmployeeRequestCode) {
                presenter?.addEmployeesToPosition(serializable, companyId, getLastDepartmentId())
            } else if (requestCode == moveEmployeeRequestCode) {
                presenter?.removeEmployeesFromPosition(serializable, companyId, getLastDepartmentId())
            }
        }
    }
}
