/*
 * Keeps the loaded employees in one list. The adapter shows that list, the search box filters it
 * through the presenter, and confirmSelection reads its checked flags. The previous selection and
 * the position-mode flag go to the presenter before the first load. The presenter reports back
 * through showEmployees, showSelectedEmployees and showEmployeeLoading. Arguments are required:
 * arguments!! throws on a fragment not built by newInstance.
 */
package com.lorvovo.hsehome.mvp.fragment.my.view.enterpriseManager

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.base.mvp.MvpBackFragment
import com.lorvovo.hsehome.contract.my.EmployeeSelectView
import com.lorvovo.hsehome.mvp.fragment.my.adapter.SelectableContactAdapter
import com.lorvovo.hsehome.mvp.fragment.my.bean.EmployeeItemBean
import com.lorvovo.hsehome.mvp.fragment.my.presenter.company.EmployeeSelectPresenter
import org.jetbrains.anko.support.v4.withArguments

/**
 * 选择员工: 列出企业员工, 可按姓名或拼音筛选, 勾选后点确定, 把勾选的员工以 "already_selected" 交回上一页.
 * requestSource 2 (从部门或岗位移出) 只列出 lastDepartmentId 所指部门的员工, isAddEmployee 时为该岗位的员工;
 * 其余来源列出企业全部员工. employeeId 大于 0 时, 该员工 (当前用户自己) 不在列表中.
 */
class EmployeeSelectFragment : MvpBackFragment<EmployeeSelectView, EmployeeSelectPresenter>(), EmployeeSelectView {

    /**
     * A null companyId is stored as "". With the defaults, a plain call gets no title, employee id
     * 0, no department id and position mode off.
     */
    companion object {
        @JvmStatic
        fun newInstance(
            selected: ArrayList<EmployeeItemBean>,
            requestSource: Int,
            companyId: String?,
            title: String = "",
            employeeId: Int = 0,
            lastDepartmentId: String? = null,
            isAddEmployee: Boolean = false
        ) = EmployeeSelectFragment().withArguments(
            "already_selected" to selected,
            "arg_request_source" to requestSource,
            "arg_company_id" to (companyId ?: ""),
            "arg_title" to title,
            "arg_employee_id" to employeeId,
            "arg_department_id" to lastDepartmentId,
            "arg_position_mode" to isAddEmployee
        )
    }

    private var companyId = ""
    /**
     * showEmployees replaces this list wholesale, and confirmSelection reads the checked flags
     * from it.
     */
    private var employees = ArrayList<EmployeeItemBean>()
    private var adapter: SelectableContactAdapter? = null

    override fun getLayoutId(): Int = R.layout.fragment_employee_select

    override fun createPresenter(): EmployeeSelectPresenter = EmployeeSelectPresenter(context!!)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments!!
        companyId = args.getString("arg_company_id") ?: ""
        // The suppression covers the unchecked cast. selectedList and positionMode are set here,
        // before loadEmployees runs at the end of this method.
        @Suppress("UNCHECKED_CAST")
        presenter?.selectedList = args.getSerializable("already_selected") as ArrayList<EmployeeItemBean>
        presenter?.positionMode = args.getBoolean("arg_position_mode")

        view.findViewById<ImageView>(R.id.leftArrow).setOnClickListener { pop() }
        val title = args.getString("arg_title") ?: ""
        // An empty arg_title, which is the newInstance default, falls back to the select_employee
        // string.
        view.findViewById<TextView>(R.id.centerTitle).text = if (title.isEmpty()) getString(R.string.select_employee) else title
        view.findViewById<TextView>(R.id.rightTitle).setOnClickListener { confirmSelection() }

        // The adapter starts on the still-empty employees list; showEmployees later hands it the
        // new list through setItems.
        adapter = SelectableContactAdapter(context!!, employees, 0)
        view.findViewById<ListView>(R.id.lvEmployee).adapter = adapter
        view.findViewById<EditText>(R.id.etSearch).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit and always passes the full loaded list, not what the
                // adapter currently shows.
                presenter?.filterEmployees(s.toString(), employees)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        loadEmployees()
    }

    private fun loadEmployees() {
        val departmentId = arguments!!.getString("arg_department_id")
        // Both conditions are needed. Source 2 without a department id falls back to the
        // company-wide load, and so does any other source with a department id.
        if (arguments!!.getInt("arg_request_source") == 2 && departmentId != null) {
            presenter?.loadUnitEmployees(departmentId, companyId)
        } else {
            presenter?.loadEmployees(null, null, null, null, companyId)
        }
    }

    private fun confirmSelection() {
        // Any nonzero isCheck counts as selected. The result goes back under the same
        // "already_selected" key the caller used, and then pop closes the page.
        val checked = ArrayList(employees.filter { it.isCheck != 0 })
        setFragmentResult(Activity.RESULT_OK, Bundle().apply { putSerializable("already_selected", checked) })
        pop()
    }

    override fun showEmployees(items: List<EmployeeItemBean>) {
        // The Int argument is compared as text against string ids. For example, 42 becomes "42"
        // and removes that employee from the list.
        val excludedId = arguments!!.getInt("arg_employee_id").toString()
        employees = ArrayList(items.filter { it.id != excludedId })
        adapter?.setItems(employees)
    }

    override fun showSelectedEmployees(leaderBeans: java.util.ArrayList<EmployeeItemBean>) {
        adapter?.setItems(leaderBeans)
    }

    /**
     * true once employees were removed from the unit, so the list is loaded again.
     */
    override fun showEmployeeLoading(loading: Boolean) {
        // A reload uses the same source and department rules as the first load; false is ignored.
        if (loading) loadEmployees()
    }
}
